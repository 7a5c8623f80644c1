// Stand-in for the phone (a host part, not rebuilt), written for this project: Robolectric starts
// MainActivity, and this drives what Robolectric does not: the GL surface, the frames and the
// touches. Run a script with: mvn -q test -Dtest=Phone -Dscript=FILE
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.game.AppDialogs;
import app.game.Assets;
import app.game.Dash;
import app.game.GameWorld;
import app.game.InterstitialAds;
import app.game.Paddle;
import app.game.PlayScreen;
import app.game.SaveData;
import app.game.Waypoints;
import app.gl.BaseScreen;
import app.graphics.Animation;
import app.graphics.Font;
import app.graphics.Texture;
import com.bravevan.stapu.MainActivity;
import glgame.GLGame;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Phone {

	// The game keeps its state in statics; a cold start puts back the values they start with.
	private static final Class<?>[] STATEFUL = { SaveData.class, Assets.class, AppDialogs.class,
			GameWorld.class, PlayScreen.class, Dash.class, Paddle.class, Waypoints.class,
			InterstitialAds.class, MainActivity.class };
	private static Map<Field, Object> initial;

	public final StandInGL gl = new StandInGL();
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	private Intent lastIntent;
	private int logsSeen;

	@Test
	public void play() throws Exception {
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			run(line.trim());
			System.out.println(line.trim() + "\n    " + report());
		}
	}

	// Puts the game's statics back to their first values (taken on the first call).
	public static void reset() throws Exception {
		if (initial == null) {
			initial = new HashMap<Field, Object>();
			for (Class<?> type : STATEFUL)
				for (Field field : statics(type))
					initial.put(field, field.get(null));
		}
		for (Map.Entry<Field, Object> entry : initial.entrySet())
			entry.getKey().set(null, entry.getValue());
	}

	private static List<Field> statics(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	// A cold start: fresh statics, music the media player can play, MainActivity and its surface.
	public void start() throws Exception {
		reset();
		// A track no run reaches the end of: Robolectric posts each loop of a looping track twice
		// (the restart and its handler both schedule the next), so a short one doubled its messages.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		launch();
	}

	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		surface();
	}

	private void surface() {
		// The surface callbacks run on the test thread with a null EGLConfig, where a
		// GLSurfaceView calls them on its GL thread with the config it chose.
		activity.onSurfaceCreated(gl.gl, null);
		activity.onSurfaceChanged(gl.gl, view().getWidth(), view().getHeight());
	}

	public View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public void run(String line) throws Exception {
		String[] word = line.split("\\s+");
		switch (word[0]) {
		case "wait": wait(Float.parseFloat(word[1])); break;
		case "tap": tap(number(word[1]), number(word[2])); break;
		case "drag": drag(number(word[1]), number(word[2]), number(word[3]), number(word[4])); break;
		case "back": back(); break;
		case "pause": controller.pause(); break;
		case "resume": resume(); break;
		case "button": button(word[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE); break;
		case "relaunch": relaunch(); break;
		default: throw new IllegalArgumentException("unknown command: " + line);
		}
	}

	private static float number(String word) {
		return Float.parseFloat(word);
	}

	// One frame of 1/30 s: the clock and the main looper move on, then GL draws.
	public void frame() {
		// Each frame moves the looper 33 ms rather than 1/30 s, and draws on the test thread,
		// where a GLSurfaceView draws on its own thread at the display's pace.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		gl.quads.clear();
		activity.onDrawFrame(gl.gl);
	}

	// The frame that acts on a command, then one that draws the screen it leads to.
	private void act() {
		frame();
		frame();
	}

	public void wait(float seconds) {
		// Frame counts are rounded: wait(0.5f) runs 15 frames, or 495 ms of looper time, and
		// wait(7f) runs 210.
		for (int i = 0; i < Math.round(seconds * 30); i++)
			frame();
	}

	// X, Y in the 320 x 480 menu space with 0,0 at the bottom left, mapped to the view's pixels.
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Every event takes the current time as its down time, where a real gesture keeps the time
		// of its ACTION_DOWN. No time passes between a tap's down and up.
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x / 320 * view().getWidth(), (1 - y / 480) * view().getHeight(), 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		act();
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int step = 1; step <= 5; step++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 5, y1 + (y2 - y1) * step / 5);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		act();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act();
	}

	// Back from elsewhere: the activity resumes and GL hands it a new surface.
	public void resume() {
		controller.resume();
		surface();
		frame();
	}

	public void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		act();
	}

	// The activity finishes and starts again in the same process, on the same files.
	public void relaunch() {
		controller.pause().stop().destroy();
		launch();
		frame();
	}

	public BaseScreen screen() throws Exception {
		Field field = GLGame.class.getDeclaredField("screen");
		field.setAccessible(true);
		return (BaseScreen) field.get(activity);
	}

	// Each quad of the last frame named after the Assets field whose region it shows.
	public List<String> sprites() throws Exception {
		Map<String, String> names = regions();
		List<String> sprites = new ArrayList<String>();
		for (StandInGL.Quad quad : gl.quads) {
			String name = name(names, quad);
			if (name == null || !name.startsWith("'"))
				sprites.add(name == null ? "?" : name);
		}
		return sprites;
	}

	// The runs of font glyphs drawn in the last frame, as text.
	public List<String> text() throws Exception {
		Map<String, String> names = regions();
		List<String> text = new ArrayList<String>();
		StringBuilder run = new StringBuilder();
		StandInGL.Quad last = null;
		for (StandInGL.Quad quad : gl.quads) {
			String name = name(names, quad);
			boolean glyph = name != null && name.startsWith("'");
			// A run ends at any other sprite, or where the next glyph does not follow the last.
			if (run.length() > 0 && (!glyph || Math.abs(quad.left() - last.right()) > 0.01f
					|| quad.bottom() != last.bottom())) {
				text.add(run.toString());
				run.setLength(0);
			}
			if (glyph)
				run.append(name.charAt(1));
			last = quad;
		}
		if (run.length() > 0)
			text.add(run.toString());
		return text;
	}

	// A region drawn while another sheet is bound is named by its place alone.
	private static String name(Map<String, String> names, StandInGL.Quad quad) {
		float u1 = StandInGL.Quad.min(quad.u), v1 = StandInGL.Quad.min(quad.v);
		float u2 = StandInGL.Quad.max(quad.u), v2 = StandInGL.Quad.max(quad.v);
		String name = names.get(key(quad.texture, u1, v1, u2, v2));
		return name != null ? name : names.get(key(0, u1, v1, u2, v2));
	}

	private static String key(int texture, float u1, float v1, float u2, float v2) {
		return String.format("%d %.4f %.4f %.4f %.4f", texture, Math.min(u1, u2), Math.min(v1, v2),
				Math.max(u1, u2), Math.max(v1, v2));
	}

	private static void put(Map<String, String> names, Texture region, String name) {
		names.putIfAbsent(key(region.sheet.textureId, region.u1, region.v1, region.u2, region.v2), name);
		names.putIfAbsent(key(0, region.u1, region.v1, region.u2, region.v2), name);
	}

	// Region keys of Assets' textures, arrays, animation frames and font glyphs ('c').
	private static Map<String, String> regions() throws Exception {
		Map<String, String> names = new HashMap<String, String>();
		for (Field field : Assets.class.getDeclaredFields()) {
			Object value = field.get(null);
			if (value instanceof Texture) {
				put(names, (Texture) value, field.getName());
			} else if (value instanceof Texture[]) {
				Texture[] regions = (Texture[]) value;
				for (int i = 0; i < regions.length; i++)
					put(names, regions[i], field.getName() + "[" + i + "]");
			} else if (value instanceof Animation) {
				Field frames = Animation.class.getDeclaredField("frames");
				frames.setAccessible(true);
				Texture[] regions = (Texture[]) frames.get(value);
				for (int i = 0; i < regions.length; i++)
					put(names, regions[i], field.getName() + "[" + i + "]");
			} else if (value instanceof Font) {
				Texture[] glyphs = ((Font) value).glyphs;
				for (int i = 0; i < glyphs.length; i++)
					put(names, glyphs[i], "'" + (char) (' ' + i) + "'");
			}
		}
		return names;
	}

	// One line: screen, sprites, text, music, last dialog, last intent and the stand-ins' logs.
	public String report() throws Exception {
		Map<String, Integer> counted = new LinkedHashMap<String, Integer>();
		for (String sprite : sprites())
			counted.merge(sprite, 1, Integer::sum);
		List<String> sprites = new ArrayList<String>();
		for (Map.Entry<String, Integer> entry : counted.entrySet())
			sprites.add(entry.getKey() + (entry.getValue() > 1 ? " x" + entry.getValue() : ""));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null)
			lastIntent = started;

		List<String> logs = new ArrayList<String>();
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (ShadowLog.LogItem item : items.subList(logsSeen, items.size()))
			if (item.tag.equals("MobileAds") || item.tag.equals("Ads") || item.tag.equals("Consent"))
				logs.add(item.tag + ": " + item.msg);
		logsSeen = items.size();

		return (activity.isFinishing() ? "finished " : "") + screen().getClass().getSimpleName()
				+ " | sprites: " + String.join(", ", sprites)
				+ " | text: " + text()
				+ " | music: " + (Assets.musicBackground != null && Assets.musicBackground.isPlaying() ? "playing" : "off")
				+ " | dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle() + (dialog.isShowing() ? "" : " (closed)"))
				+ " | intent: " + (lastIntent == null ? "none" : describe(lastIntent))
				+ " | log: " + logs;
	}

	private static String describe(Intent intent) {
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
				+ (inner != null ? " of " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT) : "");
	}
}
