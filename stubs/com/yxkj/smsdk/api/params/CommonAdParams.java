// Stand-in for the small-game SDK's ad params (not rebuilt): the fields MainActivity sets.
package com.yxkj.smsdk.api.params;

import android.view.ViewGroup;

public class CommonAdParams {
    public String cq_appId;

    public String csj_interstitialAdCodeId;
    public int interstitialAdCount;
    public int interstitialAdWpx;
    public String gdt_interstitialAdCodeId;
    public String cq_interstitialAdCodeId;

    public String csj_bannerCodeId;
    public int bannerCount;
    public int bannerCarouselMS;
    public int bannerWidthPx;
    public int bannerHeightPx;
    public String gdt_bannerCodeId;
    public String cq_bannerCodeId;
    public ViewGroup bannerContainer;

    public String csj_rewardedAdCodeId;
    public String gdt_rewardedAdCodeId;
    public int rewardCount;
    public String csj_rewardedName;
    public int csj_rewardedNum;
    public String csj_rewardedUid;
    public String cq_rewardedAdCodeId;

    public String csj_flowAdCodeId;
    public String gdt_flowAdCodeId;
    public int flowCount;
    public String cq_flowAdCodeId;
    public ViewGroup flowAdContainer;
    public int flowAdWPx;
    public int flowAdHPx;
}
