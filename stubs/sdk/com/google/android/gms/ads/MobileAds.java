// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.MobileAds,
// written for this project.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    // This only logs and reports an empty status on the main looper, while the SDK really
    // initializes.
    new Handler(Looper.getMainLooper()).post(() -> {
      Log.i("MobileAds", "initialized");
      listener.onInitializationComplete(new InitializationStatus() {});
    });
  }
}
