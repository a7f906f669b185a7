/*
 * Lays out each row as one or two halves, each described by a HashMap keyed by the public
 * constants. Each map holds an image resource id under IMAGE, EditText and TextView text under
 * EDITTEXTSET and TEXTIEWSET, and a target angle under IMAGEVIEW_DREE. When a half's image is the
 * compass drawable, its plain image view is hidden and its compass image is rotated to the stored
 * angle by AniRotateImage. Each rotation starts from DegressQuondam, a single field shared by both
 * halves and all rows. So every animation begins at the angle where the previous one, in any row,
 * ended.
 */
package test.leike.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import test.leike.activity.R;
import test.leike.adaper.base.BaseContentAdapter;

public class MainShowMsgDataAdaper extends BaseContentAdapter<ArrayList<HashMap<String, Object>>> {
    /**
     * Map key for the Integer drawable id of a half. The value is unboxed, so it must be present
     * and must be an Integer.
     */
    public static String IMAGE="imageset"; //图像资源的ID
    /**
     * Map key for the text shown in a half's TextView.
     */
    public static String TEXTIEWSET="textiewset"; //文本
    /**
     * Map key for the text shown in a half's EditText.
     */
    public static String EDITTEXTSET="edittextset";
    /**
     * Map key for the Float target angle in degrees. It is read only when the half's image is the
     * compass drawable.
     */
    public static String IMAGEVIEW_DREE="Imageview_dree";
    /**
     * Holds the most recent rotation; each call to AniRotateImage replaces it.
     */
    private RotateAnimation   myAni;  
    /**
     * The angle the last rotation ended at. It starts at 0, so the first compass animation turns
     * from 0.
     */
    private float DegressQuondam=0.0f;

