// Stand-in for the game engine's script callback (not rebuilt): logs the class, method and value.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", "CallBackToJS: " + cls.getName() + "." + method + " = " + value);
    }
}
