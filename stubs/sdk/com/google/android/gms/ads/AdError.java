// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.AdError,
// written for this project.
package com.google.android.gms.ads;

/**
 * This class is empty here, while the SDK's AdError carries a code, a message and a domain.
 */
public class AdError {}
