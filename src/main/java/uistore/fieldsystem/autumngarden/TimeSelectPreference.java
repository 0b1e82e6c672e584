/*
 * Shows three tappable images as a three-way choice on a preferences screen, stored across two
 * booleans in the app's private shared preferences. "timelinkFlag" true selects the third image;
 * when it is false, "noonFlag" true selects the first and false the second. The constructor reads
 * both flags and the paying state once. onBindView sizes the images and paints the choice. For
 * paying users it attaches handlers that update the two fields, repaint all three images and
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

public class TimeSelectPreference extends Preference{

	/**
	 * Assigned in onBindView and reached by the click handlers, so the handlers always repaint the
	 * most recently bound views.
	 */
	ImageView radio1,radio2,radio3;
	float mDpix = 1.0f;
	int ImageSize = 44*3;
	int MarginCenter = 24*3;
	int MarginTop = 7*3;
	int[] imageUnselect = { R.drawable.time_sel1_unselected,R.drawable.time_sel2_unselected,R.drawable.time_sel3_unselected };
	int[] imageSelect = { R.drawable.time_sel1_selected,R.drawable.time_sel2_selected,R.drawable.time_sel3_selected };
	/**
	 * Lock images replace the second and third options for users who have not paid.
	 */
	int[] imageLock = { R.drawable.time_sel2_lock,R.drawable.time_sel3_lock };
	/**
	 * Mirrors "timelinkFlag": true means the third image is chosen, whatever nowSelectSub holds.
	 */
	boolean nowSelect;
	boolean nowSelectSub;
	String targetPref = "timelinkFlag";
	String targetPrefSub = "noonFlag";
    private SharedPreferences mPref;
    /**
     * Snapshot of Action.isMoneyUser taken at construction.
     */
    boolean moneyFlag;
    SharedPreferences.Editor prefedit;
	
    public TimeSelectPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(Action.isMoneyUser) {
			moneyFlag = true;
		} else {
			moneyFlag = false;
		}
        mPref = context.getSharedPreferences(Action.SHARED_PREFS_NAME,Context.MODE_PRIVATE);
		// Defaults false and true together give the first option on a fresh install.
		nowSelect = mPref.getBoolean(targetPref, false);
		nowSelectSub = mPref.getBoolean(targetPrefSub, true);
        prefedit = mPref.edit();
		mDpix = Setting.dPix;
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		
		LinearLayout radioGroup = view.findViewById(R.id.radioGrp);
        // Width is three images plus two gaps of MarginTop, e.g. for mDpix 1.0: 132*3+21*2 = 438;
        // height is 132+42 = 174.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams((int)((ImageSize*3+MarginTop*2)*mDpix), (int)((ImageSize+MarginTop*2)*mDpix));
        radioGroup.setLayoutParams(lp);
        
        lp = new LinearLayout.LayoutParams((int)(ImageSize*mDpix),(int)(ImageSize*mDpix));
        radio1 = view.findViewById(R.id.radio1);
        radio1.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int)(ImageSize*mDpix),(int)(ImageSize*mDpix));
        // The second and third images each get a left margin of MarginTop, matching the two gaps
        // counted into the group width.
        lp2.setMargins((int)(MarginTop*mDpix),0,0,0);
        radio2 = view.findViewById(R.id.radio2);
        radio2.setLayoutParams(lp2);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((int)(ImageSize*mDpix),(int)(ImageSize*mDpix));
        lp3.setMargins((int)(MarginTop*mDpix),0,0,0);
        radio3 = view.findViewById(R.id.radio3);
        radio3.setLayoutParams(lp3);
        
        // Third option is timelinkFlag; otherwise noonFlag picks the first or second
        if(moneyFlag){
	        // The third image wins whenever nowSelect is true, so nowSelectSub is only consulted
	        // when it is false.
	        if ((!nowSelect) && nowSelectSub) {
	        	radio1.setImageResource(imageSelect[0]);
	        	radio2.setImageResource(imageUnselect[1]);
	        	radio3.setImageResource(imageUnselect[2]);
	        } else if ((!nowSelect) && (!nowSelectSub)){
	        	radio1.setImageResource(imageUnselect[0]);
	        	radio2.setImageResource(imageSelect[1]);
	        	radio3.setImageResource(imageUnselect[2]);
	        } else {
	        	radio1.setImageResource(imageUnselect[0]);
	        	radio2.setImageResource(imageUnselect[1]);
	        	radio3.setImageResource(imageSelect[2]);
	        }
	        radio1.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		// Skips only the state (false, true) that already shows the first image;
	        		// otherwise it sets both flags and commits them in one edit.
	        		if (nowSelect==true||nowSelectSub==false) {
	        			nowSelect = false;
	        			nowSelectSub = true;
	        			radio1.setImageResource(imageSelect[0]);
	        			radio2.setImageResource(imageUnselect[1]);
	        			radio3.setImageResource(imageUnselect[2]);
	        			prefedit.putBoolean(targetPref, nowSelect);
	        			prefedit.putBoolean(targetPrefSub, nowSelectSub);
	        			prefedit.commit();
	        		}
	            }
	        });
	        radio2.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		// Skips only the state (false, false); from the third option it also clears
	        		// noonFlag.
	        		if (nowSelect==true||nowSelectSub==true) {
	        			nowSelect = false;
	        			nowSelectSub = false;
	        			radio1.setImageResource(imageUnselect[0]);
	        			radio2.setImageResource(imageSelect[1]);
	        			radio3.setImageResource(imageUnselect[2]);
	        			prefedit.putBoolean(targetPref, nowSelect);
	        			prefedit.putBoolean(targetPrefSub, nowSelectSub);
	        			prefedit.commit();
	        		}
	            }
	        });
	        radio3.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		// Sets only timelinkFlag and leaves noonFlag untouched. A later tap on the
	        		// first image still runs, because its check passes when nowSelect is true.
	        		if (nowSelect==false) {
	        			nowSelect = true;
	        			radio1.setImageResource(imageUnselect[0]);
	        			radio2.setImageResource(imageUnselect[1]);
	        			radio3.setImageResource(imageSelect[2]);
	        			prefedit.putBoolean(targetPref, nowSelect);
	        			prefedit.commit();
	        		}
	            }
	        });
        } else {
        	// No handlers are attached here, so the first image stays shown as chosen and the
        	// other two stay locked, ignoring the saved flags.
        	radio1.setImageResource(imageSelect[0]);
        	radio2.setImageResource(imageLock[0]);
        	radio3.setImageResource(imageLock[1]);
        }
	}
	
}
