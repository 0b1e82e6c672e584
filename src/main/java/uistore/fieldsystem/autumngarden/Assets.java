/*
 * Loads the wallpaper's textures against a GL context and cuts them into regions, all kept in
 * public fields for the drawing code. Three bitmaps are decoded here without density scaling and
 * as 32-bit ARGB, and each is wrapped in a Texture before regions are cut from it. The other two
 * textures are built straight from resource ids. load must run before any region is read, since
 * the fields and array elements start as null.
 */
package uistore.fieldsystem.autumngarden;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.livewallpaper_lib_drawlogic.Texture;
import jp.co.teltetia.livewallpaper_lib_drawlogic.TextureRegion;

public class Assets {
	public Texture layer1, layer2, layer3;
	public Texture momiji;
	public Texture objects;
	public TextureRegion back_wood, back_bamboo, back_ike;
	public TextureRegion[] ike_momiji = new TextureRegion[6];
	public TextureRegion[] light = new TextureRegion[4];
	public TextureRegion leaves, rain, rainwave, rainoku, hikari;
	public TextureRegion layer3_room;
	public TextureRegion[] hana = new TextureRegion[3];
	public TextureRegion[] momijiHira = new TextureRegion[4];
    
    public void load (GL10 gl, Resources res) {
    	Log.d("value", "ロード");
    	// inScaled false keeps each decoded bitmap at the pixel size stored in the resource,
    	// whatever the screen density.
    	BitmapFactory.Options option = new BitmapFactory.Options();
      	Bitmap sprite;
      	option.inScaled = false;
      	option.inPreferredConfig = Bitmap.Config.ARGB_8888;
      	
        sprite = BitmapFactory.decodeResource(res, R.drawable.layer1_1, option);
        layer1 = new Texture(gl, sprite);
        // The three background strips are stacked in one texture: each start is the previous start
        // plus 212 (0, 212, 424).
        back_wood = new TextureRegion(layer1, 0, 0, 1024, 211);
        back_bamboo = new TextureRegion(layer1, 0, 212, 1024, 211);
        back_ike = new TextureRegion(layer1, 0, 424, 1024, 304);
        // One loop fills both rows. ike_momiji takes all six cells at 40-pixel steps, and
        // momijiHira takes only the first four, since its array has length 4 and i = 4 or 5 would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) {
        	if (i < 4) {
        		momijiHira[i] = new TextureRegion(layer1, (i * 40), 750, 40, 20);
        	}
        	ike_momiji[i] = new TextureRegion(layer1, (i * 40), 729, 40, 20);
        }
        rainoku = new TextureRegion(layer1, 0, 771, 3, 116);
        
        sprite = BitmapFactory.decodeResource(res, R.drawable.layer2_1, option);
        layer2 = new Texture(gl, sprite);
        leaves = new TextureRegion(layer2, 0, 514, 540, 352);
        rain = new TextureRegion(layer2, 541, 514, 3, 116);
        rainwave = new TextureRegion(layer2, 545, 514, 52, 18);

        sprite = BitmapFactory.decodeResource(res, R.drawable.layer3_1_1, option);
        layer3 = new Texture(gl, sprite);
        layer3_room = new TextureRegion(layer3, 0, 0, 1024, 1024);
                
        // This constructor takes the resource id directly, so the options above are not passed for
        // momiji and objects.
        momiji = new Texture(gl, res, R.drawable.momijitex);
        objects = new Texture(gl, res, R.drawable.objects_tex);
        light[0] = new TextureRegion(objects, 0, 293, 128, 179);
        light[1] = new TextureRegion(objects, 0, 473, 128, 179);
        light[2] = new TextureRegion(objects, 495, 0, 378, 380);
        light[3] = new TextureRegion(objects, 495, 381, 378, 380);
        // Three flower frames side by side, 159 apart.
        hana[0] = new TextureRegion(objects, 0, 0, 158, 292);
        hana[1] = new TextureRegion(objects, 159, 0, 158, 292);
        hana[2] = new TextureRegion(objects, 318, 0, 158, 292);
        hikari = new TextureRegion(objects, 129, 293, 365, 364);


        // At this point sprite refers to the last bitmap decoded here, the one wrapped by layer3.
        if(sprite != null) sprite.recycle();  		
    }
}
