/*
 * Wraps TTAdSdk to load and show reward video, banner, interstitial and full-screen video ads,
 * each requested with an AdSlot and handled in listener callbacks. Every load method fetches the
 * manager and creates a fresh TTAdNative for the given activity, overwriting the shared
 * ttAdManager and mTTAdNative fields. Only the reward path keeps its loaded ad, in
 * mTtRewardVideoAd, and forwards events to an AdCallback: load failure, load success, show, close,
 * verified reward and download idle. Banners fill the given container; interstitial and
 * full-screen ads show themselves as soon as they load and otherwise only log. showRewardVideoAd
 * plays the reward ad stored by the latest successful load.
 */
package com.rentebex.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.rentebex.ad.callback.AdCallback;

/**
 * Singleton built on the first getInstance call. All ad kinds share its fields.
 */
public class CSJAdHelper {

    private static final String TAG = "CSJAdHelper";
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile CSJAdHelper INSTANCE;
    /**
     * Overwritten by each load method with the current manager.
     */
    private TTAdManager ttAdManager;
    /**
     * Replaced on each load call with a loader created for that call's activity.
     */
    private TTAdNative mTTAdNative;
    /**
     * Set only in onRewardVideoAdLoad and never reset here. It stays null until the first
     * successful reward load, and that is the case the null check in showRewardVideoAd covers.
     */
    private TTRewardVideoAd mTtRewardVideoAd;


    /**
     * 私有构造
     */
    private CSJAdHelper() {
    }

    /**
     * 单例处理
     *
     * @return
     */
    public static CSJAdHelper getInstance() {
        // The unsynchronized first check skips the lock once the instance exists.
        if (INSTANCE == null) {
            // 双重检查锁定
            synchronized (CSJAdHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CSJAdHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 加载激励视频广告，可选择加载完成后直接展示
     *
     * @param activity
     * @param codeId
     */
    public void loadRewardVideoAd(final Activity activity, String codeId, boolean ifDirectShow, final AdCallback callback) {
        //step3:创建TTAdNative对象,用于调用广告请求接口
        ttAdManager = TTAdSdk.getAdManager();
        // A new loader is made for the passed activity on every reward request. The slot below
        // asks for portrait video with a fixed reward name, amount and user ID.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(2) //请求广告数量
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("元宝") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                //用户标识
                .setUserID("user123")
                .setOrientation(2)//设置期望视频播放的方向，2 为竖屏
                .setMediaExtra("media_extra") //用户透传的信息
                .build();
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "onError: i-->" + i);
                Log.i(TAG, "onError: s-->" + s);
                // The caller only learns that loading failed. The error code and message stay in
                // the log.
                callback.onAdLoadFailed();
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached: ");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.i(TAG, "onRewardVideoAdLoad: " + Thread.currentThread().getName());
                // Stored before the listeners are attached, so showRewardVideoAd finds this ad
                // whether it is called just below or later.
                mTtRewardVideoAd = ttRewardVideoAd;
                // Fires before the interaction listener is set and before any show. The caller in
                // this program only logs it.
                callback.onAdLoadSuccess();
                //设置该激励视频广告的回调
                mTtRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "onAdShow: ");
                        // Forwarded as onAdOpened, which SmallGameSDKAPI reports to CpsHelper as
                        // an ad show.
                        callback.onAdOpened();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "onAdVideoBarClick: ");

                    }

