// Stand-in for the small-game SDK's activity params (not rebuilt); the files set no field.
package com.yxkj.smsdk.api.params;

public class CommonActivityInitParams {
}
