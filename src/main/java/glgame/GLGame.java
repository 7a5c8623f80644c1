/*
 * Android activity that owns the GL surface, Input, Audio, FileStore and the current screen, and
 * drives the frame loop. onCreate builds the view with this activity as its renderer. Once the
 * surface exists, initSurface hands over GL and creates the first screen, and onDrawFrame then
 * calls update and draw with the seconds since the last frame. Pause and resume go to both screen
 * and view, back goes to the screen's leave, and setScreen swaps screens in a fixed order.
 */
package glgame;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.gl.BaseScreen;
import app.gl.GLGraphics;
import framework.Audio;
import framework.FileStore;
import framework.Game;
import framework.Input;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {

	private GLSurfaceView glView;
	private GLGraphics glGraphics;
	private Audio audio;
	private Input input;
	private FileStore fileStore;
	private BaseScreen screen;
	private long lastFrameTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);

		glGraphics = new GLGraphics(glView);
		fileStore = new FileStore(this);
		audio = new Audio(this);
		input = new Input(this, glView);
	}

	public abstract BaseScreen createScene();

	// Called from the subclass's onSurfaceCreated, also after the GL context was lost.
	public void initSurface(GL11 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		// The screen outlives a lost context, so only the first surface creates one; later
		// surfaces just resume it.
		if (screen == null)
			screen = createScene();
		screen.resume();
		// Restarting the clock keeps time spent without a surface out of the first deltaTime.
		lastFrameTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		// Frames at 1000 and 1016 ms give a deltaTime of 0.016 s.
		float deltaTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;

		// Read once, so if update switches screens, this frame's draw still goes to the screen
		// that was updated.
		BaseScreen current = screen;
		current.update(deltaTime);
		current.draw(deltaTime);
	}

	@Override
	public void onPause() {
		if (screen != null)
			screen.pause();
		// The screen pauses before the view stops rendering.
		glView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
		if (screen != null)
			screen.resume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (screen != null)
				screen.leave();
			// Returning true consumes back, so the activity is not closed by default; leaving is
			// up to the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setScreen(BaseScreen next) {
		// Expects a current screen: the old one is paused and hidden before the new one resumes
		// and takes over.
		screen.pause();
		screen.hide();
		next.resume();
		screen = next;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileStore getContext() {
		return fileStore;
	}

	public Audio getAudio() {
		return audio;
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}
}
