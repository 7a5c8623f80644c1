/*
 * Checks that a game in progress is kept in the app's private files and offered again after a
 * relaunch. The first test plays, sets the world's stage and main piece state, and reads back what
 * the 'game', 'chances' and 'settings' files then hold. It then relaunches, walks the menu to
 * continue, and checks the stage and lives that come back. The second test writes the files before
 * a cold start and checks where the second piece sits in the resumed game, before and after a
 * drag.
 */
package app.game;

import static org.junit.Assert.*;

import host.Phone;
import java.io.InputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavingTest {

	/**
	 * Reads a whole private file as text in the platform charset; the try block closes the stream.
	 */
	static String read(Phone phone, String name) throws Exception {
		try (InputStream in = phone.activity.openFileInput(name)) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	public void scoreGameAndLivesAreSavedAndOfferedAtTheNextStart() throws Exception {
		Phone phone = PlayTest.play();
		GameWorld world = PlayScreen.instance.world;
		world.gameStage = 40;
		world.mainPiece.state = 1;
		// Half a second is 15 frames of Phone.wait; the file must then hold the stage on its first
		// line and 0 on its second.
		phone.wait(0.5f);
		assertEquals("40\n0\n", read(phone, "game"));
		world.mainPiece.state = 1;
		phone.wait(0.5f);
		assertEquals("2\n", read(phone, "chances"));
		phone.back();
		// After back, the fifth settings line holds 40, the line StartTest shows being read as the
		// best score.
		assertEquals("true\ntrue\nfalse\n1\n40", read(phone, "settings"));

		phone.relaunch();
		// The relaunch keeps the files; 7 s covers the 6.7 s that StartTest measures from start to
		// menu.
		phone.wait(7f);
		assertTrue(phone.text().contains("Highscore: 40"));
		// Taps are in Phone's 320 x 480 space: (90, 320) puts the menu in mode 1, and (160, 280)
		// then starts the saved game.
		phone.tap(90, 320);
		assertEquals(1, ((MenuScreen) phone.screen()).menuMode);
		assertTrue(phone.sprites().contains("logoStapu"));
		phone.tap(160, 280);
		phone.wait(3f);
		assertEquals(40, PlayScreen.instance.world.gameStage);
		assertEquals(2, PlayScreen.instance.world.lives);
		assertTrue(phone.text().contains("40"));
	}

	@Test
	public void aGameSavedAtLane2GoesOnWithTheCompanionCarriedUntilItIsFlicked() throws Exception {
		StartTest.settings("true\ntrue\nfalse\n1\n150");
		// Mode 0 is MODE_PRIVATE, so the file is replaced; Phone.start resets statics but not
		// files.
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("game", 0)) {
			out.write("160\n2\n".getBytes());
		}
		Phone phone = new Phone();
		phone.start();
		phone.wait(7f);
		phone.tap(90, 320);
		phone.tap(160, 280);
		phone.wait(3f);
		GameWorld world = PlayScreen.instance.world;
		assertEquals(0, world.gameState);
		assertFalse(phone.sprites().contains("imageStaPu"));
		// A delta of 0 demands exact floats: the second piece sits 0.8 left of the main one, at
		// the same height.
		assertEquals(world.mainPiece.position.x - 0.8f, world.secondaryPiece.position.x, 0);
		assertEquals(world.mainPiece.position.y, world.secondaryPiece.position.y, 0);
		// Phone's y counts up from the bottom, so this drag moves 58 units down the screen, in
		// five steps.
		phone.drag(167, 98, 167, 40);
		phone.wait(1f);
		assertTrue(world.secondaryPiece.position.y > world.mainPiece.position.y + 1);
	}
}
