/*
 * Shows a startup image as four horizontal bands that appear one per second from 1 s to 4 s,
 * starts background music from 0.9 s when music is enabled, and switches to the menu after 5 s.
 * update() advances the timer and sets the band flags; draw() clears the screen and draws only the
 * flagged bands from one texture.
 */
package app.game;

import framework.Game;
import app.graphics.Camera;
import app.graphics.SpriteBatch;
import app.gl.BaseScreen;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class SplashScreen2 extends BaseScreen {

	GL11 gl;
	Camera backdrop = new Camera(graphics, 320, 480);
	SpriteBatch spriteBatch;
	float timer = 0;
	int stage1Shown = 0;
	int stage3Shown = 0;
	int stage4Shown = 0;
	int stage2Shown = 0;

	public SplashScreen2 (Game game) {
		super(game);
		spriteBatch = new SpriteBatch(graphics, 2000);
	}

	@Override public void leave () { }
	@Override public void hide () { }
	@Override public void pause () { }

	@Override
	public void draw (float deltaTime) {
		try {
			gl = graphics.getGL();
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			backdrop.update();	

			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			spriteBatch.bind(Assets.texStartupScreen);
			
			// Bands are 120 units tall in a 320 by 480 view; stage2Shown draws the top band at y
			// 420, so bands appear bottom, top, then the two middle ones.
			if (stage1Shown == 1) spriteBatch.draw(160, 60, 320, 120,	Assets.startupFrame4);
			if (stage3Shown == 1) spriteBatch.draw(160, 180, 320, 120,	Assets.startupFrame3);
			if (stage4Shown == 1) spriteBatch.draw(160, 300, 320, 120,	Assets.startupFrame2);
			if (stage2Shown == 1) spriteBatch.draw(160, 420, 320, 120,	Assets.startupFrame1);
			spriteBatch.flush();

			gl.glDisable(GL10.GL_BLEND);
		} catch (Exception e) {}
	}

	@Override public void resume () { }

	@Override
	public void update (float deltaTime) {
		// Caps each step at 0.05 s, so a long stall advances the sequence by no more than 0.05 s.
		if (deltaTime > 0.05f) deltaTime = 0.05f;

		timer += deltaTime;

		if (timer > 5.0f) {
			// This call repeats on every tick past 5 s until the screen changes, and the rest of
			// this update still runs after it.
			game.setScreen(new MenuScreen(game));
		}
		
		

		if (timer >= 0.9f) { 
			// Called on every tick from 0.9 s on while music is on.
			if (SaveData.musicOn) Assets.musicBackground.play();
		}if (timer >= 1.0f) { 
			stage1Shown = 1;
		}if (timer >= 2.0f) { 
			stage2Shown = 1;
		}if (timer >= 3.0f) { 
			stage3Shown = 1;
		}if (timer >= 4.0f) { 
			stage4Shown = 1;
		}
	}
}
