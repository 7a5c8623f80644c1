/*
 * Holds every image region, font, animation, sound and the background music as static fields,
 * built once by loadAssets from three texture sheets and a set of audio files. loadAssets stores
 * the host first and creates the sheets. It then cuts each Texture out of a sheet by four
 * coordinates, groups regions into Animations and arrays, and finally opens the music and sounds
 * through the host's audio. reloadAssets reloads the same sheets and restarts the music, and
 * playSound gates effects on SaveData.soundOn; both depend on loadAssets having run.
 */
package app.game;

import framework.Music;
import framework.Sound;
import app.graphics.Animation;
import app.graphics.Font;
import app.graphics.Texture;
import app.graphics.TextureSheet;
import glgame.GLGame;

public class Assets {
  
  /**
   * Set only by loadAssets and null until then. AppDialogs posts its Runnables, gets a Context and
   * finishes the game through it, so every dialog helper depends on loading having happened first.
   */
  public static GLGame gameHost;
  
  // fonts, and single images
  public static Font fontSmallTop, fontSmallBottom;
  
  public static Texture coinTall, coinSmall, coinMedium, coinLarge;
  
  public static Texture logoStapu, iconSlider;
  
  public static Texture bannerSubtitle, playerIdle, panelGame, imageCharacter;
  
  public static Texture progressBar, labelGameOver, pointerTarget, pointerArrow;
  
  public static Texture panelGameBackground, bannerTitle, 
      buttonPause, panelMenu, iconStar, iconRing,
      panelLeft, panelRight, panelRightLower, iconGem,
			buttonMenu, buttonRestart, buttonWide1, textResume,
      buttonWide2, textLevelClear, imageStaPu;
  
  public static Texture targetRed, targetTall, iconBlueOrb, iconRedOrb,
      buttonSound, buttonStart, buttonOptions,  startupFrame1, imageSplash,
			buttonHelp, buttonShare, buttonTop, iconHome, iconPlay, dotSmall,
			 badgeGold, badgeSilver, panelDialog, barVertical, checkboxOn,
			cardLocked, cardStage1, cardStage2, cardStage3, cardStage4,
      iconLogo, iconPause, startupFrame2, startupFrame3, startupFrame4;
  
  // image arrays
  public static Texture[] tileFrames, buttonLabels;
  
  // sprite animations
  public static Animation animPlayerIdle, animPlayerRun, animExplosion, animSoundToggle;
    
  // sounds
  public static Sound soundStep, soundStone, soundBreak, soundWater, soundStapu, soundPretap
    , soundClear, soundNoo, soundYes, soundYeah;
  
  // music
  public static Music musicBackground;
  
  // texture sheets
	public static TextureSheet texMyItems, texStapuItems, texStartupScreen;
  
