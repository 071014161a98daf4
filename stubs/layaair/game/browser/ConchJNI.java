// Stand-in for the game engine's native bridge (not rebuilt): logs the script it is handed.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS: " + script);
    }
}
