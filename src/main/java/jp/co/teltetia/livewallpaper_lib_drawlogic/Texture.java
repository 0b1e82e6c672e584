package jp.co.teltetia.livewallpaper_lib_drawlogic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture uploaded from a bitmap. The bitmap handed in is left to the caller; one decoded
 * here from a resource, at the file's own pixel size, is recycled after the upload.
 */
public class Texture {
	final GL10 gl;
	public int textureId;
	public int width, height;

	public Texture(GL10 gl, Bitmap bitmap) {
		this.gl = gl;
		upload(bitmap);
	}

	public Texture(GL10 gl, Resources res, int resId) {
		this.gl = gl;
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inScaled = false;
		option.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, option);
		upload(bitmap);
		bitmap.recycle();
	}

	private void upload(Bitmap bitmap) {
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	public void bind() {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
