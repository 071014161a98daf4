/*
 * Stores the given activity as the engine plugin's runtime proxy, and adds no methods of its own.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

public class RuntimeProxy implements IPluginRuntimeProxy {

	private Activity mActivity;

	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}
}
