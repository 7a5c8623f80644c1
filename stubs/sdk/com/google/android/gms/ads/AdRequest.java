// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.AdRequest,
// written for this project. It keeps its network extras, which a load logs.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
  public final Bundle extras;

  private AdRequest(Bundle extras) {
    this.extras = extras;
  }

  public static class Builder {
    private final Bundle extras = new Bundle();

    /**
     * Extras from all adapter classes merge into one bundle here, while the SDK keeps them per
     * adapter class.
     */
    public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
      this.extras.putAll(extras);
      return this;
    }

    public AdRequest build() {
      return new AdRequest(extras);
    }
  }
}
