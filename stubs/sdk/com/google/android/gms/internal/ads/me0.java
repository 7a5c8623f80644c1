// Stand-in for the ads-internals listener type com.google.android.gms.internal.ads.me0,
// written for this project.
package com.google.android.gms.internal.ads;

public interface me0 {}
