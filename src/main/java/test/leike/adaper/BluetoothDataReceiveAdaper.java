/*
 * Shows a list of received strings, one per row, in a single text view. The view is cached on the
 * row tag after the first inflation, so recycled rows skip the lookup.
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

@SuppressLint("InflateParams") 
public class BluetoothDataReceiveAdaper extends BaseContentAdapter<String> {
	public BluetoothDataReceiveAdaper(Context context, List<String> dataList) {
		super(context, dataList);
	}

	@Override
	public View getConvertView(int position,View convertView, ViewGroup parent) {
		 ViewHold viewHold;
		 // Only a new row is inflated. A recycled row still carries its holder in the tag.
		 if(convertView == null){
			 convertView = this.mInflater.inflate(R.layout.fragment_bluedata_getdate_list_view,null);
			 viewHold = new ViewHold();
			 viewHold.textView = (TextView) convertView.findViewById(R.id.getdateListTextview);
			 convertView.setTag(viewHold);
		 }else{
			 viewHold = (ViewHold)convertView.getTag();
		 }
		// An empty string clears the view, so a recycled row shows no earlier item's text.
		if(this.dataList.get(position).toString()!=null&&!this.dataList.get(position).toString().equals("")){
		       viewHold.textView.setText(this.dataList.get(position).toString());
		 }else{
		       viewHold.textView.setText("");
		 }
		return convertView;
	}
		  
	class ViewHold{
		TextView textView;
	}
	
}
