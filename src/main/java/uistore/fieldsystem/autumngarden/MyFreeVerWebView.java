/*
 * Application object that holds the WebView shared by banner activities, with a loading flag and a
 * loaded flag. All three are reset in onCreate; the setters unbox a Boolean, so null throws.
 */
package uistore.fieldsystem.autumngarden;

import android.app.Application;
import android.webkit.WebView;

public class MyFreeVerWebView extends Application {
	public WebView wv;
	private boolean nowLoading;
	private boolean isBannerLoaded;

	@Override
    public void onCreate(){
		wv = null;
		nowLoading = false;
		isBannerLoaded = false;
    }
	
	public void setLoaded(Boolean load) {
		this.isBannerLoaded = load;
	}
	
	public boolean isLoaded () {
		return this.isBannerLoaded;
	}
	
	public void setLoading(Boolean load) {
		nowLoading = load;
	}
	
	public boolean isLoading () {
		return nowLoading;
	}
	
}
