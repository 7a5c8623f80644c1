/*
 * Runs the rules of a two-piece lane game: a wand and a companion are flicked between the
 * horizontal lanes of a walled field, while items or paddles are placed in the lanes, and each
 * frame decides whether a resting piece is legal, a pickup happened or the game is won.
 * updateFrame drives each frame: it handles hints and the win ending, runs a one-time setup 2.7 s
 * in, then calls checkRules, updateCompanion, updateWand, the item and paddle updates and
 * checkForListCollisions in that order. gameLevel is the companion's target lane and previousLevel
 * the wand's. zoneOf turns a position into a lane 0 to 9 using the field rects that reset builds.
 * Many methods share index, count, recJump and recPlayer as scratch state, and progress, lives and
 * scores go through SaveData.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import geometry.Collision;
import geometry.Rect;
import geometry.Vector2;

public class GameWorld {

	/**
	 * Events the world reports; onListSpawn serves item spawns, the paddle setup and each ending
	 * swipe, and onAlarm fires on item hits and paddle misses.
	 */
	public interface GameListener {
		void onStage();
		void onListSpawn();
		void onSplash();
		void clear();
		void onAlarm();
		void onProgress();
		void onFail();
		void onTick();
		void onViewReset();
	}

	static int wandSkin;
	/**
	 * Wand position at its last launch; a pickup restarts both pieces from here.
	 */
	float launchX;
	float launchY;
	/**
	 * Shared loop counter for most methods here, and a tap flag in updateFrame; a loop over it
	 * must not call another method that also loops on it.
	 */
	int index;
	int count;
	/**
	 * Working values of the aim math in updateWand and updateCompanion; absDeltaX and absDeltaY
	 * are also written by getAxisDistance.
	 */
	float aimAngle;
	float aimLength;
	float absDeltaX;
	float absDeltaY;
	public TimedSprite item1;
	public TimedSprite item2;
	public Paddle paddle;
	/**
	 * Wall and line rects in world units: 0 and 2 are the top and bottom edges, 1 and 3 the right
	 * and left walls, 4 to 8 the lane lines, 9 and 10 the short dividers of lanes 6/7 and 3/4.
	 * reset fills slots 0 to 10 and every loop stops at 11, so slot 11 is never read.
	 */
	Rect[] field = new Rect[12];
	/**
	 * Identity tables, so a target lane n must be zone n.
	 */
	int[] companionLanes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	int[] wandLanes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/**
	 * Lane the companion is headed for or rests in, 0 to 9; each companion launch steps it by one.
	 */
	int gameLevel = 0;
	/**
	 * Lane the wand must land in, 0 to 9; stepped on each wand launch and by two on a pickup.
	 */
	int previousLevel = 0;
	Vector2 previousTouch = new Vector2();
	Vector2 previousBounce = new Vector2();
	Vector2 proposedMove = new Vector2();
	Vector2 scratchVector = new Vector2(0f, 0f);
	/**
	 * The companion; while carried it is pinned 0.8 left of the wand and skipped by the rest,
	 * paddle, item and wall checks.
	 */
	public final Companion secondaryPiece = new Companion(3.0f, 1.75f);
	public final Wand mainPiece = new Wand(5.0f, 1.75f);
	public final Dust swipe1 = new Dust(0f, 0f);
	public final FadeChance fadeChance1 = new FadeChance(0f, 0f);
	public final FadeChance fadeChance2 = new FadeChance(0f, 0f);
	public final FadeChance fadeChance3 = new FadeChance(0f, 0f);
	public final FadeChance fadeChance4 = new FadeChance(0f, 0f);
	public final Dust swipe2 = new Dust(0f, 0f);
	public final Dust swipe3 = new Dust(0f, 0f);
	public final Dust swipe4 = new Dust(0f, 0f);
	/**
	 * Set after the first spawn with addedByPlayMode 0 plays its sound, so later setup spawns stay
	 * quiet.
	 */
	int spawnSoundPlayed = 0;
	Ball ball = new Ball(4.0f, 3.5f, 4.0f, 0.0f, 0.2f, 0.2f, 0.0f, 1.2f, 1);
	/**
	 * Each of these makes one step of the ending start only once.
	 */
	int winStep1 = 0;
	int winStep2 = 0;
	int winStep3 = 0;
	int winStarted = 0;
	/**
	 * One encouragement fade per starting gameLevel 0 to 7, started at setup when hints are off.
	 */
	public final FadeChance[] fadeEncourage = new FadeChance[8];
	/**
	 * Hint arrows chosen by gameStage in updateHints and finished in triggerHints.
	 */
	public final Dash[] gameHints;
	public final List<TimedSprite> myList;
	public final List<Paddle> paddles;
	/**
	 * ballTrail draws the hint ball's pull; aimTrail draws the player's current drag from a piece.
	 */
	public final Waypoints ballTrail;
	public final Waypoints aimTrail;
	public final GameListener listener;
	public final Random random;
	public float time;
	public int gameStage;
	/**
	 * 0 while playing, 2 after a broken rule, which ends each later frame before checkRules, and 1
	 * once the win ending has run 4 s.
	 */
	public int gameState;
	int reachedTop;
	/**
	 * 1 when the wand caused the last hit or paddle miss, 2 for the companion, 0 when a paddle
	 * check passed.
	 */
	int collisionSource;
	/**
	 * Each split lane gets at most one item per game; these flags block a second.
	 */
	int zone4Spawned;
	int zone7Spawned;
	/**
	 * Set by a pickup so the next launch after the top spawns no item.
	 */
	int acceptedMove;
	int setupDone;
	int unusedFlag;
	float gameTimer;
	int unusedCount;
	/**
	 * 0 while touches aim the companion, 1 for the wand, 2 for the frame of a companion launch,
	 * which updateWand turns into 1.
	 */
	int activePiece;
	int companionDirection;
	/**
	 * 1 after the wand reaches zone 9 and until it is back in zone 0; while 1, wand launches count
	 * previousLevel down and the head probe sits at the bottom of its bounds.
	 */
	int facingUp;
	/**
	 * Lanes from zoneOf, refreshed only while the piece has no vertical speed, so each keeps its
	 * last value during a flight.
	 */
	int wandZone;
	int companionZone;
	public int won;
	/**
	 * Kept at most 2 on each gain and at least 1 on load; a failure takes one.
	 */
	int lives;
	/**
	 * Touch area of the piece being aimed, moved and resized before each use by updateWand,
	 * updateCompanion and updateFrame.
	 */
	Rect recPlayer;
	/**
	 * 0.35 square probe at the wand's head: 0.43 right of its lower-left when facingUp is 1, else
	 * 0.81 right and 0.35 below its top. Item, paddle and wall checks and spawn all place it this
	 * way.
	 */
	Rect recJump;
	Vector2 probePoint;


	/**
	 * Builds the hint and trail objects, lays out the field through reset, zeroes the play state
	 * and then restores lives and progress from SaveData, which can also change
	 * PlayScreen.levelIndex.
	 */
	public GameWorld(GameListener listener) {
		fadeEncourage[0] = new FadeChance(0f, 0f);
		fadeEncourage[1] = new FadeChance(0f, 0f);
		fadeEncourage[2] = new FadeChance(0f, 0f);
		fadeEncourage[3] = new FadeChance(0f, 0f);
		fadeEncourage[4] = new FadeChance(0f, 0f);
		fadeEncourage[5] = new FadeChance(0f, 0f);
		fadeEncourage[6] = new FadeChance(0f, 0f);
		fadeEncourage[7] = new FadeChance(0f, 0f);
		this.gameHints = new Dash[12];
		gameHints[0] = new Dash(0f, 0f);
		gameHints[1] = new Dash(0f, 0f);
		gameHints[2] = new Dash(0f, 0f);
		gameHints[3] = new Dash(0f, 0f);
		gameHints[4] = new Dash(0f, 0f);
		gameHints[5] = new Dash(0f, 0f);
		gameHints[6] = new Dash(0f, 0f);
		gameHints[7] = new Dash(0f, 0f);
		gameHints[8] = new Dash(0f, 0f);
		gameHints[9] = new Dash(0f, 0f);
		gameHints[10] = new Dash(0f, 0f);
		gameHints[11] = new Dash(0f, 0f);

		this.myList = new ArrayList<TimedSprite>();
		this.paddles = new ArrayList<Paddle>();

		this.ballTrail = new Waypoints(0f, 0f, 0f, 0f, 1, 0f);
		this.aimTrail = new Waypoints(0f, 0f, 0f, 0f, 1, 0f);

		// Must precede reset, which calls listener.onStage.
		this.listener = listener;
		random = new Random();
		reset();

		time = 0f;
		gameStage = 0;
		gameState = 0;
		reachedTop = 0;
		collisionSource = 0;
		zone4Spawned = 0;
		zone7Spawned = 0;
		acceptedMove = 0;
		setupDone = 0;
		unusedFlag = 0;
		gameTimer = 0f;
		unusedCount = 0;
		activePiece = 0;
		companionDirection = 0;
		facingUp = 0;
		wandZone = 0;
		companionZone = 0;
		gameLevel = 0;
		previousLevel = 0;
		won = 0;

		// A saved 0 becomes 1 and anything above 2 becomes 2.
		if( (lives = SaveData.loadChances(Assets.gameHost.getContext())) > 2 ) { lives = 2; }
		if( lives == 0 ) { lives = 1; }

		// A non-zero saved score resumes that game: the level is stage/145 + 1, so a score of 300
		// gives level 3, and the companion's saved lane comes back as gameLevel.
		if( (gameStage = SaveData.loadScore(Assets.gameHost.getContext())) != 0 ) {
			gameLevel = SaveData.loadGameLevel(Assets.gameHost.getContext());
			PlayScreen.levelIndex = (gameStage/145) + 1;
		}

		// If the best score reaches a higher level than the resumed one, play jumps there: a best
		// of 300 sets level 3 and gameStage 290, the first stage of that level, with gameLevel 0,
		// and the jump is saved.
		if( SaveData.bestScore >= 145 && SaveData.loaded == 1 ) {
			if( PlayScreen.levelIndex < (SaveData.bestScore/145) + 1 ) {
				gameStage = ((PlayScreen.levelIndex = (SaveData.bestScore/145) + 1) - 1) * 145;
				SaveData.maxScore = SaveData.bestScore;
				gameLevel = 0;
				SaveData.saveGame(Assets.gameHost.getContext(), SaveData.bestScore, 0);
			}
		}

		// A game saved past the pickup, with the companion in a lane above 0, goes on with it carried.
		if( gameLevel > 0 ) { secondaryPiece.carried = 1; }

		// Both rects are moved before each use; only recJump keeps its size.
		recPlayer = new Rect(0.5f, 0.5f, 0.8f, 0.8f);
		recJump = new Rect(0.5f, 0.5f, 0.35f, 0.35f);
		probePoint = new Vector2();
	}

	// places the wand's jump probe at its head, which depends on its facing
	private void placeJumpRect() {
	}

	/**
	 * Finds hits only while the wand rests: first its head probe against every item, setting
	 * collisionSource 1, then, if the companion also rests and is not carried, its bounds against
	 * every item, setting 2. A hit fires onAlarm and returns true, and checkRules then sets
	 * gameState 2.
	 */
	private Boolean checkForItemHits() {
		if( mainPiece.velocity.x == 0f && mainPiece.velocity.y == 0f ) {
			if( facingUp == 1 ) {
				recJump.lowerLeft.x = mainPiece.bounds.lowerLeft.x + 0.43f;
				recJump.lowerLeft.y = mainPiece.bounds.lowerLeft.y;
			} else {
				recJump.lowerLeft.x = mainPiece.bounds.lowerLeft.x + 0.81f;
				recJump.lowerLeft.y = mainPiece.bounds.lowerLeft.y + mainPiece.bounds.height - 0.35f;
			}
			count = myList.size();
			for( index = 0; index < count; index++ ) {
				item1 = myList.get(index);
				if( Collision.overlaps(item1.bounds, recJump) ) {
					listener.onAlarm();
					collisionSource = 1;
					return Boolean.TRUE;
				}
			}
			if( secondaryPiece.velocity.x == 0f && secondaryPiece.velocity.y == 0f ) {
				count = myList.size();
				for( index = 0; index < count; index++ ) {
					item1 = myList.get(index);
					if( Collision.overlaps(item1.bounds, secondaryPiece.bounds) && secondaryPiece.carried == 0 ) {
						listener.onAlarm();
						collisionSource = 2;
						return Boolean.TRUE;
					}
				}
			}
			return Boolean.FALSE;
		}
		return Boolean.FALSE;
	}

	/**
	 * A pickup happens when the wand, after the top (facingUp 1), overlaps a companion that is not
	 * carried: the companion becomes carried, the wand stops, approachSpeedSet is cleared for the
	 * next approach and acceptedMove is set.
	 */
	private void checkForListCollisions() {
		if( facingUp == 1 && Collision.overlaps(secondaryPiece.bounds, mainPiece.bounds) ) {
			if( secondaryPiece.carried == 0 ) {
				acceptedMove = 1;
				secondaryPiece.carried = 1;
				mainPiece.approachSpeedSet = 0;
				mainPiece.velocity.x = 0f;
				mainPiece.velocity.y = 0f;

				// Picking up the companion jumps two lanes, landing on the right side of a split
				// lane: 1 goes to 3 and then 4, and 4 goes to 6 and then 7. A flick from the top
				// through the companion is due in 8, so it is held to 9.
				if( (previousLevel += 2) == 3 ) { previousLevel = 4; }
				if( previousLevel == 6 ) { previousLevel = 7; }
				if( previousLevel > 9 ) { previousLevel = 9; }

				// Both pieces restart at the wand's last launch point, the companion 0.8 to the
				// left, where updateCompanion keeps a carried companion.
				mainPiece.start(launchX, launchY);
				secondaryPiece.start(launchX - 0.8f, launchY);

				// A pickup landing on 4 or 7 marks the wand tapped, unless the companion was in
				// the left half of that split lane.
				if( previousLevel == 4 || previousLevel == 7 ) {
					if( companionZone != 3 && companionZone != 6 ) {
						mainPiece.tapped = 1;
					}
				}
			}
		}
	}

	/**
	 * Runs each frame before anything moves and stops at the first broken rule with gameState 2,
	 * after which updateFrame takes a life. It checks items, paddles under each resting piece, the
	 * companion's lane, the wand's landing and split-lane rules, walls, the win, and last a wand
	 * below an uncarried companion after the top.
	 */
	private void checkRules() {
		updateZones();
		if( checkForItemHits() ) {
			gameState = 2;
			return;
		}
		// Paddle misses fire onAlarm and start swipe1 at the piece; the lane and wall failures
		// below fire onFail.
		if( !checkWandOnPaddles() ) {
			gameState = 2;
			listener.onAlarm();
			swipe1.start(mainPiece.position, 3.0f, 4.0f);
			return;
		}
		if( !checkCompanionOnPaddles() ) {
			gameState = 2;
			listener.onAlarm();
			swipe1.start(secondaryPiece.position, 3.0f, 4.0f);
			return;
		}
		// `companionLanes` holds 0 to 9 in order, so a resting companion that is not carried must
		// sit in zone `gameLevel`.
		if( secondaryPiece.velocity.x == 0f && secondaryPiece.velocity.y == 0f
				&& companionZone != companionLanes[gameLevel] && secondaryPiece.carried == 0 ) {
			gameState = 2;
			listener.onFail();
			return;
		}
		if( mainPiece.velocity.x == 0f && mainPiece.velocity.y == 0f ) {
			// Outside split lanes the wand must rest exactly on its target; a target of 4 or 7 is
			// left to the checks below.
			int target = wandLanes[previousLevel];
			if( wandZone != target && target != 4 && target != 7 ) {
				gameState = 2;
				listener.onFail();
				return;
			}
			// With an uncarried companion in a split lane, a tapped wand may not rest in either
			// half of it.
			if( (companionZone == 3 || companionZone == 4) && (wandZone == 3 || wandZone == 4)
					&& mainPiece.tapped == 1 && secondaryPiece.carried == 0 ) {
				gameState = 2;
				listener.onFail();
				return;
			}
			if( (companionZone == 6 || companionZone == 7) && (wandZone == 6 || wandZone == 7)
					&& mainPiece.tapped == 1 && secondaryPiece.carried == 0 ) {
				gameState = 2;
				listener.onFail();
				return;
			}
			// Unless the companion sits in the left half or is carried, a target of 4 needs a
			// tapped wand in zone 3 or 4; the next check does the same for 7.
			if( target == 4 && (wandZone != 3 && wandZone != 4 || mainPiece.tapped == 0)
					&& companionZone != 3 && secondaryPiece.carried == 0 ) {
				gameState = 2;
				listener.onFail();
				return;
			}
			if( target == 7 && (wandZone != 6 && wandZone != 7 || mainPiece.tapped == 0)
					&& companionZone != 6 && secondaryPiece.carried == 0 ) {
				gameState = 2;
				listener.onFail();
				return;
			}
			// A tapped wand in lane 3/4 must rest near divider field[10]: with its x near 3.958
			// and width near 0.051, x must lie between 3.958 + 0.051 + 0.257 − 0.8 ≈ 3.465 and
			// 3.958 − 0.257 + 0.8 ≈ 4.501. Lane 6/7 uses field[9] the same way.
			if( target == 4 && (wandZone == 3 || wandZone == 4) && mainPiece.tapped == 1 ) {
				float x = mainPiece.position.x;
				if( x < field[10].lowerLeft.x + field[10].width + 0.257f - 0.8f || x > field[10].lowerLeft.x - 0.257f + 0.8f ) {
					gameState = 2;
					listener.onFail();
					return;
				}
			}
			if( target == 7 && (wandZone == 6 || wandZone == 7) && mainPiece.tapped == 1 ) {
				float x = mainPiece.position.x;
				if( x < field[9].lowerLeft.x + field[9].width + 0.257f - 0.8f || x > field[9].lowerLeft.x - 0.257f + 0.8f ) {
					gameState = 2;
					listener.onFail();
					return;
				}
			}
			// A tapped wand may only rest in a split lane.
			if( mainPiece.tapped == 1 && wandZone != 3 && wandZone != 4 && wandZone != 6 && wandZone != 7 ) {
				gameState = 2;
				listener.onFail();
				return;
			}
		}
		if( checkWalls() ) {
			gameState = 2;
			listener.onFail();
			return;
		}
		// The win needs the wand in zone 9 and the companion in zone 8 at once; won is read by
		// updateFrame to run the ending.
		if( wandZone == 9 && companionZone == 8 ) {
			won = 1;
			if( SaveData.musicOn ) { Assets.musicBackground.stop(); }
			return;
		}
		// Zones are numbered upward, so a smaller wandZone is lower on the field than the
		// companion.
		if( wandZone < companionZone && facingUp == 1 && secondaryPiece.carried == 0 ) {
			gameState = 2;
			listener.onFail();
		}
	}

	/**
	 * Paddles exist only above level 1, so level 1 always passes. A resting wand in zones 1 to 8
	 * needs its head probe over a paddle; zones 0 and 9 and a moving wand pass. collisionSource is
	 * set to 1 first and cleared on a find, so a miss leaves it at 1.
	 */
	private Boolean checkWandOnPaddles() {
		if( PlayScreen.levelIndex <= 1 ) {
			return Boolean.TRUE;
		}
		if( mainPiece.velocity.x == 0f && mainPiece.velocity.y == 0f ) {
			if( wandZone != 0 && wandZone != 9 ) {
				if( facingUp == 1 ) {
					recJump.lowerLeft.x = mainPiece.bounds.lowerLeft.x + 0.43f;
					recJump.lowerLeft.y = mainPiece.bounds.lowerLeft.y;
				} else {
					recJump.lowerLeft.x = mainPiece.bounds.lowerLeft.x + 0.81f;
					recJump.lowerLeft.y = mainPiece.bounds.lowerLeft.y + mainPiece.bounds.height - 0.35f;
				}
				collisionSource = 1;
				count = paddles.size();
				for( index = 0; index < count; index++ ) {
					paddle = paddles.get(index);
					if( Collision.overlaps(paddle.bounds, recJump) ) {
						collisionSource = 0;
						return Boolean.TRUE;
					}
				}
				return Boolean.FALSE;
			}
			return Boolean.TRUE;
		}
		return Boolean.TRUE;
	}

	/**
	 * Same rule for the companion, tested on its bounds; a carried companion passes, and a miss
	 * leaves collisionSource at 2.
	 */
	private Boolean checkCompanionOnPaddles() {
		if( PlayScreen.levelIndex <= 1 ) {
			return Boolean.TRUE;
		}
		if( secondaryPiece.velocity.x == 0f && secondaryPiece.velocity.y == 0f ) {
			if( companionZone != 0 && companionZone != 9 && secondaryPiece.carried != 1 ) {
				collisionSource = 2;
				count = paddles.size();
				for( index = 0; index < count; index++ ) {
					paddle = paddles.get(index);
					if( Collision.overlaps(paddle.bounds, secondaryPiece.bounds) ) {
						collisionSource = 0;
						return Boolean.TRUE;
					}
				}
				return Boolean.FALSE;
			}
			return Boolean.TRUE;
		}
		return Boolean.TRUE;
	}

	/**
	 * Fires onStage, stops the music if it plays, and rebuilds field[0..10] from pixel positions
	 * of the layout, converted to world units below.
	 */
	private void reset() {
		listener.onStage();
		if( SaveData.musicOn && Assets.musicBackground.isPlaying() ) {
			Assets.musicBackground.stop();
		}
		for( index = 0; index < 11; index++ ) {
			field[index] = new Rect(0.5f, 0.5f, 0.8f, 0.8f);
		}
		field[0].lowerLeft.x = 61.0f;
		field[0].lowerLeft.y = 116.0f;
		field[0].width = 352.0f;
		field[0].height = 2.0f;
		field[1].lowerLeft.x = 412.0f;
		field[1].lowerLeft.y = 1129.0f;
		field[1].width = 2.0f;
		field[1].height = 1015.0f;
		field[2].lowerLeft.x = 61.0f;
		field[2].lowerLeft.y = 1129.0f;
		field[2].width = 352.0f;
		field[2].height = 2.0f;
		field[3].lowerLeft.x = 61.0f;
		field[3].lowerLeft.y = 1129.0f;
		field[3].width = 2.0f;
		field[3].height = 1015.0f;
		field[4].lowerLeft.x = 61.0f;
		field[4].lowerLeft.y = 293.0f;
		field[4].width = 352.0f;
		field[4].height = 3.0f;
		field[5].lowerLeft.x = 61.0f;
		field[5].lowerLeft.y = 464.0f;
		field[5].width = 352.0f;
		field[5].height = 3.0f;
		field[6].lowerLeft.x = 61.0f;
		field[6].lowerLeft.y = 635.0f;
		field[6].width = 352.0f;
		field[6].height = 3.0f;
		field[7].lowerLeft.x = 61.0f;
		field[7].lowerLeft.y = 811.0f;
		field[7].width = 352.0f;
		field[7].height = 3.0f;
		field[8].lowerLeft.x = 61.0f;
		field[8].lowerLeft.y = 975.0f;
		field[8].width = 352.0f;
		field[8].height = 3.0f;
		field[9].lowerLeft.x = 235.0f;
		field[9].lowerLeft.y = 461.0f;
		field[9].width = 3.0f;
		field[9].height = 168.0f;
		field[10].lowerLeft.x = 235.0f;
		field[10].lowerLeft.y = 808.0f;
		field[10].width = 3.0f;
		field[10].height = 173.0f;
		// pixel layout to world units, y flipped
		for( index = 0; index < 11; index++ ) {
			// For field[0], x 61 becomes about 1.027 and y 116 becomes 24 − 2.175 = 21.825, so
			// lines higher in the pixel layout get larger y.
			field[index].lowerLeft.x = field[index].lowerLeft.x * 0.016842104f;
			field[index].lowerLeft.y = 24.0f - field[index].lowerLeft.y * 0.01875f;
			field[index].width = field[index].width * 0.016842104f;
			field[index].height = field[index].height * 0.01875f;
		}
	}

	/**
	 * Wand logic, run after updateCompanion: counts finished launches as stages, detects taps,
	 * turns the wand around at the ends, draws the aim trail, launches on touchState 1, steps
	 * previousLevel, sets the approach speed near the companion, then moves the wand.
	 */
	void updateWand(float deltaTime, Vector2 touchPoint, Vector2 lastTouchPoint, int touchState) {
		recPlayer.lowerLeft.x = mainPiece.bounds.lowerLeft.x;
		recPlayer.lowerLeft.y = mainPiece.bounds.lowerLeft.y;

		// Once the carried companion is back in zone 0, touches aim the companion again and
		// facingUp is cleared.
		if( secondaryPiece.carried == 1 && wandZone == 0 ) {
			activePiece = 0;
			facingUp = 0;
		}

		// `launchUncounted` marks a launch that has not been counted yet. Each finished launch adds
		// one stage.
		if( mainPiece.velocity.x == 0f && mainPiece.velocity.y == 0f && mainPiece.launchUncounted == 1 ) {
			mainPiece.launchUncounted = 0;
			gameStage++;
			listener.onTick();

			if( gameStage == 6 && SaveData.hintsOn ) {
				float x = mainPiece.position.x;
				float y = mainPiece.position.y;
				ball.start(x, y, x - (field[10].lowerLeft.x - x), y - (field[7].lowerLeft.y + 0.5f - y), 1, 0f, 1.4f);
				ball.lock = 1;
			}
		}

		// For tap detection the touch area is a square of side power at the wand's lower-left; it
		// is set to 1.6 below for aiming and launching.
		recPlayer.height = recPlayer.width = mainPiece.power;
		// A touch that ends within 0.1 of where it started on both axes counts as a tap and sets
		// `tapped`. A drag clears it.
		if( touchState == 1 && activePiece == 1 && Collision.overlaps(recPlayer, touchPoint) ) {
			mainPiece.tapped = 0;
			// a tap without a drag
			if( lastTouchPoint.y - touchPoint.y < 0.1f && lastTouchPoint.y - touchPoint.y > -0.1f ) {
				if( lastTouchPoint.x - touchPoint.x < 0.1f && lastTouchPoint.x - touchPoint.x > -0.1f ) {
					mainPiece.tapped = 1;
				}
			}
		}

		recPlayer.width = 1.6f;
		recPlayer.height = 1.6f;

		// A launched wand (state 1) that comes to rest at an end turns around: at zone 9 it
		// restarts 1.6 higher with facingUp 1, at zone 0 1.6 lower with facingUp 0. state goes
		// back to 0 so each arrival is handled once.
		if( mainPiece.velocity.x == 0f && mainPiece.velocity.y == 0f && mainPiece.state == 1 ) {
			if( wandZone == 9 ) {
				reachedTop = 1;
				facingUp = 1;
				mainPiece.state = 0;
				mainPiece.start(mainPiece.position.x, mainPiece.position.y + 1.6f);
				// Reaching the top while the companion's lane is 8 earns a life and saves the
				// stage with gameLevel 0.
				if( gameLevel == 8 ) {
					if( ++lives > 2 ) { lives = 2; }
					SaveData.saveChances(Assets.gameHost.getContext(), lives);
					SaveData.saveGame(Assets.gameHost.getContext(), gameStage, 0);
				}
				listener.onViewReset();
			}

			if( wandZone == 0 ) {
				facingUp = 0;
				mainPiece.state = 0;
				mainPiece.start(mainPiece.position.x, mainPiece.position.y - 1.6f);

				// Each return to zone 0 earns a life, capped at 2, and saves stage and companion
				// lane, so a reload resumes from here.
				if( ++lives > 2 ) { lives = 2; }
				SaveData.saveChances(Assets.gameHost.getContext(), lives);
				SaveData.saveGame(Assets.gameHost.getContext(), gameStage, gameLevel);

				if( SaveData.loaded == 1 ) {
					fadeChance1.start(5.25f, 1.25f, 0);
				}
				listener.onViewReset();
			}
		}

		// While a press is held on the wand at power 1.6, the aim trail runs from the wand to the
		// drag point with two dots per unit of height: a drag 3 above the wand gives 6.
		if( Collision.overlaps(recPlayer, touchPoint) && PlayScreen.instance.pressActive == 1 && activePiece == 1 ) {
			if( Math.abs(lastTouchPoint.y) > 0.1f && mainPiece.power == 1.6f ) {
				aimTrail.stop();
				float x = mainPiece.position.x;
				float y = mainPiece.position.y;
				aimTrail.setup(x, y, lastTouchPoint.x, lastTouchPoint.y, (int) ((lastTouchPoint.y - y) * 2.0f), 0.07f);
				aimTrail.start();
				previousTouch.set(mainPiece.position.x, mainPiece.position.y);
				previousBounce.set(lastTouchPoint.x, lastTouchPoint.y);
				proposedMove.x = previousTouch.x;
				proposedMove.y = previousTouch.y;
				// previousTouch ends as the drag point mirrored through the wand: wand (3, 5) and
				// drag (3, 3) give vector (0, 2), angle 90 degrees, length 2, so (3, 7).
				aimAngle = proposedMove.sub(previousBounce).angle();
				aimLength = previousTouch.distance(previousBounce);
				previousTouch.x += aimLength * (float) Math.cos(aimAngle * Vector2.TO_RADIANS);
				previousTouch.y += aimLength * (float) Math.sin(aimAngle * Vector2.TO_RADIANS);
			}
		} else if( PlayScreen.instance.pressActive == 0 ) {
			aimTrail.stop();
		}

		if( touchState == 1 && activePiece == 1 && Collision.overlaps(recPlayer, touchPoint) ) {
			if( mainPiece.velocity.x == 0f && mainPiece.velocity.y == 0f ) {
				if( SaveData.hintsOn ) {
					ballTrail.stop();
					ball.lock = 0;
				}

				// A launch after the top spawns an item in previousLevel, the lane being left,
				// unless a pickup set acceptedMove, which this launch clears.
				if( reachedTop == 1 && facingUp == 1 ) {
					if( acceptedMove == 0 ) {
						spawn(previousLevel, 1);
					} else {
						acceptedMove = 0;
					}
				}

				// state 1 lets the arrival code turn the wand around, and launchUncounted makes
				// the stage count on the next rest.
				mainPiece.state = 1;
				mainPiece.launchUncounted = 1;

				launchX = mainPiece.position.x;
				launchY = mainPiece.position.y;

				mainPiece.launch(new Vector2(mainPiece.position.x, mainPiece.position.y), lastTouchPoint);

				// Zeroing the touch y values makes the aim checks, which need |y| > 0.1, skip this
				// touch; the caller's vectors are changed too.
				touchPoint.y = 0f;
				lastTouchPoint.y = 0f;

				// previousLevel steps one lane up, or down after the top, skipping the companion's
				// lane; going up, split lanes are entered on the right half, going down they are
				// skipped to the lane below, unless the companion is in them. Down with gameLevel
				// 5: from 7 the step gives 6, then 5, the companion's lane, so 4.
				int direction = facingUp;
				if( direction == 0 ) {
					previousLevel++;
					if( previousLevel == gameLevel ) { previousLevel++; }
				} else {
					previousLevel--;
					if( previousLevel == gameLevel ) { previousLevel--; }
				}

				if( previousLevel < 0 ) { previousLevel = 0; }
				if( previousLevel > 9 ) { previousLevel = 9; }

				if( direction == 0 ) {
					if( previousLevel == 3 && gameLevel != 4 ) { previousLevel = 4; }
					if( previousLevel == 6 && gameLevel != 7 ) { previousLevel = 7; }
				} else {
					if( previousLevel == 3 && gameLevel != 4 ) { previousLevel = 2; }
					if( previousLevel == 6 && gameLevel != 7 ) { previousLevel = 5; }
					if( previousLevel == gameLevel ) {
						previousLevel -= 1;
					}
				}
			}
		}

		// When the wand nears the lane just below the companion, within 0.7 along its main axis,
		// its speed is set once. `approachSpeedSet` blocks repeats until a pickup clears it.
		if( previousLevel == gameLevel - 1 && facingUp == 1 && secondaryPiece.carried == 0 ) {
			if( mainPiece.approachSpeedSet == 0
					&& getAxisDistance(mainPiece.bounds.lowerLeft, secondaryPiece.bounds.lowerLeft, mainPiece.velocity) < 0.7f ) {
				Vector2 velocity = mainPiece.velocity;
				float velocityX = velocity.x;
				absDeltaX = velocityX;
				if( velocityX < 0f ) { absDeltaX = velocityX * -1f; }
				float velocityY = velocity.y;
				absDeltaY = velocityY;
				if( velocityY < 0f ) { absDeltaY = velocityY * -1f; }

				// scale the main axis of the velocity to 2.8, keeping its direction
				if( absDeltaY > absDeltaX ) {
					// Example: velocity (−1, −4) has y as main axis; scaled = −1 / −4 × 2.8 = 0.7,
					// flipped to match x, giving (−0.7, −2.8).
					float scaled = velocityX / velocityY * 2.8f;
					velocity.x = scaled;
					if( velocityX < 0f ? scaled > 0f : scaled < 0f ) {
						velocity.x = scaled * -1f;
					}
					if( velocityY < 0f ) {
						velocity.y = -2.8f;
					} else {
						velocity.y = 2.8f;
					}
				} else {
					float scaled = velocityY / velocityX * 2.8f;
					velocity.y = scaled;
					if( velocityY < 0f ? scaled > 0f : scaled < 0f ) {
						velocity.y = scaled * -1f;
					}
					if( velocityX < 0f ) {
						velocity.x = -2.8f;
					} else {
						velocity.x = 2.8f;
					}
				}
				mainPiece.approachSpeedSet = 1;
			}
		}

		// A companion launch sets 2, so in that frame the wand's touch checks, which need 1,
		// ignore the touch that launched the companion.
		if( activePiece == 2 ) { activePiece = 1; }

		mainPiece.update(deltaTime);
	}

	/**
	 * Companion logic, run first each frame: while activePiece is 0 it aims and launches the
	 * companion and steps gameLevel, keeps a carried companion beside the wand, and counts its
	 * landing as five stages.
	 */
	private void updateCompanion(float deltaTime, Vector2 touchPoint, Vector2 lastTouchPoint, int touchState) {
		// The touch area is the companion's bounds grown 0.6 to the left and below, into a 1.8
		// square.
		recPlayer.lowerLeft.x = secondaryPiece.bounds.lowerLeft.x - 0.6f;
		recPlayer.lowerLeft.y = secondaryPiece.bounds.lowerLeft.y - 0.6f;
		recPlayer.width = 1.8000001f;
		recPlayer.height = 1.8000001f;

		if( Collision.overlaps(recPlayer, touchPoint) && PlayScreen.instance.pressActive == 1 && activePiece == 0 ) {
			if( Math.abs(lastTouchPoint.y) > 0.1f ) {
				aimTrail.stop();
				float x = secondaryPiece.position.x;
				float y = secondaryPiece.position.y;
				aimTrail.setup(x, y, lastTouchPoint.x, lastTouchPoint.y, (int) ((lastTouchPoint.y - y) * 2.0f), 0.07f);
				aimTrail.start();
				previousTouch.set(secondaryPiece.position.x, secondaryPiece.position.y);
				previousBounce.set(lastTouchPoint.x, lastTouchPoint.y);
				proposedMove.x = previousTouch.x;
				proposedMove.y = previousTouch.y;
				aimAngle = proposedMove.sub(previousBounce).angle();
				aimLength = previousTouch.distance(previousBounce);
				previousTouch.x += aimLength * (float) Math.cos(aimAngle * Vector2.TO_RADIANS);
				previousTouch.y += aimLength * (float) Math.sin(aimAngle * Vector2.TO_RADIANS);
			}
		} else if( PlayScreen.instance.pressActive == 0 ) {
			aimTrail.stop();
		}

		if( touchState == 1 && activePiece == 0 && Collision.overlaps(recPlayer, touchPoint) ) {
			if( secondaryPiece.velocity.x == 0f && secondaryPiece.velocity.y == 0f ) {
				secondaryPiece.launch(new Vector2(secondaryPiece.position.x, secondaryPiece.position.y), lastTouchPoint);
				touchPoint.y = 0f;
				lastTouchPoint.y = 0f;
				if( gameStage == 0 && SaveData.hintsOn ) {
					ballTrail.stop();
					ball.lock = 0;
				}
				activePiece = 2;
				// The direction turns at the ends: zone 9 makes gameLevel count down, zone 0 up;
				// at zone 9 with gameLevel 9 the next target is 8.
				if( companionZone == 9 ) { companionDirection = 1; }
				if( companionZone == 0 ) { companionDirection = 0; }
				gameLevel = companionDirection == 0 ? gameLevel + 1 : gameLevel - 1;
				if( gameLevel < 0 ) { gameLevel = 0; }
				if( gameLevel > 9 ) { gameLevel = 9; }
			}
		}

		// a carried companion rides beside the wand
		if( secondaryPiece.carried == 1 ) {
			secondaryPiece.position.x = mainPiece.position.x - 0.8f;
			secondaryPiece.position.y = mainPiece.position.y;
		}

		// A landing outside zone 0 with direction 1 counts once: direction is cleared, gameStage
		// gains 5 and the listener is told; at stage 0 with hints the hint ball starts at the
		// wand.
		if( secondaryPiece.velocity.x == 0f && secondaryPiece.velocity.y == 0f && secondaryPiece.direction == 1 && companionZone != 0 ) {
			if( gameStage == 0 && SaveData.hintsOn ) {
				float x = mainPiece.position.x;
				float y = mainPiece.position.y;
				ball.start(x, y, x + 0.5f, y - 2.0f, 1, 0.2f, 1.4f);
				ball.lock = 1;
			}
			secondaryPiece.direction = 0;
			gameStage += 5;
			listener.onSplash();
			listener.onProgress();
		}

		secondaryPiece.update(deltaTime);
	}

	/**
	 * Maps a point to a lane by its y between lane lines: 1 is the band just above field[2], 9
	 * anything above field[0], 0 anything below field[2] or exactly on a line. The third and fifth
	 * bands split at the divider x: y 10 lies between about 8.79 and 12.09, so it is 3 if x <
	 * 3.958, else 4.
	 */
	int zoneOf(Vector2 point) {
		float y = point.y;
		if( y > field[2].lowerLeft.y && y < field[8].lowerLeft.y ) {
			return 1;
		}
		if( y > field[8].lowerLeft.y && y < field[7].lowerLeft.y ) {
			return 2;
		}
		if( y > field[7].lowerLeft.y && y < field[6].lowerLeft.y ) {
			if( point.x < field[10].lowerLeft.x ) {
				return 3;
			}
			return 4;
		}
		if( y > field[6].lowerLeft.y && y < field[5].lowerLeft.y ) {
			return 5;
		}
		if( y > field[5].lowerLeft.y && y < field[4].lowerLeft.y ) {
			if( point.x < field[9].lowerLeft.x ) {
				return 6;
			}
			return 7;
		}
		if( y > field[4].lowerLeft.y && y < field[0].lowerLeft.y ) {
			return 8;
		}
		if( y > field[0].lowerLeft.y ) {
			return 9;
		}
		return 0;
	}

	/**
	 * Adds one item to a lane, on level 1 only; lanes 0 and 9 get none and 3 and 6 map to 4 and 7.
	 * Plain lanes pick a random spot 0.8 inside the walls and lane lines; split lanes use the
	 * divider x and take one item per game, only once gameLevel is 4 or more. addedByPlayMode 0
	 * plays the spawn sound at most once per game, 1 plays it each time.
	 */
	void spawn(int lane, int addedByPlayMode) {
		if( lane != 0 && lane != 9 ) {
			if( PlayScreen.levelIndex > 1 ) { return; }
			if( lane == 3 ) { lane = 4; }
			if( lane == 6 ) { lane = 7; }
			int m = 0;
			// Up to ten random tries for a spot that overlaps no item and not the wand's head
			// probe; the check after the loop adds the item only if m is not 10.
			while( m != 10 ) {
				m++;
				float posX = 0f;
				float posY = 0f;

				if( lane == 1 ) {
					posX = random.nextFloat() * (field[1].lowerLeft.x - 0.8f - (field[3].lowerLeft.x + field[3].width)) + field[3].lowerLeft.x + field[3].width + 0.8f;
					posY = random.nextFloat() * (field[8].lowerLeft.y - 0.8f - (field[2].lowerLeft.y + field[2].height)) + field[2].lowerLeft.y + field[2].height + 0.8f;
				}

				if( lane == 2 ) {
					posX = random.nextFloat() * (field[1].lowerLeft.x - 0.8f - (field[3].lowerLeft.x + field[3].width)) + field[3].lowerLeft.x + field[3].width + 0.8f;
					posY = random.nextFloat() * (field[7].lowerLeft.y - 0.8f - (field[8].lowerLeft.y + field[8].height)) + field[8].lowerLeft.y + field[8].height + 0.8f;
				}

				if( lane == 4 ) {
					if( zone4Spawned != 0 || gameLevel < 4 ) {
						return;
					}
					zone4Spawned = 1;
					posX = field[9].lowerLeft.x + 0.4f;
					posY = random.nextFloat() * (field[6].lowerLeft.y - 0.8f - (field[7].lowerLeft.y + field[7].height)) + field[7].lowerLeft.y + field[7].height + 0.8f;
				}

				if( lane == 5 ) {
					posX = random.nextFloat() * (field[1].lowerLeft.x - 0.8f - (field[3].lowerLeft.x + field[3].width)) + field[3].lowerLeft.x + field[3].width + 0.8f;
					posY = random.nextFloat() * (field[5].lowerLeft.y - 0.8f - (field[6].lowerLeft.y + field[6].height)) + field[6].lowerLeft.y + field[6].height + 0.8f;
				}

				if( lane == 7 ) {
					if( zone7Spawned != 0 || gameLevel < 4 ) {
						return;
					}
					zone7Spawned = 1;
					posX = field[10].lowerLeft.x + 0.4f;
					posY = random.nextFloat() * (field[4].lowerLeft.y - 0.8f - (field[5].lowerLeft.y + field[5].height)) + field[5].lowerLeft.y + field[5].height + 0.8f;
				}

				if( lane == 8 ) {
					posX = random.nextFloat() * (field[1].lowerLeft.x - 0.8f - (field[3].lowerLeft.x + field[3].width)) + field[3].lowerLeft.x + field[3].width + 0.8f;
					posY = random.nextFloat() * (field[0].lowerLeft.y - 0.8f - (field[4].lowerLeft.y + field[4].height)) + field[4].lowerLeft.y + field[4].height + 0.8f;
				}

				item1 = new TimedSprite(posX - 0.4f, posY - 0.4f);

				int overlapping = 0;
				count = myList.size();
				for( index = 0; index < count; index++ ) {
					item2 = myList.get(index);
					if( Collision.overlaps(item2.bounds, item1.bounds) ) {
						overlapping = 1;
					}
				}

				if( facingUp == 1 ) {
					recJump.lowerLeft.x = mainPiece.bounds.lowerLeft.x + 0.43f;
					recJump.lowerLeft.y = mainPiece.bounds.lowerLeft.y;
				} else {
					recJump.lowerLeft.x = mainPiece.bounds.lowerLeft.x + 0.81f;
					recJump.lowerLeft.y = mainPiece.bounds.lowerLeft.y + mainPiece.bounds.height - 0.35f;
				}

				if( Collision.overlaps(recJump, item1.bounds) ) { overlapping = 1; }

				if( overlapping != 1 ) {
					break;
				}
			}

			if( m != 10 ) {
				myList.add(item1);
				if( addedByPlayMode == 0 ) {
					if( spawnSoundPlayed == 0 ) {
						listener.onListSpawn();
						spawnSoundPlayed = 1;
					}
					return;
				}
				listener.onListSpawn();
			}
		}
	}

	/**
	 * Adds paddles above level 1: lanes 1, 2, 5 and 8 get one at a random spot kept Paddle.width/2
	 * + 0.3 inside the walls and lane lines, split lanes 3 and 6 get one each side of the divider,
	 * and 0, 9, 4 and 7 get none. Paddle.width must be set first, as updateFrame does with
	 * configureObstacleSize.
	 */
	void spawnObstacle(int lane) {
		if( lane != 0 && lane != 9 && lane != 4 && lane != 7 ) {
			if( PlayScreen.levelIndex <= 1 ) { return; }

			float mWidth = Paddle.width/2f + 0.3f;
			float mHeight = Paddle.width/2f + 0.3f;

			float posX = 0f;
			float posY = 0f;

			if( lane == 1 ) {
				posX = random.nextFloat() * (field[1].lowerLeft.x - mHeight - (field[3].lowerLeft.x + field[3].width + mWidth)) + field[3].lowerLeft.x + field[3].width + mWidth;
				posY = random.nextFloat() * (field[8].lowerLeft.y - mHeight - (field[2].lowerLeft.y + field[2].height + mWidth)) + field[2].lowerLeft.y + field[2].height + mWidth;
			}

			if( lane == 2 ) {
				posX = random.nextFloat() * (field[1].lowerLeft.x - mHeight - (field[3].lowerLeft.x + field[3].width + mWidth)) + field[3].lowerLeft.x + field[3].width + mWidth;
				posY = random.nextFloat() * (field[7].lowerLeft.y - mHeight - (field[8].lowerLeft.y + field[8].height + mWidth)) + field[8].lowerLeft.y + field[8].height + mWidth;
			}

			// The left paddle of a split lane is at least 1.6 wide; with Paddle.width 1.0 and the
			// divider near 3.958, posX is 3.958 − 0.8 − 0.1 = 3.058.
			if( lane == 3 ) {
				if( Paddle.width >= 1.6f ) {
					posX = field[9].lowerLeft.x - Paddle.width/2f - 0.1f;
				} else {
					posX = field[9].lowerLeft.x - 0.8f - 0.1f;
				}
				posY = random.nextFloat() * (field[6].lowerLeft.y - mHeight - (field[7].lowerLeft.y + field[7].height + mWidth)) + field[7].lowerLeft.y + field[7].height + mWidth;
			}

			if( lane == 5 ) {
				posX = random.nextFloat() * (field[1].lowerLeft.x - mHeight - (field[3].lowerLeft.x + field[3].width + mWidth)) + field[3].lowerLeft.x + field[3].width + mWidth;
				posY = random.nextFloat() * (field[5].lowerLeft.y - mHeight - (field[6].lowerLeft.y + field[6].height + mWidth)) + field[6].lowerLeft.y + field[6].height + mWidth;
			}

			if( lane == 6 ) {
				if( Paddle.width >= 1.6f ) {
					posX = field[10].lowerLeft.x - Paddle.width/2f - 0.1f;
				} else {
					posX = field[10].lowerLeft.x - 0.8f - 0.1f;
				}
				posY = random.nextFloat() * (field[4].lowerLeft.y - mHeight - (field[5].lowerLeft.y + field[5].height + mWidth)) + field[5].lowerLeft.y + field[5].height + mWidth;
			}

			if( lane == 8 ) {
				posX = random.nextFloat() * (field[1].lowerLeft.x - mHeight - (field[3].lowerLeft.x + field[3].width + mWidth)) + field[3].lowerLeft.x + field[3].width + mWidth;
				posY = random.nextFloat() * (field[0].lowerLeft.y - mHeight - (field[4].lowerLeft.y + field[4].height + mWidth)) + field[4].lowerLeft.y + field[4].height + mWidth;
			}

			if( lane != 3 && lane != 6 ) {
				paddle = new Paddle(posX, posY);
			} else {
				if( Paddle.width < 1.6f ) {
					paddle = new Paddle(posX, posY, 1.6f);
				} else {
					paddle = new Paddle(posX, posY);
				}
			}

			paddles.add(paddle);

			// the lanes split by a wall get a second paddle beyond the wall
			if( lane == 3 || lane == 6 ) {
				// Continuing the example, the right paddle sits at 3.058 + 1.6 + 0.051 + 0.2 ≈
				// 4.909.
				if( Paddle.width < 1.6f ) {
					if( lane == 3 ) {
						paddle = new Paddle(posX + 1.6f + field[9].width + 0.2f, posY, 1.6f);
					} else {
						paddle = new Paddle(posX + 1.6f + field[10].width + 0.2f, posY, 1.6f);
					}
				} else {
					if( lane == 3 ) {
						paddle = new Paddle(posX + Paddle.width + field[9].width + 0.2f, posY);
					} else {
						paddle = new Paddle(posX + Paddle.width + field[10].width + 0.2f, posY);
					}
				}
				paddles.add(paddle);
			}
		}
	}

	/**
	 * On level 1, fills lanes with items when play starts with the companion past lane 0. Split
	 * lanes are visited only when gameLevel is above 3, and setting n to 4 or 7 makes the loop
	 * skip the next value. A plain lane tries gameLevel − 1 items, a split lane gameLevel − 3,
	 * plus one in lanes above gameLevel unless it is 4; with gameLevel 2, lanes 1 and 2 get one
	 * and lanes 5 and 8 two.
	 */
	void spawnRowItems() {
		if( gameLevel > 0 && PlayScreen.levelIndex == 1 ) {
			for( int n = 1; n <= 8; n++ ) {
				if( gameLevel > 3 || n != 3 && n != 4 && n != 6 && n != 7 ) {
					if( n == 3 ) { n = 4; }
					if( n == 6 ) { n = 7; }
					for( int m = 1; m <= gameLevel - 1; m++ ) {
						if( n != 3 && n != 4 && n != 6 && n != 7 || m >= 3 ) {
							spawn(n, 0);
						}
					}
					if( n > gameLevel && gameLevel != 4 ) { spawn(n, 0); }
				}
			}
		}
	}

	/**
	 * Runs each frame up to stage 18 with hints on: first finishes hints whose action has
	 * happened, then, unless a Dash is still active, starts the arrow for the current stage; stage
	 * 6 picks one of two arrows by whether the wand has vertical speed.
	 */
	public void updateHints() {
		triggerHints(0);
		Dash arrow = null;
		if( Dash.active ) { return; }
		if( gameStage == 0 ) { arrow = gameHints[0]; }
		if( gameStage == 5 ) { arrow = gameHints[1]; }
		if( gameStage == 6 && mainPiece.velocity.y == 0f ) { arrow = gameHints[2]; }
		if( gameStage == 6 && mainPiece.velocity.y != 0f ) { arrow = gameHints[3]; }
		if( gameStage == 7 ) { arrow = gameHints[4]; }
		if( gameStage == 8 ) { arrow = gameHints[11]; }
		if( gameStage == 11 ) { arrow = gameHints[5]; }
		if( gameStage == 13 ) { arrow = gameHints[6]; }
		if( gameStage == 16 ) { arrow = gameHints[7]; }
		if( gameStage == 17 ) { arrow = gameHints[8]; }
		if( gameStage == 18 ) { arrow = gameHints[9]; }

		if( arrow != null ) { arrow.start(7f, 0f, 0); }
	}

	/**
	 * Finishes the current stage's hint once the wand moves vertically, or on any touch when touch
	 * is 1; at stage 6 arrow 2 needs wand direction 1, arrow 3 direction 0 and a tap. Stages 0 and
	 * 18 follow the companion instead.
	 */
	void triggerHints(int touch) {
		if( mainPiece.velocity.y != 0f || touch == 1 ) {
			if( gameStage == 5 ) { gameHints[1].finish(); }
			if( gameStage == 6 ) { if( mainPiece.direction == 1 ) { gameHints[2].finish(); } }
			if( gameStage == 6 ) { if( mainPiece.direction == 0 ) { if( mainPiece.tapped == 1 ) { gameHints[3].finish(); } } }
			if( gameStage == 7 ) { gameHints[4].finish(); }
			if( gameStage == 8 ) { gameHints[11].finish(); }
			if( gameStage == 11 ) { gameHints[5].finish(); }
			if( gameStage == 13 ) { gameHints[6].finish(); }
			if( gameStage == 16 ) { gameHints[7].finish(); }
			if( gameStage == 17 ) { gameHints[8].finish(); }
		}
		if( secondaryPiece.velocity.y != 0f || touch == 1 ) {
			if( gameStage == 0 ) { gameHints[0].finish(); }
			if( gameStage == 18 ) { gameHints[9].finish(); }
		}
	}

	/**
	 * An uncarried resting companion fails if it overlaps any field rect or its x lies outside
	 * field[3] to field[1]. A resting wand's head probe fails on any rect, but on a divider it
	 * fails only if an uncarried companion is in that split lane or the wand is not tapped; a
	 * tapped wand there passes at once, skipping the later rects and the x range.
	 */
	Boolean checkWalls() {
		if( facingUp == 1 ) {
			recJump.lowerLeft.x = mainPiece.bounds.lowerLeft.x + 0.43f;
			recJump.lowerLeft.y = mainPiece.bounds.lowerLeft.y;
		} else {
			recJump.lowerLeft.x = mainPiece.bounds.lowerLeft.x + 0.81f;
			recJump.lowerLeft.y = mainPiece.bounds.lowerLeft.y + mainPiece.bounds.height - 0.35f;
		}
		if( secondaryPiece.velocity.y == 0f && secondaryPiece.velocity.x == 0f && secondaryPiece.carried == 0 ) {
			for( index = 0; index < 11; index++ ) {
				if( Collision.overlaps(field[index], secondaryPiece.bounds) ) {
					return Boolean.TRUE;
				}
			}
			float x = secondaryPiece.position.x;
			if( x > field[1].lowerLeft.x ) {
				return Boolean.TRUE;
			}
			if( x < field[3].lowerLeft.x ) {
				return Boolean.TRUE;
			}
		}
		if( mainPiece.velocity.y == 0f && mainPiece.velocity.x == 0f ) {
			for( index = 0; index < 11; index++ ) {
				if( Collision.overlaps(field[index], recJump) ) {
					if( index == 9 ) {
						if( (companionZone == 6 || companionZone == 7) && secondaryPiece.carried == 0 ) {
							return Boolean.TRUE;
						}
						if( mainPiece.tapped == 1 ) {
							return Boolean.FALSE;
						}
					}
					if( index == 10 ) {
						if( (companionZone == 3 || companionZone == 4) && secondaryPiece.carried == 0 ) {
							return Boolean.TRUE;
						}
						if( mainPiece.tapped == 1 ) {
							return Boolean.FALSE;
						}
					}
					return Boolean.TRUE;
				}
			}
			float x = mainPiece.position.x;
			if( x > field[1].lowerLeft.x ) {
				return Boolean.TRUE;
			}
			if( x < field[3].lowerLeft.x ) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * probePoint sits 0.17 into recJump, near its center, so the wand's lane is read at its head.
	 */
	void updateZones() {
		if( facingUp == 1 ) {
			probePoint.x = mainPiece.bounds.lowerLeft.x + 0.43f + 0.17f;
			probePoint.y = mainPiece.bounds.lowerLeft.y + 0.17f;
		} else {
			probePoint.x = mainPiece.bounds.lowerLeft.x + 0.81f + 0.17f;
			probePoint.y = mainPiece.bounds.lowerLeft.y + mainPiece.bounds.height - 0.17f;
		}
		if( mainPiece.velocity.y == 0f ) {
			wandZone = zoneOf(probePoint);
		}
		if( secondaryPiece.velocity.y == 0f ) {
			companionZone = zoneOf(secondaryPiece.position);
		}
	}

	/**
	 * Paddle size and speed are static and set per level: 1.4 at speed 1 on levels 2 and 3, 1.0 at
	 * speed 1 on 4 and 5, 1.0 at speed 2 on any other level.
	 */
	public void configureObstacleSize() {
		int level = PlayScreen.levelIndex;
		if( level != 2 && level != 3 ) {
			if( level != 4 && level != 5 ) {
				Paddle.width = 1.0f;
				Paddle.height = 1.0f;
				Paddle.speed = 2.0f;
				return;
			}
			Paddle.width = 1.0f;
			Paddle.height = 1.0f;
		} else {
			Paddle.width = 1.4f;
			Paddle.height = 1.4f;
		}
		Paddle.speed = 1.0f;
	}

	/**
	 * Entry point each frame; touchState 1 marks the touch that taps or launches, and touchPoint
	 * and lastTouchPoint may be changed here.
	 */
	public void updateFrame(float deltaTime, float timeDiff, int touchState, Vector2 touchPoint, Vector2 lastTouchPoint) {
		if( gameStage <= 18 && SaveData.hintsOn ) {
			updateHints();
			for( index = 0; index < 12; index++ ) {
				gameHints[index].update(deltaTime);
			}
		} else {
			// Past stage 18 the hint mode is switched off in `SaveData` and stays off.
			SaveData.hintsOn = false;
		}

		if( SaveData.hintsOn && touchState == 1 ) {
			triggerHints(1);
		}

		// At stage 6 with hints, a wand rising faster than 0.1 without a tap ends each frame here,
		// before gameTimer advances, until a tap on the wand, judged as in updateWand, sets index
		// to 1.
		if( gameStage == 6 ) {
			if( mainPiece.direction == 0 && mainPiece.velocity.y > 0.1f && mainPiece.tapped == 0 && SaveData.hintsOn ) {
				// the frame goes on only after a tap on the wand
				index = 0;
				recPlayer.lowerLeft.x = mainPiece.bounds.lowerLeft.x;
				recPlayer.lowerLeft.y = mainPiece.bounds.lowerLeft.y;
				recPlayer.height = recPlayer.width = mainPiece.power;
				if( touchState == 1 && Collision.overlaps(recPlayer, touchPoint) ) {
					if( lastTouchPoint.y - touchPoint.y < 0.1f && lastTouchPoint.y - touchPoint.y > -0.1f ) {
						if( lastTouchPoint.x - touchPoint.x < 0.1f && lastTouchPoint.x - touchPoint.x > -0.1f ) {
							index = 1;
						}
					}
				}
				if( index == 0 ) {
					return;
				}
			}
		}

		gameTimer += deltaTime;

		// The first frame with won set restarts gameTimer at 0, so the ending is timed from the
		// win.
		if( winStarted == 0 && won == 1 ) {
			winStarted = 1;
			gameTimer = 0f;
			listener.clear();
			fadeChance4.start(5.0f, 1.5f, 0);
		}

		if( won == 1 ) {
			if( gameTimer < 4.0f ) {
				fadeChance4.update(deltaTime);
				swipe2.update(deltaTime);
				swipe3.update(deltaTime);
				swipe4.update(deltaTime);
				// The else-if chain starts at most one swipe per frame, at 0.5, 1.5 and 2.5 s;
				// from 4 s on each frame only sets gameState to 1.
				if( gameTimer > 0.5f && winStep1 == 0 ) {
					listener.onListSpawn();
					swipe2.start(new Vector2(2.0f, 0f), 7.0f, 4.0f);
					winStep1 = 1;
				} else if( gameTimer > 1.5f && winStep2 == 0 ) {
					listener.onListSpawn();
					swipe3.start(new Vector2(4.0f, 0f), 7.0f, 4.0f);
					winStep2 = 1;
				} else if( gameTimer > 2.5f && winStep3 == 0 ) {
					listener.onListSpawn();
					swipe4.start(new Vector2(6.0f, 0f), 7.0f, 4.0f);
					winStep3 = 1;
				}
			} else {
				gameState = 1;
			}
			return;
		}

		// One-time setup 2.7 s into play: starts music, builds paddles above level 1 or items on
		// level 1, shows the encouragement for gameLevel 0 to 7 when hints are off, starts the
		// first hint ball at stage 0, and clears Dash.active so updateHints may start arrows.
		if( gameTimer >= 2.7f && setupDone == 0 ) {
			setupDone = 1;
			if( SaveData.musicOn ) { Assets.musicBackground.play(); }

			if( PlayScreen.levelIndex > 1 ) {
				configureObstacleSize();
				for( index = 1; index < 9; index++ ) {
					spawnObstacle(index);
				}
				listener.onListSpawn();
				listener.onListSpawn();
				listener.onListSpawn();
			} else {
				spawnRowItems();
			}

			if( gameLevel <= 7 && gameLevel >= 0 && !SaveData.hintsOn ) {
				fadeEncourage[gameLevel].start(1.5f, 1.5f, 0);
			}

			if( gameStage == 0 && SaveData.hintsOn ) {
				float x = secondaryPiece.position.x;
				float y = secondaryPiece.position.y;
				ball.start(x, y, x, y - 2.0f, 1, 0f, 1.4f);
				ball.lock = 1;
			}

			Dash.active = Boolean.FALSE;
		}

		for( index = 0; index < 8; index++ ) {
			fadeEncourage[index].update(deltaTime);
		}
		swipe1.update(deltaTime);

		fadeChance1.update(deltaTime);
		fadeChance2.update(deltaTime);
		fadeChance3.update(deltaTime);

		// While nothing is pressed, a hint ball pulled more than 0.1 below its start redraws its
		// trail with three dots per unit, so a pull of 2 gives 6; the trail stops when the ball's
		// fade is 0 or a press begins.
		if( SaveData.hintsOn && PlayScreen.instance.pressActive == 0 ) {
			if( ball.startY - ball.position.y > 0.1f && ball.lock == 1 ) {
				ballTrail.stop();
				ballTrail.setup(ball.startX, ball.startY, ball.position.x, ball.position.y, (int) ((ball.startY - ball.position.y) * 3.0f), 0.07f);
				ballTrail.start();
				ball.selected = 1;
			}
			if( ball.fade == 0f ) { ballTrail.stop(); }
			ballTrail.advance(deltaTime);
			ball.update(deltaTime);
		} else {
			ballTrail.stop();
			ball.selected = 0;
		}

		// After a failure each frame ends here; only timers, fades and the hint ball keep
		// updating.
		if( gameState == 2 ) { return; }

		checkRules();

		// A failure costs one life; when none remain the game is saved as stage 0 with gameLevel
		// 1, then the lives are saved.
		if( gameState == 2 ) {
			if( (--lives) <= 0 ) {
				SaveData.saveGame(Assets.gameHost.getContext(), 0, 1);
			}
			SaveData.saveChances(Assets.gameHost.getContext(), lives);
			return;
		}

		// The companion goes first so that its launch (activePiece 2) keeps the same touch from
		// launching the wand.
		updateCompanion(deltaTime, touchPoint, lastTouchPoint, touchState);

		updateWand(deltaTime, touchPoint, lastTouchPoint, touchState);

		count = myList.size();
		for( index = 0; index < count; index++ ) {
			item1 = myList.get(index);
			item1.update(deltaTime);
		}

		// Paddles move only on odd levels and levels above 5, so on levels 2 and 4 they stay
		// still.
		if( PlayScreen.levelIndex % 2 == 1 || PlayScreen.levelIndex > 5 ) {
			count = paddles.size();
			for( index = 0; index < count; index++ ) {
				paddle = paddles.get(index);

				// the paddle the wand left stays still while it comes down to the companion, so the
				// pickup puts it back on it (the companion's own paddle holds while it rests there)
				if( previousLevel == gameLevel - 1 && previousLevel + 1 == index && facingUp == 1 && secondaryPiece.carried == 0 ) {
					continue;
				}

				// index is the position in paddles, which spawnObstacle fills in lane order with
				// two entries for lanes 3 and 6; bounce gets both pieces' bounds and vertical
				// speeds, the carried flag and x limits 0.4 inside the walls.
				paddle.bounce(deltaTime,
						mainPiece.bounds, mainPiece.velocity.y,
						secondaryPiece.bounds, secondaryPiece.velocity.y, secondaryPiece.carried,
						field[3].lowerLeft.x + 0.4f, field[1].lowerLeft.x - 0.4f, index);
			}
		}

		// Pickups are checked last, after both pieces have moved this frame.
		checkForListCollisions();
	}

	/**
	 * updateWand passes the two lower-left corners and the wand's velocity and compares the result
	 * with 0.7.
	 */
	public float getAxisDistance(Vector2 a, Vector2 b, Vector2 c) {
		float deltaX = a.x - b.x;
		absDeltaX = deltaX;
		if( deltaX < 0f ) { absDeltaX = deltaX * -1f; }
		float deltaY = a.y - b.y;
		absDeltaY = deltaY;
		if( deltaY < 0f ) { absDeltaY = deltaY * -1f; }

		scratchVector.set(c);
		if( scratchVector.x < 0f ) { scratchVector.x = scratchVector.x * -1f; }
		if( scratchVector.y < 0f ) { scratchVector.y = scratchVector.y * -1f; }

		// Returns the gap along the axis where `c` is larger. Ties, including a zero `c`, use y.
		// For example, a gap of (0.5, 1.2) with `c` = (3, 1) returns 0.5. This also overwrites
		// `absDeltaX` and `absDeltaY`, which `updateWand` recomputes right after.
		if( scratchVector.x > scratchVector.y ) {
			return absDeltaX;
		}

		return absDeltaY;
	}
}
