/*
 * Lists BDMessage entries with the message text, the time, a label for flagged entries and the
 * sender. Each bind pads the stored phone number to seven characters and looks it up through
 * DatabaseUtil's singleton. If a contact name is found, it is shown; otherwise the padded number
 * is shown. The database lookup runs on every bind, recycled rows included.
 */
package test.leike.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import test.leike.activity.R;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;

@SuppressLint("InflateParams") 
public class BdMessageAdaper extends BaseContentAdapter<BDMessage>{

    public BdMessageAdaper(Context context, List<BDMessage> dataList) {
		super(context, dataList);
	}
	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		 ViewHoder viewHoder;
		 if(convertView==null){
			 viewHoder=new ViewHoder(); 
			 convertView=mInflater.inflate(R.layout.fragment_message_list_item, null);
			 viewHoder.send_msg=(TextView) convertView.findViewById(R.id.note_textview);
			 viewHoder.send_time=(TextView) convertView.findViewById(R.id.time_textview);
			 viewHoder.send_phone=(TextView) convertView.findViewById(R.id.phone_name_textview);
			 viewHoder.show=(TextView) convertView.findViewById(R.id.phone_show);
			 convertView.setTag(viewHoder);
		 }
		 else{
			 viewHoder=(ViewHoder)convertView.getTag();
		 }
		 Log.i("TAG", this.dataList.get(position).getUser_flag()+"text");
		 // A user_flag of 2 shows a fixed label. Any other flag clears the label, which also wipes
		 // one left on a recycled row.
		 if(this.dataList.get(position).getUser_flag()==2){
			 viewHoder.show.setText("草稿");
		 }else{
			 viewHoder.show.setText("");
		 }
		 viewHoder.send_msg.setText(this.dataList.get(position).getUser_msg().toString());
		 viewHoder.send_time.setText(this.dataList.get(position).getUser_time().toString());
		 
		 String selectUserPhone = this.dataList.get(position).getUser_phone().toString();
		 // Numbers shorter than seven characters get leading zeros up to seven, so "1234" becomes
		 // "0001234". Numbers of seven or more characters are left unchanged.
		 if(selectUserPhone.length()<7){
			 switch(selectUserPhone.length()){
			 case 1: selectUserPhone = "000000" + selectUserPhone; break;		
			 case 2: selectUserPhone = "00000" + selectUserPhone; break;		
			 case 3: selectUserPhone = "0000" + selectUserPhone; break;		
			 case 4: selectUserPhone = "000" + selectUserPhone; break;		
			 case 5: selectUserPhone = "00" + selectUserPhone; break;		
			 case 6: selectUserPhone = "0" + selectUserPhone; break;
			}
		 }
		 // The lookup key is the padded form, not the raw stored number.
		 String name = DatabaseUtil.getInstance(mContext).selectUserNameByBDCard(selectUserPhone);
		 // An empty name means no match, so the padded number is shown instead. A null return
		 // would throw at equals.
		 viewHoder.send_phone.setText(name.equals("")?selectUserPhone:name);
		 return convertView;
	}	
	 public class ViewHoder{
		 public TextView send_msg;//info
		 public TextView send_time;//time
		 public TextView send_phone;//phone
		 public TextView show;
	 }
}
