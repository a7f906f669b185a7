/*
 * Binds contact cards to list rows showing a name, a card number, an optional call phone and a
 * letter header. getView takes a card's first pinyin letter and asks getPositionForSelection for
 * the earliest card with that letter. Only that row shows the header, so the list needs to be
 * ordered by letter to get one header per group.
 */
package test.leike.adaper;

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
import test.leike.entity.BDCardBean;

/**
 * 消息界面联系人lv适配器
 * 
 */
public class MsgContactsAdapter extends BaseAdapter {

	// 联系人内容
	private List<BDCardBean> cards;
	private LayoutInflater inflater;
	private Context context;

	public MsgContactsAdapter(Context context, List<BDCardBean> cards) {
		super();
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if (cards != null) {
			this.cards = cards;
		} else {
			this.cards = new ArrayList<BDCardBean>();
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public BDCardBean getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {

		return cards.get(position).get_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_cont_item, null);
			holder.tvtag = (TextView) convertView
					.findViewById(R.id.tv_lv_item_tag);
			holder.contName = (TextView) convertView
					.findViewById(R.id.cont_item_name);
			holder.contBdNum = (TextView) convertView
					.findViewById(R.id.cont_item_bdnum);
			holder.contBdPhone = (TextView) convertView
					.findViewById(R.id.cont_item_phone);
			holder.llRoot = (LinearLayout) convertView
					.findViewById(R.id.cont_item_phone_root);

			// The holder rides on the row's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BDCardBean card = cards.get(position);
		holder.contName.setText("" + card.getUser_name());
		holder.contBdNum.setText("" + card.getUser_bd_phone());

		//--获取当前联系人拼音首字母
		int selection = card.getFirstPinYin().charAt(0);
		// For cards starting A, A, B, the letters map to positions 0, 0 and 2, so rows 0 and 2
		// show headers and row 1 hides its tag.
		final int positionForSelection = getPositionForSelection(selection);
		if (position == positionForSelection) {
			holder.tvtag.setVisibility(View.VISIBLE);
			holder.tvtag.setText(card.getFirstPinYin());
		} else {
			holder.tvtag.setVisibility(View.GONE);

		}
		//如果该用户联系电话不为空则显示LinearLayout，设置联系电话
		if (card.getUser_call_phone() == null
				|| card.getUser_call_phone().equals("")) {
			// Visibility is set in both branches because a recycled row may still show the
			// previous card's phone block.
			holder.llRoot.setVisibility(View.GONE);
		} else {
			holder.llRoot.setVisibility(View.VISIBLE);
			holder.contBdPhone.setText("" + card.getUser_call_phone());
		}

		return convertView;
	}

	/**
	 * 获取对应 首字母具体位置
	 * 
	 * @param section
	 * @return
	 */
	public int getPositionForSelection(int section) {

		for (int i = 0; i < cards.size(); i++) {
			String s = cards.get(i).getFirstPinYin();
			char firstChar = s.toUpperCase().charAt(0);

			// The char is compared with the int code, so the first card whose upper-cased initial
			// matches wins; no match returns -1, which no row position equals.
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	final class ViewHolder {

		TextView tvtag;
		TextView contName;
		TextView contBdNum;
		TextView contBdPhone;
		LinearLayout llRoot;
	}
}
