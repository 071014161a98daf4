// Stand-in for the small-game SDK's ad callback (not rebuilt): the eight methods MainActivity
// overrides. onError takes the ad kind first, the others take it second.
package com.yxkj.smsdk.api.callback;

public interface AdCallback {
    void onError(String adKind, String source, String code, String message);

    void onAdLoadSuccess(String source, String adKind);

    void onAdShow(String source, String adKind);

    void onAdShowFailed(String source, String adKind);

    void onAdClose(String source, String adKind);

    void onAdClicked(String source, String adKind);

    void onAdCompleted(String source, String adKind);

    void onAdSkippedVideo(String source, String adKind);
}
