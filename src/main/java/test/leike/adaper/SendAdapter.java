/*
 * Fills chat bubbles for a message list, placing the user's own messages on the right and others
 * on the left with matching backgrounds. Each row may also show a send-type label and a video
 * thumbnail or compressed image loaded from the message's file path. Tapping a video opens a
 * viewer through the stored activity. The list, inflater and context come from the
 * BaseContentAdapter superclass.
 */
package test.leike.adaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import test.leike.activity.R;
import test.leike.adaper.base.BaseContentAdapter;
import test.leike.entity.BDMessage;
import test.leike.util.FileUti;

/**
 * 界面BaseContentAdapter的逻辑业务类
 * 
 */
public class SendAdapter extends BaseContentAdapter<BDMessage> {

	public SendAdapter(Context context, List<BDMessage> list) {
		super(context, list);

	}

	private int currentPosition;
	private Activity activity;
	

	/**
	 * The activity passed here is what the video click handler uses to start the viewer, so the
	 * two-argument constructor suits lists without videos.
	 */
	public SendAdapter(Context context, List<BDMessage> list, Activity activity) {
		super(context, list);
		this.activity = activity;

	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@SuppressWarnings("deprecation")
	@Override
	public View getConvertView(final int position, View convertView,
			ViewGroup parent) {
		// 记录当前位置
		this.currentPosition = position;
		final ViewHoder hoder;

		// Views are looked up once per inflated row and kept in the tag for reuse.
		if (convertView == null) {
			// 生成ViewHoder
			hoder = new ViewHoder();
			// 添加布局
			convertView = mInflater.inflate(
					R.layout.fragment_replay_send_reply_my_message, null);
			// 获取控件
			hoder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.fragment_send_linearlayout);

			hoder.send_msg = (TextView) convertView
					.findViewById(R.id.my_message_body_textview);
			hoder.send_time = (TextView) convertView
					.findViewById(R.id.my_message_time_textview);
			hoder.fragment_main_linear = (LinearLayout) convertView
					.findViewById(R.id.fragment_main_linear);
			hoder.sendDiatance = (TextView) convertView
					.findViewById(R.id.my_message_distance_textview);
			hoder.imageView = (ImageView) convertView
					.findViewById(R.id.my_message_time_textview_imageview);

			convertView.setTag(hoder);
		} else {
			// 实例化Holder
			hoder = (ViewHoder) convertView.getTag();
		}

		// 对数据进行处理
		if (dataList != null && dataList.size() > 0) {

			// A user_flag of 0 marks the user's own message; any other value is drawn as the other
			// party's.
			if (dataList.get(position).getUser_flag() == 0) {
				hoder.fragment_main_linear.setGravity(Gravity.RIGHT);
				hoder.linearLayout
						.setBackground(mContext
								.getResources()
								.getDrawable(
										R.drawable.fragment_replay_my_message_body));
			} else {
				hoder.fragment_main_linear.setGravity(Gravity.LEFT);
				hoder.linearLayout
						.setBackground(mContext
								.getResources()
								.getDrawable(
										R.drawable.fragment_replay_other_message_body));
			}
			// Setting a drawable background can replace the view's padding with the drawable's
			// own, so the padding is re-applied after it.
			hoder.linearLayout.setPadding(35, 15, 35, 15);

			// The label hides when the send type is null or empty, so a recycled row drops an
			// earlier label.
			if (dataList.get(position).getSend_type() != null
					&& !dataList.get(position).getSend_type().equals("")) {
				hoder.sendDiatance.setVisibility(View.VISIBLE);

				hoder.sendDiatance.setText(dataList.get(position)
						.getSend_type().toString());
			} else {
				hoder.sendDiatance.setVisibility(View.GONE);

			}
			if (dataList.get(position).getUrl() != null) {// 判断URL是否存在
				hoder.imageView.setVisibility(View.VISIBLE);
				if (dataList.get(position).getUrl_flag() == 2) {// 视频

					// Video rows decode a thumbnail of the file at the given size on every bind.
					hoder.imageView
							.setBackgroundDrawable(new BitmapDrawable(FileUti
									.getInstance().getVideoThumbnail(
											dataList.get(position).getUrl(),
											800, 400, 3)));
					
				} else if (dataList.get(position).getUrl_flag() == 1) {// 图片
					Bitmap bitmap = FileUti.getInstance()
							.compressImageFromFile(
									dataList.get(position).getUrl());
					hoder.imageView.setBackgroundDrawable(new BitmapDrawable(
							bitmap));
				}

				// 设置点击事件
				if (dataList.get(position).getUrl_flag() == 2) {
					// Only videos react to taps; when clicked, the listener reads the row's URL by
					// position and hands a file: URI typed video/mp4 to the VIEW action.
					hoder.imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Uri uri = Uri.parse("file:"
									+ dataList.get(position).getUrl());
							Intent intent = new Intent(
									"android.intent.action.VIEW");
							intent.setDataAndType(uri, "video/mp4");
							activity.startActivity(intent);
						}
					});
				} else {
					// Clearing the listener keeps a recycled row from opening an earlier row's
					// video.
					hoder.imageView.setOnClickListener(null);
				}

			} else {
				// Rows without a URL hide the image view, so a recycled row shows no earlier picture.
				hoder.imageView.setVisibility(View.GONE);
			}

			// Message text and time are set for every row whatever its media.
			hoder.send_msg.setText(dataList.get(position).getUser_msg()
					.toString());// 消息内容
			hoder.send_time.setText(dataList.get(position).getUser_time()
					.toString());// 消息时间
		}
		return convertView;
	}

	/********************** 实例化Holder ************************/
	public class ViewHoder {
		public TextView sendDiatance;
		public LinearLayout fragment_main_linear;
		public LinearLayout linearLayout;// 发送消息前面的父布局
		public TextView send_msg;// 内容
		public TextView send_time;// 时间
		public ImageView imageView;// 图片

	}

}
