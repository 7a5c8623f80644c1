/*
 * Runs the start menu: draw paints a fixed 320x480 layout, and update turns each finished tap into
 * a screen change, a dialog or a settings toggle. Each frame, update advances the bouncing
 * pointer, then maps each type 1 touch to camera coordinates and tests rectangles and screen
 * regions in a fixed order, returning after the first hit that acts. menuMode 0 is the normal
 * menu. Tapping Play switches to menuMode 1 when loadScore is nonzero or bestScore is at least
 * 145. In menuMode 1, draw overlays a logo and update only answers exitButton and helpButton.
 * GameWorld.wandSkin and the SaveData statics carry choices into PlayScreen.
 */
package app.game;

import com.bravevan.stapu.MainActivity;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import framework.Game;
import framework.Input;
import app.graphics.Camera;
import app.graphics.SpriteBatch;
import app.graphics.Texture;
import app.gl.BaseScreen;
import geometry.Collision;
import geometry.Rect;
import geometry.Vector2;

public class MenuScreen extends BaseScreen
{
    GL11 gl;
   
    SpriteBatch spriteBatch;
    /**
     * Button rectangles are in the 320x480 camera space. exitButton and helpButton are only tested
     * while menuMode is 1.
     */
    Rect playButton, optionsButton, exitButton, helpButton, leftArrow, rightArrow;
    Vector2 touchPoint;
    BouncingSprite pointer;
    List<Input.TouchEvent> touches;
    Camera camera;
    /**
     * 0 for the normal menu, 1 after Play is tapped while a saved score loads nonzero or bestScore
     * is at least 145.
     */
    int menuMode;
    /**
     * The loop index, count and current event are fields overwritten on every update, not per-call
     * locals.
     */
    int touchIndex;
    int touchCount;
    Input.TouchEvent touch;
    Texture texture;
    float timer;
    float scrollSpeed;

    public MenuScreen(Game pGame)
    {
        super(pGame);
        // wandSkin is a static toggle, reset to 0 on each new menu. The arrow buttons flip it,
        // and it picks where the selector frame is drawn.
        GameWorld.wandSkin = 0;
        // pointer.elapsedTime drives every animation frame in draw, and its position and velocity
        // place and mirror the running sprite.
        pointer = new BouncingSprite(5F, 450F);
        menuMode = 0;
        // All touch tests below use coordinates from this 320x480 camera, not raw screen pixels.
        camera = new Camera(graphics, 320F, 480F);
        touchPoint = new Vector2();
        spriteBatch = new SpriteBatch(graphics, 2000);
        playButton = new Rect(60f, 300f, 60f, 40f);
        optionsButton = new Rect(60f, 250f, 86f, 40f);
        leftArrow = new Rect(210f, 190f, 42f, 90f);
        rightArrow = new Rect(156f, 184f, 42f, 90f);
        helpButton = new Rect(50f, 160f, 220f, 80f);
        exitButton = new Rect(50f, 240f, 220f, 80f);
        timer = 0f ;
        scrollSpeed = 5f;
    }

    @Override
    public void leave(){
        // Persists the best score and stops the music if it is on, then finishes the hosting
        // activity.
        SaveData.saveScore(Assets.gameHost.getContext(), SaveData.bestScore);
        if (SaveData.musicOn) Assets.musicBackground.stop();
        activity.finish();
    }

    @Override
    public void hide(){
        
    }

    @Override
    public void pause(){
        
    }

