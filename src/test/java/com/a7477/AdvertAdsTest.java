/*
 * Drives the ad calls that the game script makes through Advert against a Robolectric
 * MainActivity, and checks the effects in the captured log and the view tree. Reward ads pick code
 * ids by type and report their result to script through RunJS getAdState. Errors and clicks
 * arriving on the activity's ad callbacks reach script and reports only for reward ads. Banner and
 * flow ads get a container in the root AbsoluteLayout that is positioned from the screen size,
 * reused on later calls and emptied on close. Each test starts from a fresh activity and an empty
 * log.
 */
package com.a7477;

import static demo.StartTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.blankj.utilcode.util.ScreenUtils;

import demo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Ads as the game script calls them through Advert. */
@RunWith(RobolectricTestRunner.class)
public class AdvertAdsTest {
    private MainActivity activity;
    private ViewGroup root;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // root is the content view's first child, an AbsoluteLayout according to StartTest; the
        // banner and flow containers are appended to it, so the last child is the one under test.
        root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Drops the start-up logs, so the assertions only see what each test triggers.
        ShadowLog.clear();
    }

    @Test
    public void rewardAdPicksCodeIdsByTypeAndReportsCloseToScript() {
        Advert.showRewardAd(3);
        String log = log();
        // Type 3 uses the _3 code ids for both ad networks, and the log shows the SDK reporting
        // show and click-success for that type.
        assertTrue(log.contains("showRewardedAd: YOUR_CSJ_REWARDED_CODE_ID_3 YOUR_GDT_REWARDED_CODE_ID_3"));
        assertTrue(log.contains("SMGameAPI: adShow: 3"));
        assertTrue(log.contains("SMGameAPI: adClickSuccess: 3"));
        // After a full play through close, script receives getAdState with 1 first; the failure
        // paths in the next test send 0.
        assertTrue(log.contains("ConchJNI: RunJS: AdControl.getInstance().getAdState(1,3)"));

        ShadowLog.clear();
        Advert.showRewardAd(12);
        log = log();
        // Type 12 is expected to log the same _3 ids as type 3, while the state sent to script
        // still carries 12.
        assertTrue(log.contains("showRewardedAd: YOUR_CSJ_REWARDED_CODE_ID_3 YOUR_GDT_REWARDED_CODE_ID_3"));
        assertTrue(log.contains("ConchJNI: RunJS: AdControl.getInstance().getAdState(1,12)"));
    }

    @Test
    public void rewardAdFailuresAndClicksReachScriptAndReports() {
        Advert.showRewardAd(5);
        ShadowLog.clear();
        // These calls are made on the activity the way the SDK's AdCallback would make them. The
        // expected 5 in getAdState shows that the activity keeps the type from the last
        // showRewardAd.
        activity.onError("rewardAd", "csj", "40001", "no fill");
        activity.onAdShowFailed("csj", "rewardAd");
        activity.onAdClicked("csj", "rewardAd");
        String log = log();
        // split with limit -1 yields one more piece than there are matches. A result of 2
        // therefore means that both the error and the show failure sent getAdState(0,5), and only
        // once each.
        assertEquals(2, log.split("getAdState\\(0,5\\)", -1).length - 1);
        assertTrue(log.contains("SMGameAPI: adClick: 5"));
        // A reward-ad click also logs a pay report with these fixed fields.
        assertTrue(log.contains("PromotionReportAPI: pay: 关卡 宝石 00001 1 wechat ¥ true 1"));

        ShadowLog.clear();
        activity.onError("bannerAd", "csj", "40001", "no fill");
        activity.onAdClicked("csj", "bannerAd");
        log = log();
        // For a banner, the same callbacks send nothing to script and no adClick, yet a pay report
        // is still logged.
        assertFalse(log.contains("RunJS"));
        assertFalse(log.contains("adClick:"));
        assertTrue(log.contains("PromotionReportAPI: pay:"));
    }

    @Test
    public void interstitialAndFullScreenVideoShowThroughTheSdk() {
        Advert.showInterstitial();
        Advert.showFullScreenVideoAd(1);
        String log = log();
        // The interstitial is requested at full screen width.
        assertTrue(log.contains("showInterstitial: YOUR_CSJ_INTERSTITIAL_CODE_ID width " + ScreenUtils.getScreenWidth()));
        assertTrue(log.contains("showFullScreenVideoAd: YOUR_CSJ_REWARDED_CODE_ID"));
        // Neither interstitial nor full-screen video reports back to script.
        assertFalse(log.contains("RunJS"));
    }

    @Test
    public void bannerSitsAboveTheBottomAndIsReusedAndClosed() {
        Advert.showBanner(150, 0);
        ViewGroup banner = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ScreenUtils.getScreenWidth(), lp.width);
        assertEquals(150, lp.height);
        // The banner's top is its height above the screen bottom. On a 1920 px screen, height 150
        // gives y 1770.
        assertEquals(ScreenUtils.getScreenHeight() - 150, lp.y);
        assertEquals(150, banner.getChildAt(0).getLayoutParams().height);

        // The second argument lifts the banner further: height 400 with 20 gives y = screen height
        // − 420.
        Advert.showBanner(400, 20);
        // The same container is reused, not added again.
        assertSame(banner, root.getChildAt(root.getChildCount() - 1));
        lp = (AbsoluteLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(400, lp.height);
        assertEquals(ScreenUtils.getScreenHeight() - 420, lp.y);
        assertEquals(1, banner.getChildCount());
        // One ad view remains, so the earlier one was replaced. The test expects that view to be
        // 300 tall inside the 400 container, whereas on the first call both were 150.
        assertEquals(300, banner.getChildAt(0).getLayoutParams().height);

        Advert.closeBanner();
        // Closing hides and empties the container but leaves it in root for reuse.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void flowAdIsCentredAndRemoved() {
        Advert.showFlowAd(200, 100, 150);
        ViewGroup flow = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) flow.getLayoutParams();
        // The flow ad is centred horizontally: width 200 on a 1080 px screen gives x 440. The
        // third argument, 150, places its top 150 px above the bottom.
        assertEquals((ScreenUtils.getScreenWidth() - 200) / 2, lp.x);
        assertEquals(ScreenUtils.getScreenHeight() - 150, lp.y);
        assertEquals(200, flow.getChildAt(0).getLayoutParams().width);

        Advert.showFlowAd(300, 120, 200);
        // The same container is reused and holds only the new ad view.
        assertEquals(1, flow.getChildCount());
        assertEquals((ScreenUtils.getScreenWidth() - 300) / 2, ((AbsoluteLayout.LayoutParams) flow.getLayoutParams()).x);

        Advert.removeFlowAd();
        // removeFlowAd hides and empties the container, just as closeBanner does.
        assertEquals(View.GONE, flow.getVisibility());
        assertEquals(0, flow.getChildCount());
    }
}
