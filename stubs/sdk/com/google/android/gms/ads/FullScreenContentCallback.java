// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.FullScreenContentCallback,
// written for this project.
package com.google.android.gms.ads;

/**
 * This class lacks the SDK's onAdClicked and onAdImpression callbacks.
 */
public abstract class FullScreenContentCallback {
  public void onAdFailedToShowFullScreenContent(AdError adError) {}

  public void onAdDismissedFullScreenContent() {}

  public void onAdShowedFullScreenContent() {}
}
