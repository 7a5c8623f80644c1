/*
 * Covers the activity's cold start and lifecycle: reading the settings file, the splash, intro and
 * menu sequence with its music, the ads consent form and its stored answer, and pause and resume.
 * The settings helper writes the file that the next Phone.start reads, and SavingTest reuses it.
 * Each Phone.start resets the game's statics, so between phases only files and shared preferences
 * carry state.
 */
package app.game;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import com.bravevan.stapu.MainActivity;
import host.Phone;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Mode 0 (MODE_PRIVATE) replaces the file. The first test shows the fourth line feeding
	 * SaveData.level and the fifth SaveData.bestScore.
	 */
	static void settings(String text) throws Exception {
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("settings", 0)) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void startLoadsSettingsAndShowsSplashIntroThenMenu() throws Exception {
		settings("true\ntrue\ntrue\n2\n30");
		Phone phone = new Phone();
		phone.start();
		// A stored fourth line of 2 comes back as level 3.
		assertEquals(3, SaveData.level);
		assertEquals(30, SaveData.bestScore);
		// The timeline runs the first splash at 1.4 s and the second by 1.7 s, with the music
		// starting within the next second; the menu comes at 6.7 s.
		phone.wait(1.4f);
		assertTrue(phone.screen() instanceof SplashScreen);
		assertTrue(phone.sprites().contains("imageSplash"));
		phone.wait(0.3f);
		assertTrue(phone.screen() instanceof SplashScreen2);
		assertFalse(Assets.musicBackground.isPlaying());
		phone.wait(1f);
		assertTrue(phone.sprites().contains("startupFrame4"));
		assertTrue(Assets.musicBackground.isPlaying());
		phone.wait(4f);
		assertTrue(phone.screen() instanceof MenuScreen);
		assertTrue(phone.text().contains("Highscore: 30"));
		assertTrue(Assets.musicBackground.isPlaying());

		// Only the second line changes to false, and the same start ends with the music off.
		settings("true\nfalse\ntrue\n2\n30");
		phone = new Phone();
		phone.start();
		phone.wait(7f);
		assertTrue(phone.screen() instanceof MenuScreen);
		assertFalse(Assets.musicBackground.isPlaying());
	}

	@Test
	public void consentFormShownThenAdsSetUpWithConsent() throws Exception {
		// No consent status is stored yet, so the form opens within half a second, the strip flag
		// is on, and the ad host exists but is not ready.
		Phone phone = new Phone();
		phone.start();
		phone.wait(0.5f);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Consent for ads", shadowOf(form).getTitle());
		assertTrue(form.isShowing());
		assertTrue(SaveData.consentStripOn);
		InterstitialAds before = MainActivity.gameHost;
		assertFalse(before.ready);

		// Accepting builds a new, ready ad host and records consent. MobileAds.initialize posts
		// its 'initialized' log to the main looper, and the frames after the click run it.
		phone.button(AlertDialog.BUTTON_POSITIVE);
		assertNotSame(before, MainActivity.gameHost);
		assertTrue(MainActivity.gameHost.ready);
		assertTrue(MainActivity.consentGranted);
		assertTrue(SaveData.consentStripOn);
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("initialized")));
	}

	@Test
	public void storedConsentStatusSkipsTheForm() throws Exception {
		// Both 1 and 0 count as stored answers, so there is no form and no strip; only 1 grants
		// consent and gives a ready host.
		for (int status : new int[] { 1, 0 }) {
			RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE)
					.edit().putInt("status", status).commit();
			Phone phone = new Phone();
			phone.start();
			phone.wait(0.5f);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertFalse(SaveData.consentStripOn);
			assertEquals(status == 1, MainActivity.consentGranted);
			assertEquals(status == 1, MainActivity.gameHost.ready);
		}
	}

	@Test
	public void pauseStopsPlayAndMusicResumeReloadsSheets() throws Exception {
		Phone phone = PlayTest.play();
		PlayScreen play = (PlayScreen) phone.screen();
		// In PlayScreen, state 1 is running and state 2 paused; the music follows the pause.
		assertEquals(1, play.state);
		assertTrue(Assets.musicBackground.isPlaying());

		phone.run("pause");
		assertEquals(2, play.state);
		assertFalse(Assets.musicBackground.isPlaying());

		// StandInGL only hands out rising texture ids, so after resume each sheet must have been
		// loaded again under a new id.
		int[] ids = { Assets.texMyItems.textureId, Assets.texStapuItems.textureId,
				Assets.texStartupScreen.textureId };
		phone.run("resume");
		assertNotEquals(ids[0], Assets.texMyItems.textureId);
		assertNotEquals(ids[1], Assets.texStapuItems.textureId);
		assertNotEquals(ids[2], Assets.texStartupScreen.textureId);
		assertTrue(Assets.musicBackground.isPlaying());
		// Resume goes back to the same PlayScreen, running again.
		assertSame(play, phone.screen());
		assertEquals(1, play.state);
	}
}
