// Stand-in for the Mobile Ads SDK class com.google.ads.mediation.admob.AdMobAdapter,
// written for this project (only its Class object is used).
package com.google.ads.mediation.admob;

/**
 * This class is empty here, unlike the SDK's mediation adapter.
 */
public class AdMobAdapter {}