                    @Override
                    public void onAdClose() {
                        // Forwarded whether or not a reward was verified. The caller tells the two
                        // cases apart by whether onAdShowSuccessed came first.
                        callback.onAdClosed();
                        Log.i(TAG, "onAdClose: ");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete: ");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "onVideoError: ");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        // b is the verification result that decides forwarding below. The other
                        // two arguments are only logged.
                        Log.i(TAG, "onRewardVerify: b   " + b);
                        Log.i(TAG, "onRewardVerify: i   " + i);
                        Log.i(TAG, "onRewardVerify: s   " + s);
                        // Only a verified reward reaches the caller.
                        if (b) {
                            callback.onAdShowSuccessed();
                        }
                    }
                });
                //设置下载的监听
                mTtRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Log.i(TAG, "onIdle: ");
                        //下载类广告的空闲状态当作点击上报
                        callback.onAdClick();
                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {
                        Log.i(TAG, "onDownloadActive: ");
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {
                        Log.i(TAG, "onDownloadPaused: ");
                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {
                        Log.i(TAG, "onDownloadFailed: ");
                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                        Log.i(TAG, "onDownloadFinished: ");
                    }

                    @Override
                    public void onInstalled(String s, String s1) {
                        Log.i(TAG, "onInstalled: ");
                    }
                });

                //加载完成后直接展示
                if (ifDirectShow) {
                    // When ifDirectShow is false, the ad stays in mTtRewardVideoAd until
                    // showRewardVideoAd is called.
                    showRewardVideoAd(activity);
                }
            }
        });
    }


    /**
     * 激励视频广告的展示
     * <p>
     * 这里使用activity传递过去,作为上下文Context.
     *
     * @param activity
     */
    public void showRewardVideoAd(final Activity activity) {
        // The show is posted to the activity's UI thread, so it runs there whichever thread called
        // this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTtRewardVideoAd != null) {
                    Log.i(TAG, "run: " + Thread.currentThread().getName());
                    mTtRewardVideoAd.showRewardVideoAd(activity);
                } else {
                    Log.i(TAG, "showRewardVideoAd: 暂无加载激励广告");
                }
            }
        });
    }


    /**
     * 展示每次都重新加载的banner方式
     *
     * @param activity
     * @param codeId   代码位id
     * @param height   代码位对应的需定义高宽
     * @param width    代码位对应的需定义高宽
     */
    public void showBannerAd(final Activity activity, String codeId, final FrameLayout container, int width, int height) {
        //step3:创建TTAdNative对象,用于调用广告请求接口
        ttAdManager = TTAdSdk.getAdManager();
        // Nothing is kept from a banner load. Each call requests a new banner, and the result
        // lives only in the container.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //设置请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        //设置监听并请求广告数据
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "onError: " + s);
                Log.i(TAG, "onError: " + "code" + i);
                // On failure the container is emptied, so a banner added by an earlier call
                // disappears.
                container.removeAllViews();
            }

            //广告数据加载成功回调
            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // A null ad or null view returns early and leaves the container's current contents
                // in place.
                if (ttBannerAd == null) {
                    return;
                }
                //获取bannerView，并添加到容器里
                View bannerView = ttBannerAd.getBannerView();
                if (bannerView == null) {
                    return;
                }
                // 30 * 1000 milliseconds sets a 30-second rotation interval.
                ttBannerAd.setSlideIntervalTime(30 * 1000);//设置轮播时间
                //清空部分样式
                container.removeAllViews();
                // Because the container is cleared first, repeated calls leave one banner view in
                // it.
                container.addView(bannerView);
                //设置广告互动监听回调
                ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.i(TAG, "onAdClicked: ");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.i(TAG, "onAdShow: ");
                    }
                });
            }
        });
    }


    /**
     * 展示插屏广告
     *
     * @param activity
     * @param codeId
     */
    public void showInteractionAd(final Activity activity, String codeId) {
        //step3:创建TTAdNative对象,用于调用广告请求接口
        ttAdManager = TTAdSdk.getAdManager();
        // Interstitial loader. The loaded ad is shown immediately and not kept in a field.
        mTTAdNative = ttAdManager.createAdNative(activity);
        //step5:设置请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)//单位为像素px
                .build();

        //step6:调用广告接口,加载广告
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            // 加载失败
            @Override
            public void onError(int i, String s) {
                // Failures are only logged, and no caller is notified.
                Log.i(TAG, "loadInteractionAd onError: " + s);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                Log.i(TAG, "onInteractionAdLoad: success");
                ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "onInteractionAdLoad onAdClicked: ");
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "onInteractionAdLoad onAdShow: ");
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.i(TAG, "onInteractionAdLoad onAdDismiss: ");
                    }
                });
                //下载类广告设置下载监听
                if (ttInteractionAd.getInteractionType() == 4) {
                    // A download listener is attached only when getInteractionType returns 4, and
                    // its callbacks only log.
                    ttInteractionAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.d(TAG, "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "下载中");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "下载暂停");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "下载失败");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d(TAG, "下载完成");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d(TAG, "安装完成");
                        }
                    });
                }

                // Shown as soon as it loads, after the listeners are attached, so they are in
                // place before the first show event.
                ttInteractionAd.showInteractionAd(activity);
            }
        });
    }


    /**
     * 用于显示全屏视频广告的方法
     *
     * @param activity
     * @param codeId
     */
    public void showFullVideoAd(final Activity activity, String codeId) {
        //step3:创建TTAdNative对象,用于调用广告请求接口
        ttAdManager = TTAdSdk.getAdManager();
        // Full-screen loader. As with interstitials, the ad is shown on load and no reference is
        // kept, so there is no separate show method.
        mTTAdNative = ttAdManager.createAdNative(activity);
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920) // 设置广告图片的大小
                .setOrientation(2)//设置期望视频播放的方向，2 为竖屏
                .build();

        //step5:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Errors are only logged. The caller in this program passes no callback and gets
                // no result.
                Log.i(TAG, "onError: " + s);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i(TAG, "onFullScreenVideoCached: ");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i(TAG, "onFullScreenVideoAdLoad: ");
                //设置该全屏视频广告的回调
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "onAdShow: ");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "onAdVideoBarClick: ");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "onAdClose: ");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete: ");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "onSkippedVideo: ");
                    }
                });
                // The listener is set before the ad is shown, and every event it receives is only
                // logged.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }
        });
    }

}
