// Stand-in for the Mobile Ads SDK interface
// com.google.android.gms.ads.initialization.OnInitializationCompleteListener, written for this project.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
  void onInitializationComplete(InitializationStatus initializationStatus);
}
