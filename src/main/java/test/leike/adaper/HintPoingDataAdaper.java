/*
 * Shows plain strings in the first text view of the track row layout and hides that layout's
 * second view. The row's views are cached in a ViewHold tag after the first inflation.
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

public class HintPoingDataAdaper extends BaseContentAdapter<String> {
    public HintPoingDataAdaper(Context context, List<String> dataList) {
    	super(context, dataList);   
    }
	      	
    
    @SuppressLint({"InflateParams", "ViewHolder"}) 
    @Override
    public View getConvertView(int position,View convertView, ViewGroup parent) {
          ViewHold viewHold;
          if(convertView == null){
        	   convertView = this.mInflater.inflate(R.layout.fragment_airpoint_msg_list_item,null);
        	   viewHold = new ViewHold();
        	   viewHold.textView = (TextView) convertView.findViewById(R.id.fragment_card_list_item_bd_card_textView);
        	   viewHold.id=(TextView) convertView.findViewById(R.id.fragment_card_list_item_bd_card_info_textview);
        	   convertView.setTag(viewHold);
          }else{
        	   viewHold = (ViewHold)convertView.getTag();
          }
          // The second view is hidden and never filled here, so it keeps whatever text the layout
          // gives it.
          viewHold.id.setVisibility(android.view.View.GONE);
          viewHold.textView.setText(this.dataList.get(position));
          return convertView;
    }
			  
    class ViewHold{
       TextView textView;
       TextView id;
    }

}
