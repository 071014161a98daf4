/*
 * Static bridge methods that the game's script layer calls into, with results sent back through
 * ExportJavaFunction.CallBackToJS under the calling method's name. Most methods post a Runnable to
 * the UI thread of the activity that GameApplication holds weakly. The Runnable then hands the
 * work to MainActivity (ads), SMGameAPI (device id, clipboard, events, installed-app check) or a
 * system Intent. The int and String values that some methods return are fixed constants, so the
 * script must read results from the callbacks. Every method needs GameApplication.onCreate to have
 * run and setMainActivity to hold a live activity; otherwise get() yields null and the call throws
 * NullPointerException.
 */
package com.a7477;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.rentebex.utils.ApkUtil;
import com.rentebex.utils.LogUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yxkj.smsdk.api.SMGameAPI;
import com.zsrun.apkdownloader.ApkDownloaderAPI;

import demo.MainActivity;

import layaair.game.browser.ExportJavaFunction;

public class Advert {
    private static final String TAG = "Advert";

    /**
     * 获取设备ID
     * @param h5Params h5参数
     */
    public static void getDeviceId(final String h5Params) {
        LogUtils.i("getDeviceId: " + h5Params);
        LogUtils.i("getDeviceId: " + Thread.currentThread().getName());
        // The lookup and the callback both run on the UI thread, so the id reaches the script only
        // through the "getDeviceId" callback, never as a return value.
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String deviceId = SMGameAPI.getInstance().getDeviceId(GameApplication.getInstance().getMainActivity().get());

                LogUtils.i("获取的deviceId-->" + deviceId);

                //返回数据
                ExportJavaFunction.CallBackToJS(Advert.class, "getDeviceId", deviceId);
            }
        });
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitial() {
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast requires the stored activity to be a MainActivity; any other Activity
                // type throws ClassCastException inside the posted Runnable.
                MainActivity mainActivity = (MainActivity) GameApplication.getInstance().getMainActivity().get();
                mainActivity.showInterstitial();
            }
        });
    }

    /**
     * 展示激励视频
     * @param h5Type 激励类型
     */
    public static void showRewardAd(final int h5Type) {
        LogUtils.i("展示激励视频-->"+h5Type);
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) GameApplication.getInstance().getMainActivity().get();
                // The h5Type value is passed through unchanged, so MainActivity decides what each
                // reward type means.
                mainActivity.showRewardVideoAd(h5Type);
            }
        });
    }


    /**
     * 复制到剪切板
     * @param text 复制内容
     */
    public static void setClipboardData(final String text) {
        LogUtils.i("调用粘贴板-->"+text);

        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SMGameAPI.getInstance().setClipboardData(GameApplication.getInstance().getMainActivity().get(),text);

                //结果回调
                ExportJavaFunction.CallBackToJS(Advert.class, "setClipboardData", true);
            }
        });
    }

    /**
     * 打开链接
     * @param url：打开的链接
     * @param flag：打开的类型   1:浏览器  3:拉起app  5:小程序
     * @param time：
     * @param adType：广告类型
     */
    public static void openURL(final String url, String flag, String time, String adType) {

        LogUtils.i("url-->"+url);
        LogUtils.i("flag-->"+flag);
        LogUtils.i("time-->"+time);
        LogUtils.i("adType-->"+adType);


        // This parse runs on the calling thread before anything is posted, so a non-numeric flag
        // throws NumberFormatException to the caller and nothing opens. Values other than 1, 3 and
        // 5 post a Runnable that does nothing.
        int thisFlag = Integer.parseInt(flag);
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Flag 1 hands the url to the system with a plain VIEW intent and lets Android
                // pick the handler.
                if (1 == thisFlag) { //浏览器
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    GameApplication.getInstance().getMainActivity().get().startActivity(intent);
                } else if (3 == thisFlag) { //拉起app，未安装则打开备用链接
                    try {
                        // For flag 3 the url packs "package&&&fallback": "pkg.name&&&fallback"
                        // gives parts[0]="pkg.name" and parts[1]="fallback". Without the
                        // separator, parts[1] throws ArrayIndexOutOfBoundsException, which the
                        // catch below only logs.
                        String[] parts = url.split("&&&");
                        String packageName = parts[0];
                        String fallbackUrl = parts[1];
                        // The fallback link opens only when openPackage reports false, meaning the
                        // app could not be started.
                        if (!ApkUtil.openPackage(GameApplication.getInstance().getMainActivity().get(), packageName)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(fallbackUrl));
                            GameApplication.getInstance().getMainActivity().get().startActivity(intent);
                        }
                    } catch (Exception e) {
                        LogUtils.i("openURL: "+e.getMessage());
                    }
                }else if(5 == thisFlag){//小程序
                    try {
                        // For flag 5 the url packs "appId&&&userName&&&path". Three parts fill all
                        // three values, two parts leave path empty, and any other count leaves all
                        // three empty.
                        String[] parts = url.split("&&&");
                        LogUtils.i("openURL: "+parts.length);
                        String appId = "";
                        String userName = "";
                        String path = "";
                        if(parts.length == 3){
                            appId = parts[0];
                            userName = parts[1];
                            path = parts[2];
                        }else if(parts.length == 2){
                            appId = parts[0];
                            userName = parts[1];
                        }
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(GameApplication.getInstance().getMainActivity().get(), appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = userName; // 填小程序原始id
                        // The device id is always appended, even with an empty path, so "a&&&b"
                        // yields the path "&device=<id>".
                        req.path = path + "&device=" + SMGameAPI.getInstance().getDeviceId(GameApplication.getInstance().getMainActivity().get());
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                        //拉起小程序页面
                        if (iwxapi.isWXAppInstalled()) {
                            iwxapi.sendReq(req);
                        }else{
                            LogUtils.e("openURL: 未安装微信");
                        }

                    }catch (Exception e){
                        LogUtils.e("openURL: "+e.getMessage());
                    }
                }




            }
        });
    }


    /**
     * 全屏广告
     */
    public static void showFullScreenVideoAd(int index) {
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The index argument is not forwarded; MainActivity.showFullVideoAd takes no
                // parameters.
                MainActivity mainActivity = (MainActivity) GameApplication.getInstance().getMainActivity().get();
                mainActivity.showFullVideoAd();
            }
        });
    }

    /**
     * 微信分享
     * @param shareUrl 链接地址
     * @param title 标题
     * @param content 内容
     * @param imgUrl 图片地址
     */
    public static void SharePage(String shareUrl, String title, String content, String imgUrl) {
        Log.i(TAG, "SharePage: url-->"+shareUrl+"|title-->"+title+"|thumfing"+content+"|des-->"+imgUrl);
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong("微信分享");
            }
        });

    }


    /**
     * 杀掉app进程   结束游戏
     * @param gameType
     */
    public static void killSystem(int gameType) {
        Log.i(TAG, "killSystem: "+gameType);
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //回到桌面并退出程序！
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    // FLAG_ACTIVITY_NEW_TASK starts the launcher in its own task rather than on
                    // top of the game's task.
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GameApplication.getInstance().getMainActivity().get().startActivity(startMain);
                    // System.exit runs right after startActivity returns, so the home intent has
                    // already been handed to the system before the process dies.
                    System.exit(0);
                }
            }
        });
    }




    /**
     * 展示banner 广告
     * @param bannerWPx 宽度：像素
     * @param marginBottomPx 距离底部：像素
     */
    public static void showBanner(final int bannerWPx, final int marginBottomPx) {
        Log.i(TAG, "showBannerByBottomH: bannerWPx--"+bannerWPx);
        Log.i(TAG, "showBannerByBottomH: marginBottomPx--"+marginBottomPx);
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MainActivity mainActivity = (MainActivity) GameApplication.getInstance().getMainActivity().get();
                // The same activity is passed again as the context, together with the pixel width
                // and bottom margin taken unchanged from the script.
                mainActivity.showBanner(GameApplication.getInstance().getMainActivity().get(),bannerWPx,marginBottomPx);

            }
        });
    }

    /**
     * 关闭banner
     */
    public static void closeBanner() {
        Log.i(TAG, "closeBanner: ");
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) GameApplication.getInstance().getMainActivity().get();
                mainActivity.removeBanner();
            }
        });
    }

    /**
     * Like showBanner, this forwards pixel width, height and bottom margin to MainActivity on the
     * UI thread; removeFlowAd below undoes it.
     */
    public static void showFlowAd(final int width,final int height,final int bottom){
        Log.i(TAG, "showFlowAd: widthPx" + width);
        Log.i(TAG, "showFlowAd: heightPx" + height);
        Log.i(TAG, "showFlowAd: marginBottom" + bottom);
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) GameApplication.getInstance().getMainActivity().get();
                mainActivity.showFlowAd(GameApplication.getInstance().getMainActivity().get(),width,height,bottom);
            }
        });
    }

    public static void removeFlowAd(){
        Log.i(TAG, "removeFlowAd: ");
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) GameApplication.getInstance().getMainActivity().get();
                mainActivity.removeFlowAd();
            }
        });
    }

    /**
     * 统计事件
     * @param event
     */
    public static void event(final String event) {
        Log.i(TAG, "umengStatistics: event-->" + event);
        // Unlike most methods here, this one runs on the calling thread rather than posting to the
        // UI thread, and sends no callback.
        SMGameAPI.getInstance().umengEvent(GameApplication.getInstance().getMainActivity().get(),event);
    }

    /**
     *apk下载
     * @param apkUrl
     * @param apkName
     * @param apkDesc
     * @param packageName 包名
     * @return
     */
    public static int downloadApk(String apkUrl, String apkName, String apkDesc, String packageName) {
        Log.i(TAG, "downloadApk: " + apkUrl);
        Log.i(TAG, "downloadApk: " + apkName);
        Log.i(TAG, "downloadApk: " + apkDesc);

        //如果已经安装游戏！则直接启动并通知JS！

        boolean appInstalled = AppUtils.isAppInstalled(packageName);
        if (appInstalled) {
            AppUtils.launchApp(packageName);

            ExportJavaFunction.CallBackToJS(Advert.class, "downloadApk", 0);
        } else {
            //下载新包

            //通知SDK的下载！
            ApkDownloaderAPI.download(GameApplication.getInstance().getMainActivity().get(), apkUrl, apkName, apkDesc);

            //返回1，通知前台正在下载包
            ExportJavaFunction.CallBackToJS(Advert.class,"downloadApk",1);
        }

        // The constant 10086 carries no result; the script learns the outcome only through the 0/1
        // callback above.
        return 10086;
    }

    /**
     * 震动
     * @param time
     * @return
     */
    public static int startVibrator(final int time) {
        Log.i(TAG, "startVibrator: startVibrator:"+time );
        GameApplication.getInstance().getMainActivity().get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //执行震动！
                VibrateUtils.vibrate(time);
            }
        });
        // The fixed 66 is returned immediately, before the posted vibration has necessarily
        // started.
        return 66;
    }


    /**
     * 判断游戏包是否安装
     * @param packageName 包名
     * @return
     */
    public static String isAppsExists(String packageName) {

        //通知前台结果
        ExportJavaFunction.CallBackToJS(Advert.class,"isAppsExists",SMGameAPI.getInstance().isExistsApps(packageName));

        // A constant return; the real answer to the script is the callback value sent just above.
        return "20200615";
    }


}
