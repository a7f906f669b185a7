/*
 * Builds outgoing frames as text, each byte written as a "0xNN," field: header bytes, a device ID,
 * a timestamp, a position and optional text. Several builders add a length byte and return the
 * field list, which getBytes turns into bytes plus an XOR checksum. Others strip the "0x" prefixes
 * and return bare hex, and getBytesEnd wraps such hex with fixed marker runs. Every ID-based
 * builder reads the ID through the shared Sputil and returns "" when no ID is stored.
 */
package test.leike.util;

import android.text.TextUtils;
import android.util.Log;

import com.midelor.data.NorthData;

import java.text.SimpleDateFormat;
import java.util.Date;

import test.leike.MyApplication;
import test.leike.xmlUtil.UtilDataChange;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;
import test.radar.protocal.util.DataChange;

public class WifeUtil {
	public static final int INT = 4;
	private Sputil sputil;
	private String locationFlag = "0x55,0x99,";
	private String sosFlag = "0X55,0XBB,";
	private String well_flag = "0X55,0X66,";
	/**
	 * Created when the class loads, so MyApplication's instance must already exist before anything
	 * first touches WifeUtil.
	 */
	private static WifeUtil wifeUtil = new WifeUtil();

	public WifeUtil() {
		sputil = MyApplication.getInstance().getSputil();
	}

	public static WifeUtil getInstance() {
		return wifeUtil;
	}

	/** 3g经纬度转换 **/
	public String countLatLng3G(String latLong) {
		double latLongDouble = Double.parseDouble(latLong);
		int degree = (int) latLongDouble;
		double minuteValue = latLongDouble - degree;
		minuteValue = minuteValue * 60;
		int minute = (int) minuteValue;
		double secondValue = minuteValue - minute;
		secondValue = secondValue * 60;
		int second = (int) secondValue;
		double tenthValue = secondValue - second;
		tenthValue = tenthValue * 10;
		int tenth = (int) tenthValue;
		String message = "0x" + DataChange.intToHexString(degree + "", 2) + ",0x" + DataChange.intToHexString(minute + "", 2)
				+ ",0x" + DataChange.intToHexString(second + "", 2) + ",0x" + DataChange.intToHexString(tenth + "", 2) + ",";
		return message;
	}
	/** 3g高度转换 **/
	public String countHigh3G(String high) {
		// The height is truncated to an int and written as four hex digits, then split into two
		// byte fields.
		String high_hex = DataChange.intToHexString((int) Double.parseDouble(high) + "", 4).toUpperCase();
		String value = high_hex.substring(0, 1);
		Log.i("TAG", high_hex);
		Log.i("TAG", high_hex);
		// Only the leading hex digit is capped at 3, keeping the top two bits clear; 0x5123
		// becomes 0x3123.
		if (Integer.parseInt(value, 16) > 3) {
			value = "3";
		}

		high_hex = value + high_hex.substring(1);
		return "0x" + high_hex.substring(0, 2) + ",0x" + high_hex.substring(2, 4) + ",";
	}
	public String sendNote3G(String message) {
		String header = "0X55,0XCC,";
		String frame = "";
		if (getID() != "") {
			// The ID is four fields, and the message adds one field per encoded character.
			String value = getID() + getMessageContent(message);
			// The length counts the header and value fields, plus one for the length byte and one
			// for the checksum that getBytes adds. Trailing empty items are dropped by split, so
			// the final comma adds nothing.
			String withLength = header + "0x" + DataChange.intToHexString((header + value).split("\\,").length + 2 + "", 2) + ","
					+ value;
			frame = withLength.toUpperCase();
		}
		return frame;

	}

