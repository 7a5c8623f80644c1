/*
 * Base for a screen that the game loop calls each frame with update and then draw, and that
 * receives pause, resume, hide and leave from GLGame.
 */
package app.gl;

import framework.Game;
import glgame.GLGame;

public abstract class BaseScreen {

	protected final Game game;
	protected final GLGraphics graphics;
	protected final GLGame activity;

	public BaseScreen(Game game) {
		this.game = game;
		// The game must be a GLGame, or this cast throws ClassCastException.
		this.activity = (GLGame) game;
		this.graphics = activity.getGLGraphics();
	}

	public abstract void update(float deltaTime);

	public abstract void draw(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void hide();

	public abstract void leave();
}
