/*
 * Shows the saved conversations, one row per phone number, from DatabaseUtil.queryUserMessage() in
 * a ListView. Tapping a row opens SettingCenterFragmentActivity with that row's number and
 * message. The list is reloaded on every onResume and whenever responseRefresh is called. The
 * messages list is the one shared state: the adapter holds this same instance, so refresh refills
 * it in place and then notifies the adapter.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.midelor.data.NorthData;

import java.util.LinkedList;

import test.leike.activity.MessageActivity;
import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.adaper.MsgManagerAdapter;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.interfac.ResponseRefreshListener;
import test.leike.util.ActivityManagerUtils;

/**
 * 消息界面：按号码列出保存的会话
 *
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends Fragment implements ResponseRefreshListener {
	private MessageActivity activity;
	private ListView msgList;
	/**
	 * The adapter is given this exact instance in onCreateView. Refresh must clear and refill it
	 * in place; assigning a new list would leave the adapter showing the old rows.
	 */
	private LinkedList<BDMessage> messages = new LinkedList<BDMessage>();
	private MsgManagerAdapter msgManagerAdapter;

	public MessageFragment() {
	}

	public MessageFragment(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Replaces whatever the constructor received with the host activity each time the view is
		// built. The cast requires the host to be a MessageActivity.
		activity = (MessageActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		msgList = (ListView) view.findViewById(R.id.msg_fragment_list);
		msgManagerAdapter = new MsgManagerAdapter(activity, messages);
		msgList.setAdapter(msgManagerAdapter);
		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 打开该号码的会话
				Bundle bundle = new Bundle();
				// Position indexes messages directly because the adapter displays that same list.
				// The number becomes the title, and the whole BDMessage travels as a Serializable
				// extra.
				bundle.putString("TITLE_KEY", messages.get(position).getUser_phone());
				bundle.putSerializable(NorthData.MESSAGE_INFO_MESSGAE, messages.get(position));
				ActivityManagerUtils.getInstance().redirectToActivity(activity,
						SettingCenterFragmentActivity.class, bundle);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload on each resume so conversations saved while the screen was hidden appear.
		refresh();
	}

	@Override
	public void responseRefresh(BDMessage message) {
		refresh();
	}

	private void refresh() {
		messages.clear();
		messages.addAll(DatabaseUtil.getInstance(activity).queryUserMessage());
		// Refresh can run before onCreateView has built the adapter. In that case only the list is
		// refilled, and the adapter shows it once it is created.
		if (msgManagerAdapter != null) {
			msgManagerAdapter.notifyDataSetChanged();
		}
	}
}