	/** 获取byte，最后一位为校验位 **/
	public byte[] getBytes(final String content) {
		Log.i("TAG", content + "fsfsd");
		// Each item must start with a two-character prefix such as "0x", which substring(2)
		// removes; the array gets one extra slot for the checksum.
		String contents[] = content.split("\\,");
		byte head[] = new byte[contents.length + 1];
		for (int i = 0; i < head.length; i++) {
			if (i == head.length - 1) {
				// Runs on the last iteration, after every earlier byte is filled; the checksum
				// slot is still zero and xorChecksum skips it.
				head[i] = xorChecksum(head);
			} else {
				head[i] = (byte) Integer.parseInt((contents[i].substring(2)), 16);
			}
		}
		return head;
	}
	public byte[] getBytesEnd(final String head, final byte[] center) {
		String hex = "";
		// Same "0xNN," field format that getBytes takes.
		String head_hex[] = head.split("\\,");
		// 头字符串
		for (int i = 0; i < head_hex.length; i++) {
			hex = hex + head_hex[i].substring(2);
		}
		// 尾字符串
		hex = hex + "EE44EE44";
		Log.i("TAG", hex);
		byte headbyte[] = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length() / 2; i++) {
			headbyte[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		// 尾巴字节
		byte lastbyte[] = new byte[4];
		String last_hex = "33CC33CC";
		for (int i = 0; i < lastbyte.length; i++) {
			lastbyte[i] = (byte) Integer.parseInt(last_hex.substring(i * 2, i * 2 + 2), 16);
		}
		// Layout: header bytes and EE44EE44, center, 33CC33CC, then one checksum byte over
		// everything before it.
		byte datas[] = new byte[(headbyte.length + lastbyte.length + center.length + 1)];// 这是总共长度多加一个1代表校验位
		System.arraycopy(headbyte, 0, datas, 0, headbyte.length);
		System.arraycopy(center, 0, datas, headbyte.length, center.length);
		System.arraycopy(lastbyte, 0, datas, headbyte.length + center.length, lastbyte.length);
		xorChecksum(datas);
		datas[headbyte.length + lastbyte.length + center.length] = xorChecksum(datas);
		return datas;

	}
	public byte xorChecksum(final byte[] datas) {
		int sum = 0;
		int length = datas.length;
		// The last element is skipped because it is the checksum slot; an empty array skips the
		// loop and gives 0.
		for (int i = 0; i < length - 1; i++) {
			sum = sum ^ datas[i];
		}

		// Sign extension of negative bytes only touches bits above the low eight, which the cast
		// removes.
		return (byte)sum;
	}
	// 3g发送的获取信息的头部
	public String sendNoteImageview(final String message, final String str, int type) {
		String hex = "";
		// Gives the same hex sequence as getBytesEnd with str as the center, but as a string and
		// without the checksum.
		String head_hex[] = message.split("\\,");// 分离逗号
		for (int i = 0; i < head_hex.length; i++) {
			hex = hex + head_hex[i].substring(2);
		}
		// 尾字符串
		String last = "EE44EE44" + str + "33CC33CC";
		return (hex + last).toUpperCase();

	}

	        
	public String getID() {
		// The default "11" serves as the no-ID marker, and the method then returns "".
		String id = sputil.getValue(NorthData.CONNECT_FLAG_ID, "11");
		if (TextUtils.equals(id, "11")) {
			return "";
		} else {
			// The stored ID becomes eight hex digits, cut into four one-byte fields.
			String idStr = DataChange.intToHexString(id, 8);
			String idFields = "";
			for (int i = 0; i < 4; i++) {
				idFields = idFields + "0x" + idStr.substring(i * 2, i * 2 + 2) + ",";
			}
			return idFields;
		}
	}

	/** 获取转换的汉字和英文的unicode或gb2312 **/
	public String getMessageContent(String text) {
		String str = "";
		for (int j = 0; j < text.length(); j++) {
			char c = text.charAt(j);
			// Printable ASCII (space through tilde) goes through encode; every other character
			// goes through unicode2Gbk, one character at a time.
			if (c >= ' ' && c <= '~') {
				str = str + UtilDataChange.encode(String.valueOf(c));
			} else {
				str = str + UtilDataChange.unicode2Gbk(String.valueOf(c));
			}
		}
		return str;
	}

	/** NORTH 转换时间 **/
	public String gettime() {
		// Six two-digit parts (year, month, day, hour, minute, second), each turned from decimal
		// into one hex field; e.g. minute 45 gives 0x2D.
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");// 设置日期格式
		String currentTime = df.format(new Date());
		String time = "";
		for (int i = 0; i < 6; i++) {
			time = time + "0x" + DataChange.intToHexString(currentTime.substring(i * 2, i * 2 + 2), 2) + ",";
		}
		return time;
	}

	/** 上报位置 **/
	public String sendLocation(BigDipperRNSSLocationNoSpeed dipperInfo) {
		if (getID() != "") {
			// The fields here count 25: flag 2, length 1, ID 4, time 6, two direction bytes, two
			// four-field coordinates and 2 for height. The fixed 26 matches that plus getBytes's
			// checksum.
			String message = locationFlag + "0x" + DataChange.intToHexString("26", 2) + "," + getID() + gettime();
			String data = message
					+ "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLongitudeDirection() + "").toUpperCase().getBytes())
					+ ","
					+ countLatLng3G(dipperInfo.getmLongitude())
					+ "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLatitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLatitud()) + countHigh3G(dipperInfo.getAntennaHigh());
			return data.toUpperCase();
		} else {
			return "";
		}
	}
	/** 经纬度转换 **/
	public String positionFields(BigDipperRNSSLocationNoSpeed dipperInfo) {
			// The twelve position fields used by every report: longitude direction byte, four
			// longitude fields, latitude direction byte, four latitude fields, two height fields.
			return "0x" + DataChange.bytesToHexString2((dipperInfo.getmLongitudeDirection() + "").toUpperCase().getBytes())+ ","
					+ countLatLng3G(dipperInfo.getmLongitude())+ "0x" + DataChange.bytesToHexString2((dipperInfo.getmLatitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLatitud()) + countHigh3G(dipperInfo.getAntennaHigh());
		
	}

	/** 报警/求救 **/
	public String sendSOS(BigDipperRNSSLocationNoSpeed dipperInfo) {

		if (getID() != "") {
			String message = getID() + gettime();
			message = message + "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLongitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLongitude()) + "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLatitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLatitud()) + countHigh3G(dipperInfo.getAntennaHigh());
			// The stored "rescue_note" text goes at the end; if none is stored, nothing is added.
			String rescueNote = sputil.getValue("rescue_note", "");
			message = message + getMessageContent(rescueNote);
			// Adds 4 for the two flag fields, the length field and the checksum byte, none of
			// which are in message yet.
			int length = 4 + message.split("\\,").length;
			String frame = sosFlag + "0X" + DataChange.intToHexString(length + "", 2) + "," + message;
			return frame.toUpperCase();
		}else {
			return "";
		}

	}

	/** BD报平安 **/
	public String sendWellMessage(BigDipperRNSSLocationNoSpeed dipperInfo) {
		if (getID() != "") {
			String message = getID() + gettime();
			message = message
					+ "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLongitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLongitude()) + "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLatitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLatitud()) + countHigh3G(dipperInfo.getAntennaHigh());
			// Same length rule as sendSOS, but with no added text.
			int length = 4 + message.split("\\,").length;
			String frame = well_flag + "0X" + DataChange.intToHexString(length + "", 2) + "," + message;
			return frame.toUpperCase();
		} else {
			return "";
		}

	}
	
