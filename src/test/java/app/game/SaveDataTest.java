/*
 * Tests SaveData against a FileStore on the test application. It covers settings loads with their
 * defaults and fallbacks, saved scores keeping the best, and game progress. That progress is held
 * in static fields until a score beats maxScore, when it is written to the "game" file.
 * Phone.reset runs before each test.
 */
package app.game;

import static org.junit.Assert.*;

import framework.FileStore;
import host.Phone;
import java.io.OutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

	private FileStore files;

	@Before
	public void setUp() throws Exception {
		Phone.reset();
		files = new FileStore(RuntimeEnvironment.getApplication());
	}

	private void write(String name, String text) throws Exception {
		try (OutputStream out = files.writeFile(name)) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void settingsLoadRaisesLevelBelowThreeAndSurvivesBadFiles() throws Exception {
		// With no file, level is 1 and best score is -1.
		SaveData.loadSettings(files);
		assertEquals(1, SaveData.level);
		assertEquals(-1, SaveData.bestScore);

		SaveData.soundOn = false;
		// saveScore keeps the higher of 5 and 3 and writes settings, including soundOn. Loading
		// then raises level from 1 to 2.
		SaveData.saveScore(files, 5);
		SaveData.saveScore(files, 3);
		assertEquals(5, SaveData.bestScore);
		SaveData.soundOn = true;
		SaveData.loadSettings(files);
		assertFalse(SaveData.soundOn);
		assertEquals(2, SaveData.level);
		assertEquals(5, SaveData.bestScore);

		// A stored level of 3 loads unchanged, so the raise applies only below three.
		write("settings", "true\ntrue\nfalse\n3\n9");
		SaveData.loadSettings(files);
		assertEquals(3, SaveData.level);
		assertEquals(9, SaveData.bestScore);
		assertFalse(SaveData.hintsOn);

		// The bad level line resets level and best score to their defaults, yet musicOn from an
		// earlier line is kept.
		write("settings", "true\nfalse\ntrue\nx\n9");
		SaveData.loadSettings(files);
		assertFalse(SaveData.musicOn);
		assertEquals(1, SaveData.level);
		assertEquals(-1, SaveData.bestScore);
	}

	@Test
	public void gameStaysInFieldsUntilAScoreBeatsMax() throws Exception {
		// After a negative score, both loads return 0, even though level 2 was passed both times.
		SaveData.saveGame(files, 17, 2);
		SaveData.saveGame(files, -4, 2);
		assertEquals(0, SaveData.loadScore(files));
		assertEquals(0, SaveData.loadGameLevel(files));

		SaveData.saveGame(files, 0, 4);
		assertEquals(4, SaveData.loadGameLevel(files));
		// Scores up to maxScore stay in fields: loads return them while the app's file list stays
		// empty.
		SaveData.maxScore = 30;
		SaveData.saveGame(files, 20, 3);
		SaveData.saveChances(files, 2);
		assertEquals(20, SaveData.loadScore(files));
		assertEquals(3, SaveData.loadGameLevel(files));
		assertEquals(2, SaveData.loadChances(files));
		assertEquals(0, RuntimeEnvironment.getApplication().fileList().length);

		// 31 beats 30 and is written, so clearing gameScore still loads 31. With chances zeroed,
		// loadChances returns 2, not the 3 just passed.
		SaveData.saveGame(files, 31, 5);
		SaveData.gameScore = 0;
		assertEquals(31, SaveData.loadScore(files));
		assertEquals(5, SaveData.loadGameLevel(files));
		SaveData.saveGame(files, 18, 6);
		assertEquals(18, SaveData.loadScore(files));
		SaveData.saveChances(files, 3);
		SaveData.chances = 0;
		assertEquals(2, SaveData.loadChances(files));
	}

	@Test
	public void fileLoadsFallBack() throws Exception {
		// With nothing on disk and loaded set, the loads fall back to 0, 0 and 1 chance.
		SaveData.loaded = 1;
		assertEquals(0, SaveData.loadScore(files));
		assertEquals(0, SaveData.loadGameLevel(files));
		assertEquals(1, SaveData.loadChances(files));

		// Unparsable lines give the same fallbacks.
		write("game", "abc\n4\n");
		write("chances", "x");
		assertEquals(0, SaveData.loadScore(files));
		assertEquals(0, SaveData.loadGameLevel(files));
		assertEquals(1, SaveData.loadChances(files));

		// loadGameLevel reads the first line of "game", so "25" loads with or without a valid
		// second line. Negative values load as 0.
		write("game", "25\nzz\n");
		assertEquals(25, SaveData.loadGameLevel(files));
		write("game", "25");
		assertEquals(25, SaveData.loadGameLevel(files));
		write("game", "-1\n-1\n");
		assertEquals(0, SaveData.loadScore(files));
		assertEquals(0, SaveData.loadGameLevel(files));
	}
}
