/*
 * Bridges the LayaAir game's JavaScript side to Android services: reward and full-screen ads,
 * clipboard writes, WeChat link sharing, and launch-time reporting plus an update check. Results
 * go back to the game as ConchJNI.RunJS calls, posted onto the main looper through runOnUiThread,
 * which lazily creates one Handler. Share and ad-return state lives in fields of GameApplication.
 * wechatShare sets ifShare and the share listener clears it, while onLuanchActivityOnResume reads
 * ifShare together with isOpen, time, needTime and adType and then resets the last four.
 * getInstance must be called on the main thread or it throws.
 */
package com.a7477;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rentebex.ad.CSJAdHelper;
import com.rentebex.ad.callback.AdCallback;
import com.rentebex.cps.CpsHelper;
import com.rentebex.cps.utils.ChannelUtil;
import com.rentebex.update.UpdateHelper;
import com.rentebex.utils.ClipboardUtil;
import com.rentebex.utils.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import layaair.game.browser.ConchJNI;

/**
 * Singleton created on the first getInstance call. Its only state is the Handler that
 * runOnUiThread uses to post work to the main looper.
 */
public class SmallGameSDKAPI {

    private static final String TAG = "SmallGameSDKAPI";
    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static SmallGameSDKAPI INSTANCE;
    /**
     * Bound to the main looper. It is created on the first runOnUiThread call and reused for every
     * later post.
     */
    private Handler mHandler;