	public String sendBDWellMessage(BigDipperRNSSLocationNoSpeed dipperInfo) {
			// No ID and no length field, unlike sendWellMessage; the result is bare hex digits
			// with no prefixes or commas.
			String message = well_flag + gettime();
			message = message
					+ "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLongitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLongitude()) + "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLatitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLatitud()) + countHigh3G(dipperInfo.getAntennaHigh());
			String content[]  = message.split("\\,");
			String value = "";
			for(int i=0;i<content.length;i++){
				value += content[i].substring(2);
			}
			return value.toUpperCase();
	}

	/** 北斗报警/求救/报平安 **/
	/**
	 * @param dipperInfo
	 * @param type
	 *            2、3、4 对应不同的报文头
	 * @param extraText
	 *            以GBK编码附加的内容
	 */
	public String sendDisMessage(BigDipperRNSSLocationNoSpeed dipperInfo, int type, String extraText) {
		String disTypeDeal = "";
		String message = "";
		// Any type other than 2, 3 or 4 leaves the header empty, so the output starts with the
		// time.
		switch (type) {
			case 2:
				disTypeDeal = "0X66,0XBB,";
				break;
			case 3:
				disTypeDeal = "0X66,0XCC,";
				break;
			case 4:
				disTypeDeal = "0X66,0XDD,";
				break;
		}
		try {
			message = disTypeDeal
					+ gettime()
					+ "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLongitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLongitude()) + "0x"
					+ DataChange.bytesToHexString2((dipperInfo.getmLatitudeDirection() + "").toUpperCase().getBytes())
					+ "," + countLatLng3G(dipperInfo.getmLatitud()) + countHigh3G(dipperInfo.getAntennaHigh()) + "0x"
					+ DataChange.bytesToHexString2(extraText.getBytes("GBK"));
			String[] values = message.split("\\,");
			message = "";
			for (int i = 0; i < values.length; i++) {
				String str = values[i].substring(2);
				message += str;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return message.toUpperCase();
	}
}
