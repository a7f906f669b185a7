/*
 * Base for the reply screen: a message history list with a text box, a send button and a
 * common-phrase button. It registers one Bluetooth event listener with
 * BigDipperCustomBluetoothManager and turns its events into handler messages, which show toasts
 * and can start the send countdown. A SEND_MESSAGE_FLAG message reloads the history from
 * initQuery. Subclasses supply the adapter, the query, click handling and list positioning when
 * the keyboard shows or hides.
 */
package test.leike.fragment.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import test.leike.MyApplication;
import test.leike.activity.R;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.entity.BDMessage;
import test.leike.timer.SendTime;
import test.leike.util.MyTextWatcher;
import test.leike.util.Util;
import test.leike.view.ImmListenerLinearLayout;
import test.radar.protocal.BigDipperEventListener;

/**
 * 回信界面fragment 基类 历史消息的ListView
 *
 */
@SuppressLint({ "SimpleDateFormat", "ShowToast","HandlerLeak" })
public abstract class BaseMsgFragment extends BaseFragment implements View.OnClickListener  {

	private View contentView;
	protected EditText sendEdittextview;
	protected ImageView commonImageView;

	protected ImmListenerLinearLayout immListenerLinearLayout;

	// When set before onCreateView runs, this text is placed in the send box with the cursor at
	// its end.
	protected String note;
	public ListView actualListView;
	public BaseContentAdapter<BDMessage> mAdapter;
	protected List<BDMessage> mListItems;




	protected ImageView sendImageButton;
    // A one-element array because the manager's add and remove methods take an array; the same
    // array instance is used for both.
    protected BigDipperEventListener[] bigDipperEventListeners=new BigDipperEventListener[1];
	// Events are forwarded to the handler as messages with what 1, 2 or 3 instead of being handled
	// here, so the toasts and the timer run on the handler's thread.
	BigDipperEventListener bdEventListener = new BigDipperEventListener.BigDipperFKIListener() {
        @Override
        public void onTime(int time) {
            BaseMsgFragment.this.handler.sendMessage(BaseMsgFragment.this.handler.obtainMessage(1, time));
        }

        @Override
        public void onSystemLauncher() {
            BaseMsgFragment.this.handler.sendMessage(BaseMsgFragment.this.handler.obtainMessage(2));
        }

        @Override
        public void onSilence() {

        }

        @Override
        public void onPower() {

        }

        @Override
        public void onCmd(String cmdSuffix, boolean success) {
            // Only the result of the "TXA" command is reported; other command results are dropped.
            if ("TXA".equals(cmdSuffix)) {
                Message message = BaseMsgFragment.this.handler.obtainMessage(3, success);
                BaseMsgFragment.this.handler.sendMessage(message);
            }
        }
    };
    public final int SEND_MESSAGE_FLAG=12334;
    // Created when the fragment is constructed, so it uses the looper of the thread that builds
    // the fragment.
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case SEND_MESSAGE_FLAG:
                    List<BDMessage> bdMessages=BaseMsgFragment.this.initQuery();
                    BaseMsgFragment.this.mListItems.clear();
                    BaseMsgFragment.this.mListItems.addAll(bdMessages);
                    BaseMsgFragment.this.mAdapter.notifyDataSetChanged();
                    break;
                // msg.obj holds the seconds from onTime. For example, time = 5 gives a countdown
                // of (5 + 1) * 1000 = 6000 ms ticking every 1000 ms. The countdown is stored in
                // MyApplication.sendTime and started only when SendTime.isAllowOnTimer is set.
                case 1:
                    Util.getInstance().showL(getActivity(),"超频"+msg.obj+"秒");
                    if (SendTime.isAllowOnTimer) {
                        long  time=((Number)msg.obj).longValue();
                        MyApplication.sendTime = new SendTime((time+1)*1000, 1000);
                        MyApplication.sendTime.start();
                    }
                    break;
                case 2:
                    Util.getInstance().showL(getActivity(),"发射被抑制");
                    break;
                case 3:
                    String sucess;
                    // msg.obj is the Boolean success flag from onCmd, unboxed here.
                    if ((boolean) msg.obj) {
                        sucess = "发送成功";
                    } else {
                        sucess = "发送失败";
                    }
                    Util.getInstance().showL(getActivity(),sucess);
                    break;
            }
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered both here and in onStart; onDestroyView removes it using the same array.
        bigDipperEventListeners[0] = bdEventListener;
        bigDipperCustomBluetoothManager.addBigDipperEventListener(bigDipperEventListeners);
    }

    @Override
    public void onStart() {
        super.onStart();
        bigDipperEventListeners[0] = bdEventListener;
        bigDipperCustomBluetoothManager.addBigDipperEventListener(bigDipperEventListeners);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_replay_msg, container, false);
		immListenerLinearLayout = (ImmListenerLinearLayout) contentView.findViewById(R.id.imm_ll_list_root);
		sendEdittextview = (EditText) contentView.findViewById(R.id.fragment_replay_send_note_edittext);
		// The watcher is given the "BD_3G_flag" preference, 0 by default, along with the edit
		// text.
		MyTextWatcher myTextWatcher = new MyTextWatcher(sputil.getValue("BD_3G_flag",0), sendEdittextview);
		sendImageButton = (ImageView) contentView.findViewById(R.id.fragment_replay_sendButton);
		commonImageView= (ImageView) contentView.findViewById(R.id.send_common);
		commonImageView.setOnClickListener(this);
		sendImageButton.setOnClickListener(this);


		actualListView = (ListView) contentView.findViewById(R.id.pull_refresh_list);
		// The list from initQuery is used directly as the backing list, so it must support clear
		// and addAll for the handler's reload.
		mListItems = initQuery();
		mAdapter = getAdapter();
		if(!TextUtils.isEmpty(note)){
			sendEdittextview.setText(note);
			Editable etext = sendEdittextview.getText();
			Selection.setSelection(etext, etext.length());
		}
		// Added after the preset note is written, so setting the note does not trigger the
		// watcher.
		sendEdittextview.addTextChangedListener(myTextWatcher);
		actualListView.setAdapter(mAdapter);
		// Always-scroll transcript mode keeps the newest row in view as items are added; the
		// selection then starts on the last row.
		actualListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		actualListView.setSelection(actualListView.getCount() - 1);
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
				// Returning false leaves the long press unconsumed, unlike the other list bases.
				return false;
			}
		});
		immListenerLinearLayout.setListener(new ImmListenerLinearLayout.InputWindowListener() {
			@Override
			public void showOrHidden() {
				// Called when the input window layout reports the keyboard shown or hidden, so the
				// subclass can reposition the list.
				setListViewPos(actualListView);
			}
		});

		return contentView;
	}

	@Override
	public void onClick(View v) {
		onViewCLick(v);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
       bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);
	}

	public abstract  BaseContentAdapter<BDMessage> getAdapter();

	public abstract List<BDMessage> initQuery();

	public abstract  void onListItemClick(AdapterView<?> parent, View view, int position, long id);

	public abstract  void onMyItemLongClick(AdapterView<?> parent, View view, int position, long id);

	public abstract  void onViewCLick(View view);

	public abstract  void setListViewPos(ListView listView);
}
