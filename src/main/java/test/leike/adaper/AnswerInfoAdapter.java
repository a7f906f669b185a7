/*
 * Shows a list of BDMessage items, choosing one of two row layouts from each message's user flag.
 * getItemViewType maps user_flag 0 to type 1, which uses the send layout, and any other flag to
 * type 2, which uses the receive layout. getView fills the holder for that type with the send
 * type, content and time, and wires a long click on the row root to the hosting Context. The
 * Context given to the constructor must implement LongClickMesListener, because getView casts it
 * on every call.
 */
package test.leike.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import test.leike.activity.R;
import test.leike.entity.BDMessage;
import test.leike.interfac.LongClickMesListener;

@SuppressLint({ "InflateParams", "ViewHolder" }) 
public class AnswerInfoAdapter extends BaseAdapter {

	private List<BDMessage> messages;	
	private LayoutInflater inflater;  
	private Context context;
	private LongClickMesListener longClickMesListener;
	// A null message list is replaced by an empty one, so getCount returns 0 instead of throwing.
	public AnswerInfoAdapter(Context context,List<BDMessage> messages) {
		if (messages != null) {
			this.messages = messages;
		} else {
			this.messages = new ArrayList<BDMessage>();
		}
		inflater = LayoutInflater.from(context);	
		this.context=context;
	}

	@Override  
	public int getCount() {
		return messages.size();
	}

	@Override  
	public BDMessage getItem(int position) {
		return messages.get(position);
	}

	@Override  
	public long getItemId(int position) {  
		// The row id is the message's own _id, not its position in the list.
		return messages.get(position).get_id();  
	}  

	
	@Override
	public int getItemViewType(int position) {
		// Example: user_flag 0 gives type 1, and a flag of 1 or 2 gives type 2. The switch blocks
		// in getView depend on exactly these two values.
		int flag = messages.get(position).getUser_flag();
		return flag == 0 ? 1 : 2;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {  
		  
	    ViewHolder1 viewHolder1 = null;  
	    ViewHolder2 viewHolder2 = null;  
		// This cast throws ClassCastException if the Context passed to the constructor does not
		// implement LongClickMesListener.
		longClickMesListener=(LongClickMesListener) context;
	    int type = getItemViewType(position);  
		  
	    if(convertView == null || viewHolder1 == null || viewHolder2==null){  
	        //如果缓存convertView为空，则需要创建View  
	        switch (type) {  
	        case 1:  
	            viewHolder1 = new ViewHolder1();  
	            convertView = inflater.inflate(R.layout.layout_msg_answer_item_send,null);
	            viewHolder1.llRoot = (LinearLayout) convertView.findViewById(R.id.answer_item);
	            viewHolder1.msgType = (TextView) convertView.findViewById(R.id.answer_item_type);  
                viewHolder1.msgContent = (TextView) convertView.findViewById(R.id.answer_item_content); 
                viewHolder1.msgTime = (TextView) convertView.findViewById(R.id.answer_item_time); 
                
                // The listener captures this call's position, so a long click reports the index
                // the row was bound with. Returning false leaves the event unconsumed.
                viewHolder1.llRoot.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				  public boolean onLongClick(View v) {
					longClickMesListener.MesLongClick(v,position);
					return false;
				  }
    	        });
                convertView.setTag(viewHolder1);  
	            break; 
	        case 2:  
	        	viewHolder2 = new ViewHolder2();  
	            convertView = inflater.inflate(R.layout.layout_msg_answer_item_receive,null);
                viewHolder2.llRoot = (LinearLayout) convertView.findViewById(R.id.answer_item);
                viewHolder2.msgType = (TextView) convertView.findViewById(R.id.answer_item_type);  
                viewHolder2.msgContent = (TextView) convertView.findViewById(R.id.answer_item_content); 
                viewHolder2.msgTime = (TextView) convertView.findViewById(R.id.answer_item_time); 
                
                // This mirrors the send-row listener and passes the same position to the shared
                // Context listener.
                viewHolder2.llRoot.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					  public boolean onLongClick(View v) {
						longClickMesListener.MesLongClick(v,position);
						return false;
					  }
	    	        });
   	         convertView.setTag(viewHolder2);  
   	         break;  
              }  
	    }else{  
	        //如果缓存convertView不为空，则通过tag找回之前的ViewHolder  
	        switch (type) {  
            case 1:  
                viewHolder1 = (ViewHolder1)convertView.getTag();   
                break;  
            case 2:  
                viewHolder2 = (ViewHolder2)convertView.getTag();  
                break;  
	        }  
	    }  
	        // The message is read again at bind time. The holder filled next must match the type
	        // chosen above.
	        final BDMessage message = getItem(position);  
	        switch (type) {  
	        case 1:  
	            // msgType is made visible only when send_type is non-null. When it is null, the
	            // view keeps whatever visibility the layout or an earlier bind gave it.
	            if (message.getSend_type()!=null) { 
	            	viewHolder1.msgType.setVisibility(View.VISIBLE);
	            	viewHolder1.msgType.setText(message.getSend_type()+""); 	
	            }  
                // Appending "" turns a null message or time into the text "null" rather than
                // throwing.
                viewHolder1.msgContent.setText(message.getUser_msg()+"");
                viewHolder1.msgTime.setText(message.getUser_time()+"");
	            break; 
	        case 2:  
	            if (message.getSend_type()!=null) { 
	            	viewHolder2.msgType.setVisibility(View.VISIBLE);
	            	viewHolder2.msgType.setText(message.getSend_type()+""); 	
	            }  
                viewHolder2.msgContent.setText(message.getUser_msg()+"");
                viewHolder2.msgTime.setText(message.getUser_time()+"");
	            break;  
	        }
	    return convertView;  
	} 
	
	final class ViewHolder2 { 
		LinearLayout llRoot;
		TextView msgType;
		TextView msgContent;
		TextView msgTime;
	}  
	
	final class ViewHolder1 { 
		LinearLayout llRoot;
		TextView msgType;
		TextView msgContent;
		TextView msgTime;
	}
}
