/*
 * Orthographic 2D camera. update sets the viewport to the whole surface and a projection of
 * viewWidth by viewHeight world units, scaled by zoom and centred on position; touchToWorld maps a
 * touch in view pixels to world units, in place.
 */
package app.graphics;

import app.gl.GLGraphics;
import geometry.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class Camera {

	public final Vector2 position;
	public float zoom = 1;
	public final float viewWidth, viewHeight;
	private final GLGraphics graphics;

	public Camera(GLGraphics graphics, float viewWidth, float viewHeight) {
		this.graphics = graphics;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// Starting centred makes the view show 0 to viewWidth and 0 to viewHeight.
		this.position = new Vector2(viewWidth / 2, viewHeight / 2);
	}

	public void update() {
		GL10 gl = graphics.getGL();
		gl.glViewport(0, 0, graphics.getWidth(), graphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Near 1 and far -1 keep z 0 inside the volume.
		gl.glOrthof(position.x - viewWidth * zoom / 2, position.x + viewWidth * zoom / 2,
				position.y - viewHeight * zoom / 2, position.y + viewHeight * zoom / 2, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	// View pixels have (0,0) at the top left; world y points up.
	public void touchToWorld(Vector2 touch) {
		// On a 480 by 800 surface with an 8 by 12 view at (4, 6), touch (240, 200) becomes (4, 9).
		touch.x = (touch.x / graphics.getWidth()) * viewWidth * zoom;
		touch.y = (1 - touch.y / graphics.getHeight()) * viewHeight * zoom;
		touch.add(position.x, position.y).sub(viewWidth * zoom / 2, viewHeight * zoom / 2);
	}
}
