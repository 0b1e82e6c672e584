/*
 * Collects textured quads in one float array between beginBatch and endBatch, then hands them to
 * Vertices as a single indexed triangle draw, so many sprites cost one draw call. Each drawSprite
 * overload works out four corners and appends them with a colour and the region's texture
 * coordinates. Corners are either axis-aligned, anchored at the top-left or the middle, or rotated
 * around a pivot; shorter overloads fill in defaults and delegate. The float array, write position
 * and sprite count are shared by all calls and reset only by beginBatch. Calls must therefore run
 * beginBatch, then drawSprite calls for at most maxSprites sprites, then endBatch.
 */
package jp.co.teltetia.livewallpaper_lib_drawlogic;

import android.graphics.Color;
import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatcherAlpha {
    /**
     * Eight floats per vertex in the order x, y, r, g, b, a, u, v, and four vertices per sprite,
     * so each sprite takes 32 floats; maxSprites = 100 gives 3200. One sprite more than maxSprites
     * in a batch writes past the end and throws ArrayIndexOutOfBoundsException.
     */
    final float[] verticesBuffer;
    /**
     * Sized for 4 vertices and 6 indices per sprite; the index pattern is written once in the
     * constructor and reused by every batch, while only the vertex data changes.
     */
    final Vertices vertices;
    /**
     * Next free float slot in verticesBuffer; after n sprites it equals 32·n, and endBatch uploads
     * exactly that many floats.
     */
    int bufferIndex;
    /**
     * Sprites appended since beginBatch; endBatch draws 6 indices for each.
     */
    int numSprites;
    
    public SpriteBatcherAlpha(GL10 gl, int maxSprites) {
        this.verticesBuffer = new float[maxSprites * 4 * 8];
        this.vertices = new Vertices(gl, maxSprites * 4, maxSprites * 6, true, true);
        this.bufferIndex = 0;
        this.numSprites = 0;
        
        // Two triangles per quad: every overload writes its corners in the order (left, top),
        // (left, bottom), (right, bottom), (right, top) as 0..3, so the triangles are (0,1,2) and
        // (2,3,0) and share the diagonal 0–2. For the second sprite j is 4, giving 4,5,6,6,7,4.
        short[] indices = new short[maxSprites * 6];
        int len = indices.length;
        // Index values are shorts, so they stay non-negative only while maxSprites is at most
        // 8192: the last quad then starts at 32764 and its highest index is 32767.
        short j = 0;        
        for (int i = 0; i < len; i += 6, j += 4) {
        	indices[i + 0] = (short)(j + 0);
        	indices[i + 1] = (short)(j + 1);
        	indices[i + 2] = (short)(j + 2);
        	indices[i + 3] = (short)(j + 2);
        	indices[i + 4] = (short)(j + 3);
        	indices[i + 5] = (short)(j + 0);
        }        
        vertices.setIndices(indices, 0, indices.length);
    }   
    
    public void beginBatch(Texture texture) {
        // Every sprite appended before endBatch is drawn with the texture bound here; resetting
        // both counters discards anything left by an earlier batch that was never ended.
        texture.bind();
        this.numSprites = 0;
        this.bufferIndex = 0;
    }
    
    public void endBatch() {
        // Only the first bufferIndex floats are uploaded and numSprites·6 indices drawn, so data
        // left past that point by a larger earlier batch is never used. For example, 3 sprites
        // give bufferIndex 96 and a draw of 18 indices; with no sprites the count passed to draw
        // is 0.
        vertices.setVertices(verticesBuffer, 0, bufferIndex);
        vertices.bind();
        vertices.draw(GL10.GL_TRIANGLES, 0, numSprites * 6);
        vertices.unbind();
    }
    
    /**
     * Tints the quad with an ARGB int; with center, (x, y) is the middle of the rectangle,
     * otherwise its top-left corner.
     */
    public void drawSprite(float x, float y, float width, float height, int color, boolean center, TextureRegion region) {
//色指定による描画処理
    	
		float xl = x;
		float xr = x + width;
		float yt = y;
		float yb = y + height;
		// With center the rectangle moves back by half its size: x = 100 and width = 40 give xl =
		// 80 and xr = 120 instead of 100 and 140.
		if ( center ) {
			xl = x - width / 2f;
			xr = x + width / 2f;
			yt = y - height / 2f;
			yb = y + height / 2f;
		}
		
    	// Each channel is scaled from 0–255 to 0–1, and red, green and blue are then multiplied by
    	// alpha. For example, 0x80FF0000 gives alpha 128/255 ≈ 0.502, red ≈ 0.502 and green and
    	// blue 0, and opaque white 0xFFFFFFFF gives 1 in all four slots.
    	float[] colors = new float[4];
    	float myGL256 = 1.0f / 255.0f;
        int colorFilterR = Color.red(color);
        int colorFilterG = Color.green(color);
        int colorFilterB = Color.blue(color);
        colors[3] = Color.alpha(color) * myGL256;
        colors[0] = colorFilterR * myGL256 * colors[3];
        colors[1] = colorFilterG * myGL256 * colors[3];
        colors[2] = colorFilterB * myGL256 * colors[3];
				
        // Each corner is paired with its texture coordinate: (xl, yt) with (u1, v1), (xl, yb) with
        // (u1, v2), (xr, yb) with (u2, v2) and (xr, yt) with (u2, v1). The same colour goes on all
        // four corners, so the tint is flat across the quad.
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = colors[0];
        verticesBuffer[bufferIndex++] = colors[1];
        verticesBuffer[bufferIndex++] = colors[2];
        verticesBuffer[bufferIndex++] = colors[3];
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v1;
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = colors[0];
        verticesBuffer[bufferIndex++] = colors[1];
        verticesBuffer[bufferIndex++] = colors[2];
        verticesBuffer[bufferIndex++] = colors[3];
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v2;      
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = colors[0];
        verticesBuffer[bufferIndex++] = colors[1];
        verticesBuffer[bufferIndex++] = colors[2];
        verticesBuffer[bufferIndex++] = colors[3];
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v2;                  
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = colors[0];
        verticesBuffer[bufferIndex++] = colors[1];
        verticesBuffer[bufferIndex++] = colors[2];
        verticesBuffer[bufferIndex++] = colors[3];
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v1;
        
        // The count goes up only after all 32 floats are written; endBatch relies on bufferIndex
        // being 32 × numSprites.
        numSprites++;
    }   
    
    /**
     * Same as the colour overload with the rectangle anchored at its top-left corner.
     */
    public void drawSprite(float x, float y, float width, float height, int color, TextureRegion region) {
    	drawSprite(x, y, width, height, color, false, region);
    }
    
    /*float alpha:0〜1への正規化された値*/
    public void drawSprite(float x, float y, float width, float height, float alpha, boolean center, TextureRegion region) {
		// The same alpha goes into all four colour slots, which is the form the int overload gives
		// for white at that opacity. For example, alpha 0.5 gives about the vertex colour that
		// 0x80FFFFFF gives there (≈ 0.502 because of 128/255).
		float xl = x;
		float xr = x + width;
		float yt = y;
		float yb = y + height;
		if ( center ) {
			xl = x - width / 2f;
			xr = x + width / 2f;
			yt = y - height / 2f;
			yb = y + height / 2f;
		}
		
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v1;
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v2;      
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v2;                  
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v1;

        // The quad is counted only after its 32 floats, as in every overload.
        numSprites++;
    }   
    
    /**
     * Uses the region's own width and height, full opacity and top-left anchoring.
     */
    public void drawSprite(float x, float y, TextureRegion region) {
        drawSprite(x, y, region.width, region.height, 1.0f, false, region);
    }
    
    /**
     * As above, with center choosing whether (x, y) is the top-left corner or the middle.
     */
    public void drawSprite(float x, float y, boolean center, TextureRegion region) {
        drawSprite(x, y, region.width, region.height, 1.0f, center, region);
    }    
    
    /**
     * Opaque and always anchored at the top-left corner, since there is no center option; writing
     * 1 to every colour slot gives the same vertex colour as alpha 1.0 in the alpha overloads.
     */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float xl = x;
		float xr = x + width;
		float yt = y;
		float yb = y + height;

		verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v1;
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v2;      
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v2;                  
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v1;

        numSprites++;
    }
    
    /**
     * Opaque counterpart of the alpha-and-center overload: every colour slot is 1.
     */
    public void drawSprite(float x, float y, float width, float height, boolean center, TextureRegion region) {
		float xl = x;
		float xr = x + width;
		float yt = y;
		float yb = y + height;
		if ( center ) {
			xl = x - width / 2f;
			xr = x + width / 2f;
			yt = y - height / 2f;
			yb = y + height / 2f;
		}
		
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v1;
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v2;      
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v2;                  
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = 1;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v1;

        numSprites++;
    }
    
    /**
     * Alpha version with no center handling, so (x, y) is always the top-left corner.
     */
    public void drawSprite(float x, float y, float width, float height, float alpha, TextureRegion region) {
		float xl = x;
		float xr = x + width;
		float yt = y;
		float yb = y + height;
		
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v1;
        verticesBuffer[bufferIndex++] = xl;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v2;      
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yb;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v2;                  
        verticesBuffer[bufferIndex++] = xr;
        verticesBuffer[bufferIndex++] = yt;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v1;

        numSprites++;
    }
    
    /**
     * Rotates the quad by angle degrees around a pivot measured from the rectangle's top-left
     * corner. The pivot then lands at (x + rotaPointX, y + rotaPointY), moved up and left by half
     * the size when center is set.
     */
    public void drawSprite( float x, float y, float width, float height, float angle
                          , float rotaPointX, float rotaPointY, float alpha, boolean center, TextureRegion region ) {
    	float x1, y1, x2, y2, x3, y3, x4, y4;
		// Distances from the pivot to each edge: left and top are the pivot offsets, and right and
		// bottom are what remains of width and height. The corners relative to the pivot are then
		// (−XL, −YT), (−XL, YB), (XR, YB) and (XR, −YT), in the same 0..3 order as the unrotated
		// overloads.
		float rotaVectXL = 0 + rotaPointX;
		float rotaVectYT = 0 + rotaPointY;
		float rotaVectXR = width - rotaPointX;
		float rotaVectYB = height - rotaPointY;
		// The factor is close to π/180, turning degrees into radians. Each corner then goes
		// through the standard 2D rotation x' = x·cos − y·sin, y' = x·sin + y·cos.
		float rad = angle * 0.017453294f;
		float cos = FloatMath.cos(rad);
		float sin = FloatMath.sin(rad);
		// Take width 40, height 20, pivot (20, 10) and angle 90: cos ≈ 0 and sin = 1, so corner
		// (−20, −10) becomes (10, −20). After the translation below with x = y = 0, it sits at
		// (30, −10).
		x1 = -rotaVectXL * cos - -rotaVectYT * sin;
		y1 = -rotaVectXL * sin + -rotaVectYT * cos;
		x2 = -rotaVectXL * cos - rotaVectYB * sin;
		y2 = -rotaVectXL * sin + rotaVectYB * cos;
		x3 = rotaVectXR * cos - rotaVectYB * sin;
		y3 = rotaVectXR * sin + rotaVectYB * cos;
		x4 = rotaVectXR * cos - -rotaVectYT * sin;
		y4 = rotaVectXR * sin + -rotaVectYT * cos;
		
		float adX = 0;
		float adY = 0;
		// With center and the middle pivot that the shorter overloads pass, the translation below
		// reduces to x and y, so the sprite's middle sits on (x, y).
		if( center ) {
			adX = width / 2.0f;
			adY = height / 2.0f;
		}
		
		// Turns pivot-relative corners into absolute coordinates by adding the pivot's final
		// position (x + rotaPointX − adX, y + rotaPointY − adY).
		x1 += x + rotaPointX - adX;
		y1 += y + rotaPointY - adY;
		x2 += x + rotaPointX - adX;
		y2 += y + rotaPointY - adY;
		x3 += x + rotaPointX - adX;
		y3 += y + rotaPointY - adY;
		x4 += x + rotaPointX - adX;
		y4 += y + rotaPointY - adY;
		
        // Texture coordinates go on the corners exactly as in the unrotated overloads, so the
        // image turns with the quad.
        verticesBuffer[bufferIndex++] = x1;
        verticesBuffer[bufferIndex++] = y1;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v1;
        verticesBuffer[bufferIndex++] = x2;
        verticesBuffer[bufferIndex++] = y2;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u1;
        verticesBuffer[bufferIndex++] = region.v2;      
        verticesBuffer[bufferIndex++] = x3;
        verticesBuffer[bufferIndex++] = y3;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v2;                  
        verticesBuffer[bufferIndex++] = x4;
        verticesBuffer[bufferIndex++] = y4;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = alpha;
        verticesBuffer[bufferIndex++] = region.u2;
        verticesBuffer[bufferIndex++] = region.v1;

        numSprites++;
    }
    
    /**
     * Rotates around the rectangle's middle (width/2, height/2), anchored at the top-left corner.
     */
    public void drawSprite( float x, float y, float width, float height, float angle
            , float alpha, TextureRegion region ) {
    	drawSprite( x, y, width, height, angle, width / 2.0f, height / 2.0f, alpha, false, region );
    }
    
    /**
     * Middle pivot; with center set, (x, y) becomes the sprite's middle.
     */
    public void drawSprite( float x, float y, float width, float height, float angle
            , float alpha, boolean center, TextureRegion region ) {
    	drawSprite( x, y, width, height, angle, width / 2.0f, height / 2.0f, alpha, center, region );
    }
    
    /**
     * Custom pivot with top-left anchoring.
     */
    public void drawSprite( float x, float y, float width, float height, float angle
            , float rotaPointX, float rotaPointY, float alpha, TextureRegion region ) {
    	drawSprite( x, y, width, height, angle, rotaPointX, rotaPointY, alpha, false, region );
    }
    
    /**
     * Custom pivot, fully opaque, top-left anchoring.
     */
    public void drawSprite( float x, float y, float width, float height, float angle
            , float rotaPointX, float rotaPointY, TextureRegion region ) {
    	drawSprite( x, y, width, height, angle, rotaPointX, rotaPointY, 1.0f, false, region );
    }
}
