// Stand-in for the mobile ads SDK (an ad service is not rebuilt here): it only keeps the app id
// it was initialised with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    static String sAppId;

    public static void initialize(Context context, String appId) {
        sAppId = appId;
    }
}
