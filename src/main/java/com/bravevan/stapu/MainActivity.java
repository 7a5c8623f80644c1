/*
 * Starts the game on a SplashScreen and runs a consent flow that decides whether interstitial ads
 * are created. onCreate() stores this activity in static fields, creates an InterstitialAds with
 * false, then calls requestConsentInfo(). Its update listener either loads the consent form or
 * sets the flags from the status, and loadConsentForm() either shows the form or sets the same
 * flags once the form loads. onSurfaceCreated() loads settings and assets on the first surface
 * only.
 */
package com.bravevan.stapu;

import consent.ConsentError;
import consent.ConsentInfo;
import consent.ConsentRequest;
import consent.Dialogs;
import consent.Pointer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.game.Assets;
import app.game.InterstitialAds;
import app.game.SaveData;
import app.game.SplashScreen;

import app.gl.BaseScreen;

import glgame.GLGame;

import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MainActivity extends GLGame {

	public static int scoreA;
	public static int scoreB;
	public static Activity activity;
	public static int levelIndex;
	public static InterstitialAds gameHost;
	public static int sessionIndex;
	public static boolean consentGranted;
	private static final List<String> requestedPermissions = Arrays.asList("publish_actions");

	public static MainActivity instance = null;
	/**
	 * When true, the next loaded form is shown whatever the status, and the flag is reset to false
	 * as it is shown.
	 */
	public static Boolean formRequired = false;
	
	private ConsentInfo consentInfo;
	private Pointer consentForm;
	
	
	boolean firstSurface = true;
	
	@Override
	public BaseScreen createScene() {
		return new SplashScreen(this);
	}

	/**
	 * Reruns the consent request; postReload() hands it to Assets.gameHost.runOnUiThread.
	 */
	public Runnable reloadTask = new Runnable() {
		@Override
		public void run() {
			requestConsentInfo();
		}
	};
	
	public void postReload() {
		Assets.gameHost.runOnUiThread(reloadTask);
	}
	
	public void requestConsentInfo() {
		try
		{	
			ConsentRequest consentRequestParams = new ConsentRequest.Builder()
			.setUnderAge(false)
			.build();
			
			// instance must already be set, which onCreate() does before it calls this method.
			consentInfo = Dialogs.getConsentInfo(instance);
			consentInfo.requestUpdate(instance, consentRequestParams,
			new ConsentInfo.UpdateListener() {
				@Override
				public void onUpdated() {
					if (consentInfo.isFormAvailable())
					{
						loadConsentForm();
						return;
					}
					
					// Status 1 with no form available grants consent with non-personalized ads and
					// replaces gameHost with an InterstitialAds built with true; any other status
					// leaves gameHost as it was.
					if(consentInfo.getStatus() == 1) {
						SaveData.consentStripOn = false;
						InterstitialAds.personalizedAds = false;
						consentGranted = true;
						gameHost = new InterstitialAds(instance, true);
					} else {
						SaveData.consentStripOn = false;
						consentGranted = false;
					}
				}
			},
			new ConsentInfo.UpdateFailureListener() {
				@Override
				public void onUpdateFailed(ConsentError requestConsentError) {
					consentGranted = false;
				}
			});
		}
		catch(Exception ex) {
			consentGranted = false;
		}
	}	
		
		
	public void loadConsentForm() {
		Dialogs.loadForm(this,
		new Dialogs.FormLoadedListener() {
			@Override
			public void onFormLoaded(Pointer pointer) {
				consentForm = pointer;
				
				if(consentInfo.getStatus() == 2 || formRequired == true) {
					SaveData.consentStripOn = true;
					formRequired = false;
					consentGranted = false;
					
					// Dismissing the form loads it again, so if the status is still 2 the form is
					// shown again.
					consentForm.show(MainActivity.this, new Pointer.DismissListener() {
						@Override
						public void onDismissed(ConsentError loadAndShowError) {
							loadConsentForm();
						}
					});
					return;
				}
				
				// Statuses 1 and 3 both grant consent and rebuild gameHost, differing only in the
				// strip flag; status 0 withholds consent; other statuses change nothing.
				if(consentInfo.getStatus() == 1) {
					SaveData.consentStripOn = false;
					InterstitialAds.personalizedAds = false;
					consentGranted = true;
					gameHost = new InterstitialAds(instance, true);
				}else if(consentInfo.getStatus() == 0)
				{
					SaveData.consentStripOn = false;
					InterstitialAds.personalizedAds = false;
					consentGranted = false;
				}
						
				else if(consentInfo.getStatus() == 3) {
					SaveData.consentStripOn = true;
					InterstitialAds.personalizedAds = false;
					consentGranted = true;
					gameHost = new InterstitialAds(instance, true);
				}
			}
		},
		new Dialogs.FormFailureListener() {
			@Override
			public void onFormFailed(ConsentError loadError) {
				consentGranted = false;
			}
		});
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = this;
		instance = this;
		consentGranted = false;
		// Built with false before consent is known; the consent listeners replace it once they
		// grant consent.
		gameHost = new InterstitialAds(this, false);
		requestConsentInfo();
		// Session, level and score counters start at zero on every create of the activity.
		sessionIndex = 0;
		scoreB = 0;
		levelIndex = 0;
		scoreA = 0;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paused only when music is on, matching where the music is played.
		if (SaveData.musicOn) {
			Assets.musicBackground.pause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.initSurface((GL11)gl, config);
		// Only the first surface loads settings and assets. Later surface creations reload the
		// sheets instead (reloadAssets).
		if (firstSurface) {
			SaveData.loadSettings(getContext());
			Assets.loadAssets(this);
			firstSurface = false;
		} else {
			Assets.reloadAssets();
		}
	}
}
