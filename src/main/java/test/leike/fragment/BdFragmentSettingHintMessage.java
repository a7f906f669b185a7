/*
 * Lists the names of saved no-fly areas read through DatabaseUtil.selectHintName. A tap opens a
 * dialog for that name; a long press offers delete or a detail view. Any BDMsg update, including
 * the one this fragment sends after a delete, reaches updateListener, which posts to handler, and
 * the handler calls fetchData to rebuild the list from the database. onAttach keeps the host
 * activity so the detail option can switch fragments in it.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.activity.base.BDMsg;
import test.leike.adaper.HintPoingDataAdaper;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.MapAirDialog;
import test.leike.fragment.base.BaseMapFragment;
import test.leike.util.Util;

/**
 * 禁飞区列表的显示和删除
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class BdFragmentSettingHintMessage extends BaseMapFragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listview;
	private ArrayList<String> arrayList;
	// Stores the long-pressed row. The dialog listeners read this field when they are clicked, not
	// the row value at the moment of the press.
	private int position;
	private Activity activity;
	private HintPoingDataAdaper hintAdaper;

	BDMsg.UpDadate updateListener = new BDMsg.UpDadate() {

		@Override
		public void upate(String name) {
			// The name is not used, and the handler does not check what, so every update triggers
			// a full reload.
			final Message message = new Message();
			message.what = 10000;
			handler.sendMessage(message);
		}
	};
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fetchData();
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public static BdFragmentSettingHintMessage newInstance() {
		return new BdFragmentSettingHintMessage();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_card;
	}

	@Override
	protected void findViews(View view) {
		TextView textView = (TextView) view.findViewById(R.id.textShow);
		textView.setText(mResources.getString(R.string.hint_point_text_name));
		textView.setVisibility(View.VISIBLE);
		listview = (ListView) view.findViewById(R.id.fragment_card_list);
		arrayList = new ArrayList<String>();
		hintAdaper = new HintPoingDataAdaper(mContext, arrayList);
		listview.setAdapter(hintAdaper);
		// Registers for updates; removeBigDipperListener removes it.
		BDMsg.getInstance(mContext).addUp(updateListener);
	}

	@Override
	protected void setupViews(Bundle bundle) {

	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	protected void setListener() {
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}

	@Override
	protected void fetchData() {
		// Clearing first makes each refresh replace the rows instead of appending duplicates.
		arrayList.clear();
		arrayList.addAll(DatabaseUtil.getInstance(mContext).selectHintName());
		hintAdaper.notifyDataSetChanged();
	}

	@Override
	public void onMapPause() {

	}

	@Override
	public void onMapDestroy() {

	}

	@Override
	public void onMapSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void removeBigDipperListener() {
		BDMsg.getInstance(mContext).removeUpda();
	}

	@Override
	public void onMapResume() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		String name = arrayList.get(position);
		new MapAirDialog(getActivity()).selectHintDalog(name);
	}

	/**
	 * 长按
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// 删除
		this.position = position;
		new MapAirDialog(getActivity()).ConfirmCencel(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					DatabaseUtil.getInstance(mContext)
							.deleteLatLagmessage(arrayList.get(BdFragmentSettingHintMessage.this.position));
					Util.getInstance().showS(mContext,
							mContext.getResources().getString(R.string.dialog_hint_delete_success));
				} catch (Exception e) {
					e.printStackTrace();
					Util.getInstance().showS(mContext,
							mContext.getResources().getString(R.string.dialog_hint_delete_fail));
				}

				// Sent after both success and failure, so the list is reloaded from the database
				// either way.
				BDMsg.getInstance(mContext).notifyUpda("f");

			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示具体信息
				Bundle bundle = new Bundle();
				bundle.putString("TITLE_KEY", mContext.getResources()
						.getString(R.string.hint_point_text_name_show));

				// The row name goes under hint_show_name, and the title string is stored under
				// both TITLE_KEY and HINT_SHOW_NAME_FLAG. The cast below throws ClassCastException
				// if the host is not a SettingCenterFragmentActivity.
				bundle.putString("hint_show_name", arrayList.get(BdFragmentSettingHintMessage.this.position));
				bundle.putString("HINT_SHOW_NAME_FLAG", mResources.getString(R.string.hint_point_text_name_show));
				((SettingCenterFragmentActivity) activity).changeFragment(bundle);
			}
		} ,mContext.getResources().getString(R.string.delete), mContext.getResources()
				.getString(R.string.add_air_point_to_map));
		// Returning true consumes the long press, so onItemClick does not also run.
		return true;
	}
}
