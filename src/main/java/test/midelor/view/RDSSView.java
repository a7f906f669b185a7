/*
 * Draws a filled circle over a TextView's normal content, in a colour that showColor switches
 * between the selected and unselected resource colours. Both constructors start with the
 * unselected colour.
 */
package test.midelor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import test.midelor.activity.R;
import test.leike.util.Util;

public class RDSSView extends TextView {
	private Context mContext = null;
	/**
	 * The resolved colour value the circle is drawn in.
	 */
	int color;
	
	public  RDSSView(Context context){
		super(context);
		mContext = context;
		color = mContext.getResources().getColor(R.color.view_rdss_coloe_unselect);
	}
	
	public RDSSView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		color = mContext.getResources().getColor(R.color.view_rdss_coloe_unselect);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
   
        super.onDraw(canvas);
         
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        
        
        // The circle has radius 12dp and is centred at (13dp, 13dp), so it spans 1dp to 25dp on
        // each axis from the view's top-left corner.
        canvas.drawCircle(Util.getInstance().dp2pixel(13), Util.getInstance().dp2pixel(13), Util.getInstance().dp2pixel(12), p);
	}
	
	/**
	 * Only stores the colour, so callers must invalidate the view for the change to appear.
	 */
	public void showColor(boolean selected){
		if(selected)
			color = mContext.getResources().getColor(R.color.view_rdss_coloe_select);
		else
			color = mContext.getResources().getColor(R.color.view_rdss_coloe_unselect);
	}
}
