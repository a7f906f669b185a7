/*
 * Lists stored messages through BaseContantFragment: initQuery supplies the rows, and getAdapter
 * wraps them in a BdMessageAdaper. A tap on a row opens SettingCenterFragmentActivity with the
 * row's number as TITLE_KEY and the message itself as a serializable extra. Each of the three
 * header buttons opens the same activity, and only the TITLE_KEY title differs between them. A
 * long press asks for confirmation, deletes by the row's number, then posts SEND_MESSAGE_FLAG so
 * the list is reloaded.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.midelor.data.NorthData;

import java.util.ArrayList;
import java.util.List;

import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.adaper.BdMessageAdaper;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.fragment.base.BaseContantFragment;
import test.leike.util.ActivityManagerUtils;

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class BdNoteMainFragment extends BaseContantFragment {

	// Creates the fragment with no arguments; initQuery lists the stored messages, one row per
	// number.
	public static BdNoteMainFragment newInstance() {
		return new BdNoteMainFragment();
	}

	@Override
	public List<BDMessage> initQuery() {
		// The query result is copied into a new ArrayList, so mListItems is a list this fragment
		// owns and can change.
		return new ArrayList<BDMessage>(DatabaseUtil.getInstance(mContext).queryUserMessage());

	}

	@Override
	public BaseContentAdapter<BDMessage> getAdapter() {
		return new BdMessageAdaper(mContext, mListItems);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The number is sent as the title, and the whole BDMessage travels under
		// NorthData.MESSAGE_INFO_MESSGAE for the opened screen to read.
		bundle.putString("TITLE_KEY", mListItems.get(position)
				.getUser_phone());
		bundle.putSerializable(NorthData.MESSAGE_INFO_MESSGAE,
				mListItems.get(position));

		ActivityManagerUtils.getInstance().redirectToActivity(getActivity(),
				SettingCenterFragmentActivity.class, bundle);
	}

	@Override
	public void onViewCLick(View v) {
		Bundle bunble = new Bundle();
		switch (v.getId()) {
		case R.id.fragment_noth_user:
			bunble.putString("TITLE_KEY",
					mContext.getString(R.string.title_menu_contants));
			ActivityManagerUtils.getInstance().redirectToActivity(getActivity(),
					SettingCenterFragmentActivity.class, bunble);
			break;
		case R.id.fragment_noth_useful_expressions:
			// 常用短语
			bunble.putString("TITLE_KEY",
					mContext.getString(R.string.fragment_note_useful_expressions));
			ActivityManagerUtils.getInstance().redirectToActivity(getActivity(),
					SettingCenterFragmentActivity.class, bunble);
			break;
		case R.id.fragment_noth_note_write:
			// 新信息
			Bundle bundle = new Bundle();
			bundle.putString("TITLE_KEY",
					mContext.getString(R.string.title_menu_note_add_message));
			ActivityManagerUtils.getInstance().redirectToActivity(getActivity(),
					SettingCenterFragmentActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	// Holds the long-pressed row so the dialog's button listener, which runs later, knows which
	// entry to delete.
	private int posi;

	@Override
	public void onMyItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("TAG", position + "  ");
		posi = position;
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		adb.setTitle("删除短信");
		adb.setMessage("是否删除短信");
		adb.setPositiveButton("是",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String bdCard;
						bdCard = mListItems.get(posi).getUser_phone().toString();
						// Only the number is passed, not the message text or time, so the delete
						// is keyed on the conversation partner.
						DatabaseUtil.getInstance(mContext).deleteUsermessage(
								bdCard);
						// SEND_MESSAGE_FLAG makes the base class handler reload the list.
						handler.sendMessage(handler.obtainMessage(SEND_MESSAGE_FLAG));
					}
				})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		adb.create().show();
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
