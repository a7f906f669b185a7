/*
 * Binds a list of TrackEntity items to list rows and shows each item's name. Each row also writes
 * the item's id into a second text view that is kept hidden. The list and the inflater come from
 * the inherited dataList and mInflater.
 */
package test.leike.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import test.leike.activity.R;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.entity.TrackEntity;

public class AirPoingDataAdaper extends BaseContentAdapter<TrackEntity>{
	 public AirPoingDataAdaper(Context context,List<TrackEntity> dataList) {
	  	super(context, dataList);   
	 }
		      	
	 @SuppressLint({"InflateParams", "ViewHolder"}) 
	 @Override
	 public View getConvertView(int position,View convertView, ViewGroup parent) {
	       ViewHold viewHold;
	       // A new row is inflated once, and its two text views are cached in a ViewHold tag. A
	       // recycled row reuses that tag and skips the lookups.
	       if(convertView == null){
	    	   convertView = this.mInflater.inflate(R.layout.fragment_airpoint_msg_list_item,null);
	    	   viewHold = new ViewHold();
	    	   viewHold.textView = (TextView) convertView.findViewById(R.id.fragment_card_list_item_bd_card_textView);
	    	   viewHold.id=(TextView) convertView.findViewById(R.id.fragment_card_list_item_bd_card_info_textview);
	    	   convertView.setTag(viewHold);
	       }else{
	    	   viewHold = (ViewHold)convertView.getTag();
	       }
	       // The id view is set GONE on every bind. Its text is stored in the row but is never
	       // shown.
	       viewHold.id.setVisibility(android.view.View.GONE);
	       viewHold.textView.setText(this.dataList.get(position).getName());
	       viewHold.id.setText(String.valueOf(this.dataList.get(position).getId()));
	       return convertView;
	 }
			  
	 class ViewHold{
		 TextView textView;
		 TextView id;
	 }
}
