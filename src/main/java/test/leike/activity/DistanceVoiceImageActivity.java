package test.leike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import test.leike.MyApplication;
import test.leike.adaper.SendAdapter;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.util.BackServiceData;
import test.leike.util.Sputil;
import test.leike.util.Util;
import test.leike.util.WifeUtil;
import test.radar.protocal.util.DataChange;

/**
 * 图片或视频上报界面（3G方式），发送后保存为已发信息
 *
 */
public class DistanceVoiceImageActivity extends Activity implements View.OnClickListener {
	private ListView sendList;
	private ArrayList<BDMessage> messages;
	private SendAdapter sendAdapter;
	private Sputil sputil;
	private String centerNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distance_voice_image);
		sputil = MyApplication.getInstance().getSputil();
		centerNum = sputil.getValue("centre_setting_num", "0");
		if (centerNum.length() < 7) {
			centerNum = "0" + centerNum;
		}
		sendList = (ListView) findViewById(R.id.distance_voice_image_list);
		messages = DatabaseUtil.getInstance(this).queryOnlyUserMessage(centerNum);
		sendAdapter = new SendAdapter(this, messages, this);
		sendList.setAdapter(sendAdapter);
		findViewById(R.id.distance_voice_image_picture).setOnClickListener(this);
		findViewById(R.id.distance_voice_image_video).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 请求码即url_flag：1 图片，2 视频
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (v.getId() == R.id.distance_voice_image_picture) {
			intent.setType("image/*");
			startActivityForResult(intent, 1);
		} else {
			intent.setType("video/*");
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String path = FragmentHomeActivity.getRealFilePath(this, data.getData());
			if (path != null) {
				send(path, requestCode);
			} else {
				Util.getInstance().showS(this, getString(R.string.distance_file_fail));
			}
		}
	}

	private void send(String path, int urlFlag) {
		String type = getString(urlFlag == 1 ? R.string.distance_picture : R.string.distance_video);
		byte[] file;
		try {
			FileInputStream in = new FileInputStream(path);
			file = new byte[in.available()];
			in.read(file);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			Util.getInstance().showS(this, getString(R.string.distance_file_fail));
			return;
		}
		// 头部为3G短信帧，中间为文件内容
		String frame = WifeUtil.getInstance().sendNoteImageview(WifeUtil.getInstance().sendNote3G(type),
				DataChange.bytesToHexString(file), urlFlag);
		if (BackServiceData.getInstance(this).sendMsg(DataChange.hexStringToBytes(frame))) {
			Util.getInstance().showS(this, getString(R.string.main_sendMessageSuccess));
			BDMessage bdMessage = new BDMessage();
			bdMessage.setUser_phone(centerNum);
			bdMessage.setUser_flag(0);
			bdMessage.setUser_msg(type);
			bdMessage.setSend_type(type);
			bdMessage.setUrl(path);
			bdMessage.setUrl_flag(urlFlag);
			bdMessage.setUser_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (DatabaseUtil.getInstance(this).insertUseMessage(bdMessage) > 0) {
				messages.add(bdMessage);
				sendAdapter.notifyDataSetChanged();
			}
		} else {
			Util.getInstance().showS(this, getString(R.string.main_sendMessageFail));
		}
	}
}
