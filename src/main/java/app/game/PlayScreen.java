/*
 * Plays one round through a GameWorld and a GameRenderer, with the integer state choosing what
 * update and draw do each frame. State 0 builds the score text and moves to 1. State 1 reads
 * touches to scroll, zoom and aim, then calls world.updateFrame. When world.gameState reports 1, 2
 * or 3, state becomes 3, 4 or 6. State 3 rebuilds the world but keeps stage and lives, then
 * returns to 1. States 4 and 6 fade in the result card and wait for a release on buttonA to start
 * a new PlayScreen. pause and resume toggle between 1 and 2, and leave sets 5 before saving and
 * switching screens. The static instance, levelIndex and dragging are shared across instances.
 */
package app.game;

import com.bravevan.stapu.MainActivity;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import framework.Game;
import framework.Input;
import app.graphics.Camera;
import app.graphics.SpriteBatch;
import app.gl.BaseScreen;
import geometry.Collision;
import geometry.Rect;
import geometry.Vector2;

public class PlayScreen extends BaseScreen
{
    /**
     * Camera y at the last sample. With scrollOffset it tracks how far the renderer camera moved
     * while the main piece was in motion.
     */
    float lastScrollY;
    GL11 gl;
    float scrollOffset;
    SpriteBatch spriteBatch;

    /**
     * 0 start, 1 playing, 2 paused, 3 rebuild world, 4 and 6 result, 5 after leave.
     */
    int state;
    /**
     * Always points to the most recently constructed PlayScreen.
     */
    public static PlayScreen instance;
    List<Input.TouchEvent> touches;
    int touchIndex, touchCount;
    Input.TouchEvent currentTouch;
    float dragStartY, dragEndY;
    Camera camera;
    Vector2 touchPoint, dragPoint;
    Rect menuButton;
    /**
     * Caches world.gameStage so scoreText is rebuilt only when the stage changes.
     */
    int lastScore;
    String scoreText;
    GameWorld world;
    GameRenderer renderer;
    /**
     * Both use elapsedTime. pressStart is set on press, and pressDuration is the time from press
     * to release.
     */
    float pressDuration, pressStart;
    /**
     * flickFlag is 1 only in a frame that held a release, and is passed to updateFrame.
     * pressActive is 1 between press and release.
     */
    int flickFlag, pressActive;
    static int dragging;
    float elapsedTime;
    /**
     * Alpha of the result card, rising from 0 to 1.
     */
    float winProgress;
    /**
     * Taken from pMode. 0 sends leave to MainMenuScreen, and any other value to MenuScreen when
     * MainActivity.scoreB is 0.
     */
    int mode;

    /**
     * Touch area that starts a new round from the result screen.
     */
    Rect buttonA;

    Rect buttonB;

    int won;

    /**
     * showAd requests an ad once in updateResult. adShown lets that method advance sessionIndex
     * only once per screen.
     */
    int showAd;

    int adShown;

    GameWorld.GameListener worldListener;

    /**
     * Reset to 1 by every constructor and raised by restartLevel. updateResult uses it to pick the
     * next screen's pIndex.
     */
    static int levelIndex;

