/*
 * Shows a searchable list of BDCardBean cards. onCreateView loads all cards from DatabaseUtil,
 * hands them to the subclass adapter and filters the list as the search text changes. A BDMsg
 * contact-change callback and the handler refresh that same list object in place. The callback is
 * registered in onCreateView and removed in onDestroyView, so it is active only while the view
 * exists.
 */
package test.leike.fragment.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import test.leike.activity.R;
import test.leike.activity.base.BDMsg;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDCardBean;

/**
 * 顶部联系的昵称，和ListView的一些定义布局放到这里
 * 
 */
@SuppressLint({"SimpleDateFormat","HandlerLeak","ShowToast"})
public abstract class BaseContentFragment extends BaseFragment  {
	private View contentView;
	/** 实际列表对象 */
	private ListView actualListView;
	protected EditText selectPhone;
	
	protected ArrayList<BDCardBean> mListItems;
	private BaseContentAdapter<BDCardBean> mAdapter;
	// Private, so only this class can send the search message; msg.obj must then carry the search
	// string.
	private final int SEND_MESSAGE_CHANGE_FLAG=1234;
	protected final int  SEND_MESSAGE_FLAG=123;
	protected final int  CONTANT_CHANGE_FLAG=1232;

	
	public Handler handler = new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SEND_MESSAGE_FLAG:
					List<BDCardBean> bdCardBeans=initQuery();
					mListItems.clear();
					mListItems.addAll(bdCardBeans);
				    mAdapter.notifyDataSetChanged();
					break;
				// Tries selectCard with mode 0 first and falls back to mode 1 only when that
				// returns no cards, the same order the search box uses.
				case SEND_MESSAGE_CHANGE_FLAG:
					mListItems.clear();
					ArrayList<BDCardBean> forms=DatabaseUtil.getInstance(mContext).selectCard((String)msg.obj,0);
					if(forms.size()>0){
						mListItems.addAll(forms);
					}else{
						forms=DatabaseUtil.getInstance(mContext).selectCard((String)msg.obj,1);
						mListItems.addAll(forms);
					}
					mAdapter.notifyDataSetChanged();
					break;
				  // Unlike SEND_MESSAGE_FLAG, an empty initQuery result leaves the current items
				  // in place; the adapter is notified either way.
				  case CONTANT_CHANGE_FLAG:
						List<BDCardBean> cards=initQuery();
						if(cards.size()>0){
							mListItems.clear();
							mListItems.addAll(cards);
						}
						mAdapter.notifyDataSetChanged();
						break;

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The callback only posts CONTANT_CHANGE_FLAG, so the reload runs later on the handler's
		// thread rather than inside the BDMsg call.
		BDMsg.getInstance(mContext).AddNotifyContant(new BDMsg.NotifyContant() {
			@Override
			public void notifyContatChange() {
				Message message = new Message();
				message.what = CONTANT_CHANGE_FLAG;
				handler.sendMessage(message);
			}
		});
		contentView = inflater.inflate(R.layout.fragment_qiangcontent, container, false);
		selectPhone = (EditText) contentView.findViewById(R.id.search_contact);
        selectPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable edt) {
				ArrayList<BDCardBean> forms=null;
				// Empty text shows every card from selectCard(). Otherwise mode 0 is searched,
				// then mode 1 if mode 0 found nothing. For example, text with no mode 0 match
				// still lists any mode 1 matches.
				if(edt.toString().equals("")||edt.toString().length()==0){
				    forms=DatabaseUtil.getInstance(mContext).selectCard();
				}else{
				    forms=DatabaseUtil.getInstance(mContext).selectCard(edt.toString(),0);
				    if(forms.size()<=0){
				    forms=DatabaseUtil.getInstance(mContext).selectCard(edt.toString(),1);
				    }
				    
				}
				// Cleared and refilled in place because the adapter holds this list object.
				mListItems.clear();
				mListItems.addAll(forms);
				mAdapter.notifyDataSetChanged();
			}
		});
		actualListView = (ListView) contentView.findViewById(R.id.pull_refresh_list);
		
		mListItems = new ArrayList<BDCardBean>();
		// The initial list comes from selectCard() rather than initQuery, the same full list shown
		// for empty search text.
		mListItems = DatabaseUtil.getInstance(mContext).selectCard();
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
				// Returning true consumes the long press so no item click follows.
				return true;
			}
		});

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registration in onCreateView, so the contact-change callback stops once the
		// view is gone.
		BDMsg.getInstance(mContext).removeNotifContant();
	}

	public abstract  BaseContentAdapter<BDCardBean> getAdapter();

	public abstract List<BDCardBean> initQuery();

	public abstract  void onListItemClick(AdapterView<?> parent, View view, int position, long id);

	public abstract  void onMyItemLongClick(AdapterView<?> parent, View view, int position, long id);

}
