/*
 * Exercises the options screen, reached by tapping (100, 270) on the menu, and the back button
 * across screens. It checks SaveData flags, music playback, started intents, dialogs, and whether
 * the "settings" file exists. settings() returns null while that file has not been written, which
 * separates "not saved yet" from saved.
 */
package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import host.Phone;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	private Phone phone = new Phone();

	private void options() throws Exception {
		phone.start();
		phone.wait(7f);
		phone.tap(100, 270);
	}

	private String settings() throws Exception {
		try {
			return new String(phone.activity.openFileInput("settings").readAllBytes());
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Test
	public void optionsControlsToggleShareHelpAndReset() throws Exception {
		options();
		// The sound tap must also leave buttonRestart among the drawn sprites.
		phone.tap(70, 40);
		assertFalse(SaveData.soundOn);
		assertTrue(phone.sprites().contains("buttonRestart"));

		phone.tap(130, 40);
		assertFalse(SaveData.musicOn);
		assertFalse(Assets.musicBackground.isPlaying());
		// Music toggles both the flag and the player, and a second tap restores both.
		phone.tap(130, 40);
		assertTrue(SaveData.musicOn);
		assertTrue(Assets.musicBackground.isPlaying());

		phone.tap(250, 325);
		// Share is a chooser wrapping a plain-text ACTION_SEND whose text mentions the game.
		Intent chooser = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("stapu"));

		phone.tap(190, 40);
		assertTrue(phone.screen() instanceof HelpScreen);
		phone.back();

		// Restart from options ignores the score of 30 and the hints that were forced off: the new
		// play screen starts at stage 0 and mode 0, with hints back on.
		SaveData.hintsOn = false;
		SaveData.gameScore = 30;
		phone.tap(250, 40);
		PlayScreen play = (PlayScreen) phone.screen();
		assertEquals(0, play.world.gameStage);
		assertTrue(SaveData.hintsOn);
		assertEquals(0, play.mode);
	}

	@Test
	public void consentStripShowsTheFormAgainOnlyWhileConsentStripOn() throws Exception {
		options();
		// The latest dialog before the strip is tapped; it is kept to prove that a tap shows a new
		// one.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(phone.text().contains("Consent For Ads"));
		phone.tap(160, 470);
		phone.wait(0.5f);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		assertEquals("Consent for ads", shadowOf(again).getTitle());
		assertTrue(again.isShowing());

		// With consentStripOn false, the strip is no longer drawn and tapping there shows no
		// dialog.
		SaveData.consentStripOn = false;
		phone.tap(160, 470);
		phone.wait(0.5f);
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(phone.text().contains("Consent For Ads"));
	}

	@Test
	public void backSavesInPlayAndMenuAndGoesBackInOptionsAndHelp() throws Exception {
		phone.start();
		phone.wait(7f);
		phone.tap(90, 320);
		phone.wait(3f);
		// Playing does not write settings; back from play saves them and returns to the menu.
		assertNull(settings());
		phone.back();
		assertTrue(phone.screen() instanceof MenuScreen);
		assertNotNull(settings());

		phone.tap(100, 270);
		phone.tap(190, 40);
		phone.back();
		assertTrue(phone.screen() instanceof MainMenuScreen);
		phone.back();
		assertTrue(phone.screen() instanceof MenuScreen);

		// Deleting the file shows that back on the menu writes it again, as well as stopping the
		// music and finishing the activity.
		phone.activity.deleteFile("settings");
		assertTrue(Assets.musicBackground.isPlaying());
		phone.back();
		assertNotNull(settings());
		assertFalse(Assets.musicBackground.isPlaying());
		assertTrue(phone.activity.isFinishing());
	}
}