    public PlayScreen(Game pGame, int pIndex, int pMode)
    {
        super(pGame);
        winProgress = 0;
        elapsedTime = 0;
        instance = this;
        state = 0;
        camera = new Camera(graphics, 320, 480);
        touchPoint = new Vector2();
        dragPoint = new Vector2();
        spriteBatch = new SpriteBatch(graphics, 2000);
        mode = pMode;
        pressActive = 0;
        won = 0;
        dragging = 0;
        // pIndex 1 forces hintsOn on. Any other value leaves the saved setting. MenuScreen
        // passes 1 when hintsOn is already true.
        if (pIndex == 1)
        {
            SaveData.hintsOn = true;
        }

        // Kept in a field so restartLevel can hand the same sound mapping to each rebuilt
        // GameWorld.
        levelIndex = 1;
        
        worldListener = new GameWorld.GameListener()
        {
            @Override
            public void onStage()
            {
                Assets.playSound(Assets.soundPretap);
            }

            @Override
            public void onListSpawn()
            {
                Assets.playSound(Assets.soundWater);
            }

            @Override
            public void onSplash()
            {
                Assets.playSound(Assets.soundBreak);
            }

            @Override
            public void clear()
            {
                Assets.playSound(Assets.soundClear);
            }

            @Override
            public void onAlarm()
            {
                Assets.playSound(Assets.soundStapu);
            }

            @Override
            public void onProgress()
            {
                Assets.playSound(Assets.soundYes);
            }

            @Override
            public void onFail()
            {
                Assets.playSound(Assets.soundNoo);
            }

            @Override
            public void onTick()
            {
                Assets.playSound(Assets.soundStone);
            }

            @Override
            public void onViewReset()
            {
                Assets.playSound(Assets.soundYeah);
            }
            
        };

        world = new GameWorld(worldListener);

        // The renderer's own camera maps touches into world space, while this.camera is the
        // 320x480 HUD camera.
        renderer = new GameRenderer(graphics, spriteBatch, world);

        menuButton = new Rect(288.0F, 448.0F, 32F, 32F);
        buttonA = new Rect(80F, 237F, 160F, 56F);
        buttonB = new Rect(80F, 187F, 160F, 50F);
        // Starting at -1 makes the first comparison with world.gameStage rebuild scoreText for any
        // non-negative stage.
        lastScore = -1;
        scoreText = "0";
        // an ad is requested on every third session
        if ((MainActivity.sessionIndex + 1) % 3 == 0)
        {
            showAd = 1;
        }
        else
        {
            showAd = 0;
        }
        adShown = 0;
    }

    /**
     * Leaves texStapuItems bound. draw flushes right after the state switch.
     */
    private void drawWinScreen()
    {
        Assets.fontSmallTop.drawText(spriteBatch, scoreText, 12f, 468f, 14F, 14F);
        spriteBatch.flush();
        spriteBatch.bind(Assets.texStapuItems);
        spriteBatch.draw(160F, 240F, 160F, 96F, Assets.imageStaPu);
        // The label is drawn only while lives remain above 0.
        if (world.lives > 0) spriteBatch.draw(160F, 262F, 120F, 28F, Assets.labelGameOver);
    }

    private void drawScoreLabel()
    {
        Assets.fontSmallTop.drawText(spriteBatch, scoreText, 12f, 468f, 14F, 14F);
    }

    private void drawTapToContinue()
    {
        Assets.fontSmallTop.drawText(spriteBatch, scoreText, 12f, 468f, 14F, 14F);
        // States 2 and 5 share this method, but only state 2 shows the prompt.
        if (state != 5) Assets.fontSmallTop.drawText(spriteBatch, "Tap To Continue", 125F, 240F, 15F, 15F);
    }

    private void drawIdle(float timer)
    {
        Assets.fontSmallTop.drawText(spriteBatch, scoreText, 12f, 468f, 14F, 14F);
    }

    private void drawPlayingHud()
    {
        Assets.fontSmallTop.drawText(spriteBatch, scoreText, 12f, 470f, 14F, 14F);
        // The life icon needs texStapuItems, so the batch is flushed and texMyItems rebound before
        // the next text draw.
        if (world.lives > 1)
        {
            spriteBatch.flush();
            spriteBatch.bind(Assets.texStapuItems);
            spriteBatch.draw(305F, 470F, 18F, 16F, Assets.checkboxOn);
            spriteBatch.flush();
            spriteBatch.bind(Assets.texMyItems);
        }
        Assets.fontSmallTop.drawText(spriteBatch, scoreText, 330f, 490f, 1F, 1F);
    }

