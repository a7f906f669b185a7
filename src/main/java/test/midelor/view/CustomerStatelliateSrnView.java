/*
 * Draws a bar chart of satellite signal-to-noise ratios over a background bitmap. onMeasure
 * records the view size, and onDraw uses that size to centre the bitmap and store its left and top
 * corner. showMap turns a satellite list into bar rectangles and text positions using those stored
 * corner values, so its output depends on the most recent draw (both values are 0 before the first
 * one). showMap fills the per-slot arrays and onDraw paints every slot; a slot with nothing to
 * show holds -100 so its shapes land off the canvas.
 */
package test.midelor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import test.midelor.activity.R;
import test.leike.util.Util;
import test.radar.protocal.bean.rn.GPSatellite;

public class CustomerStatelliateSrnView extends View {
	private Context mContext = null;	 	 
	/**
	 * Sets the size of every per-slot array, and showMap never reads list entries at index 30 or
	 * above.
	 */
	private static int MAX_VISUAL_SATELLIATE_NUM = 30; 
	 
	private String[] mSatelliatePRN = new String[MAX_VISUAL_SATELLIATE_NUM]; //卫星PRN
	private boolean[] mSatelliateUsedInFix = new boolean[MAX_VISUAL_SATELLIATE_NUM];;//是否定位
	private float[][] snrRect = new float[MAX_VISUAL_SATELLIATE_NUM][4]; //矩形框的像素坐标
	private float[][] prnPixelArr = new float[MAX_VISUAL_SATELLIATE_NUM][2]; //PRN的像素坐标
	/**
	 * Index 0 holds the SNR value itself, and indices 1 and 2 are where that value's text is
	 * drawn.
	 */
	private float[][] snrPixelArr = new float[MAX_VISUAL_SATELLIATE_NUM][3]; //SNR的像素坐标
	 
	private  float mStopY=0;	 
	private  int gapValue = 10;
	private Bitmap bgBitmap = null;
    private int bitMapWidth = 0;
    private int bitMapHeight = 0;
    
