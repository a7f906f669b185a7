/*
 * Inflates fragment_view_rdss into itself and shows a signal level as four RDSSView dots, lit from
 * the first one up. Every constructor runs init, which looks up the four dots by id and stores
 * them in dots. setProgress then recolours and redraws them.
 */
package test.midelor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import test.midelor.activity.R;

public class RDSSLinerLayout extends LinearLayout {
	RDSSView dot0;
	RDSSView dot1;
	RDSSView dot2;
	RDSSView dot3;
	/**
	 * Holds the dots in display order, so index i in setProgress maps to progress_signal_i.
	 */
	RDSSView[] dots = new RDSSView[4];
	private Context context;


	public RDSSLinerLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") 
	public RDSSLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
	
	public RDSSLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		 init();
	}
	
	private void init(){
		// The inflated children are attached to this layout, which is why the findViewById calls
		// below can find the dots.
		LayoutInflater.from(context).inflate(R.layout.fragment_view_rdss, this,true);
		dot0=(RDSSView)findViewById(R.id.progress_signal_0);
		dot1=(RDSSView)findViewById(R.id.progress_signal_1);
		dot2=(RDSSView)findViewById(R.id.progress_signal_2);
		dot3=(RDSSView)findViewById(R.id.progress_signal_3);
		dots[0] = dot0;
		dots[1] = dot1;
		dots[2] = dot2;
		dots[3] = dot3;
	}

	public void setProgress(int level) {
		// Values above 4 are ignored, which keeps the previous state. Zero or negative values turn
		// all dots off. Dot i is lit when i < level, so level = 2 lights dots 0 and 1.
		if(level <= dots.length){
			for(int i = 0; i < dots.length; i++){
				if(i >= level){
					// Each dot is invalidated here because showColor only changes its stored
					// colour.
					dots[i].showColor(false);
					dots[i].invalidate();
				}else{
					dots[i].showColor(true);
					dots[i].invalidate();
				}
			}
		}
	}
}
