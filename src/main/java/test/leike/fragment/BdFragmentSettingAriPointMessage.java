/*
 * Lists the track points stored in the file at DataString.pathfile and lets the user edit or
 * delete one, or open it on a map. fetchData fills the list once. The MapClean callback posts a
 * new point through the handler, and a confirmed delete rewrites the file. Both write paths reload
 * the whole list from the file and notify the adapter, which is built over that same list. The
 * list, adapter and registration are created in findViews, so it must run before fetchData and the
 * click handlers.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.midelor.data.DataString;

import java.util.ArrayList;

import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.activity.base.BDMsg;
import test.leike.adaper.AirPoingDataAdaper;
import test.leike.dialog.MapAirDialog;
import test.leike.entity.TrackEntity;
import test.leike.fragment.base.BaseMapFragment;
import test.leike.util.Util;
import test.leike.xmlUtil.TrackXMlUtil;

/**
 * 轨迹的显示 修改 删除
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class BdFragmentSettingAriPointMessage extends BaseMapFragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listview;
	private ArrayList<TrackEntity> arrayList;
	// 轨迹显示
	private AirPoingDataAdaper airAdaper;

	// Does not touch the file itself; it posts the track to handle, so the write and the list
	// change run on the thread whose looper the handler was created on. The no-argument clean()
	// does nothing here.
	private BDMsg.MapClean mapclean = new BDMsg.MapClean() {

		@Override
		public void clean(TrackEntity track) {
			Message message = new Message();
			message.obj = track;
			// The only code handleMessage acts on; messages with any other code are ignored.
			message.what = 1111;
			handle.sendMessage(message);
		}

		@Override
		public void clean() {

		}
	};

	Handler handle = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1111) {
				try {
					// Writes the entity to the file first, then reloads the whole list from the
					// file so the view shows what was stored; a failure leaves the list as it
					// was before the clear, or empty if reading failed, and is shown.
					TrackXMlUtil.getInstance().addPoint((TrackEntity) msg.obj, DataString.pathfile);
					arrayList.clear();
					arrayList.addAll(TrackXMlUtil.getInstance()
							.getPoints(DataString.pathfile));
					airAdaper.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					Util.getInstance().showS(mContext, mContext.getResources().getString(R.string.addUserFail));
				}

			}
		};
	};

	public static BdFragmentSettingAriPointMessage newInstance() {
		return new BdFragmentSettingAriPointMessage();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_card;
	}

	@Override
	protected void findViews(View view) {
		TextView textView = (TextView) view.findViewById(R.id.textShow);
		textView.setVisibility(View.VISIBLE);
		listview = (ListView) view.findViewById(R.id.fragment_card_list);
		arrayList = new ArrayList<TrackEntity>();
		airAdaper = new AirPoingDataAdaper(mContext, arrayList);
		listview.setAdapter(airAdaper);
		// Registers for track updates; removeBigDipperListener undoes this.
		BDMsg.getInstance(mContext).addMarkerclean(mapclean);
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
		try {
			// Appends to the list that findViews created empty; if reading fails the list stays
			// empty and the error is only logged.
			arrayList.addAll(TrackXMlUtil.getInstance().getPoints(DataString.pathfile));
			airAdaper.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void removeBigDipperListener() {
		BDMsg.getInstance(mContext).removeMarkClean();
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
	public void onMapResume() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The position indexes arrayList directly, which matches the rows because the adapter is
		// built over the same list.
		TrackEntity entity = arrayList.get(position);
		// Opens the dialog with the flag false; the first long-press option opens it for the same
		// entity with true.
		new MapAirDialog(getActivity(), entity,false).AddAirDialog();
	}

	/**
	 * 长按
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Final, so the three dialog listeners act on the entity that was pressed, even if the
		// list is reloaded before one is clicked.
		final TrackEntity entity = arrayList.get(position);

		// Takes three listeners in order: reopen the entity with the flag true, ask to confirm and
		// then delete, or switch the host to a view of the point.
		new MapAirDialog(getActivity()).setSVNDialog(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new MapAirDialog(getActivity(), entity,true).AddAirDialog();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new MapAirDialog(getActivity()).ConfirmCencel(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						try {
							// Deletes by id, then reloads from the file. If the reload throws
							// after the clear, the list is left empty and the error is only
							// logged.
							TrackXMlUtil.getInstance().deletePoint(entity.getId(), DataString.pathfile);
							arrayList.clear();
							arrayList.addAll(TrackXMlUtil.getInstance().getPoints(DataString.pathfile));
							airAdaper.notifyDataSetChanged();
						} catch (Exception e) {

							e.printStackTrace();
						}

					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, mContext.getResources().getString(R.string.deleteUserTileISNO));
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The entity goes in as a Serializable under "LatLog" next to the title. The cast
				// below throws ClassCastException if the host is not a
				// SettingCenterFragmentActivity.
				Bundle bundle = new Bundle();
				bundle.putString("TITLE_KEY", mContext.getResources()
						.getString(R.string.setting_navigation_sky_point_message_show));
				bundle.putSerializable("LatLog", entity);
				((SettingCenterFragmentActivity) activity).changeFragment(bundle);
			}
		});
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;

	}
}
