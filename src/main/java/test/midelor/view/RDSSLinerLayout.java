package test.midelor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import test.midelor.activity.R;

public class RDSSLinerLayout extends LinearLayout {
	/**
	 * Four indicator dots showing a signal level from 0 to 4.
	 */
	RDSSView mytext0;
	RDSSView mytext1;
	RDSSView mytext2;
	RDSSView mytext3;
	RDSSView[] mytexts = new RDSSView[4];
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
		LayoutInflater.from(context).inflate(R.layout.fragment_view_rdss, this,true);
		mytext0=(RDSSView)findViewById(R.id.progress_signal_0);
		mytext1=(RDSSView)findViewById(R.id.progress_signal_1);
		mytext2=(RDSSView)findViewById(R.id.progress_signal_2);
		mytext3=(RDSSView)findViewById(R.id.progress_signal_3);
		mytexts[0] = mytext0;
		mytexts[1] = mytext1;
		mytexts[2] = mytext2;
		mytexts[3] = mytext3;
	}

	public void setProgress(int proc) {
		// Values above 4 are ignored, which keeps the previous state. Zero or negative values turn
		// all dots off. Dot i is lit when i < proc, so proc = 2 lights dots 0 and 1.
		if(proc <= mytexts.length){
			for(int i = 0; i < mytexts.length; i++){
				if(i >= proc){
					mytexts[i].showColor(false);
					mytexts[i].invalidate();
				}else{
					mytexts[i].showColor(true);
					mytexts[i].invalidate();
				}
			}
		}
	}
}