    private void updateResult(float deltaTime)
    {
        // The world keeps stepping during the result screen, with the flick flag fixed at 0.
        world.updateFrame(deltaTime, game.getInput().getTilt(), 0, touchPoint, dragPoint);
        // At deltaTime 0.1, winProgress goes 0.3, 0.6, 0.9, then 1.2, which is clamped to 1. The
        // win sound plays once, on that frame.
        if (winProgress < 1) if ((winProgress += (deltaTime * 3)) >= 1)
        {
            winProgress = 1;
            if (won == 1) Assets.playSound(Assets.soundYes);
        }

        if (showAd == 1)
        {
            showAd = 0;
            MainActivity.gameHost.requestShow(0);
        }
        // Starting at sessionIndex 0, this makes it 1, and 1 % 3 is 1, so a load is requested. The
        // ad itself shows on a later round, when the constructor finds sessionIndex 2.
        if (adShown == 0)
        {
            adShown = 1;
            MainActivity.sessionIndex += 1;
            if ((MainActivity.sessionIndex % 3) == 1) MainActivity.gameHost.requestLoad();
        }
        touches = game.getInput().getTouchEvents();
        touchCount = touches.size();
        for (touchIndex = 0; touchIndex < touchCount; touchIndex++)
        {
            currentTouch = touches.get(touchIndex);

            // Type 2 events only move touchPoint. A type 1 release inside buttonA starts the next
            // round.
            if ((currentTouch.type == 2) || (currentTouch.type == 1))
            {
                touchPoint.set(currentTouch.x, currentTouch.y);
                camera.touchToWorld(touchPoint);

                if ((currentTouch.type == 1) && (Collision.overlaps(buttonA, touchPoint)))
                {
                    if (levelIndex == 0) game.setScreen(new PlayScreen(game, 1, 1));
                    else game.setScreen(new PlayScreen(game, 0, 1));
                    return;
                }
            }
        }
    }

    private void restartLevel()
    {
        // Lives and stage survive the rebuild. Everything else in the world starts over.
        int savedLives = world.lives;
        int savedStage = world.gameStage;
        levelIndex += 1;

        world = new GameWorld(worldListener);
        // The renderer is built from world, so it must be recreated for the new one.
        renderer = new GameRenderer(graphics, spriteBatch, world);

        world.gameStage = savedStage;
        world.lives = savedLives;

        // After the increment, this branch runs only when levelIndex equals 1.
        if (levelIndex == 1)
        {
            SaveData.hintsOn = false;
            SaveData.saveScore(game.getContext(), SaveData.bestScore);
        }
        state = 1;
    }

    /**
     * Shared by states 2 and 5. A press (type 0) resumes play only in state 2. In state 5 it does
     * nothing.
     */
    private void updatePaused()
    {
        touches = game.getInput().getTouchEvents();
        touchCount = touches.size();
        for (touchIndex = 0; touchIndex < touchCount; touchIndex++)
        {
            currentTouch = touches.get(touchIndex);
            if (currentTouch.type == 0)
            {
                touchPoint.set(currentTouch.x, currentTouch.y);
                camera.touchToWorld(touchPoint);
                if (state == 2)
                {
                    state = 1;
                    return;
                }
            }
        }
    }

    /**
     * Runs for one frame after construction. The -1 start of lastScore forces the text to be built
     * here.
     */
    private void updateScore(float deltaTime)
    {
        if (world.gameStage != lastScore)
        {
            lastScore = world.gameStage;
            scoreText = "" + lastScore;
        }
        state = 1;
        return;
    }

