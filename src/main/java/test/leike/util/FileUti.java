/*
 * Singleton media and time helpers. It scales a video frame to a requested thumbnail size, decodes
 * an image subsampled to about 480x800 to limit memory, and formats the current time as text.
 */
package test.leike.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件工具：缩略图、压缩图片、当前时间
 */
public class FileUti {
	private static FileUti fileUti = new FileUti();

	public static FileUti getInstance() {
		return fileUti;
	}

	/** 视频缩略图，kind为MediaStore.Video.Thumbnails的类型 */
	public Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		// Returns null when no frame can be taken, and that null is passed straight through.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap != null) {
			// OPTIONS_RECYCLE_INPUT recycles the full-size frame once the scaled copy exists.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	/** 按480x800采样读入图片 */
	public Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass reads only outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeFile(srcPath, options);
		// Integer division, floored at 1. For a 3000x4000 image: 3000/480 = 6 and 4000/800 = 5, so
		// the scale is 6. Images smaller than 480x800 use a scale of 1.
		int scale = Math.max(1, Math.max(options.outWidth / 480, options.outHeight / 800));
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(srcPath, options);
	}

	/** 当前时间，格式与消息表一致 */
	public String getCurrentTime() {
		// Uses the device's default time zone, for example "2019-03-05 14:07:09" style output.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
