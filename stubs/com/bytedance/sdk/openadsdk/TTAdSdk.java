package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): every rewarded video it loads arrives
 * after the load call returns, and plays through when shown. Only the members MainActivity uses are here.
 */
public class TTAdSdk {

    public static TTAdSdk getAdManager() {
        return new TTAdSdk();
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
