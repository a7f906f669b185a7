package test.leike.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.midelor.data.NorthData;

import test.leike.MyApplication;
import test.leike.util.Sputil;

/**
 * The launcher: while no communication mode is stored under BD_3G_flag the user picks one
 * (1 BeiDou device, 2 network, 3 both); then MainActivity opens.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Sputil sputil = MyApplication.getInstance().getSputil();
		if (sputil.getValue(NorthData.BD_3G_FLAG, 0) != 0) {
			openMain();
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.mode_choose).setCancelable(false)
				.setItems(R.array.mode_choose, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sputil.setValue(NorthData.BD_3G_FLAG, which + 1);
						openMain();
					}
				}).show();
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
