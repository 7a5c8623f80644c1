/*
 * Drives the title menu with Phone taps at screen coordinates. It checks the resulting screen, the
 * drawn sprite names, SaveData fields, and any dialogs and intents. Most tests seed the saved
 * settings file first and wait seven seconds for the menu to appear.
 */
package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import com.bravevan.stapu.MainActivity;
import host.Phone;
import host.StandInGL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private Phone phone = new Phone();

	/**
	 * A null string skips seeding, so the game starts with no saved settings. Otherwise the text
	 * follows the line order SaveDataTest reads: hints on the third line, level on the fourth,
	 * best score on the fifth.
	 */
	private void menu(String settings) throws Exception {
		if (settings != null)
			StartTest.settings(settings);
		phone.start();
		phone.wait(7f);
	}

	private String title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void playStartsAGameAtOnceAndAsksForAnAd() throws Exception {
		phone.start();
		phone.wait(0.5f);
		// Accepting the first dialog and waiting reaches the menu. No ad is requested until Play
		// is tapped.
		phone.button(AlertDialog.BUTTON_POSITIVE);
		phone.wait(7f);
		assertFalse(MainActivity.gameHost.loaded);
		phone.tap(90, 320);
		assertTrue(phone.screen() instanceof PlayScreen);
		assertTrue(MainActivity.gameHost.loaded);
	}

	@Test
	public void playWithBestScore145OffersContinueOrAfresh() throws Exception {
		// A best score of 145 makes Play open a choice instead of a game. (160, 280) resumes at
		// gameStage 145; (160, 200) starts at 0 and clears SaveData.loaded.
		menu("true\ntrue\nfalse\n0\n145");
		phone.tap(90, 320);
		assertTrue(phone.screen() instanceof MenuScreen);
		assertTrue(phone.sprites().contains("logoStapu"));
		phone.tap(160, 280);
		assertEquals(145, ((PlayScreen) phone.screen()).world.gameStage);

		phone.back();
		phone.tap(90, 320);
		assertTrue(phone.screen() instanceof MenuScreen);
		phone.tap(160, 200);
		assertEquals(0, ((PlayScreen) phone.screen()).world.gameStage);
		assertEquals(0, SaveData.loaded);
	}

	@Test
	public void tutorialPlaysWithHintsAndBackReturnsToOptions() throws Exception {
		menu("true\ntrue\nfalse\n0\n20");
		// The tutorial forces hints on. Back from it lands on the options screen rather than the
		// menu.
		phone.tap(75, 115);
		assertTrue(phone.screen() instanceof PlayScreen);
		assertTrue(SaveData.hintsOn);
		phone.wait(3f);
		assertTrue(phone.sprites().contains("buttonLabels[0]"));
		phone.back();
		assertTrue(phone.screen() instanceof MainMenuScreen);
	}

	/**
	 * The sprite name list and gl.quads are indexed alike, so the index of the first
	 * animSoundToggle sprite picks out its quad. The result is that quad's horizontal centre.
	 */
	private float selectorX() throws Exception {
		int i = 0;
		while (!phone.sprites().get(i).startsWith("animSoundToggle"))
			i++;
		StandInGL.Quad quad = phone.gl.quads.get(i);
		return (quad.left() + quad.right()) / 2;
	}

	@Test
	public void skinArrowsFlipWandSkinSelectorAndWandSprites() throws Exception {
		menu(null);
		// The selector sits near 182 for skin 0 and near 236 for skin 1, within one unit. Each
		// arrow flips wandSkin, so the third tap sets skin 1 again before Play.
		assertEquals(182, selectorX(), 1);
		phone.tap(170, 230);
		assertEquals(1, GameWorld.wandSkin);
		assertEquals(236, selectorX(), 1);
		phone.tap(230, 230);
		assertEquals(0, GameWorld.wandSkin);
		assertEquals(182, selectorX(), 1);
		phone.tap(230, 230);
		phone.tap(90, 320);
		assertTrue(phone.sprites().contains("coinMedium"));
		assertFalse(phone.sprites().contains("iconRedOrb"));
	}

	@Test
	public void goalDialogNamesTheNextMedal() throws Exception {
		menu(null);
		// -1 is the no-score value that loadSettings gives. Reaching a medal's threshold exactly
		// already counts, so 56 names Silver and 435 gets the champion title.
		int[] scores = { -1, 56, 145, 435 };
		String[] titles = { "Score 56 & Win Bronze!", "Score 145 & Win Silver!", "Score 435 & Win Gold!",
				"You're the champ. Keep making records!" };
		for (int i = 0; i < scores.length; i++) {
			SaveData.bestScore = scores[i];
			phone.tap(180, 400);
			assertEquals(titles[i], title());
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
	}

	@Test
	public void rateDialogAtLevel3OpensStoreOrDeclines() throws Exception {
		// A level of 2 on disk loads as 3, which shows the pointer and the rate dialog. Either
		// answer sets level to 77, only the positive answer starts a store intent, and at 77 a tap
		// opens no new dialog.
		menu("true\ntrue\ntrue\n2\n0");
		assertEquals(3, SaveData.level);
		assertTrue(phone.sprites().contains("pointerArrow"));
		phone.tap(75, 60);
		assertEquals("Do you want to rate Stapu?", title());
		phone.button(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.bravevan.stapu", store.getDataString());
		assertEquals(77, SaveData.level);

		SaveData.level = 3;
		phone.tap(75, 60);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		phone.button(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(77, SaveData.level);
		assertNull(shadowOf(phone.activity).getNextStartedActivity());

		phone.tap(75, 60);
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionsButtonOpensOptionsScreen() throws Exception {
		menu(null);
		phone.tap(100, 270);
		assertTrue(phone.screen() instanceof MainMenuScreen);
		assertTrue(phone.sprites().contains("badgeGold"));
	}
}
