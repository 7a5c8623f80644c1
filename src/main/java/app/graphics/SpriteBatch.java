/*
 * Collects textured quads from one sheet into direct float buffers and draws them all in one
 * glDrawArrays call. bind must come first, since it empties the buffers and binds the sheet. Each
 * draw call appends one quad of six vertices, and flush points GL at the buffers, draws every
 * quad, then empties them. Every quad up to flush uses the bound sheet, so switching sheets needs
 * a flush and another bind. More than maxSprites quads before a flush overflows the buffers.
 */
package app.graphics;

import app.gl.GLGraphics;
import geometry.Vector2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatch {

	private final GLGraphics graphics;
	// Six vertices a quad (two triangles, no index buffer).
	private final FloatBuffer positions;
	private final FloatBuffer texCoords;
	private final FloatBuffer colors;
	private int count;

	public SpriteBatch(GLGraphics graphics, int maxSprites) {
		this.graphics = graphics;
		// Each vertex takes 2 position, 2 texture and 4 colour floats: maxSprites 100 gives 1200,
		// 1200 and 2400 floats.
		positions = floatBuffer(maxSprites * 6 * 2);
		texCoords = floatBuffer(maxSprites * 6 * 2);
		colors = floatBuffer(maxSprites * 6 * 4);
	}

	private static FloatBuffer floatBuffer(int floats) {
		// GL pointer calls read from direct buffers in native byte order, at 4 bytes per float.
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void bind(TextureSheet sheet) {
		count = 0;
		positions.clear();
		texCoords.clear();
		colors.clear();
		sheet.bind();
	}

	// A negative width or height flips the quad.
	public void draw(float x, float y, float width, float height, Texture region) {
		drawWithAlpha(x, y, width, height, region, 1);
	}

	public void drawWithAlpha(float x, float y, float width, float height, Texture region, float alpha) {
		// x, y is the centre: width 2 at x 5 spans 4 to 6.
		float x1 = x - width / 2;
		float y1 = y - height / 2;
		float x2 = x + width / 2;
		float y2 = y + height / 2;
		quad(x1, y1, x2, y1, x2, y2, x1, y2, region, alpha);
	}

	public void drawRotated(float x, float y, float width, float height, float angleDegrees, Texture region, float alpha) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float cos = (float) Math.cos(angleDegrees * Vector2.TO_RADIANS);
		float sin = (float) Math.sin(angleDegrees * Vector2.TO_RADIANS);

		// Corners relative to the centre, rotated, then moved to x, y.
		float x1 = -halfWidth * cos + halfHeight * sin + x;
		float y1 = -halfWidth * sin - halfHeight * cos + y;
		float x2 = halfWidth * cos + halfHeight * sin + x;
		float y2 = halfWidth * sin - halfHeight * cos + y;
		float x3 = halfWidth * cos - halfHeight * sin + x;
		float y3 = halfWidth * sin + halfHeight * cos + y;
		float x4 = -halfWidth * cos - halfHeight * sin + x;
		float y4 = -halfWidth * sin + halfHeight * cos + y;
		quad(x1, y1, x2, y2, x3, y3, x4, y4, region, alpha);
	}

	// Corners go lower left, lower right, upper right, upper left.
	private void quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
			Texture region, float alpha) {
		// Triangles 1-2-3 and 3-4-1 cover the quad; v2 goes on the lower corners because texture v
		// grows downward from the sheet's top.
		vertex(x1, y1, region.u1, region.v2, alpha);
		vertex(x2, y2, region.u2, region.v2, alpha);
		vertex(x3, y3, region.u2, region.v1, alpha);
		vertex(x3, y3, region.u2, region.v1, alpha);
		vertex(x4, y4, region.u1, region.v1, alpha);
		vertex(x1, y1, region.u1, region.v2, alpha);
		count++;
	}

	private void vertex(float x, float y, float u, float v, float alpha) {
		positions.put(x).put(y);
		texCoords.put(u).put(v);
		// Colour is white, with alpha as its fourth component.
		colors.put(1).put(1).put(1).put(alpha);
	}

	public void flush() {
		if (count == 0)
			return;
		GL10 gl = graphics.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		// put left each position at its end, and GL reads from the current position, so the
		// buffers are rewound first.
		positions.position(0);
		texCoords.position(0);
		colors.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, positions);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6 * count);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		// Emptied here, so further draws can follow without another bind.
		count = 0;
		positions.clear();
		texCoords.clear();
		colors.clear();
	}
}
