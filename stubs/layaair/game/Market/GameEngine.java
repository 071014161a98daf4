// Stand-in for the game engine (not rebuilt): logs each call; its view is an empty AbsoluteLayout.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private AbsoluteLayout mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        Log.i(TAG, "game_plugin_set_runtime_proxy: " + proxy);
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        Log.i(TAG, "game_plugin_set_option: " + key + "=" + value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "game_plugin_init: " + threadMode);
        mView = new AbsoluteLayout(mContext);
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "game_plugin_onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "game_plugin_onResume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "game_plugin_onDestory");
    }
}
