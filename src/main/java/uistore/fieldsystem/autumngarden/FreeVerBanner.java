/*
 * Shows a banner page in a WebView owned by the application object, centred in a layout at 80% of
 * the display size. Three broadcast receivers are registered in onCreate and removed in onDestroy.
 * One closes the banner; the other two open a settings activity or a billing activity found by
 * class name, and finish the banner only when that class loads. Links outside the banner source go
 * to an external app and close the banner. The WebView moves between layouts, so it is detached
 * from any old parent before being added, and in onDestroy it is released only by the activity
 * whose layout holds it.
 */
package uistore.fieldsystem.autumngarden;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FreeVerBanner extends Activity {
	/**
	 * Set by whichever receiver last loaded a class, and read right after inside that receiver.
	 */
	public Class<?> OpenClass;
	/**
	 * Lets the anonymous receivers and the WebViewClient finish this activity.
	 */
	public Activity acti = this;
	private Activity myActivity;
	
	public BroadcastReceiver ReceiverC = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			acti.finish();
		}
	};
	
	public BroadcastReceiver ReceiverO = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// First tries a class named Setting in the app's own package, then the class named by
			// the settingsActivity attribute in the wallpaper XML. If neither loads, nothing
			// starts and the banner stays open.
			boolean err = false;
			try {
				OpenClass = Class.forName(getPackageName() + ".Setting");
			} catch (ClassNotFoundException e) {
				try {
					OpenClass = Class.forName(searchXML("settingsActivity"));
				} catch (ClassNotFoundException e1) {
					err = true;
				}
			}
			if (!err) {
				startActivity(new Intent(getApplicationContext(), OpenClass));
				acti.finish();
			}
		}
	};
	
	public BroadcastReceiver ReceiverB = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The class is looked up by name, so in an app without it the broadcast is ignored
				// and the banner stays open.
				OpenClass = Class.forName("jp.co.teltetia.billing.BillingDialogActivity");
				Intent it = new Intent(getApplicationContext(), OpenClass);
				it.setAction(Intent.ACTION_MAIN);
				startActivity(it);
				acti.finish();
			} catch (ClassNotFoundException CNFex) {
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    
    	myActivity = this;
    	//レシーバの登録(バナー閉じるイベント)
    	IntentFilter filterC = new IntentFilter(getPackageName() + ".BANNER_CLOSE");
    	// Each action carries the package name, so every app that uses this banner listens on its
    	// own action strings.
    	registerReceiver(ReceiverC, filterC);
    	//レシーバの登録(設定画面起動イベント)
    	IntentFilter filterO = new IntentFilter(getPackageName() + ".SETTING_OPEN");
    	registerReceiver(ReceiverO, filterO);
    	//レシーバ登録(課金ダイアログを開く)
    	IntentFilter filterB = new IntentFilter(getPackageName() + ".BILLING_OPEN");
    	registerReceiver(ReceiverB, filterB);
    	
    	//ここからDispの情報取得
    	wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    	display = wm.getDefaultDisplay();
    	//バナーサイズ
    	width = (int)(display.getWidth() * 0.8);
    	height = (int)(display.getHeight() * 0.8);
    	
    	// Every banner activity shows the single WebView kept by the application. wv must already
    	// be set at this point, because the application's onCreate leaves it null and it is used
    	// here without a check.
    	MyFreeVerWebView WV = (MyFreeVerWebView)getApplication();
    	
    	LinearLayout layout = new LinearLayout(this);
    	setContentView(layout);
    	
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setGravity(android.view.Gravity.CENTER);
    	
    	// Alpha 0, so the page is drawn over a transparent background.
    	WV.wv.setBackgroundColor(0x00ffffff);
        WV.wv.setWebViewClient(new WebViewClient(){
        	@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url){
        		// バナー配信元以外のURLは外部ブラウザで開く
        		if(!url.startsWith("http://banner.wallpaper-shop.example/")){
        			view.stopLoading();
        			try {
        				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        			} catch (ActivityNotFoundException e) {
        			}
        			// The banner closes once the link is handed to the browser, or when no app can open it.
        			acti.finish();
 	                return true;
 	            }
 	            // Returning false lets the WebView load links from the banner source itself.
 	            return false;
        	}
        });
        
        // In landscape the banner is kept wider than high, even where the display still gives its
        // portrait size. For example, 720×1280 gives 576×1024 and then a banner 1024 wide and 576 high.
        if (width < height && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		int tmp = height;
    		height = width;
    		width = tmp;
    	}
    	
    	//WVが既に親viewに所属していた時の処理
    	ViewGroup parent = (ViewGroup)WV.wv.getParent();
    	// A view can have only one parent, and addView throws IllegalStateException if an earlier
    	// banner's layout still holds it.
    	if (parent != null){
    		parent.removeView(WV.wv);
    	}
        layout.addView(WV.wv, width, height);
    }
    
    @Override
    protected void onDestroy() {
    	Log.d("value", "Activity:閉じる");
    	super.onDestroy();
    	// The application keeps the WebView: let go of this banner's layout and client.
    	MyFreeVerWebView WV = (MyFreeVerWebView)getApplication();
    	ViewGroup parent = (ViewGroup)WV.wv.getParent();
    	// The context check means a newer banner activity that has already taken the WebView keeps
    	// it when this one is destroyed. The fresh client replaces the one that finishes this
    	// activity.
    	if (parent != null && parent.getContext() == this) {
    		parent.removeView(WV.wv);
    		WV.wv.setWebViewClient(new WebViewClient());
    	}
    	// All three are in one try, so if one unregister throws, the ones after it are skipped and
    	// the error is ignored.
    	try {
    		unregisterReceiver(ReceiverC);
    		unregisterReceiver(ReceiverO);
        	unregisterReceiver(ReceiverB);
    	} catch (Exception Ex) {
    		
    	}
    }
    
    private WindowManager wm;
    private Display display;
    private int width, height;
    /**
     * Walks every start tag of the wallpaper XML and returns the value of the last attribute named
     * attr, logging every tag and attribute on the way. For example, if two tags carry
     * settingsActivity, the later one wins. With no match the result is an empty string; a load or
     * parse error is logged, and whatever matched before it is returned.
     */
    public String searchXML (String attr) {
    	String retrn = "";
    	try {
    		XmlPullParser xpp = getResources().getXml(R.xml.wallpaper);
    		int eventType = xpp.getEventType();
    		while(eventType != XmlPullParser.END_DOCUMENT){
    			if(eventType == XmlPullParser.START_TAG){
    				Log.d("XML:ELEM_NAME", xpp.getName());
    				
    				for(int i = 0; i < xpp.getAttributeCount(); i++){
    					Log.d("XML:ELEM_ATTR", xpp.getAttributeName(i) + " = " + xpp.getAttributeValue(i));
    					if (xpp.getAttributeName(i).equals(attr)) {
    						retrn = xpp.getAttributeValue(i);
    					}
    				}
    			}
    			eventType = xpp.next();
    		}
    	}catch(Resources.NotFoundException e){
    		Log.d("XML", e.getClass().getName() + ": " + e.getMessage());
    	}catch(XmlPullParserException e){
    		Log.d("XML", e.getClass().getName() + ": " + e.getMessage());
    		StackTraceElement[] stackTrace = e.getStackTrace();
    		for(int i = 0; i < stackTrace.length; i++){
    			Log.d("TRACE", stackTrace[i].toString());
    		}
    	}catch(IOException e){
    		Log.d("XML", e.getClass().getName() + ": " + e.getMessage());
    	}
    	return retrn;
	}
}
