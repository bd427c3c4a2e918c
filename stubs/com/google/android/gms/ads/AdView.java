// Stand-in for the mobile ads SDK's banner (an ad service is not rebuilt here): a plain, empty
// View that keeps the last request it was asked to load; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest mRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public boolean isLoading() {
        return mRequest != null;
    }
}
