// Stand-in for the phone's GL ES 1.x renderer (a host part, not rebuilt), written for this project:
// a GL10/GL11 proxy that hands out texture ids and keeps the quads each draw call draws.
package host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class StandInGL implements InvocationHandler {

	// One drawn quad: its six vertices (two triangles), the bound texture and the alpha.
	public static class Quad {
		public int texture;
		public float alpha;
		public final float[] x = new float[6], y = new float[6], u = new float[6], v = new float[6];

		public float left() { return min(x); }
		public float right() { return max(x); }
		public float bottom() { return min(y); }
		public float top() { return max(y); }

		static float min(float[] values) {
			float m = values[0];
			for (float value : values) m = Math.min(m, value);
			return m;
		}

		static float max(float[] values) {
			float m = values[0];
			for (float value : values) m = Math.max(m, value);
			return m;
		}
	}

	public final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class }, this);
	public final List<Quad> quads = new ArrayList<Quad>();
	private int nextTexture = 1;
	private int bound;
	private FloatBuffer positions, texCoords, colors;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
			int[] ids = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = nextTexture++;
			break;
		case "glBindTexture":
			bound = (Integer) args[1];
			break;
		// The pointers are read when glDrawArrays draws, from where they stood when they were set.
		case "glVertexPointer":
			positions = ((FloatBuffer) args[3]).duplicate();
			break;
		case "glTexCoordPointer":
			texCoords = ((FloatBuffer) args[3]).duplicate();
			break;
		case "glColorPointer":
			colors = ((FloatBuffer) args[3]).duplicate();
			break;
		case "glDrawArrays":
			draw((Integer) args[1], (Integer) args[2]);
			break;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "toString":
			return "StandInGL";
		}
		// Every other GL call is ignored here and answers false, 0 or null, where real GL would
		// act on it.
		Class<?> type = method.getReturnType();
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		return null;
	}

	private void draw(int first, int count) {
		// Unlike GL, the mode, size and stride are ignored: each six vertices form one quad, with
		// two floats per position and texture coordinate and four per color.
		int start = positions.position() / 2;
		for (int vertex = first; vertex + 6 <= first + count; vertex += 6) {
			Quad quad = new Quad();
			quad.texture = bound;
			for (int i = 0; i < 6; i++) {
				int at = start + vertex + i;
				quad.x[i] = positions.get(at * 2);
				quad.y[i] = positions.get(at * 2 + 1);
				quad.u[i] = texCoords.get(at * 2);
				quad.v[i] = texCoords.get(at * 2 + 1);
			}
			quad.alpha = colors.get((start + vertex) * 4 + 3);
			quads.add(quad);
		}
	}
}