    private int width = 0;
    private int height = 0;
    private float left = 0;
    private float top = 0;
    
    
    public CustomerStatelliateSrnView(Context context, AttributeSet attrs) {
        super(context, attrs); 
        mContext=context;
        // The bitmap sets the chart's size: its width and height drive the centring in onDraw and
        // the bar heights in showMap.
        bgBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fragment_moon_snr_bg)).getBitmap();
        // Every slot starts at -100 so onDraw places everything off the canvas until showMap runs.
        for (int i = 0; i < MAX_VISUAL_SATELLIATE_NUM; i++) { 
        	mSatelliatePRN[i] = "";
        	snrRect[i][0] = -100f;
        	snrRect[i][1] = -100f;
        	snrRect[i][2] = -100f;
        	snrRect[i][3] = -100f;

        	prnPixelArr[i][0] = -100f;
        	prnPixelArr[i][1] = -100f;

        	snrPixelArr[i][0] = -100f;
        	snrPixelArr[i][1] = -100f;
        	snrPixelArr[i][2] = -100f;
        }
        bitMapWidth = bgBitmap.getWidth();
        bitMapHeight = bgBitmap.getHeight();
    }

	public CustomerStatelliateSrnView(Context context){
		this(context, null);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
   
        super.onDraw(canvas);
         
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);//设置填满  
        p.setAntiAlias(true);// 设置画笔的锯齿效果   
        p.setStrokeWidth(1.0f);
        
        if (height > width) {	    
    	    // 竖屏
    	    mStopY = height/2 +  Util.getInstance().dp2pixel(30);            
        }else if (height < width) {	    
    	    // 横屏
    		mStopY = (float) ( (height/2 - height/4) * 1.333333333333333);            
        } 
        // The bitmap is centred horizontally and raised 16dp above the vertical centre, and
        // showMap reads left and top, so bars only line up after a draw has set them.
        left = (width - bitMapWidth) / 2.0f;
        top = (height - bitMapHeight) / 2.0f - Util.getInstance().dp2pixel(16);
 
        // 画横中线
        canvas.drawLine(left, top + (bitMapHeight + Util.getInstance().dp2pixel(10)) / 2, left + bitMapWidth, top
                + (bitMapHeight + Util.getInstance().dp2pixel(10)) / 2, p);
        canvas.drawBitmap(bgBitmap, left, top, p);
        
        for (int i =0; i < MAX_VISUAL_SATELLIATE_NUM; i++) {
        	if (!mSatelliateUsedInFix[i]) {
        		p.setColor(mContext.getResources().getColor(R.color.fragment_map_gps));
        	}else {
        		p.setColor(mContext.getResources().getColor(R.color.fragment_map_bd));
        	} 		
        	canvas.drawRect(snrRect[i][0], snrRect[i][1], snrRect[i][2], snrRect[i][3], p);
        	
        	p.setTextSize(Util.getInstance().dp2pixel(10));//设置字体大小 

    		if (!mSatelliateUsedInFix[i]) {
    			p.setColor(mContext.getResources().getColor(R.color.BD_TAB_SELECTED_COLOR));
    		}else {
    			p.setColor(mContext.getResources().getColor(R.color.BD_TAB_COLOR));
    		} 		    
    		//画卫星PRN号
    		canvas.drawText( mSatelliatePRN[i], prnPixelArr[i][0], prnPixelArr[i][1], p);
    		
    		// 画信噪比
    		canvas.drawText( String.valueOf((int)snrPixelArr[i][0]), snrPixelArr[i][1], snrPixelArr[i][2], p);
        }
    }
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are read by onDraw to centre the bitmap.
        width = MeasureSpec.getSize(widthMeasureSpec); 
        height = MeasureSpec.getSize(heightMeasureSpec); 
    }
    
    /**
	 * 显示卫星地图
	 * @param list
	 */
	public void showMap(List<GPSatellite> list) { 	 
  		// Counts the satellites kept so far and doubles as their slot index, so slots stay packed
  		// when entries are skipped.
  		int iVisibleVehicles = 0;
  		float gapPixels = Util.getInstance().dp2pixel(10);
  		int rowIndex = 0;
        for (int i=0; i<MAX_VISUAL_SATELLIATE_NUM; i++) {
        	// 不在视野中的清除原来的数据
        	if (i >= list.size()) {           
        		mSatelliatePRN[i] = "";
        		snrRect[i][0] = -100f;
        		snrRect[i][1] = -100f;
        		snrRect[i][2] = -100f;
        		snrRect[i][3] = -100f;

        		prnPixelArr[i][0] = -100f;
        		prnPixelArr[i][1] = -100f;

        		snrPixelArr[i][0] = -100f;
        		snrPixelArr[i][1] = -100f;
        		snrPixelArr[i][2] = -100f;
        		continue;
            }
        	GPSatellite satellite = list.get(i);
        	
        	// 信号强度为0丢弃
        	if (satellite.getSnr() <= 0) {           
                continue;
            }
        	
        	// Numbers of 160 or more are shifted down by 160, so 161 is shown as 1.
        	if(satellite.getPrn()<160)
        		mSatelliatePRN[iVisibleVehicles] = String.valueOf(satellite.getPrn());
        	else
        		mSatelliatePRN[iVisibleVehicles] = String.valueOf(satellite.getPrn()-160); //北斗卫星PRN号从161开始
        	int gapleft = 0;
        	int gapRight = 0;
            // Slots 0 to 14 fill the lower row, and from slot 15 onward rowIndex restarts at the
            // left in the upper row. Position n in a row spans (2n+1)*10dp to (2n+2)*10dp, so n=0
            // gives 10 to 20dp and n=14 gives 290 to 300dp: 10dp bars with 10dp gaps.
            if (iVisibleVehicles > 14) {	
            	gapleft = (rowIndex*2+1)*gapValue;	      
            	gapRight = (rowIndex*2+2)*gapValue;	
            	rowIndex ++;
            }else {
            	gapleft = (iVisibleVehicles*2+1)*gapValue;	      
            	gapRight = (iVisibleVehicles*2+2)*gapValue;
            }

	        float rectLeft = left + Util.getInstance().dp2pixel(gapleft);
	 		float rectTop = 0;
	 		float rectBottom = 0;
            if (iVisibleVehicles > 14) {
            	// Bar height is (bitMapHeight - 3*gapPixels) * snr / 120, so an SNR of 120 reaches
            	// the full range; with bitMapHeight 300px, gapPixels 30px and snr 40 it is
            	// 210*40/120 = 70px. Upper-row bars stand 10dp below half height.
            	rectTop = (float)(top + bitMapHeight/2 - gapPixels / 2 - ((bitMapHeight - gapPixels*3) * satellite.getSnr())/ (0  + 120.0) );
           	 	rectBottom = top + bitMapHeight/2.0f - Util.getInstance().dp2pixel(10);
            }else {
            	rectTop = (float)(top + bitMapHeight - ((bitMapHeight - gapPixels*3) * satellite.getSnr())/ (0  + 120.0) );
          	 	rectBottom = top + bitMapHeight;
            }    	 
	 		
	 		float rectRight = left + Util.getInstance().dp2pixel(gapRight);
	 		//左上右下
	 		mSatelliateUsedInFix[iVisibleVehicles] = satellite.usedInFix();
	 		
	 		snrRect[iVisibleVehicles][0] = rectLeft;
	 		snrRect[iVisibleVehicles][1] = rectTop;
	 		snrRect[iVisibleVehicles][2] = rectRight;
	 		snrRect[iVisibleVehicles][3] = rectBottom;
	        
	 		prnPixelArr[iVisibleVehicles][0] = rectLeft; 
	 		// The PRN text sits one gap below the bar and the SNR text half a gap above its top.
	 		prnPixelArr[iVisibleVehicles][1] = rectBottom + gapPixels; 

	        snrPixelArr[iVisibleVehicles][0] = (float) satellite.getSnr();	         
	        snrPixelArr[iVisibleVehicles][1] = rectLeft;
	        snrPixelArr[iVisibleVehicles][2] = rectTop  - gapPixels / 2;
	        
	 		iVisibleVehicles ++;
         }
        // 清除被丢弃卫星留下的旧数据
        for (int i = iVisibleVehicles; i < list.size() && i < MAX_VISUAL_SATELLIATE_NUM; i++) {
        	mSatelliatePRN[i] = "";
        	Arrays.fill(snrRect[i], -100f);
        	Arrays.fill(prnPixelArr[i], -100f);
        	Arrays.fill(snrPixelArr[i], -100f);
        }
         // Schedules onDraw to paint the new slots.
         invalidate();
	}
 
}
