// Stand-in for the ads-internals logger com.google.android.gms.internal.ads.mk0,
// written for this project.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class mk0 {
    private mk0() {}

    static void g(String message) {
        Log.w("Ads", message);
    }
}
