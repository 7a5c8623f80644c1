// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.AdRequest,
// written for this project.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
  private AdRequest() {}

  public static class Builder {
    public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
