package app.game;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * loadState is 0 when idle, -1 while loading and 1 once loaded. At most 20 ads are shown per
 * instance, and screen 1 shows at most one.
 */
public class InterstitialAds {

  public static boolean personalizedAds = true;
  
  /**
   * Both runnables do nothing until SDK initialisation has set ready. They swallow every
   * exception, so a failed load or show passes silently.
   */
  public Runnable loadAdRunnable = new Runnable() {
		@Override
		public void run() {
      try {
        if(ready == false) {
          return;
        }
        loadAd();
      } catch (Exception e) {}
		}
	};
  
  public Runnable showAdRunnable = new Runnable() {
		@Override
		public void run() {
      try {
        if(ready == false) {
          return;
        }
        showAd();
      } catch (Exception e) {}
		}
	};
  
  private InterstitialAd interstitial;
  boolean loaded;
  
  int loadState;
  int attempts;
  int screenId;
  int shownOnce;
  int showCount;
  
  boolean ready;
  
  Activity activity;

  /**
   * Initializes the ads SDK when loadNow is set
   * 
   * @param loadNow
   */
  public InterstitialAds(Activity context, Boolean loadNow) {
    
    activity = context;
    
    // clear the initial data
    loadState = 0;
    attempts = 0;
    screenId = 0;
    shownOnce = 0;
    showCount = 0;
    
    ready = false;
    
    // initialize the ads SDK only when asked to
    if(loadNow == false) {
      return;
    }
    
    MobileAds.initialize(activity, new OnInitializationCompleteListener() {

      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {

        // flag this for later use
        ready = true;
      }
    });
    
  }
  
  void loadAd() {
    
    // check we didn't show too many times
    if(showCount >= 20) {
        return;
    }

    // check we are not loaded already or loading in progress
    if(loadState == 1 || loadState == -1) {
         return;
    }
    
    // Prepare a new interstitial loader
    AdRequest request;
    
    if(personalizedAds == false) {

      // Non personalized ads for GDPR
      Bundle extras = new Bundle();
      extras.putString("npa", "1");
      
      request = new AdRequest.Builder()
              .addNetworkExtrasBundle(AdMobAdapter.class, extras)
              .build();
    } else {
      request = new AdRequest.Builder().build();
    }

    // start loading
    loadState = -1;

    InterstitialAd.load(
            activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, new InterstitialAdLoadCallback() {
          
              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {

                // flag stop too
                loadState = 0;

                // flag the ad fails to load
                loaded = false;

                // clear the ad
                interstitial = null;

              }

              @Override
              public void onAdLoaded(InterstitialAd ad) {

                // keep the ad
                interstitial = ad;

                // flag success
                loadState = 1;
                loaded = true;

                // set the full screen listener
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                  }

                  // finish the game host when the ad is dismissed on screen 7
                  @Override
                  public void onAdDismissedFullScreenContent() {

            // screenId is whatever the latest requestShow stored, not necessarily the screen that
            // was active when the ad opened.
            if(screenId == 7) {
					      Assets.gameHost.finish();
            }

                  }

                  @Override
                  public void onAdShowedFullScreenContent() {

                    // reset interstitial
                    interstitial = null;
                  }

                });

              }

            });
  }
  
  public void requestLoad() {
    
    activity.runOnUiThread(loadAdRunnable);
  }
  
  public void requestShow(int screen) {
    
    // Set before posting, so the runnable reads this value unless another requestShow overwrites
    // it first.
    screenId = screen;
    
    activity.runOnUiThread(showAdRunnable);
  }
  
  void showAd() {

    // check we didn't show too many times
    if(showCount >= 20) {
        return;
    }

    // screen 1 shows the ad only once
    if(screenId == 1 && shownOnce == 1) {
        return;
    }

    // check if loaded
    if(loadState == 1) {

      // show the ad
      if(interstitial != null) {
        interstitial.show(activity);
      }

      // increment counter
      showCount++;

      // flag request done
      loadState = 0;
      loaded = false;

      // flag the ad for screen 1 as shown
      if(screenId == 1) {
        shownOnce = 1;
      }

    }
  }
}
