/*
 * Base for the app's fragments. onAttach keeps the host activity and its input method manager.
 * onCreate collects the shared context, preferences helper, Bluetooth manager and adapter. onStart
 * registers the fragment with the host through setSelectedFragment.
 */
package test.leike.fragment.base;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import test.leike.MyApplication;
import test.leike.activity.base.BDMsg;
import test.leike.interfac.BackHandledInterface;
import test.leike.util.Sputil;
import test.radar.protocal.BigDipperCustomBluetoothManager;

public abstract class BaseFragment extends Fragment implements BDMsg.NoteCommon{
	public Activity activity;
	/**
	 * Static, so it holds the simple class name of whichever fragment instance ran onCreate most
	 * recently, shared by all subclasses.
	 */
	public static String TAG;
	public InputMethodManager imm;
	protected Sputil sputil;
	protected Context mContext;
	protected Resources mResources;
	protected BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;
	protected BluetoothAdapter bluetoothAdapter;
	protected BackHandledInterface mBackHandledInterface;

	public abstract boolean onBackPressed();

	/**
	 * Empty default for BDMsg.NoteCommon; subclasses override it to react to a note.
	 */
	@Override
	public void getNoteCommon(String note) {

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragment.TAG = this.getClass().getSimpleName();
		// mContext is the host activity, which is available here since onCreate follows onAttach.
		mContext = getActivity();
		sputil=MyApplication.getInstance().getSputil();
		mResources = mContext.getResources();
		bigDipperCustomBluetoothManager = BigDipperCustomBluetoothManager.getInstance(mContext);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// The host activity must implement BackHandledInterface; otherwise creating the fragment
		// fails with a ClassCastException.
		if(!(getActivity() instanceof BackHandledInterface)){
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}else{
			this.mBackHandledInterface = (BackHandledInterface)getActivity();
		}
	}
	@Override
	public void onStart() {
		// Runs on every start, so the most recently started fragment is the one registered as
		// selected.
		super.onStart();
		// Mark this fragment as the selected Fragment.
		mBackHandledInterface.setSelectedFragment(this);
	}

}
