/*
 * Shows a list of LatLng points, with latitude in one text view and longitude in another. It
 * reuses the contact-list row layout's name and card-number views for these two values. A holder
 * cached on the row tag limits the view lookups to the first inflation.
 */
package test.leike.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import test.leike.activity.R;
import test.leike.adaper.base.BaseContentAdapter;

@SuppressLint("InflateParams") 
public class BdHintAdaper extends BaseContentAdapter<LatLng> {

	public BdHintAdaper(Context context, List<LatLng> dataList) {
		super(context, dataList);
	}
	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
	     ViewHold viewHold;
	     if(convertView == null){
	    	 convertView=this.mInflater.inflate(R.layout.fragment_adaper_contact_list_item, null);
	    	 viewHold=new ViewHold();
	    	 // The ids are those of the contact row: item_user_name holds the latitude and
	    	 // item_card_num holds the longitude.
	    	 viewHold.latitude=(TextView) convertView.findViewById(R.id.item_user_name);
	    	 viewHold.longitude=(TextView) convertView.findViewById(R.id.item_card_num);
	    	 convertView.setTag(viewHold);
	     }
	     else{
	    	 viewHold=(ViewHold) convertView.getTag();
	     }
	     // String.valueOf formats the double, for example 39.9 becomes "39.9".
	     viewHold.latitude.setText(String.valueOf(this.dataList.get(position).latitude));
	     viewHold.longitude.setText(String.valueOf(this.dataList.get(position).longitude));
	     return convertView;
	}
	  class ViewHold{
		  TextView latitude;
		  TextView longitude;
	  }
}