    private void updatePlaying(float deltaTime)
    {
        touches = game.getInput().getTouchEvents();
        touchCount = touches.size();
        flickFlag = 0;

        if (world.mainPiece.velocity.y != 0F)
        {
            scrollOffset = scrollOffset + renderer.camera.position.y - lastScrollY;
            lastScrollY = renderer.camera.position.y;
        }

        for (touchIndex = 0; touchIndex < touchCount; touchIndex++)
        {
            currentTouch = touches.get(touchIndex);

            if ((currentTouch.type == 0) || (currentTouch.type == 1) || (currentTouch.type == 2))
            {
                // Type 0 is a press. It records the screen-space start y and the time, then tests
                // the HUD menu button.
                if (currentTouch.type == 0)
                {
                    dragStartY = currentTouch.y;
                    dragging = 0;
                    pressActive = 1;
                    pressStart = elapsedTime;
                    touchPoint.set(currentTouch.x, dragStartY);
                    camera.touchToWorld(touchPoint);
                    // A press on the menu button returns at once, skipping the remaining events
                    // and world.updateFrame for this frame.
                    if (Collision.overlaps(menuButton, touchPoint)) return;

                    // touchPoint is then recomputed in world space through the renderer camera,
                    // replacing the HUD coordinates used for the menu test.
                    touchPoint.set(currentTouch.x, currentTouch.y);
                    renderer.camera.touchToWorld(touchPoint);
                    dragPoint.set(0, 0);
                    scrollOffset = 0;
                    lastScrollY = renderer.camera.position.y;
                }
                else
                {
                    // Type 1 is a release. It ends the press and records its duration. It also
                    // sets the flick flag and the world-space release point.
                    if (currentTouch.type == 1)
                    {
                        dragging = 0;
                        pressActive = 0;
                        pressDuration = (elapsedTime - pressStart);
                        flickFlag = 1;
                        dragPoint.set(currentTouch.x, currentTouch.y);
                        renderer.camera.touchToWorld(dragPoint);
                        if (world.aimTrail.state != 0) renderer.camera.zoom = 1.2F;
                    }
                    else
                        if (currentTouch.type == 2)
                        {
                            // A drag that starts off both pieces scrolls the camera. A drag on a
                            // piece aims and can zoom out.
                            if ((!Collision.overlaps(world.mainPiece.bounds, touchPoint)) && (!Collision.overlaps(world.secondaryPiece.bounds, touchPoint)))
                            {
                                dragEndY = currentTouch.y;
                                dragPoint.set(currentTouch.x, dragEndY);
                                renderer.camera.touchToWorld(dragPoint);

                                // Both branches move the camera by touchPoint.y - dragPoint.y, so
                                // a press at world y 10 dragged to 8 raises the camera by 2. Equal
                                // screen y values leave it in place.
                                if ((dragEndY - dragStartY) < 0F)
                                {
                                    renderer.camera.position.y += (touchPoint.y - dragPoint.y);
                                }
                                else
                                    if ((dragEndY - dragStartY) > 0F)
                                    {
                                        renderer.camera.position.y -= (dragPoint.y - touchPoint.y);
                                    }
                                // keep the camera within its scroll range
                                if (renderer.camera.position.y > 18F) renderer.camera.position.y = 18F;
                                // Scrolling is limited to camera y values from 6 to 18.
                                if (renderer.camera.position.y < 6F) renderer.camera.position.y = 6F;
                                dragging = 1;
                            }
                            else
                            {
                                dragging = 0;
                                dragPoint.set(currentTouch.x, currentTouch.y);
                                renderer.camera.touchToWorld(dragPoint);

                                // Below world y 0 the zoom grows with depth: a dragPoint.y of -3
                                // gives 1.2 + 0.3 = 1.5.
                                if ((dragPoint.y < 0F)) renderer.camera.zoom = 1.2F - (dragPoint.y / 10F);
                            }
                        }
                }
            }
        }
        // Removes camera travel accumulated during flight, so dragPoint is measured against where
        // the camera was when the press began.
        dragPoint.y -= scrollOffset;
        world.updateFrame(deltaTime, game.getInput().getTilt(), flickFlag, touchPoint, dragPoint);
        if (world.gameStage != lastScore)
        {
            lastScore = world.gameStage;
            scoreText = "" + lastScore;
        }

        if (world.gameState == 1) state = 3;
        if (world.gameState == 2)
        {
            // Compared before saveScore, so won reflects whether this round beat the best stored
            // before it.
            if (lastScore > SaveData.bestScore) won = 1;
            SaveData.saveScore(Assets.gameHost.getContext(), lastScore);
            state = 4;
        }
        if (world.gameState == 3) state = 6;
        return;
    }

    @Override
    public void leave()
    {
        // The game is saved only when either piece still has velocity on any axis.
        if ((world.mainPiece.velocity.x != 0F) || (world.mainPiece.velocity.y != 0F) ||
                (world.secondaryPiece.velocity.x != 0F) || (world.secondaryPiece.velocity.y != 0F))
        {
            SaveData.saveGame(Assets.gameHost.getContext(), 0, 1);
        }
        state = 5;

        // The score is saved and the music resumed on both exit paths. With mode 1 and a nonzero
        // MainActivity.scoreB, no new screen is set here.
        SaveData.saveScore(Assets.gameHost.getContext(), lastScore);
        // Once bestScore reaches 18, hintsOn is switched off.
        if (SaveData.bestScore >= 18) SaveData.hintsOn = false;
        if (mode == 0)
        {
            game.setScreen(new MainMenuScreen(game));

            if (SaveData.musicOn) Assets.musicBackground.play();
            return;
        }

        if (MainActivity.scoreB == 0) game.setScreen(new MenuScreen(game));

        if (SaveData.musicOn) Assets.musicBackground.play();
    }

