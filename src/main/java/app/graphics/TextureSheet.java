/*
 * Loads an image asset into a GL texture and keeps its id and pixel size, which Texture uses to
 * turn pixel regions into UVs. The constructor loads at once, so it needs the GL handle already
 * set on GLGraphics and must run on the GL thread. reload makes a fresh texture after a context
 * loss, and bind makes this one current for SpriteBatch.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import glgame.GLGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class TextureSheet {

	private final GLGame game;
	private final String assetFile;
	public int width, height;
	public int textureId;

	// A filter of 1 means GL_LINEAR, anything else GL_NEAREST.
	public TextureSheet(GLGame game, String assetFile, int minFilter, int magFilter) {
		this.game = game;
		this.assetFile = assetFile;
		load(minFilter, magFilter);
	}

	// Called when the GL context was lost, so the old id is not deleted.
	public void reload(int filter) {
		load(filter, filter);
	}

	public void bind() {
		game.getGLGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	private void load(int minFilter, int magFilter) {
		GL10 gl = game.getGLGraphics().getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		// glGenTextures writes one new texture name into ids.
		textureId = ids[0];

		Bitmap bitmap;
		try (InputStream in = game.getAssets().open(assetFile)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// An unreadable asset becomes an unchecked exception naming the file.
			throw new RuntimeException("Couldn't load texture '" + assetFile + "'", e);
		}
		// Size is read before recycle, since Texture divides by it to get UVs.
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, glFilter(minFilter));
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, glFilter(magFilter));
		// Unbinding leaves no texture bound, so drawing code calls bind first.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// GL keeps its own copy after texImage2D, so the bitmap's pixels can be freed.
		bitmap.recycle();
	}

	private static float glFilter(int filter) {
		return filter == 1 ? GL10.GL_LINEAR : GL10.GL_NEAREST;
	}
}
