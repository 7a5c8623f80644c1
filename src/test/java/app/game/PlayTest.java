/*
 * End-to-end play tests through Phone. play() starts the app, waits for the menu, taps Play and
 * waits three seconds so the first stage is ready. The tests then drag and tap at screen points
 * and check drawn text and sprite names, the static PlayScreen.instance and its world, and
 * SaveData.
 */
package app.game;

import static org.junit.Assert.*;

import host.Phone;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	static Phone play() throws Exception {
		Phone phone = new Phone();
		phone.start();
		phone.wait(7f);
		phone.tap(90, 320);
		phone.wait(3f);
		return phone;
	}

	@Test
	public void flicksScoreAndABrokenRuleShowsTheResultCard() throws Exception {
		Phone phone = play();
		// An upward flick scores 5 and the next one 6, both read from the drawn text.
		phone.drag(127, 98, 127, 40);
		phone.wait(2f);
		assertTrue(phone.text().contains("5"));
		phone.drag(193, 98, 193, 20);
		phone.wait(3f);
		assertTrue(phone.text().contains("6"));
		PlayScreen first = PlayScreen.instance;
		// Setting lives to 2 and drawing one frame shows checkboxOn. The sideways drag then breaks
		// a rule, costs one life and draws the stage-4 result card.
		first.world.lives = 2;
		phone.frame();
		assertTrue(phone.sprites().contains("checkboxOn"));
		phone.drag(193, 233, 100, 233);
		phone.wait(3f);
		assertEquals(1, first.world.lives);
		assertTrue(phone.sprites().containsAll(List.of("cardStage4", "imageStaPu", "labelGameOver")));

		// The card's button builds a new PlayScreen. That screen can fail again, and this time the
		// card shows without labelGameOver.
		phone.tap(160, 265);
		assertNotSame(first, phone.screen());
		assertTrue(phone.screen() instanceof PlayScreen);
		phone.wait(3f);
		phone.drag(127, 98, 60, 98);
		phone.wait(2f);
		assertTrue(phone.sprites().contains("imageStaPu"));
		assertFalse(phone.sprites().contains("labelGameOver"));
	}

	@Test
	public void wandAtTheTopWithCompanionInLane8StartsLevel2WithPaddles() throws Exception {
		Phone phone = play();
		GameWorld world = PlayScreen.instance.world;
		// Places the pieces in the winning layout. After the clear and four seconds, level 2
		// starts with a new world; its paddles and iconStar appear only after three more seconds.
		world.gameLevel = 8;
		world.previousLevel = 9;
		world.secondaryPiece.start(3f, 20f);
		world.mainPiece.start(4f, 22.5f);
		phone.wait(0.5f);
		assertEquals(1, world.won);
		assertTrue(phone.sprites().contains("textLevelClear"));
		phone.wait(4f);
		assertEquals(2, PlayScreen.levelIndex);
		assertNotSame(world, PlayScreen.instance.world);
		assertFalse(phone.sprites().contains("iconStar"));
		phone.wait(3f);
		assertFalse(PlayScreen.instance.world.paddles.isEmpty());
		assertTrue(phone.sprites().contains("iconStar"));
	}

	@Test
	public void hintsFollowTheStageAndStopPast18() throws Exception {
		Phone phone = play();
		assertTrue(phone.sprites().containsAll(List.of("buttonLabels[0]", "barVertical", "dotSmall")));
		phone.drag(127, 98, 127, 40);
		phone.wait(2f);
		assertTrue(phone.sprites().contains("buttonLabels[1]"));
		phone.drag(193, 98, 193, 20);
		phone.wait(3f);
		assertTrue(phone.sprites().containsAll(List.of("buttonLabels[2]", "barVertical")));

		GameWorld world = PlayScreen.instance.world;
		// Once the wand rests, its y stays fixed. A tap on it shows targetTall and moves it up
		// within 0.3 s.
		phone.drag(193, 233, 193, 180);
		phone.wait(2f);
		float y = world.mainPiece.position.y;
		phone.wait(1f);
		assertEquals(y, world.mainPiece.position.y, 0f);
		phone.tap(193, 240);
		assertTrue(phone.sprites().contains("targetTall"));
		phone.wait(0.3f);
		assertTrue(world.mainPiece.position.y > y);

		// Stage 18 still shows the last hint label. Stage 19 turns hintsOn off and removes every
		// hint sprite.
		world.gameStage = 18;
		phone.wait(0.2f);
		assertTrue(phone.sprites().contains("buttonLabels[9]"));
		world.gameStage = 19;
		phone.wait(0.1f);
		assertFalse(SaveData.hintsOn);
		assertFalse(phone.sprites().toString().contains("buttonLabels"));
		assertFalse(phone.sprites().contains("barVertical"));
		assertFalse(phone.sprites().contains("dotSmall"));
	}
}
