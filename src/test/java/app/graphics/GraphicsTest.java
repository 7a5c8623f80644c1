/*
 * Exercises the drawing layer against StandInGL: the camera's touch-to-world mapping, SpriteBatch
 * turning draw calls into quads, font glyph layout, and the choice of animation frame. Quads are
 * read back after flush, so positions, texture coordinates and alpha are checked as GL receives
 * them. batch() starts a Phone so Assets are loaded, and stores it in the phone field so the tests
 * can read its quads.
 */
package app.graphics;

import static org.junit.Assert.*;

import android.opengl.GLSurfaceView;
import app.game.Assets;
import app.gl.GLGraphics;
import geometry.Vector2;
import host.Phone;
import host.StandInGL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

	private static final float D = 1e-4f;
	private Phone phone;

	/**
	 * Converts the touch in place, from view pixels, and returns the same vector.
	 */
	private Vector2 world(Camera camera, float x, float y) {
		Vector2 touch = new Vector2(x, y);
		camera.touchToWorld(touch);
		return touch;
	}

	@Test
	public void cameraMapsTouchesWithZoomAndPosition() {
		GLSurfaceView view = new GLSurfaceView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 320, 480);
		Camera camera = new Camera(new GLGraphics(view), 8, 12);
		// An 8 x 12 world on a 320 x 480 view is 40 px per unit, with y flipped: (0, 480) gives y
		// 0 and (160, 240) gives x 4, so the centre starts at (4, 6).
		assertEquals(0, world(camera, 0, 480).y, D);
		assertEquals(4, world(camera, 160, 240).x, D);
		// Zoom scales the view about the centre: at zoom 2 the left edge is 4 - 8 = -4 and the top
		// is 6 + 12 = 18.
		camera.zoom = 2;
		assertEquals(-4, world(camera, 0, 480).x, D);
		assertEquals(18, world(camera, 320, 0).y, D);
		// Centred at (10, 20) with zoom 0.5, the right edge is 10 + 4 x 0.5 = 12 and the top is 20
		// + 6 x 0.5 = 23.
		camera.position.set(10, 20);
		camera.zoom = 0.5f;
		assertEquals(12, world(camera, 320, 0).x, D);
		assertEquals(23, world(camera, 320, 0).y, D);
	}

	private SpriteBatch batch() throws Exception {
		phone = new Phone();
		phone.start();
		SpriteBatch batch = new SpriteBatch(phone.activity.getGLGraphics(), 10);
		batch.bind(Assets.texMyItems);
		// Clears the quads that the start drew, so only this batch's quads are counted.
		phone.gl.quads.clear();
		return batch;
	}

	@Test
	public void spriteBatchHandsGlItsQuads() throws Exception {
		SpriteBatch batch = batch();
		TextureSheet sheet = Assets.texMyItems;
		// The region covers u 0.25 to 0.5 and v 0.5 to 0.75 of the sheet.
		Texture region = new Texture(sheet, sheet.width / 4f, sheet.height / 2f, sheet.width / 4f, sheet.height / 4f);
		// The position is the centre: 4 x 6 at (10, 20) spans x 8 to 12 and y 17 to 23. The first
		// vertex is bottom left with v 0.75, so v runs down the sheet.
		batch.draw(10, 20, 4, 6, region);
		batch.drawWithAlpha(10, 20, 4, 6, region, 0.4f);
		// A negative width mirrors the quad: its first vertex moves to x 12 but keeps u 0.25.
		batch.draw(10, 20, -4, 6, region);
		// Turned 90°, the box is 6 wide and 4 tall, so x 7 to 13 and y 18 to 22, and the first
		// vertex lands at (13, 18).
		batch.drawRotated(10, 20, 4, 6, 90, region, 1);
		batch.flush();
		// A flush with nothing queued adds no quads, so the four draws give four.
		batch.flush();
		assertEquals(4, phone.gl.quads.size());

		StandInGL.Quad q = phone.gl.quads.get(0);
		assertEquals(sheet.textureId, q.texture);
		assertEquals(8, q.x[0], D);
		assertEquals(17, q.y[0], D);
		assertEquals(12, q.x[2], D);
		assertEquals(23, q.y[2], D);
		assertEquals(0.25f, q.u[0], D);
		assertEquals(0.75f, q.v[0], D);
		assertEquals(0.5f, q.u[2], D);
		assertEquals(0.5f, q.v[2], D);
		assertEquals(1, q.alpha, 0);
		assertEquals(0.4f, phone.gl.quads.get(1).alpha, 0);

		q = phone.gl.quads.get(2);
		assertEquals(12, q.x[0], D);
		assertEquals(0.25f, q.u[0], D);

		q = phone.gl.quads.get(3);
		assertEquals(13, q.x[0], D);
		assertEquals(18, q.y[0], D);
		assertEquals(7, q.left(), D);
		assertEquals(22, q.top(), D);
	}

	@Test
	public void fontDrawsAGlyphPerCharacterAndAnimationPicksFrames() throws Exception {
		SpriteBatch batch = batch();
		Font font = Assets.fontSmallTop;
		// The position is the first glyph's centre: 2 x 3 glyphs at (10, 20) put its left at 9 and
		// bottom at 18.5, and the next glyph at left 11.
		font.drawText(batch, "AB", 10, 20, 2, 3);
		batch.flush();
		assertEquals(2, phone.gl.quads.size());
		StandInGL.Quad a = phone.gl.quads.get(0), b = phone.gl.quads.get(1);
		assertEquals(9, a.left(), D);
		assertEquals(18.5f, a.bottom(), D);
		assertEquals(11, b.left(), D);
		// Glyphs are indexed from the space character, so 'A' is glyphs[33].
		assertEquals(font.glyphs['A' - ' '].u1, a.u[0], D);
		assertEquals(font.glyphs['B' - ' '].u1, b.u[0], D);

		Texture[] f = font.glyphs;
		// Frames last 0.5 s each. In mode 0 the animation loops: 1.6 s is step 3 and wraps to the
		// first frame, 2.1 s is step 4 and gives the second. In mode 1 it holds the last frame, so
		// 10 s gives the third.
		Animation anim = new Animation(0.5f, f[1], f[2], f[3]);
		assertSame(f[1], anim.getKeyFrame(0.4f, 0));
		assertSame(f[3], anim.getKeyFrame(1.2f, 0));
		assertSame(f[1], anim.getKeyFrame(1.6f, 0));
		assertSame(f[2], anim.getKeyFrame(2.1f, 0));
		assertSame(f[2], anim.getKeyFrame(0.6f, 1));
		assertSame(f[3], anim.getKeyFrame(10, 1));
	}
}
