// Stand-in for the small-game SDK's init params (not rebuilt).
package com.yxkj.smsdk.api.params;

public class SMGParams {
    public final CommonAppInitParams appParams;
    public final CommonActivityInitParams activityParams;

    public SMGParams(CommonAppInitParams appParams, CommonActivityInitParams activityParams) {
        this.appParams = appParams;
        this.activityParams = activityParams;
    }
}