    public MainShowMsgDataAdaper(
			Context context,
			List<ArrayList<HashMap<String, Object>>> dataList) {
		super(context, dataList);
	}
	@SuppressLint({"InflateParams", "ViewHolder"}) 
    @Override
    public View getConvertView(int position,View convertView, ViewGroup parent) {
          ViewHold viewHold;
          if(convertView == null){
        	   convertView = this.mInflater.inflate(R.layout.main_show_locationmsg,null);
        	   viewHold = new ViewHold();
        	   viewHold.main_show_commpress_linearLayout = (LinearLayout) convertView.findViewById(R.id.main_show_commpress_linearLayout);
        	   viewHold.main_show_item_left_first_imageview = (ImageView) convertView.findViewById(R.id.main_show_item_left_first_imageview); 
        	   viewHold.main_show_item_left_first_edittext=(EditText) convertView.findViewById(R.id.main_show_item_left_first_edittext);
        	   viewHold.main_show_item_left_first_textview=(TextView) convertView.findViewById(R.id.main_show_item_left_first_textview);
        	   viewHold.main_comproess_imageview=(ImageView) convertView.findViewById(R.id.main_comproess_imageview);
        	   
        	   viewHold.main_show_commpress_linearLayout_secound= (LinearLayout) convertView.findViewById(R.id.main_show_commpress_linearLayout_secound);
        	   viewHold.main_show_item_left_secound_imageview = (ImageView) convertView.findViewById(R.id.main_show_item_left_secound_imageview); 
        	   viewHold.main_show_item_left_secound_edittext=(EditText) convertView.findViewById(R.id.main_show_item_left_secound_edittext);
        	   viewHold.main_show_item_left_secound_textview=(TextView) convertView.findViewById(R.id.main_show_item_left_secound_textview);  
        	   viewHold.main_comproess_imageview_secound=(ImageView) convertView.findViewById(R.id.main_comproess_imageview_secound);      	   
        	   convertView.setTag(viewHold);
	      }else{
	    	   viewHold = (ViewHold)convertView.getTag();
	      } 
	      
	      // Every item needs at least one map, because get(0) throws on an empty item.
	      int firstImageId=(Integer) this.dataList.get(position).get(0).get(IMAGE);
	      // A value of 0 marks "no second half". It stays 0 for a one-map item and is checked
	      // against the compass id below.
	      int secondImageId=0;
	      if(this.dataList.get(position).size()>1)
	         secondImageId=(Integer) this.dataList.get(position).get(1).get(IMAGE);
	      
	      // The compass drawable switches the half to the rotating compass layout. Other images
	      // show the half's own image view again, also in a row recycled from a compass item.
	      if(firstImageId==R.drawable.main_comprass){
	    	  viewHold.main_show_item_left_first_imageview.setVisibility(View.GONE);
	    	  viewHold.main_show_commpress_linearLayout.setVisibility(View.VISIBLE);
	    	
	    	  // decodeResource creates a new Bitmap on every bind of a compass half.
	    	  Bitmap compassBitmap=BitmapFactory.decodeResource(mContext.getResources(), firstImageId); 
			  viewHold.main_comproess_imageview.setImageBitmap(compassBitmap);  
	    	  // The angle must be stored as a Float; a Double or Integer value throws
	    	  // ClassCastException at this cast.
	    	  float degrees=(Float) this.dataList.get(position).get(0).get(IMAGEVIEW_DREE);
	    	  /***
	    	  * 翻转效果
	    	  */
	    	  AniRotateImage(viewHold,degrees,0);
	      }else{
	    	  viewHold.main_show_item_left_first_imageview.setVisibility(View.VISIBLE);
	      }
	      if(secondImageId==R.drawable.main_comprass){
	    	  viewHold.main_show_item_left_secound_imageview.setVisibility(View.GONE);
	    	  viewHold.main_show_commpress_linearLayout_secound.setVisibility(View.VISIBLE);
	    	
	    	  Bitmap compassBitmap=BitmapFactory.decodeResource(mContext.getResources(), secondImageId); 
			  viewHold.main_comproess_imageview_secound.setImageBitmap(compassBitmap);  
	    	  float degrees=(Float) this.dataList.get(position).get(1).get(IMAGEVIEW_DREE);
	    	  /***
	    	  * 翻转效果
	    	  */
	    	  AniRotateImage(viewHold,degrees,1);
	      }else{
	    	  viewHold.main_show_item_left_secound_imageview.setVisibility(View.VISIBLE);
	      }
          // The first image view is filled even when it was just hidden for the compass. That
          // leaves it ready if this row is later reused for a non-compass item.
          Bitmap btLeft=BitmapFactory.decodeResource(mContext.getResources(), firstImageId); 
		  viewHold.main_show_item_left_first_imageview.setImageBitmap(btLeft);	  
		  // Both text values must be present, since toString() on the null of a missing key throws
		  // NullPointerException.
		  viewHold.main_show_item_left_first_edittext.setText(this.dataList.get(position).get(0).get(EDITTEXTSET).toString());
		  viewHold.main_show_item_left_first_textview.setText(this.dataList.get(position).get(0).get(TEXTIEWSET).toString());
		  
		  if(this.dataList.get(position).size()>1){
		      Bitmap btSecound=BitmapFactory.decodeResource(mContext.getResources(), secondImageId); 
		      viewHold.main_show_item_left_secound_imageview.setImageBitmap(btSecound);	  
		      // The second half's text views are made visible again here. This undoes a hide left
		      // by a one-map item that used this row before.
		      viewHold.main_show_item_left_secound_edittext.setVisibility(View.VISIBLE);
			  viewHold.main_show_item_left_secound_textview.setVisibility(View.VISIBLE);
			  viewHold.main_show_item_left_secound_edittext.setText(this.dataList.get(position).get(1).get(EDITTEXTSET).toString());
			  viewHold.main_show_item_left_secound_textview.setText(this.dataList.get(position).get(1).get(TEXTIEWSET).toString());
		  }
		  else{
			  // With only one map, the second half's views are hidden. A two-map item shows them
			  // again when this row is recycled for it.
			  viewHold.main_show_item_left_secound_imageview.setVisibility(View.GONE);
		      viewHold.main_show_item_left_secound_edittext.setVisibility(View.GONE);
			  viewHold.main_show_item_left_secound_textview.setVisibility(View.GONE);
		  }   
		  return convertView;
   } 
    /*负责将指南针对象转换*/
    private void AniRotateImage(ViewHold viewHold,float fDegress,int flag){
    	// The rotation pivots at the image's centre (0.5 of its own width and height) and runs
    	// from the last stored angle to fDegress. Example: if the stored angle is 30 and fDegress
    	// is 90, the image turns 60 degrees.
    	myAni = new RotateAnimation(DegressQuondam,fDegress,Animation.RELATIVE_TO_SELF,0.5f,  
    			   Animation.RELATIVE_TO_SELF,0.5f);  
    		           myAni.setDuration(100);
    		           // The animation runs for 100 ms. setFillAfter keeps the image at the end
    		           // angle instead of returning it to its starting angle.
    		           myAni.setFillAfter(true);
    		           // flag 0 animates the first half's compass image, and any other value
    		           // animates the second half's.
    		           if(flag==0)
    		           viewHold.main_comproess_imageview.setAnimation(myAni);
    		           else
    	            	viewHold.main_comproess_imageview_secound.setAnimation(myAni);
    	           // Recording the target makes the next call, for either half of any row, start
    	           // from this angle.
    	           DegressQuondam=fDegress;
    }    
    /**
     * Caches the ten views of both halves, which are looked up once when the row is inflated.
     */
    class ViewHold{
       public ImageView main_show_item_left_first_imageview;
       public LinearLayout main_show_commpress_linearLayout;
       public EditText main_show_item_left_first_edittext;
       public TextView main_show_item_left_first_textview;
       public ImageView main_comproess_imageview;
       
       public ImageView main_show_item_left_secound_imageview;
       public LinearLayout main_show_commpress_linearLayout_secound;
       public EditText main_show_item_left_secound_edittext;
       public TextView main_show_item_left_secound_textview;
       public ImageView main_comproess_imageview_secound;
   }
}
