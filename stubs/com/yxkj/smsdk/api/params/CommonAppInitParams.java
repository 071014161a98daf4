// Stand-in for the small-game SDK's app params (not rebuilt): the fields GameApplication sets.
package com.yxkj.smsdk.api.params;

public class CommonAppInitParams {
    public String csjAppId;
    public String csjAppName;
    public boolean isCsjDebug;
    public String umengPushSecret;
    public String umengAppKey;
    public boolean isUmShowLog;
    public String wechatAppId;
    public String wechatAppSecret;
    public String cps_gid;
    public String cps_ad_type;
    public String cps_default_channel;
    public String cps_tg_key;
    public String gdtAppId;
    public String cqAppId;
}