    @Override
    public void hide()
    {
        
    }

    @Override
    public void pause(){
        // Only active play pauses. updatePaused or resume brings state 2 back to 1.
        if (state == 1) state = 2;
    }

    @Override
    public void resume(){
        if (state == 2) state = 1;
    }

    @Override
    public void draw(float deltaTime)
    {
        try
        {
            gl = graphics.getGL();
            gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
            gl.glEnable(GL11.GL_TEXTURE_2D);

            // Once the aim trail is idle, zoom eases back to 1.2 at 2 per second: from 1.5 with
            // deltaTime 0.05 it drops to 1.4.
            if (renderer.camera.zoom > 1.2F)
            {
                if (world.aimTrail.state == 0)
                {
                    renderer.camera.zoom -= (deltaTime * 2);
                    if (renderer.camera.zoom < 1.2F) renderer.camera.zoom = 1.2F;
                }
            }

            renderer.update();
            // While still zooming back with the aim idle, the world is drawn but the HUD is
            // skipped for that frame.
            if ((renderer.camera.zoom > 1.2F) && (world.aimTrail.state == 0)) return;

            camera.update();

            gl.glEnable(GL11.GL_BLEND);
            gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

            // The result overlay dims the screen at 0.7 alpha, then fades in the medal card by
            // winProgress. It uses the same 435, 145 and 56 thresholds as MenuScreen, but applies
            // them to world.gameStage.
            if (state == 4)
            {
                spriteBatch.bind(Assets.texStapuItems);
                spriteBatch.drawWithAlpha(160F, 240F, 330F, 490F, Assets.iconSlider, 0.7F);
                spriteBatch.flush();
                spriteBatch.bind(Assets.texMyItems);
                if (world.gameStage >= 435) spriteBatch.drawWithAlpha(160F, 412F, 120F, 126F, Assets.cardStage3, winProgress);
                else if (world.gameStage >= 145) spriteBatch.drawWithAlpha(160F, 412F, 120F, 126F, Assets.cardStage2, winProgress);
                else if (world.gameStage >= 56) spriteBatch.drawWithAlpha(160F, 412F, 120F, 126F, Assets.cardStage1, winProgress);
                else spriteBatch.drawWithAlpha(160F, 412F, 120F, 126F, Assets.cardStage4, winProgress);
                spriteBatch.flush();
            }

            spriteBatch.bind(Assets.texStapuItems);
            spriteBatch.draw(160F, 470F, 320F, 20F, Assets.iconSlider);
            spriteBatch.flush();
            spriteBatch.bind(Assets.texMyItems);

            // Each state picks its HUD. States 4 and 6 share the result drawing, and states 2 and
            // 5 share the prompt drawing.
            switch (state)
            {
            case 0:
                drawIdle(deltaTime);
                break;
            case 1:
                drawPlayingHud();
                break;
            case 2:
                drawTapToContinue();
                break;
            case 3:
                drawScoreLabel();
                break;
            case 4:
                drawWinScreen();
                break;
            case 5:
                drawTapToContinue();
                break;
            case 6:
                drawWinScreen();
                break;
            }

            spriteBatch.flush();
            gl.glDisable(GL11.GL_BLEND);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void update(float deltaTime)
    {
        // A long stall is stepped as 0.1 seconds, so a 0.5-second pause advances the world and
        // elapsedTime by only 0.1.
        if (deltaTime > 0.1F) deltaTime = 0.1F;
        try
        {
            elapsedTime += deltaTime;
            switch (state)
            {
            case 0:
                updateScore(deltaTime);
                break;
            case 1:
                updatePlaying(deltaTime);
                break;
            case 2:
                updatePaused();
                break;
            case 3:
                restartLevel();
                break;
            case 4:
                // Background music is paused while the result screen is up. leave starts it again.
                if ((SaveData.musicOn) && (Assets.musicBackground.isPlaying())) Assets.musicBackground.pause();
                updateResult(deltaTime);
                break;
            case 5:
                updatePaused();
                break;
            case 6:
                if ((SaveData.musicOn) && (Assets.musicBackground.isPlaying())) Assets.musicBackground.pause();
                updateResult(deltaTime);
                break;
            }
        }
        catch (Exception e)
        {
            // An exception ends this frame's update without changing state.
            return;
        }
    }

}