    /**
     * 单例
     *
     * @return
     */
    public static SmallGameSDKAPI getInstance() {
        // The thread check runs before the null test, so any off-main-thread call throws
        // IllegalStateException, even after the instance exists.
        throwIfNotOnMainThread("MixSDKAPI getInstance");
        if (INSTANCE == null) {
            // 双重检查锁定
            synchronized (SmallGameSDKAPI.class) {
                // Second null check inside the lock, so two callers that both passed the first
                // check still build only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new SmallGameSDKAPI();
                }
            }
        }
        return INSTANCE;
    }

    private static void throwIfNotOnMainThread(String function) {
        // Compares the caller's looper with the main looper. A thread with no looper gets null
        // from myLooper and also fails the check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(function + " 必须在主线程中执行~");
        }
    }

    /**
     * 启动时上报设备、登录并检查更新
     *
     * @param activity
     */
    public void onLuanchActivityOnCreate(Activity activity) {
        // On each launch the device report is sent before login, and both go through CpsHelper
        // with the activity as context.
        CpsHelper.getInstance().device(activity);
        CpsHelper.getInstance().login(activity);

        // The channel is read from the activity with "default" as ChannelUtil's second argument.
        // The version name and number are literals in this call, next to the package name.
        UpdateHelper.getInstance().checkUpdate("1.0.18", ChannelUtil.getChannel(activity, "default"), activity, activity.getPackageName(), 18);
    }

    /**
     * 用来回调JS
     *
     * @param activity
     */
    public void onLuanchActivityOnResume(Activity activity) {
        // Logs the pending ad-return state before it is examined and cleared below.
        LogUtils.i("onResume: " + GameApplication.getInstance().isOpen);
        LogUtils.i("onResume: " + GameApplication.getInstance().time);
        LogUtils.i("onResume: " + GameApplication.getInstance().needTime);
        LogUtils.i("onResume: " + GameApplication.getInstance().adType);
        // wechatShare sets ifShare before it opens the share sheet. The share listener clears it
        // when a result comes, so the resume fires shareCallBack only when none came.
        if (GameApplication.getInstance().ifShare) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConchJNI.RunJS("DayaTask.getInstance().shareCallBack()");
                    GameApplication.getInstance().ifShare = false;
                }
            });
        }
        // Snapshot of the four fields before the reset below. Only isOpen true with adType other
        // than -1 enters the timed checks, and a time of 0 skips them. time is in epoch seconds,
        // since it is compared with currentTimeMillis divided by 1000. For example, time 1000, now
        // 1030 and needTime 30 give 30, which meets the threshold.
        boolean open = GameApplication.getInstance().isOpen;
        int adType = GameApplication.getInstance().adType;
        int time = GameApplication.getInstance().time;
        int needTime = GameApplication.getInstance().needTime;
        if (open) {
            if (adType == 0) {
                if (time == 0) {
                } else {
                    if (((int) (System.currentTimeMillis() / 1000) - time) >= needTime) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            } else if (adType == -1) {
                //不做任何操作
            } else {
                if (time == 0) {
                } else {
                    if (((int) (System.currentTimeMillis() / 1000) - time) >= needTime) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        }
        // Reset on every resume, whichever branch ran, so a later resume only reacts to state set
        // after this one. adType -1 is the value the checks above treat as no pending ad.
        GameApplication.getInstance().isOpen = false;
        GameApplication.getInstance().time = 0;
        //清空还需要的时间
        GameApplication.getInstance().needTime = 0;
        //将广告类型初始化
        GameApplication.getInstance().adType = -1;
    }


    /**
     * 展示广告 Activity
     *
     * @param activity
     * @param adPositionType
     */
    public void showRewardAd(Activity activity, final int adPositionType) {


        // The ad is shown as soon as it loads (ifDirectShow true). JS gets getAdState(0, position)
        // on load failure or on a close without a verified reward, and getAdState(1, position) on
        // a close after one.
        CSJAdHelper.getInstance().loadRewardVideoAd(activity, "927241737", true, new AdCallback() {
            // Flag for this one request, false until a verified reward arrives. Each showRewardAd
            // call builds a new callback, so the flag never carries over between ads.
            private boolean rewarded;

            @Override
            public void onAdLoadSuccess() {
                LogUtils.i("onAdLoadSuccess");
            }

            @Override
            public void onAdLoadFailed() {
                LogUtils.i("onAdLoadFailed");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 0 tells the game the ad failed for this position. The position is pasted
                        // into the JS source as a number.
                        ConchJNI.RunJS("AdControl.getInstance().getAdState(0," + adPositionType + ")");
                    }
                });
            }

            @Override
            public void onAdClick() {
                LogUtils.i("onAdClick");
                // The position is sent as a string. CSJAdHelper raises onAdClick from the download
                // listener's onIdle, not from a direct tap.
                CpsHelper.getInstance().adClick(activity, "" + adPositionType);
            }

            @Override
            public void onAdOpened() {
                LogUtils.i("onAdOpened");

                // Raised by the reward ad's onAdShow, so each show event is reported to CpsHelper.
                CpsHelper.getInstance().adShow(activity, "" + adPositionType);
            }

            @Override
            public void onAdShowSuccessed() {
                // CSJAdHelper raises this from onRewardVerify when the reward is verified.
                LogUtils.i("onAdShowSuccessed");
                rewarded = true;
            }

            @Override
            public void onAdClosed() {
                LogUtils.i("onAdClosed");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // rewarded is read when the runnable runs on the main looper. For position
                        // 3, a verified reward followed by a close runs getAdState(1,3), and a
                        // close with no verified reward runs getAdState(0,3).
                        ConchJNI.RunJS("AdControl.getInstance().getAdState(" + (rewarded ? 1 : 0) + "," + adPositionType + ")");
                    }
                });
            }
        });
    }


    /**
     * 展示全屏视频广告Activity
     *
     * @param activity
     */
    public void showFullVideoAd(Activity activity) {
        // No callback is passed, so the game receives no result for this ad. The code ID is a
        // literal.
        CSJAdHelper.getInstance().showFullVideoAd(activity, "927241382");
    }

    /**
     * 复制剪切板的功能
     *
     * @param activity
     * @param text
     */
    public void clipBoard(final Activity activity, final String text) {
        // The clipboard write is posted, so it happens on the main looper after this method
        // returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardUtil.put(activity, text);
            }
        });
    }

    /**
     * Shares a web link with title, thumbnail and description through a share sheet limited to the
     * three WEIXIN targets. It returns at once, and the sheet opens later on the main looper.
     */
    public void wechatShare(final Activity activity, final String title, final String targetUrl, final String thumbUrl, final String content) {
        Log.i(TAG, "wechatShare: " + thumbUrl + title + targetUrl + content);

        // Set before posting, so a return to the activity with no share result still lets
        // onLuanchActivityOnResume call shareCallBack.
        GameApplication.getInstance().ifShare = true;

        // Only exceptions thrown while posting are caught here. Anything thrown inside the
        // runnable happens later on the main thread, outside this try.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UMWeb web = new UMWeb(targetUrl);        //连接地址
                    web.setTitle(title);       //标题
                    // The thumbnail is built from the URL string, with the activity as context.
                    web.setThumb(new UMImage(activity, thumbUrl));  //缩略图
                    web.setDescription(content);     //描述
                    Log.i(TAG, "run: " + web.toString());

                    new ShareAction(activity).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)//传入平台
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    Log.i(TAG, "分享 onStart: ");
                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    Log.i(TAG, "分享 onResult: " + platform);
                                    // Cleared before the JS call is posted, so the next resume
                                    // does not send a second shareCallBack for the same share.
                                    GameApplication.getInstance().ifShare = false;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ConchJNI.RunJS("DayaTask.getInstance().shareCallBack()");
                                        }
                                    });
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                    Log.i(TAG, "分享 onError: " + t.getMessage());
                                    // Error and cancel only clear the flag and call no JS, so the
                                    // game gets no callback for these outcomes.
                                    GameApplication.getInstance().ifShare = false;
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    Log.i(TAG, "分享 onCancel: " + platform);
                                    GameApplication.getInstance().ifShare = false;
                                }
                            }).open();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "wechatShare: " + e.getMessage());
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Lazy creation. The Handler is tied to the main looper whichever thread first calls this.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }
}
