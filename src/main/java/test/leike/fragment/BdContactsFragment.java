/*
 * Lists the cards stored in the database in the base class's list, one row per card. initQuery
 * loads them with selectCard, and getAdapter wraps the base's mListItems in BdCardAdaper. A tap
 * opens a LoactionDialog in HINT mode for the card's id, labelled for choosing a user and sending
 * a message. A long press offers Change, which opens the same dialog in CHANGE mode, or Delete,
 * which asks for confirmation, removes the card and posts SEND_MESSAGE_FLAG to the base handler.
 * Each row is addressed by its position in mListItems and by the card id read from that item.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import test.leike.activity.R;
import test.leike.adaper.BdCardAdaper;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.LoactionDialog;
import test.leike.entity.BDCardBean;
import test.leike.fragment.base.BaseContentFragment;

/**
 * 北斗卡联系人界面
 */
@SuppressLint({ "InflateParams", "ValidFragment" })
public class BdContactsFragment extends BaseContentFragment {
	private DatabaseUtil data;
	ArrayList<BDCardBean> arrayList;

	public static BdContactsFragment newInstance() {
		return new BdContactsFragment();

	}

	@Override
	public List<BDCardBean> initQuery() {
		// The database helper is fetched again on each query rather than once in a setup hook.
		data = DatabaseUtil.getInstance(mContext);
		// The loaded list is both kept in arrayList and returned to the base class.
		arrayList = data.selectCard();
		return arrayList;
	}

	/**
	 * 获得适配器
	 */
	@Override
	public BaseContentAdapter<BDCardBean> getAdapter() {
		// The adapter is built over mListItems, the base class's list, not over arrayList.
		return new BdCardAdaper(mContext, mListItems);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is read from the row as it is at tap time and handed to the dialog together with
		// three resource strings for the title and the buttons.
		final int _id = mListItems.get(position).get_id();
		new LoactionDialog(activity).contant_add_dialog(_id, LoactionDialog.Flag.HINT,
				getResources().getString(R.string.selectUser), getResources()
						.getString(R.string.sendMessageUser),
				getResources().getString(R.string.cancel));
	}

	@Override
	public void onMyItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The id is captured now, but the phone number for the delete is read from mListItems at
		// position only when the confirm button is pressed.
		final int _id = mListItems.get(position).get_id();

		new AlertDialog.Builder(mContext)
				.setPositiveButton(
						getResources().getString(R.string.change),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new LoactionDialog(activity)
										.contant_add_dialog(
												_id,
												LoactionDialog.Flag.CHANGE,
												getResources()
														.getString(
																R.string.changeUser),
												getResources()
														.getString(
																R.string.confirm),
												getResources()
														.getString(
																R.string.cancel));
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.delete),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The chooser is closed before the confirmation opens, so only one
								// dialog is on screen.
								dialog.dismiss();
								new AlertDialog.Builder(mContext)
										.setTitle(
												getResources()
														.getString(
																R.string.deleteUserTile))
										.setMessage(
												getResources()
														.getString(
																R.string.deleteUserTileISNO))
										.setCancelable(false)
										.setPositiveButton(
												getResources().getString(
														R.string.confirm),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Removes the card by id and phone number, then
														// SEND_MESSAGE_FLAG makes the base handler reload
														// the list.
														DatabaseUtil.getInstance(
																mContext)
																.deleteCardmessage(
																		_id,
																		mListItems
																				.get(position)
																				.getUser_bd_phone());
														handler.sendMessage(handler
																.obtainMessage(SEND_MESSAGE_FLAG));
													}

												})
										.setNegativeButton(
												getResources().getString(
														R.string.cancel),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Cancel only closes the dialog; nothing is deleted
														// and the list is not reloaded.
														dialog.dismiss();
													}
												}).create().show();
							}
						}).create().show();
	}

	@Override
	public boolean onBackPressed() {
		// Returns false for every back press; this list adds no back handling of its own.
		return false;
	}

}
