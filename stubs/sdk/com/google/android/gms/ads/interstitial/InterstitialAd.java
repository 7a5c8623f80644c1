// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.interstitial.InterstitialAd,
// written for this project.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
  private FullScreenContentCallback callback;

  private InterstitialAd() {}

  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback loadCallback) {
    // Always succeeds, unlike the SDK, whose load can fail.
    new Handler(Looper.getMainLooper()).post(() -> {
      Log.i("MobileAds", "ad loaded for " + adUnitId + ", extras " + request.extras);
      loadCallback.onAdLoaded(new InterstitialAd());
    });
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    Log.i("MobileAds", "ad shown");
    // The callback must be set here; the SDK allows none.
    FullScreenContentCallback shown = callback;
    shown.onAdShowedFullScreenContent();
    new Handler(Looper.getMainLooper()).post(() -> {
      Log.i("MobileAds", "ad dismissed");
      shown.onAdDismissedFullScreenContent();
    });
  }
}