  /**
   * Must run before any field here is read and before reloadAssets, which dereferences the sheets
   * and the music. The stored host is what other classes reach through Assets.gameHost.
   */
  public static void loadAssets(GLGame gameHost) {
    
    Assets.gameHost = gameHost;
    
    // Sized to exactly the slots filled below, indices 0 to 7 and 0 to 11. Adding a tile or a
    // button label means growing the matching length, otherwise the assignment throws
    // ArrayIndexOutOfBoundsException.
    Assets.tileFrames = new Texture[8];
    Assets.buttonLabels = new Texture[12];
    
    // texture sheets
    texMyItems = new TextureSheet(gameHost, "myitems.png", 1, 1);
		texStapuItems = new TextureSheet(gameHost, "stapuitems.png", 1, 1);
		texStartupScreen = new TextureSheet(gameHost, "startupscreen1.png", 1, 1);
		
    // The four startup frames share x 0 and the size 576 by 256. Their second coordinate steps by
    // 256, the same as the last argument, so they lie one under another at 0, 256, 512 and 768 in
    // the startup sheet.
    startupFrame1 = new Texture(texStartupScreen, 0, 0, 576,  256);
    startupFrame2 = new Texture(texStartupScreen, 0, 256, 576,  256);
    startupFrame3 = new Texture(texStartupScreen, 0, 512, 576,  256);
    startupFrame4 = new Texture(texStartupScreen, 0, 768, 576,  256);
    
		// Many regions write their second coordinate as 1920 minus an offset; only the result
		// reaches Texture, which here is 1920 - 374 = 1546.
		imageSplash = new Texture(texMyItems, 40, 1920-374, 400, 226);
		iconPause = new Texture(texMyItems, 312, 1920- 584, 80, 106);
        
    // large background
    panelGameBackground = new Texture(Assets.texStapuItems, 1066, 0, 576,  1024);
    // Both coordinates use the subtraction form here: x is 1920 - 80 = 1840 and y is 1920 - 40 =
    // 1880.
    iconLogo = new Texture(Assets.texStapuItems, 1920-80, 1920 -40, 182,  96);
    
    // my items
    bannerTitle = new Texture(Assets.texMyItems, 32, (1920 -(640+14)), 710,  238);
    bannerSubtitle = new Texture(Assets.texMyItems, 1522, (1920 -(1276)), 396,  192);
        
		// stapu items
    panelLeft = new Texture(Assets.texStapuItems, 0, 0,  476,  1280);
    panelRight = new Texture(Assets.texStapuItems, 1648, 0, 398,  1070);
    panelRightLower = new Texture(Assets.texStapuItems, 1362, (1920-888), 260,  700);
    iconGem = new Texture(Assets.texStapuItems, 170, (1920 -596), 158,  162);
    iconStar = new Texture(Assets.texStapuItems, 0, (1920 -584), 148,  132);
    panelMenu = new Texture(Assets.texStapuItems, 1638, 1080, 408,  742);
    iconRing = new Texture(Assets.texStapuItems, (716), (1920-864), 104,  102);
    dotSmall = new Texture(Assets.texStapuItems, (872), (1920-848), 42,  42);
    
		// my items
		cardStage1 = new Texture(Assets.texMyItems, 24, (1920 -120), 194, 240);
		cardStage2 = new Texture(Assets.texMyItems, 234, (1920 -120), 194, 240);
		cardStage3 = new Texture(Assets.texMyItems, 450, (1920 -120), 194, 240);
		cardStage4 = new Texture(Assets.texMyItems, 500, (1920 - 386), 194, 240);
    cardLocked = new Texture(Assets.texMyItems, 250, (1920 -1870), 194, 240);
		checkboxOn = new Texture(Assets.texMyItems, 1240, (1920 -250), 52, 52);
    labelGameOver = new Texture(Assets.texMyItems, 962, (1920 -228), 230,  64);
		  		
		// stapu items
    pointerTarget = new Texture(Assets.texStapuItems, (320), 1120, 126, 126);
    pointerArrow = new Texture(Assets.texStapuItems, (580), 1154, 118,  56);
    barVertical = new Texture(Assets.texStapuItems, 492, 1282, 50,  188);
    iconBlueOrb = new Texture(Assets.texStapuItems, 720, (1920-740), 110, 110);
    iconRedOrb = new Texture(Assets.texStapuItems, 838, (1920-742), 110, 110);
    targetRed = new Texture(Assets.texStapuItems, 970, (1920-862), 112,  110);
    targetTall = new Texture(Assets.texStapuItems, 970, (1920-736), 110,  220);
    buttonPause = new Texture(Assets.texStapuItems, 722, (1920-604), 104, 102);
    buttonSound = new Texture(Assets.texStapuItems, 1240, (1920 - 40), 142,  142);
		  
    playerIdle = new Texture(Assets.texStapuItems, 890, 254, 234, 234);
    imageCharacter = new Texture(Assets.texStapuItems, 486, 1050, 204,  190);
    iconSlider = new Texture(Assets.texStapuItems, 1542, (1920-178), 76,  14);
		  
		// other
    panelGame = new Texture(Assets.texStapuItems, 482, 0, 576,  1024);
    logoStapu = new Texture(Assets.texStapuItems, 0, (1920-428), 386, 256);
    coinSmall = new Texture(Assets.texStapuItems, 714, (1920- 484), 110,  110);
    coinMedium = new Texture(Assets.texStapuItems, 834, (1920- 484), 110,  110);
    coinLarge = new Texture(Assets.texStapuItems, 704, (1920 -352), 112, 110);
    coinTall = new Texture(Assets.texStapuItems, 966, (1920 -484), 110,	220);
    buttonWide1 = new Texture(Assets.texStapuItems, 1204, (1920 -154), 432,  102);
    textResume = new Texture(Assets.texStapuItems, 762, (1920 -150), 440,  96);
    buttonWide2 = new Texture(Assets.texStapuItems, 1394, (1920 -38), 432,  102);
    imageStaPu = new Texture(Assets.texStapuItems, 394, (1920 -432), 298,  198);
    textLevelClear = new Texture(Assets.texStapuItems, 306, (1920 -168), 450,  112);
    
    // animations
		animPlayerIdle = new Animation(0.5f,	
			new Texture(texStapuItems, 1098, 1920- 634, 234, 234),
			new Texture(texStapuItems, 1098, 1920- 876, 234, 234));
		// Every Animation here gets 0.5f as its first argument, followed by its frames in display
		// order. The frames are built inline, so no field refers to them.
		animPlayerRun = new Animation(0.5f,	
			new Texture(texStapuItems, 1098, 1558, 106, 72),
			new Texture(texStapuItems, 1208, 1560, 104, 70));

		// explosions
		animExplosion = new Animation(0.5f,	
			new Texture(texStapuItems, 56, 1920- 882, 120, 200),
			new Texture(texStapuItems, 56, 1920- 882, 120, 200),
			new Texture(texStapuItems, 190, 1920- 882, 120, 200));
		
		// The two sound-toggle frames are 52 by 52 regions side by side at x 374 and 432, both at
		// 1920 - 548 = 1372.
		animSoundToggle = new Animation(0.5f, 
			new Texture(Assets.texStapuItems, 374, (1920 -548), 52, 52 ),
			new Texture(Assets.texStapuItems, 432, (1920 -548), 52, 52 ));
		
    // tiles
		tileFrames[0] = new Texture(Assets.texStapuItems, 12, (1920 -40), 148, 148);
		// Like tileFrames[0], each tile is 148 square at 1920 - 40 = 1880. x grows by about 150 to
		// 156 per index, from 12 up to 1084, so the index follows left-to-right order in the
		// sheet.
		tileFrames[1] = new Texture(Assets.texStapuItems, 166, (1920 -40), 148, 148);
		tileFrames[2] = new Texture(Assets.texStapuItems, 320, (1920 -40), 148, 148);
		tileFrames[3] = new Texture(Assets.texStapuItems, 472, (1920 -40), 148, 148);
		tileFrames[4] = new Texture(Assets.texStapuItems, 626, (1920 -40), 148, 148);
		tileFrames[5] = new Texture(Assets.texStapuItems, 782, (1920 -40), 148, 148);
		tileFrames[6] = new Texture(Assets.texStapuItems, 934, (1920 -40), 148, 148);
		tileFrames[7] = new Texture(Assets.texStapuItems, 1084, (1920 -40), 148, 148);
		  
		// buttons
    buttonLabels[0] = new Texture(Assets.texMyItems, 1056,  24, 458, 114);
    buttonLabels[1] = new Texture(Assets.texMyItems, 1056,  144, 458, 114);
    buttonLabels[2] = new Texture(Assets.texMyItems, 1056,  262, 458, 114);
    buttonLabels[3] = new Texture(Assets.texMyItems, 1056,  384, 458, 114);
    buttonLabels[4] = new Texture(Assets.texMyItems, 1522,  24, 458, 114);
    buttonLabels[5] = new Texture(Assets.texMyItems, 1056,  502, 458, 114);
    buttonLabels[6] = new Texture(Assets.texMyItems, 1522,  144, 458, 114);
    buttonLabels[7] = new Texture(Assets.texMyItems, 1522,  264, 458, 114);
    buttonLabels[8] = new Texture(Assets.texMyItems, 1522,  502, 458, 114);
    buttonLabels[9] = new Texture(Assets.texMyItems, 1522,  384, 458, 114);
    buttonLabels[10] = new Texture(Assets.texMyItems, 1056,  620, 458, 114);
    buttonLabels[11] = new Texture(Assets.texMyItems, 1056,  736, 458, 114);
		  
		// other
		buttonMenu = new Texture(Assets.texMyItems, 46, 46, 170, 192);
		buttonRestart = new Texture(Assets.texMyItems, 46, 270, 170, 192);
		iconHome = new Texture(Assets.texMyItems, 526, 250, 110, 110);
		iconPlay = new Texture(Assets.texMyItems, 528, 378, 94, 120);
		// These five buttons share x 676 and the size 334 by 62; buttonTop, at 208, sits above
		// buttonStart at 272 even though it is assigned last.
		buttonStart = new Texture(Assets.texMyItems, 676, 272, 334, 62);
		buttonOptions = new Texture(Assets.texMyItems, 676, 350, 334, 62);
		buttonHelp = new Texture(Assets.texMyItems, 676, 428, 334, 62);
		buttonShare = new Texture(Assets.texMyItems, 676, 504, 334, 62);
		buttonTop = new Texture(Assets.texMyItems, 676, 208, 334, 62);
    
    badgeGold = new Texture(Assets.texMyItems, 60, 646, 150, 150);
    badgeSilver = new Texture(Assets.texMyItems, 240, 646, 150, 150);
		
		panelDialog = new Texture(Assets.texMyItems, 414, 572, 432, 318 );
		
		progressBar = new Texture(Assets.texMyItems, 470, 912, 324, 56 );
    
    // letterWidth and letterHeight are reused: 24 by 32 for the first pair of Font calls, then set
    // to 60 by 95 before the second pair.
    int letterWidth = 24;
    int letterHeight = 32;
		fontSmallTop = new Font(texMyItems, 0, 1882, 21, letterWidth, letterHeight);
		fontSmallBottom = new Font(texMyItems, 0, 1688, 21, letterWidth, letterHeight);

    // large fonts
    letterWidth = 60;
    letterHeight = 95;
		fontSmallTop = new Font(texMyItems, 772, 1552, 21, letterWidth, letterHeight);
		fontSmallBottom = new Font(texMyItems, 780, 1050, 21, letterWidth, letterHeight);
    
    // music
    musicBackground = gameHost.getAudio().newMusic("music.ogg");
		// Looping is set once here. loadAssets never starts the track; playback begins in
		// reloadAssets when SaveData.musicOn is true.
		musicBackground.setLooping(true);
		musicBackground.setVolume(1.0f);
    
    // sounds
    soundPretap = gameHost.getAudio().newSound("pretap.ogg", 1);
    soundStep = gameHost.getAudio().newSound("step.ogg", 1);
    soundStone = gameHost.getAudio().newSound("stone.ogg", 1);
    soundBreak = gameHost.getAudio().newSound("break.ogg", 1);
    soundWater = gameHost.getAudio().newSound("water.ogg", 1);
    soundStapu = gameHost.getAudio().newSound("stapu.ogg", 1);
    soundYeah = gameHost.getAudio().newSound("yeah.ogg", 1);
    soundNoo = gameHost.getAudio().newSound("noo.ogg", 1);
    soundYes = gameHost.getAudio().newSound("yes.ogg", 1);
    soundClear = gameHost.getAudio().newSound("clear.ogg", 1);
  }
  
  /**
   * Plays at volume 1 only while SaveData.soundOn is true. When the flag is off, the sound is
   * never touched.
   */
  public static void playSound(Sound sound) {
		
		if(SaveData.soundOn == true) {
			sound.play(1);
		}
		
	}

  
  /**
   * Reloads all three sheets, then starts the background music if SaveData.musicOn is set. Calling
   * this before loadAssets throws a NullPointerException.
   */
  public static void reloadAssets() {
    
		// The three sheet fields are not reassigned, only reloaded in place, so the Textures cut
		// from them in loadAssets are not rebuilt here.
		Assets.texMyItems.reload(1);
		Assets.texStapuItems.reload(1);
		Assets.texStartupScreen.reload(1);
			
    // background music only when music is on
		if(SaveData.musicOn == true) {
      // play is called on every reload while music is on. Sound effects follow the separate
      // soundOn flag in playSound, so music and effects are switched independently.
      Assets.musicBackground.play();
		}
    
  }
}
