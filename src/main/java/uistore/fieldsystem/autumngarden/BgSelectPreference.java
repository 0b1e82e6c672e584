/*
 * Shows two tappable images as a two-way choice on a preferences screen and saves it as the
 * boolean "leafFlag" in the app's private shared preferences. The constructor reads the saved
 * value and the paying state once. onBindView then sizes the images and paints the current choice.
 * For paying users only, it also attaches click handlers that update nowSelect, repaint and
 * commit.
 */
package uistore.fieldsystem.autumngarden;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BgSelectPreference extends Preference{
	
	ImageView radio1,radio2;
	float mDpix = 1.0f;
	/**
	 * Sizes are unscaled units; onBindView multiplies each by mDpix before building layout params.
	 */
	int ImageSize = 44*3;
	int MarginCenter = 24*3;
	int MarginTop = 7*3;
	int[] imageUnselect = { R.drawable.bg_sel1_unselected,R.drawable.bg_sel2_unselected };
	int[] imageSelect = { R.drawable.bg_sel1_selected,R.drawable.bg_sel2_selected };
	int imageLock = R.drawable.bg_sel2_lock;
	/**
	 * True means the first image is chosen; it starts from the saved flag and each handler keeps
	 * it equal to what it commits.
	 */
	boolean nowSelect;
	String targetPref = "leafFlag";
    private SharedPreferences mPref;
    /**
     * Snapshot of Action.isMoneyUser taken at construction, so a later change only shows once the
     * preference is built again.
     */
    boolean moneyFlag;
    SharedPreferences.Editor prefedit;
	
	public BgSelectPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(Action.isMoneyUser) {
			moneyFlag = true;
		} else {
			moneyFlag = false;
		}
        mPref = context.getSharedPreferences(Action.SHARED_PREFS_NAME,Context.MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install shows the first option chosen.
		nowSelect = mPref.getBoolean(targetPref, true);
        prefedit = mPref.edit();
		mDpix = Setting.dPix;
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		
		LinearLayout radioGroup = view.findViewById(R.id.radioGrp);
        // The group is exactly two images plus the gap, e.g. with mDpix 1.0: width 132*2+72 = 336
        // and height 132+7*3*2 = 174.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams((int)((ImageSize*2+MarginCenter)*mDpix), (int)((ImageSize+MarginTop*2)*mDpix));
        radioGroup.setLayoutParams(lp);
        
        lp = new LinearLayout.LayoutParams((int)(ImageSize*mDpix),(int)(ImageSize*mDpix));
        radio1 = view.findViewById(R.id.radio1);
        radio1.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int)(ImageSize*mDpix),(int)(ImageSize*mDpix));
        // Only the second image gets a left margin, which forms the gap counted into the group
        // width above.
        lp2.setMargins((int)(MarginCenter*mDpix),0,0,0);
        radio2 = view.findViewById(R.id.radio2);
        radio2.setLayoutParams(lp2);
        
        // Only paying users can switch; others see the second option locked
        if(moneyFlag){
	        if (nowSelect) {
	        	radio1.setImageResource(imageSelect[0]);
	        	radio2.setImageResource(imageUnselect[1]);
	        } else {
	        	radio1.setImageResource(imageUnselect[0]);
	        	radio2.setImageResource(imageSelect[1]);
	        }
	        radio1.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		// Tapping the already chosen image does nothing, so the flag is only written
	        		// on a real change; commit writes synchronously.
	        		if (nowSelect==false) {
	        			nowSelect = true;
	        			radio1.setImageResource(imageSelect[0]);
	        			radio2.setImageResource(imageUnselect[1]);
	        			prefedit.putBoolean(targetPref, nowSelect);
	        			prefedit.commit();
	        		}
	            }
	        });
	        radio2.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		if (nowSelect) {
	        			nowSelect = false;
	        			radio1.setImageResource(imageUnselect[0]);
	        			radio2.setImageResource(imageSelect[1]);
	        			prefedit.putBoolean(targetPref, nowSelect);
	        			prefedit.commit();
	        		}
	            }
	        });
        } else {
        	// No listeners are set here, and the first image shows as chosen whatever value is
        	// saved.
        	radio1.setImageResource(imageSelect[0]);
        	radio2.setImageResource(imageLock);
        }
	}
	
}
