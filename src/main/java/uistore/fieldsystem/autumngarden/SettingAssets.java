/*
 * Uploads the settings screen's two atlas bitmaps as GL textures and cuts from them, by pixel
 * rectangles, the regions MainMenuScreen draws. load issues GL calls, so it needs the GL context
 * current on the calling thread, and each call makes new textures.
 */
package uistore.fieldsystem.autumngarden;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.livewallpaper_lib_drawlogic.Texture;
import jp.co.teltetia.livewallpaper_lib_drawlogic.TextureRegion;

/**
 * The settings screen's two atlases and the regions that MainMenuScreen draws from them. The
 * per-language arrays are indexed 0 = Japanese, 1 = English, 2 = Korean.
 */
public class SettingAssets {
	public Texture tex1, tex2;
	public TextureRegion blackbg, choicebg, head, separater, dotline, dotlineS;
	public TextureRegion mojisound, mojiback, mojishoji, mojiscene, mojioption;
	public TextureRegion lockparts, selectparts;
	public TextureRegion mbBumb, mbCherry, mbOpen, mbClose, mbNoon, mbNight, mbAuto;
	public TextureRegion mbRain, mbLight, mbHana;
	public TextureRegion uiLink, finalLink;
	public TextureRegion[] soundbutton = new TextureRegion[2];
	public TextureRegion[] forPlay = new TextureRegion[3];
	public TextureRegion[] soundDesc = new TextureRegion[3];
	public TextureRegion[] forSC = new TextureRegion[3];

	public void load(GL10 gl, Resources res) {
		// Each Texture decodes its resource at the file's own pixel size, so the coordinates below
		// are in the atlas's own pixels.
		tex1 = new Texture(gl, res, R.drawable.setting_tex1);
		tex2 = new Texture(gl, res, R.drawable.setting_tex2);
		blackbg = new TextureRegion(tex1, 361, 837, 16, 16);
		choicebg = new TextureRegion(tex1, 378, 837, 16, 16);
		// The three language entries of each array share a size: 360 × 97 here, 468 × 62 for
		// soundDesc and 348 × 84 for forSC.
		forPlay[0] = new TextureRegion(tex1, 361, 500, 360, 97);
		forPlay[1] = new TextureRegion(tex1, 0, 661, 360, 97);
		forPlay[2] = new TextureRegion(tex1, 361, 661, 360, 97);
		head = new TextureRegion(tex1, 0, 500, 360, 160);
		mojisound = new TextureRegion(tex1, 688, 759, 161, 23);
		mojiback = new TextureRegion(tex1, 270, 759, 154, 29);
		mojishoji = new TextureRegion(tex1, 425, 759, 65, 29);
		mojiscene = new TextureRegion(tex1, 850, 759, 74, 23);
		mojioption = new TextureRegion(tex1, 491, 759, 196, 29);
		// Both sound button images are 180 × 77.
		soundbutton[0] = new TextureRegion(tex1, 722, 661, 180, 77);
		soundbutton[1] = new TextureRegion(tex1, 0, 759, 180, 77);
		dotlineS = new TextureRegion(tex1, 395, 837, 25, 4);
		dotline = new TextureRegion(tex1, 421, 837, 33, 4);
		lockparts = new TextureRegion(tex1, 234, 759, 35, 41);
		selectparts = new TextureRegion(tex1, 181, 759, 52, 51);
		separater = new TextureRegion(tex1, 0, 837, 360, 19);
		// A region's u2 is u1 plus width / texture width, so a region must lie inside its atlas
		// for u and v to stay within 0 to 1.
		mbBumb = new TextureRegion(tex1, 465, 313, 150, 178);
		mbCherry = new TextureRegion(tex1, 163, 313, 156, 183);
		mbOpen = new TextureRegion(tex1, 320, 313, 144, 183);
		mbClose = new TextureRegion(tex1, 616, 313, 144, 178);
		mbNoon = new TextureRegion(tex1, 720, 0, 144, 186);
		mbNight = new TextureRegion(tex1, 865, 0, 144, 186);
		mbAuto = new TextureRegion(tex1, 0, 313, 162, 186);
		mbRain = new TextureRegion(tex1, 500, 0, 219, 231);
		mbLight = new TextureRegion(tex1, 0, 0, 317, 312);
		mbHana = new TextureRegion(tex1, 318, 0, 181, 283);
		// soundDesc, forSC and the two link images come from tex2, so their u and v are scaled by
		// tex2's size, not tex1's.
		soundDesc[0] = new TextureRegion(tex2, 349, 380, 468, 62);
		soundDesc[1] = new TextureRegion(tex2, 0, 465, 468, 62);
		soundDesc[2] = new TextureRegion(tex2, 469, 465, 468, 62);
		forSC[0] = new TextureRegion(tex2, 0, 295, 348, 84);
		forSC[1] = new TextureRegion(tex2, 349, 295, 348, 84);
		forSC[2] = new TextureRegion(tex2, 0, 380, 348, 84);
		uiLink = new TextureRegion(tex2, 374, 0, 354, 267);
		finalLink = new TextureRegion(tex2, 0, 0, 373, 294);
	}
}
