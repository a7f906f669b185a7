/*
 * Fills settings rows, each a label and a checkbox, from a list of display options; both are set
 * on every bind so recycled rows show the current item's values.
 */
package test.leike.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import test.leike.activity.R;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.dialog.Otherialog;
import test.leike.entity.BDSoftwaeBean;

public class SoftWareSettingAdaper extends BaseContentAdapter<BDSoftwaeBean> {
 
	/**
	 * The holder is kept in a field and reassigned on each getConvertView call, so it only refers
	 * to the row being bound.
	 */
	ViewHold hold = null;
	Otherialog otherialog;
	
	public SoftWareSettingAdaper(Otherialog otherialog, Context context,
			List<BDSoftwaeBean> list) {
		super(context, list);
		this.otherialog = otherialog;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getConvertView(final int position, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.fragment_setting_software_list_item, null);
			// 实例化Holder
			hold = new ViewHold();
			hold.textView = (TextView) convertView
					.findViewById(R.id.setting_sofeware_textview);
			hold.is_show = (CheckBox) convertView
					.findViewById(R.id.settinng_sofeware_show_screen_checkbox);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		hold.textView.setText(dataList.get(position).getShow_text());
		// The checkbox only mirrors is_show here; no listener is attached in this method, so
		// toggling it does not change the bean.
		hold.is_show.setChecked(dataList.get(position).isIs_show());

		return convertView;
	}

	/********************
	 * holder 的实例化
	 ************************/
	public class ViewHold {
		/** 显示屏文字 */
		public TextView textView;
		/** 是否显示复选框 */
		public CheckBox is_show;

	}

}
