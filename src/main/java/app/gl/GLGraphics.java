/*
 * Gives screens the GL11 handle and the surface size; getGL returns null until setGL is called
 * during surface setup, while the sizes are read live from the view.
 */
package app.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL11;

public class GLGraphics {

	private final GLSurfaceView view;
	private GL11 gl;

	public GLGraphics(GLSurfaceView view) {
		this.view = view;
	}

	public GL11 getGL() {
		return gl;
	}

	public void setGL(GL11 gl) {
		this.gl = gl;
	}

	public int getWidth() {
		return view.getWidth();
	}

	public int getHeight() {
		return view.getHeight();
	}
}
