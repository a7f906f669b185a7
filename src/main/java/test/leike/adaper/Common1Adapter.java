/*
 * Shows CommonEntity phrases as single-text rows from a list the adapter holds directly. Callers
 * replace that list through renovateList, which also triggers a redraw. Each row's id is the
 * entity's _ID.
 */
package test.leike.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import test.leike.activity.R;
import test.leike.entity.CommonEntity;

public class Common1Adapter extends BaseAdapter {

	private List<CommonEntity> commons;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * A null list becomes an empty list, so getCount returns 0.
	 */
	public Common1Adapter(Context context, List<CommonEntity> commons) {
		if (commons != null) {
			this.commons = commons;
		} else {
			this.commons = new ArrayList<CommonEntity>();
		}
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return commons.size();
	}

	@Override
	public CommonEntity getItem(int position) {
		return commons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return commons.get(position).get_ID();
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_common_item, null);
			tv = (TextView) convertView.findViewById(R.id.common_item_tv);
			// The tag holds the TextView itself rather than a holder object, because the row has
			// only one view to cache.
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		CommonEntity common = getItem(position);
		// Appending "" shows the text "null" for a missing phrase rather than throwing.
		tv.setText(common.getUseful_expressions_msg() + "");

		return convertView;
	}

	/**
	 * The old list is cleared before the new one is swapped in, unless the caller passes that same
	 * list object.
	 */
	public void renovateList(List<CommonEntity> commons) {
		if (this.commons != commons) {
			// Clearing empties the previous list object itself, so any other holder of that list
			// sees it emptied.
			this.commons.clear();
		}
		this.commons = commons;
		notifyDataSetChanged();
	}

}
