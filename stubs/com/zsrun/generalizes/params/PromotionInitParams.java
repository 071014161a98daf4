// Stand-in for the promotion-report SDK's init params (attribution service, not rebuilt).
package com.zsrun.generalizes.params;

public class PromotionInitParams {
    public String TTAppId;
    public String TTChannel;
    public boolean TTShowLog;
    public String KSAppId;
    public String KSAppName;
    public String KSChannel;
    public boolean KSShowLog;
}
