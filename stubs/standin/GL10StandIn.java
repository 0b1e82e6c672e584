/*
 * Stand-in for the OpenGL ES 1 driver, which is not here. Its gl takes every GL10 call, hands out
 * texture names, and keeps what glDrawElements draws as sprites: for each quad of the indexed
 * triangles, the bound texture, the rectangle of its first and third vertex, the first vertex's
 * texture coordinates and colour. Transforms are not applied.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GL10StandIn implements InvocationHandler {
	public static class Sprite {
		public int texture;
		public float x, y, width, height, u, v;
		public float[] color = { 1, 1, 1, 1 };

		@Override
		public String toString() {
			return String.format("texture %d at (%.0f, %.0f) %.0f x %.0f, uv (%.3f, %.3f), rgba (%.2f, %.2f, %.2f, %.2f)",
					texture, x, y, width, height, u, v, color[0], color[1], color[2], color[3]);
		}
	}

	public final GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	public final List<Sprite> sprites = new ArrayList<Sprite>();
	int nextTexture = 1;
	int boundTexture = 0;
	FloatBuffer vertexBuffer, colorBuffer, texBuffer;
	int vertexAt, colorAt, texAt, vertexStride, colorStride, texStride;

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GL10StandIn";
		}
		if (name.equals("glGenTextures")) {
			int[] ids = (int[])args[1];
			for (int i = 0; i < (Integer)args[0]; i++)
				ids[(Integer)args[2] + i] = nextTexture++;
		} else if (name.equals("glBindTexture")) {
			boundTexture = (Integer)args[1];
		} else if (name.equals("glVertexPointer") && args[3] instanceof FloatBuffer) {
			vertexBuffer = (FloatBuffer)args[3];
			vertexAt = vertexBuffer.position();
			// The stride is taken as bytes over four floats, and a stride of 0 stays 0 here, so
			// every vertex reads the first one; OpenGL ES treats 0 as tightly packed.
			vertexStride = (Integer)args[2] / 4;
		} else if (name.equals("glColorPointer") && args[3] instanceof FloatBuffer) {
			colorBuffer = (FloatBuffer)args[3];
			colorAt = colorBuffer.position();
			colorStride = (Integer)args[2] / 4;
		} else if (name.equals("glTexCoordPointer") && args[3] instanceof FloatBuffer) {
			texBuffer = (FloatBuffer)args[3];
			texAt = texBuffer.position();
			texStride = (Integer)args[2] / 4;
		} else if (name.equals("glDisableClientState")) {
			if ((Integer)args[0] == GL10.GL_COLOR_ARRAY)
				colorBuffer = null;
		} else if (name.equals("glDrawElements") && args[3] instanceof ShortBuffer) {
			ShortBuffer indices = (ShortBuffer)args[3];
			int start = indices.position();
			for (int i = 0; i + 6 <= (Integer)args[1]; i += 6) {
				int first = indices.get(start + i);
				int third = indices.get(start + i + 2);
				Sprite sprite = new Sprite();
				sprite.texture = boundTexture;
				sprite.x = vertexBuffer.get(vertexAt + first * vertexStride);
				sprite.y = vertexBuffer.get(vertexAt + first * vertexStride + 1);
				sprite.width = vertexBuffer.get(vertexAt + third * vertexStride) - sprite.x;
				sprite.height = vertexBuffer.get(vertexAt + third * vertexStride + 1) - sprite.y;
				if (texBuffer != null) {
					sprite.u = texBuffer.get(texAt + first * texStride);
					sprite.v = texBuffer.get(texAt + first * texStride + 1);
				}
				if (colorBuffer != null) {
					for (int c = 0; c < 4; c++)
						sprite.color[c] = colorBuffer.get(colorAt + first * colorStride + c);
				}
				sprites.add(sprite);
			}
		}
		// Every returning call gives false, 0, 0f or null, so glGetString yields null here, where
		// a real OpenGL ES driver returns a string.
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == float.class)
			return 0f;
		return null;
	}
}
