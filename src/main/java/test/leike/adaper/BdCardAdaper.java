/*
 * Lists BDCardBean contacts, one row each, showing the name, card number and call phone. The row's
 * views are looked up once when the row is inflated and cached in a ViewHold tag. getConvertView
 * then fills them from the inherited dataList.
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
import test.leike.entity.BDCardBean;

@SuppressLint("InflateParams") 
public class BdCardAdaper extends BaseContentAdapter<BDCardBean> {

	public BdCardAdaper(Context context, List<BDCardBean> dataList) {
		super(context, dataList);
	}
	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
	     ViewHold viewHold;
	     if(convertView == null){
	    	 convertView=this.mInflater.inflate(R.layout.fragment_adaper_contact_list_item2, null);
	    	 viewHold=new ViewHold();
	    	 viewHold.user_name=(TextView) convertView.findViewById(R.id.item_user_name);
	    	 viewHold.user_card_num=(TextView) convertView.findViewById(R.id.item_card_num);
	    	 viewHold.user_call_phone=(TextView) convertView.findViewById(R.id.item_phone);
	    	 convertView.setTag(viewHold);
	     }
	     else{
	    	 viewHold=(ViewHold) convertView.getTag();
	     }
	     // Each field is read through toString(), so a null name, card number or phone throws
	     // NullPointerException during binding.
	     viewHold.user_name.setText(this.dataList.get(position).getUser_name().toString());
	     // The card-number view shows user_bd_phone; it reads no separate card field.
	     viewHold.user_card_num.setText(this.dataList.get(position).getUser_bd_phone().toString());
	     viewHold.user_call_phone.setText(this.dataList.get(position).getUser_call_phone().toString());
	     return convertView;
	}
	  class ViewHold{
		  TextView user_name;
		  TextView user_call_phone;
		  TextView user_card_num;
	  }
}
