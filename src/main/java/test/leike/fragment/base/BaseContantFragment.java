/*
 * Shows a list of BDMessage items under a shared note layout with three clickable areas.
 * Subclasses supply the adapter, the query and the click handling. onCreateView fills mListItems
 * from initQuery and hands it to getAdapter. onResume and the handler then refresh that same list
 * in place and notify the adapter.
 */
package test.leike.fragment.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import test.leike.activity.R;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.entity.BDMessage;

/**
 * 顶部联系的昵称，和ListView的一些定义布局放到这里
 * 
 */
@SuppressLint({"ShowToast","HandlerLeak"})
public abstract class BaseContantFragment extends BaseFragment implements View.OnClickListener {
	private View contentView;
	/** 实际列表对象 */
	private ListView actualListView;
	// All three clickable layouts share this fragment as their listener, so onViewCLick must tell
	// them apart by view; note_main_liner is only looked up, not wired.
	protected LinearLayout add_note_LinerLayout, note_userful_LinerLayout, note_contant_LinerLayout,note_main_liner;
	protected ArrayList<BDMessage> mListItems;
	private BaseContentAdapter<BDMessage> mAdapter;

	// Created in the constructor, so it uses the looper of the thread that builds the fragment. A
	// SEND_MESSAGE_FLAG message reloads the list, so it must only be sent after onCreateView has
	// set mListItems and mAdapter.
	public Handler handler;
	protected final int  SEND_MESSAGE_FLAG=123;

	public BaseContantFragment() {
		super();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SEND_MESSAGE_FLAG:
					List<BDMessage> bdMessages = initQuery();
					// The list is cleared and refilled rather than replaced because the adapter
					// was built over this same list object.
					mListItems.clear();
					mListItems.addAll(bdMessages);
					mAdapter.notifyDataSetChanged();
					break;

				}
			}

		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.fragment_note_frame, container, false);
		actualListView = (ListView) contentView.findViewById(R.id.pull_refresh_list);
		add_note_LinerLayout = (LinearLayout) contentView.findViewById(R.id.fragment_noth_note_write);
		note_contant_LinerLayout = (LinearLayout) contentView.findViewById(R.id.fragment_noth_user);
		note_userful_LinerLayout = (LinearLayout) contentView.findViewById(R.id.fragment_noth_useful_expressions);
		note_contant_LinerLayout.setOnClickListener(this);
		note_userful_LinerLayout.setOnClickListener(this);
		add_note_LinerLayout.setOnClickListener(this);
		note_main_liner = (LinearLayout) contentView.findViewById(R.id.note_add_main_linerlayout);

		mListItems = new ArrayList<BDMessage>();
		// The result of initQuery becomes the backing list and is cast to ArrayList, so initQuery
		// must return a mutable ArrayList or this line throws a ClassCastException.
		mListItems = (ArrayList<BDMessage>) initQuery();
		// getAdapter runs after mListItems is assigned, so a subclass can build its adapter over
		// mListItems.
		mAdapter = getAdapter();
		actualListView.setAdapter(mAdapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
		actualListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onMyItemLongClick(parent, view, position, id);
				// Returning true consumes the long press so the plain item click does not also
				// fire.
				return true;
			}
		});
		return contentView;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Re-queries every time the fragment resumes, so the list reflects changes made while it
		// was hidden.
		List<BDMessage> bdMessages = initQuery();
		mListItems.clear();
		mListItems.addAll(bdMessages);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		onViewCLick(v);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public abstract  BaseContentAdapter<BDMessage> getAdapter();

	public abstract  List<BDMessage> initQuery();

	public abstract  void onListItemClick(AdapterView<?> parent, View view, int position, long id);

	public abstract  void onMyItemLongClick(AdapterView<?> parent, View view, int position, long id);

	public abstract  void onViewCLick(View view);

}