    @Override
    public void draw(float deltaTime)
    {
        // Any exception ends the frame quietly at the point it was thrown, so later layers are
        // simply not drawn that frame.
        try
        {
            gl = graphics.getGL();
            gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
            gl.glEnable(GL11.GL_TEXTURE_2D);

            camera.update();

            gl.glEnable(GL11.GL_BLEND);
            gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

            // Each texture's sprites are drawn between a bind and a flush, so every run is flushed
            // before the next bind changes the texture.
            spriteBatch.bind(Assets.texStapuItems);
            spriteBatch.draw(160F, 240F, 320F, 480F, Assets.panelGame);
            
            texture = Assets.animSoundToggle.getKeyFrame(pointer.elapsedTime, 0);
            // The selector frame marks the current wandSkin: 0 puts it at (182, 208), 1 at (236,
            // 216).
            if (GameWorld.wandSkin == 0) spriteBatch.draw(182F, 208F, 15F, 15F, texture);
            else spriteBatch.draw(236F, 216F, 15F, 15F, texture);
            spriteBatch.flush();

            // The high-score bar and text are skipped only when bestScore is -1.
            if (SaveData.bestScore != -1)
            {
                spriteBatch.bind(Assets.texStapuItems);
                spriteBatch.draw(160F, 10F, 320F, 20F, Assets.iconSlider);
                spriteBatch.flush();
                spriteBatch.bind(Assets.texMyItems);
                // shift the text left as the score gets more digits
                if (SaveData.bestScore < 100)
                {
                    // Each extra digit moves the text 8 units left: 99 starts at x 70, 100 to 999
                    // at 62, 1000 to 9999 at 54, larger at 46. Negative scores other than -1 also
                    // take this branch.
                    Assets.fontSmallTop.drawText(spriteBatch, "Highscore: " + SaveData.bestScore, 70F, 10f, 15F, 15F);
                }
                else if (SaveData.bestScore < 1000)
                {
                    Assets.fontSmallTop.drawText(spriteBatch, "Highscore: " + SaveData.bestScore, 62F, 10f, 15F, 15F);
                }
                else if (SaveData.bestScore < 10000)
                {
                    Assets.fontSmallTop.drawText(spriteBatch, "Highscore: " + SaveData.bestScore, 54F, 10f, 15F, 15F);
                }
                else
                {
                    Assets.fontSmallTop.drawText(spriteBatch, "Highscore: " + SaveData.bestScore, 46F, 10f, 15F, 15F);
                }
                spriteBatch.flush();
            }

            spriteBatch.bind(Assets.texMyItems);
            texture = Assets.animExplosion.getKeyFrame(pointer.elapsedTime, 0);
            spriteBatch.draw(80F, 200F, 60F, 90F, texture);

            // Same thresholds as the dialog text and PlayScreen's result card: 435 and up shows
            // cardStage3, 145 to 434 cardStage2, 56 to 144 cardStage1, below 56 cardStage4. For
            // example, a best of 200 shows cardStage2.
            if (SaveData.bestScore >= 435) spriteBatch.draw(160F, 432F, 120F, 126F, Assets.cardStage3);
            else if (SaveData.bestScore >= 145) spriteBatch.draw(160F, 432F, 120F, 126F, Assets.cardStage2);
            else if (SaveData.bestScore >= 56) spriteBatch.draw(160F, 432F, 120F, 126F, Assets.cardStage1);
            else spriteBatch.draw(160F, 432F, 120F, 126F, Assets.cardStage4);

            spriteBatch.flush();

            spriteBatch.bind(Assets.texStapuItems);
            spriteBatch.draw(82F, 106F, 40F, 34F, Assets.buttonPause);
            spriteBatch.flush();

            spriteBatch.bind(Assets.texMyItems);
            spriteBatch.draw(76F, 112F, 40F, 34F, Assets.pointerTarget);

            // The arrow only appears at level 3, the same condition under which the matching tap
            // region in update asks for a rating.
            if (SaveData.level == 3) spriteBatch.draw(78F, 60F, 86F, 40F, Assets.pointerArrow);
            spriteBatch.flush();

            spriteBatch.bind(Assets.texStapuItems);
            texture = Assets.animPlayerRun.getKeyFrame(pointer.elapsedTime, 0);
            // Moving right draws with a negative width so the runner faces its direction of
            // travel; both cases sit 10 units above the pointer position.
            if (pointer.velocity.x > 0)
            {
                spriteBatch.draw(pointer.position.x, pointer.position.y + 10, -20F, 15F, texture);
            }
            else
            {
                spriteBatch.draw(pointer.position.x, pointer.position.y + 10, 20F, 15F, texture);
            }
            spriteBatch.flush();

            // Drawn last so the logo covers the menu while the continue/new-game choice is open.
            if (menuMode == 1)
            {
                spriteBatch.bind(Assets.texStapuItems);
                spriteBatch.draw(160F, 240F, 220F, 150F, Assets.logoStapu);
                spriteBatch.flush();
            }

            gl.glDisable(GL11.GL_BLEND);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void resume(){
        
    }

    @Override
    public void update(float deltaTime)
    {
        pointer.update(deltaTime);

        touches = game.getInput().getTouchEvents();
        // Events are cleared right after reading, which PlayScreen does not do.
        game.getInput().clearTouches();
        touchCount = touches.size();
        for (touchIndex = 0; touchIndex < touchCount; touchIndex++)
        {
            touch = touches.get(touchIndex);
            // Only type 1 events act here; PlayScreen treats type 1 as the release that ends a
            // press.
            if (touch.type == 1)
            {
                touchPoint.set(touch.x, touch.y);
                camera.touchToWorld(touchPoint);

                // In menuMode 1 every tap returns, even one outside both buttons, so any remaining
                // events this frame are dropped.
                if (menuMode == 1)
                {
                    if ((Collision.overlaps(exitButton, touchPoint))
                            || (Collision.overlaps(helpButton, touchPoint)))
                    {
                        Assets.playSound(Assets.soundStep);
                        MainActivity.gameHost.requestLoad();

                        // exitButton only sets loaded to 1. helpButton wraps SaveData.initialize
                        // between loaded = 1 and loaded = 0, the same sequence the reset region
                        // below uses.
                        if (Collision.overlaps(exitButton, touchPoint))
                        {
                            SaveData.loaded = 1;
                        }
                        else
                            if (Collision.overlaps(helpButton, touchPoint))
                            {
                                SaveData.loaded = 1;
                                SaveData.initialize();
                                SaveData.loaded = 0;
                            }
                        // Mode 1 makes PlayScreen.leave come back to this menu, provided
                        // MainActivity.scoreB is 0.
                        if (SaveData.hintsOn == true)
                        {
                            game.setScreen(new PlayScreen(game, 1, 1));
                        }
                        else game.setScreen(new PlayScreen(game, 0, 1));
                        return;
                    }
                    return;
                }

                if (Collision.overlaps(playButton, touchPoint))
                {

                    Assets.playSound(Assets.soundStep);

                    // A zero from loadScore with bestScore under 145 starts play at once. Any
                    // other case, such as bestScore 150, opens the menuMode 1 choice instead.
                    if ((SaveData.loadScore(Assets.gameHost.getContext()) == 0) && (SaveData.bestScore < 145))
                    {
    	            	 MainActivity.gameHost.requestLoad();

                        if (SaveData.hintsOn) game.setScreen(new PlayScreen(game, 1, 1));
                        else game.setScreen(new PlayScreen(game, 0, 1));
                        return;
                    }
                    menuMode = 1;

                    return;
                }
                if (Collision.overlaps(optionsButton, touchPoint))
                {
                    Assets.playSound(Assets.soundStep);
                    // Replaces this screen with MainMenuScreen.
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }
                if ((Collision.overlaps(leftArrow, touchPoint))
                        || (Collision.overlaps(rightArrow, touchPoint)))
                {
                    // Both arrows flip wandSkin between 0 and 1.
                    if (GameWorld.wandSkin == 1)
                    {
                        // The two arrows do the same thing: each flips wandSkin between 0 and 1.
                        GameWorld.wandSkin = 0;
                    }
                    else
                    {
                        GameWorld.wandSkin = 1;
                    }
                    Assets.playSound(Assets.soundStep);
                    return;
                }
                // This region covers the medal card drawn at (160, 432). The dialog names the next
                // threshold not yet reached: a best of 100 gives the silver message.
                if ((touchPoint.y > 360F) && (touchPoint.x > 100F) && (touchPoint.x < 260F))
                {
                    if (SaveData.bestScore < 56)
                    {
                        AppDialogs.dialogTitle = "Score 56 & Win Bronze!";
                    }
                    else if (SaveData.bestScore < 145)
                    {
                        AppDialogs.dialogTitle = "Score 145 & Win Silver!";
                    }
                    else if (SaveData.bestScore < 435)
                    {
                        AppDialogs.dialogTitle = "Score 435 & Win Gold!";
                    }
                    else
                    {
                        AppDialogs.dialogTitle = "You're the champ. Keep making records!";
                    }
                    AppDialogs.showDialogOnUi();
                    return;
                }
                // No return here, so a tap in this region goes on to the next test. That test's y
                // range, 90 to 140, cannot also match.
                if ((touchPoint.y > 40F) && (touchPoint.y < 80F) && (touchPoint.x > 30F) && (touchPoint.x < 120F))
                {
                    if (SaveData.level == 3)
                    {
                        Assets.playSound(Assets.soundStep);
                        AppDialogs.requestRatePrompt();
                    }
                }
                // This region lies over the buttonPause and pointerTarget sprites. It resets saved
                // data before starting a fresh game.
                if ((touchPoint.y > 90F) && (touchPoint.y < 140F) && (touchPoint.x > 50F) && (touchPoint.x < 100F))
                {
                    Assets.playSound(Assets.soundStep);
                    SaveData.loaded = 1;
                    SaveData.initialize();
                    SaveData.loaded = 0;
                    // mode 0 makes leave return to MainMenuScreen, and pIndex 1 switches hintsOn
                    // on.
                    game.setScreen(new PlayScreen(game, 1, 0));
                    return;
                }
            }
        }
    }
}
