/*
 * Binds conversation summaries to list rows, looking up a saved draft and a contact name in the
 * database each time a row is drawn. A row with a non-empty draft shows the draft, labelled in
 * red, in place of the last message and its time. The contact column shows the stored user name
 * for the zero-padded card number, or the padded number itself when no name is found.
 */
package test.leike.adaper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import test.leike.MyApplication;
import test.leike.activity.R;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.util.Sputil;

/**
 *消息管理 -- 消息界面应用
 * 
 */
public class MsgManagerAdapter extends BaseAdapter  {

	private List<BDMessage> messages;
	private LayoutInflater inflater;
	private Context context;
	private Sputil sputil;

	public MsgManagerAdapter(Context context, List<BDMessage> list) {
		super();
		this.context = context;
		//--初始化messages
		if (list != null) {
			this.messages = list;
		} else {
			// A null list becomes an empty LinkedList, so the adapter starts with zero rows.
			this.messages = new LinkedList<BDMessage>();
		}
		this.inflater = LayoutInflater.from(context);
		this.sputil = MyApplication.getInstance().getSputil();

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
		return messages.get(position).get_id();
	}
	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// --布局初始化
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_msg_manager_item,
					null);
			holder.msgComm_Num = ((TextView) convertView
					.findViewById(R.id.msg_manager_item_name_or_num));
			holder.msgContent = ((TextView) convertView
					.findViewById(R.id.msg_manager_item_content));
			holder.msgTime = ((TextView) convertView
					.findViewById(R.id.msg_manager_item_time));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// --填充数据
		final BDMessage message = messages.get(position);

		// --查询草稿箱
		List<BDMessage> drafts = DatabaseUtil.getInstance(context).getDraft(message.getUser_phone());
		// Only the first draft returned for the number is shown; an empty result counts as no
		// draft.
		String draft = drafts.isEmpty() ? "" : drafts.get(0).getUser_msg();
		if (!draft.equals("")) {
			holder.msgContent.setText("" + draft); // 消息内容
			holder.msgTime.setText("草稿"); // 消息时间
			holder.msgTime.setTextColor(Color.RED);
		} else {
			// --设置box消息
			holder.msgContent.setText("" + message.getUser_msg()); // 消息内容
			holder.msgTime.setText("" + message.getUser_time());// 消息时间
			// The color is reset here because a recycled row may still be red from a draft.
			holder.msgTime.setTextColor(context.getResources().getColor(
					R.color.color665757));
		}
		// --查询用户数据库（未查到条目则显示蓝点卡号）
		String phone = message.getUser_phone();
		
		// Numbers shorter than seven characters are left-padded with zeros to seven, e.g. 123
		// becomes 0000123; an empty string hits the default case and stays empty, and longer
		// numbers are kept as they are.
		if (phone.length() < 7) {
			switch (phone.length()) {
			case 1:
				phone = "000000" + phone;
				break;
			case 2:
				phone = "00000" + phone;
				break;
			case 3:
				phone = "0000" + phone;
				break;

			case 4:
				phone = "000" + phone;
				break;
			case 5:
				phone = "00" + phone;
				break;
			case 6:
				phone = "0" + phone;
				break;

			default:
				break;
			}
		}
		// The lookup uses the padded number, so names are matched against the seven-digit form.
		String userName = DatabaseUtil.getInstance(context)
				.selectUserNameByBDCard(phone);
		
		// --查到用户名则显示用户名，反之，显示卡号
		holder.msgComm_Num.setText(userName.equals("") ? phone : userName);
	

		return convertView;
	}

	final class ViewHolder {
		TextView msgComm_Num;
		TextView msgContent;
		TextView msgTime;
	}
}
