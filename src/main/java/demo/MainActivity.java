/*
 * Hosts a LayaAir game engine view in a full-screen activity and connects it to the SMGameAPI ad
 * SDK and the PromotionReportAPI reporting SDK. onCreate runs the update check, SDK setup, a
 * device-info event and login reporting. It then builds the shared CommonAdParams and finally the
 * engine, whose root view later receives the banner and flow-ad containers. The show and remove
 * methods place those containers and pass mCommonAdParams to the SDK with this activity as the
 * callback. Rewarded-ad callbacks answer the game by running JavaScript that carries mAdType, and
 * lifecycle events are forwarded to the engine and both SDKs.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.a7477.GameApplication;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.rentebex.update.UpdateHelper;
import com.yxkj.smsdk.api.SMGameAPI;
import com.yxkj.smsdk.api.callback.AdCallback;
import com.yxkj.smsdk.api.params.CommonAdParams;
import com.zsrun.generalizes.api.PromotionReportAPI;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

public class MainActivity extends Activity implements AdCallback {

	private static final String TAG = "??????";
	/**
	 * Engine plugin and its runtime proxy, both created in initEngine; mPlugin stays null until
	 * then, which is why the lifecycle methods check isLoad first.
	 */
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Engine root view set by initEngine; showBanner and showFlowAd add their containers to it, so
	 * they must not run before the engine exists.
	 */
	private ViewGroup rootLayout;
	/**
	 * Created on the first showBanner and reused afterwards; removeBanner only empties and hides
	 * it, it never detaches it.
	 */
	private FrameLayout mBannerContainer;
	private FrameLayout mFlowContainer;
	/**
	 * One parameter object shared by every ad request; later calls overwrite its fields in place,
	 * so each request sees the most recent code ids and containers.
	 */
	private CommonAdParams mCommonAdParams;
	/**
	 * Set to this activity in initSmallGame; every show call passes it so SDK results arrive in
	 * the callbacks at the end of the class.
	 */
	private AdCallback mAdCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置全屏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Starts the update check with the channel that SMGameAPI reports for this context, before
		// any other SDK setup.
		UpdateHelper.getInstance().checkUpdate("1.0.27", SMGameAPI.getInstance().getChannel(this), MainActivity.this, "com.a7477.gamexcsg", 27);
		// Registers the activity with GameApplication and SMGameAPI and sets mAdCallback before
		// the SDK calls below use this activity.
		initSmallGame();

		// Device details are gathered into one map and sent as a single custom event; any
		// exception from the lookups or the send is printed, and onCreate carries on.
		try {
			Map<String, Object> map = new HashMap<>();
			//设备唯一标识符
			map.put("uniqueDeviceId", DeviceUtils.getUniqueDeviceId());
			//安卓ID
			map.put("androidId", DeviceUtils.getAndroidID());
			//型号
			map.put("model", DeviceUtils.getModel());
			//制造商
			map.put("manufacturer", DeviceUtils.getManufacturer());
			//Sdk版本名称
			map.put("sdkVersionName", DeviceUtils.getSDKVersionName());
			//SDK版本号
			map.put("sdkVersionCode", DeviceUtils.getSDKVersionCode());
			//手机MAC地址
			map.put("macAddress", DeviceUtils.getMacAddress());
			SMGameAPI.getInstance().umengCustomEventMap(this, "device_id_test", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromotionReportAPI.getInstance().register("wechat", true);
		// Logs in to the reporting SDK with the SMGameAPI device id, then reports level 1 through
		// upgrade.
		PromotionReportAPI.getInstance().login(SMGameAPI.getInstance().getDeviceId(this));
		upgrade(1);

		// Ad parameters are built before the engine, so they already exist for any ad request the
		// game makes once it starts.
		initAdParams();
		initEngine();
		PromotionReportAPI.getInstance().enterMainActivityCreate();
	}

	/**
	 * Sends a payment report made entirely of constant values; onAdClicked calls it on every ad
	 * click, whatever the ad kind.
	 */
	public void eventPay() {
		PromotionReportAPI.getInstance().pay("关卡","宝石","00001",1,"wechat", "¥", true, 1);
	}

	/**
	 * Reports the given level for this device; onCreate calls it with 1.
	 */
	public void upgrade(int level) {
		PromotionReportAPI.getInstance().upgrade(SMGameAPI.getInstance().getDeviceId(this), level);
	}

	/**
	 * Sets one ad per request through the counts of 1, a 3000 ms banner carousel, and widths equal
	 * to the screen width in pixels as read at this moment.
	 */
	private void initAdParams() {
		mCommonAdParams = new CommonAdParams();
		mCommonAdParams.cq_appId = "YOUR_CQ_APP_ID";

		mCommonAdParams.csj_interstitialAdCodeId = "YOUR_CSJ_INTERSTITIAL_CODE_ID";
		mCommonAdParams.interstitialAdCount = 1;
		mCommonAdParams.interstitialAdWpx = ScreenUtils.getScreenWidth() ;
		mCommonAdParams.gdt_interstitialAdCodeId = "YOUR_GDT_INTERSTITIAL_CODE_ID";
		mCommonAdParams.cq_interstitialAdCodeId = "YOUR_CQ_INTERSTITIAL_CODE_ID";

		mCommonAdParams.csj_bannerCodeId = "YOUR_CSJ_BANNER_CODE_ID";
		mCommonAdParams.bannerCount = 1;
		mCommonAdParams.bannerCarouselMS = 3000;
		mCommonAdParams.bannerWidthPx = ScreenUtils.getScreenWidth();
		mCommonAdParams.gdt_bannerCodeId = "YOUR_GDT_BANNER_CODE_ID";
		mCommonAdParams.cq_bannerCodeId = "YOUR_CQ_BANNER_CODE_ID";
		
		mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID";
		mCommonAdParams.rewardCount = 1;
		mCommonAdParams.csj_rewardedName = "金币";
		mCommonAdParams.csj_rewardedNum = 1;
		mCommonAdParams.csj_rewardedUid = "demouser";
		mCommonAdParams.cq_rewardedAdCodeId = "YOUR_CQ_REWARDED_CODE_ID";

		mCommonAdParams.csj_flowAdCodeId = "YOUR_CSJ_FLOW_CODE_ID";
		mCommonAdParams.gdt_flowAdCodeId = "YOUR_GDT_FLOW_CODE_ID";
		mCommonAdParams.flowCount = 1;
		mCommonAdParams.cq_flowAdCodeId = "YOUR_CQ_FLOW_CODE_ID";
	}

	private void initSmallGame(){

		// A WeakReference lets the application object hold the activity without keeping it alive
		// after it finishes.
		GameApplication.getInstance().setMainActivity(new WeakReference<>(MainActivity.this));

		//activity oncreate
		SMGameAPI.getInstance().onActivityCreate(this);
		mAdCallback = this;
	}

	public void showToast(String msg) {
		// Posts to the UI thread, so callers on any thread, such as the engine's, can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Slot of the last requested rewarded ad; the callbacks echo it to the game, so a new request
	 * before the previous ad ends changes the slot that gets reported.
	 */
	private int mAdType;

	/**
	 * Types 1 to 11 swap in that slot's code ids; any other value keeps the ids from the previous
	 * call or from initAdParams, yet it is still stored and reported. For example,
	 * showRewardVideoAd(3) loads the ids ending in _3, and a later close runs getAdState(1,3).
	 */
	public void showRewardVideoAd(int adType) {
		mAdType = adType;
		if(1==adType) {
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_1";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_1";
		}else if(2==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_2";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_2";
		}else if(3==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_3";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_3";
		}else if(4==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_4";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_4";
		}else if(5==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_5";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_5";
		}else if(6==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_6";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_6";
		}else if(7==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_7";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_7";
		}else if(8==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_8";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_8";
		}else if(9==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_9";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_9";
		}else if(10==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_10";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_10";
		}else if(11==adType){
			mCommonAdParams.csj_rewardedAdCodeId = "YOUR_CSJ_REWARDED_CODE_ID_11";
			mCommonAdParams.gdt_rewardedAdCodeId = "YOUR_GDT_REWARDED_CODE_ID_11";
		}

		SMGameAPI.getInstance().showRewardedAd(this, mCommonAdParams, mAdCallback);
	}

	/**
	 * Uses the interstitial fields from initAdParams together with whatever the shared parameters
	 * currently hold.
	 */
	public void showInterstitial() {
		SMGameAPI.getInstance().showInterstitial(this, mCommonAdParams, mAdCallback);
	}

	public void showFullVideoAd() {
		SMGameAPI.getInstance().showFullScreenVideoAd(this, mCommonAdParams, mAdCallback);
	}
	
	/**
	 * The proxy and options are set before game_plugin_init so the engine has them at init.
	 * Calling this again builds a new engine and replaces the content view.
	 */
	public void initEngine() {
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "true");
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.html");
		mPlugin.game_plugin_init(3);
		rootLayout = (ViewGroup) mPlugin.game_plugin_get_view();
		setContentView(rootLayout);
		// The lifecycle methods forward to the engine only after this flag is set.
		isLoad = true;
	}

	/**
	 * Places a full-width container bannerBottomOffHPx pixels above the screen bottom. With a 1920
	 * px screen, bannerHPx 150 and an offset of 0, its top is at 1920-150-0 = 1770.
	 */
	public void showBanner(Context context, int bannerHPx, int bannerBottomOffHPx) {
		if(null!=mBannerContainer) {
			mBannerContainer.removeAllViews();
		}else {
			mBannerContainer = new FrameLayout(context);
		}
		mBannerContainer.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams layoutParams =  new AbsoluteLayout.LayoutParams(ScreenUtils.getScreenWidth(), bannerHPx,
				0,
				ScreenUtils.getScreenHeight()-bannerHPx - bannerBottomOffHPx);
		// addView rejects a view that already has a parent, so the reused container is detached
		// first; on the first call removeView finds nothing to remove.
		rootLayout.removeView(mBannerContainer);
		rootLayout.addView(mBannerContainer, layoutParams);
		mCommonAdParams.bannerContainer = mBannerContainer;
		// The SDK is asked for at most 300 px while the container keeps the requested height, so
		// 400 gives a 400 px container and a 300 px banner.
		mCommonAdParams.bannerHeightPx = bannerHPx>300?300:bannerHPx;
		SMGameAPI.getInstance().showBanner(this, mCommonAdParams, mAdCallback);
	}

	/**
	 * Leaves the container attached so the next showBanner can reuse it.
	 */
	public void removeBanner() {
		//移除banner
		if(null!=mBannerContainer) {
			mBannerContainer.removeAllViews();
			mBannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same reuse and detach steps as showBanner; width and height go to both the
	 * container and the SDK unchanged.
	 */
	public void showFlowAd(Context context, int flowWPx, int flowHPx, int flowAdBottomOffHPx) {
		if(null != mFlowContainer) {
			mFlowContainer.removeAllViews();
		}else {
			mFlowContainer = new FrameLayout(context);
		}
		mFlowContainer.setVisibility(View.VISIBLE);
		// Centred horizontally, e.g. (1080-600)/2 = 240; the top edge sits flowAdBottomOffHPx
		// above the bottom, so that offset must be at least flowHPx for the whole ad to show.
		AbsoluteLayout.LayoutParams layoutParams =  new AbsoluteLayout.LayoutParams(flowWPx, flowHPx,
				(ScreenUtils.getScreenWidth()-flowWPx)/2,
				ScreenUtils.getScreenHeight()-flowAdBottomOffHPx);
		rootLayout.removeView(mFlowContainer);
		rootLayout.addView(mFlowContainer, layoutParams);
		mCommonAdParams.flowAdContainer = mFlowContainer;
		mCommonAdParams.flowAdWPx = flowWPx;
		mCommonAdParams.flowAdHPx = flowHPx;
		SMGameAPI.getInstance().showInformationFlowAd(this, mCommonAdParams, mAdCallback);
	}

	public void removeFlowAd() {
		Log.i(TAG, "removeFlowAd: 测试测试测试测试测试测试测试测试  调用");
		//移除信息流
		if(null!=mFlowContainer) {
			mFlowContainer.removeAllViews();
			mFlowContainer.setVisibility(View.GONE);
			Log.i(TAG, "removeFlowAd: 测试测试测试测试测试测试测试测试");

		}
	}

	/**
	 * Returns true without checking when the engine config turns network checking off. Otherwise
	 * it needs an active network that is both available and connected, and returns false when
	 * there is none.
	 */
	public boolean isOpenNetwork(Context context) {
		if (!config.GetInstance().m_bCheckNetwork)
			return true;

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Touching outside the dialog does not close it. Yes opens the wireless settings for a result,
	 * so onActivityResult can repeat the update check, and No finishes the activity. The context
	 * must be an Activity because of the casts.
	 */
	public void settingNetwork(final Context context, final int requestCode) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				try {
					// SDK levels above 10 use the standard settings action, while older ones
					// target the settings component directly; a failure to parse or to launch is
					// printed.
					if (Integer.valueOf(Build.VERSION.SDK) > 10) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent,
							requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity)context).finish();
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * No network shows the settings dialog and defers the result. An IsHandleUpdateAPK value other
	 * than "0", where a missing key counts as "0", lets AutoUpdateAPK decide and forwards its
	 * value. Otherwise the callback gets 1 at once.
	 */
	public void checkApkUpdate(final Context context,
							   final ValueCallback<Integer> callback) {
		if (!isOpenNetwork(context)) {
			settingNetwork(context, AR_CHECK_UPDATE);
		} else if (!"0".equals(config.GetInstance().getProperty(
				"IsHandleUpdateAPK", "0"))) {
			Log.e("0", "==============Java流程 checkApkUpdate");
			new AutoUpdateAPK(context,
					new ValueCallback<Integer>() {

						@Override
						public void onReceiveValue(Integer value) {
							Log.e("", ">>>>>>>>>>>>>>>>>>");
							callback.onReceiveValue(value);
						}
					});

		} else {
			Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
			callback.onReceiveValue(1);
		}
	}
	public void checkApkUpdate(final Context context) {
		// Loads /assets/config.ini from the class path into the config first, so the checks above
		// read it. A result of 1 starts the engine, and any other value finishes the activity.
		InputStream isIni = getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(isIni);
		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
				if (value == 1)
					initEngine();
				else
					finish();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the settings screen opened by settingNetwork repeats the whole check; the
		// SDK still receives every result.
		if (requestCode == AR_CHECK_UPDATE) {
			checkApkUpdate(this);
		}
		SMGameAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SMGameAPI.getInstance().onActivityStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mPlugin is null until initEngine has run, hence the guard.
		if (isLoad) {
			mPlugin.game_plugin_onPause();
		}
		SMGameAPI.getInstance().onActivityPause(this);
		PromotionReportAPI.getInstance().onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			mPlugin.game_plugin_onResume();
		}
		SMGameAPI.getInstance().onActivityResume(this);
		PromotionReportAPI.getInstance().onActivityResume(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isLoad) {
			mPlugin.game_plugin_onDestory();
		}
		SMGameAPI.getInstance().onActivityDestroy(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Request code shared by settingNetwork and onActivityResult.
	 */
	public static final int AR_CHECK_UPDATE = 1;
	boolean isLoad = false;
	boolean isExit = false;

	//广告回调
	//开始
	@Override
	public void onError(String adKind, String source, String code, String message) {
		// Only rewarded ads report back, and the test is true when adKind is "rewardAd" or any
		// ending of it. The game gets state 0 on an error or a failed show and 1 on close, always
		// run on the UI thread.
		if("rewardAd".endsWith(adKind)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ConchJNI.RunJS("AdControl.getInstance().getAdState(0," + mAdType + ")");
				}
			});
		}
	}

	@Override
	public void onAdLoadSuccess(String source, String adKind) {
		//adLoad
		if("rewardAd".endsWith(adKind)){

		}
	}

	//点击后变成全屏时，可以在这里做禁用操作
	@Override
	public void onAdShow(String source, String adKind) {
		if("rewardAd".endsWith(adKind)){
			// Reports the view to SMGameAPI with the slot number as text.
			SMGameAPI.getInstance().adShow(this, ""+mAdType);
		}
	}

	@Override
	public void onAdShowFailed(String source, String adKind) {
		if("rewardAd".endsWith(adKind)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ConchJNI.RunJS("AdControl.getInstance().getAdState(0," + mAdType + ")");
				}
			});
		}
	}

	@Override
	public void onAdClose(String source, String adKind) {
		Log.i(TAG, "onAdClose: s--"+source);
		Log.i(TAG, "onAdClose: s1--"+adKind);

		//可以在这里退出禁用
		if("rewardAd".endsWith(adKind)){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "run: ");
					ConchJNI.RunJS("AdControl.getInstance().getAdState(1," + mAdType + ")");
				}
			});
		}
	}

	@Override
	public void onAdClicked(String source, String adKind) {
		//点击
		eventPay();
		// eventPay above runs for every ad kind; only rewarded clicks are also reported with the
		// slot.
		if("rewardAd".endsWith(adKind)){
			SMGameAPI.getInstance().adClick(this, ""+mAdType);
		}
	}

	@Override
	public void onAdCompleted(String source, String adKind) {
		//播放完成
		if("rewardAd".endsWith(adKind)){
			// Completion goes only to the SDK; the game itself learns the result through onAdClose
			// with state 1.
			SMGameAPI.getInstance().adClickSuccess(this, ""+mAdType);
		}
	}

	@Override
	public void onAdSkippedVideo(String source, String adKind) {
		if("rewardAd".endsWith(adKind)){
		}
	}
	//结束





}
