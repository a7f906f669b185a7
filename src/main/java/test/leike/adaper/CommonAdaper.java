/*
 * Shows CommonEntity phrases in the same row layout the track list uses. The phrase goes in the
 * first text view, and the entity's _ID goes in a second view that stays hidden. The row's views
 * are cached in a ViewHold tag on first inflation.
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
import test.leike.entity.CommonEntity;

public class CommonAdaper extends BaseContentAdapter<CommonEntity> {
    public CommonAdaper(Context context, List<CommonEntity> dataList) {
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
          // The id view is set GONE on every bind, so the id is stored in the row but never
          // displayed.
          viewHold.id.setVisibility(android.view.View.GONE);
          viewHold.textView.setText(this.dataList.get(position).getUseful_expressions_msg());
          // String.valueOf turns the id into its decimal text before it is stored in the hidden
          // view.
          viewHold.id.setText(String.valueOf(this.dataList.get(position).get_ID()));
          return convertView;
    }
			  
    class ViewHold{
       TextView textView;
       TextView id;
    }

}
