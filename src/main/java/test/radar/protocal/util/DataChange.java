/*
 * Static helpers for comma-separated text frames: number to hex formatting, hex text to and from
 * bytes, coordinates between ddmm.mmmm and decimal degrees, and hhmmss and ddmmyy fields.
 * bd2SendPackage relies on the private getCrc and hexStringToBytes on charToByte; no state is
 * shared, so calls may come in any order.
 */
package test.radar.protocal.util;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 数据解析类
 */
public class DataChange {
	/**
	 * Keeps the last count lowercase hex digits, or left-pads with zeros: "255",4 gives "00ff" and
	 * "70000",4 gives "1170".
	 */
	public static String intToHexString(String i, int count) {
		String s = Integer.toHexString(Integer.parseInt(i));
		int len = s.length();
		if (len > count) {
			s = s.substring(len - count);
		}
		for (int j = 0; j < count - len; j++) {
			s = "0" + s;
		}
		return s;
	}


	public static String intToHexString(String i, int count, boolean f) {
		String bin = Integer.toBinaryString(Integer.parseInt(i));
		int len = bin.length();
		// Pads inputs below 2^16 to 17 binary digits, so replacing the first two with 01 sets bit
		// 15: "5" with f gives "8005", without f "5".
		for (int j = len - 1; j < 16; j++) {
			bin = "0" + bin;
		}
		// 负数时将最高两位置为01
		if(f){
			bin = "01"+bin.substring(2);
		}
		return Integer.toHexString(Integer.valueOf(bin, 2));
	}

	// 经纬度 度分转度
	public static double changeLonLatMinuteToDegree(double lonValue) {
		double finalLon = 0.00;
		// Below 100 gives 0; otherwise the two digits before the point start the minutes: 11630.5
		// gives 116 + 30.5/60 ≈ 116.5083.
		if (lonValue == 0 || lonValue < 100) {
		} else {
			String strlon = String.valueOf(lonValue);
			int pointIndex = strlon.indexOf(".");
			finalLon = Double.valueOf(strlon.substring(0, pointIndex - 2))
					+ Double.valueOf(strlon.substring(pointIndex - 2)) / 60;
		}
		return finalLon;
	}

	// 经纬度 度转度分
	public static double changeLonLatDegreeToMinute(double degreeLon) {
		String strDLon = String.valueOf(degreeLon);
		// 116.5 splits into 116 and 0.5, giving 11600 + 30 = 11630; text that does not split into
		// two parts gives 0.
		String[] digit = strDLon.split("\\.");
		double finalLon = 0.00;
		if (digit.length == 2) {
			double integerPart = Double.valueOf(digit[0]);
			double fractionPart = Double.valueOf("0." + digit[1]);
			finalLon = integerPart * 100 + fractionPart * 60;
		}
		return finalLon;
	}


	public static byte[] bd2SendPackage(String sendCommand, String subCmd) {
		// 生成发送数据 command,subCmd*crc\r\n
		StringBuffer sb = new StringBuffer();
		sb.append(sendCommand + ",");
		sb.append(subCmd);
		sb.append("*");
		byte[] buffer3 = sb.toString().getBytes();
		int size = buffer3.length;
		// Four extra bytes hold the two checksum digits and CR LF; the text is encoded with the
		// platform default charset.
		byte[] totalBuffer = new byte[size + 4];
		System.arraycopy(buffer3, 0, totalBuffer, 0, size);
		// 求取校验和
		byte[] crc = getCrc(buffer3);
		totalBuffer[size] = crc[0];
		totalBuffer[size + 1] = crc[1];

		totalBuffer[size + 2] = (byte) 0x0d;
		totalBuffer[size + 3] = (byte) 0x0a;
		return totalBuffer;
	}

	//求校验和，取紧接在$后面的所有字符之间的XOR值
	private static byte[] getCrc(byte[] buffer) {
		int size = buffer.length;
		// XOR covers index 1 through size-2, leaving out the first byte of sendCommand and the
		// trailing asterisk.
		byte bCrc = buffer[1];
		for (int i = 2; i < size-1; i++) {
			bCrc = (byte) (buffer[i] ^ bCrc);
		}
		// Each nibble becomes an uppercase ASCII hex digit (+0x30 for 0-9, +0x37 for 10-15), so
		// 0x3C yields '3','C'.
		byte tmpHigh = (byte) ((bCrc & 0xf0) >> 4);
		byte tmpLow = (byte) (bCrc & 0xf);
		if (tmpHigh <= 9) {
			tmpHigh += 0x30;
		} else {
			tmpHigh += 0x37;
		}
		if (tmpLow <= 9) {
			tmpLow += 0x30;
		} else {
			tmpLow += 0x37;
		}
		return new byte[] { tmpHigh, tmpLow };
	}

	// 字节数组转换为16进制字符串
	@SuppressLint("DefaultLocale")
	public static String bytesToHexString2(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input returns null; each byte is padded to two digits, so {0x0A,
		// (byte)0xFF} gives "0AFF".
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	//将16进制数组转成16进制字符串
	public static final String bytesToHexString(byte[] bArray)
	{
		// Unlike bytesToHexString2, empty input gives "" and null input throws
		// NullPointerException.
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++)
		{
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 16进制转字符串
	 * @param str  存放16进制的字符串
	 * @return      GBK解码后的字符串
	 */
	public static String toStringHex(String str)
	{
		//用于接收转换结果
		String result = "";

		//16进制字符串转成字节数组
		byte[] baKeyword = new byte[str.length() / 2];
		// An odd trailing digit is dropped; a pair that fails to parse is logged and stays 0.
		for (int i = 0; i < baKeyword.length; i++)
		{
			try
			{
				baKeyword[i] = (byte) (0xff & Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16));

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// If GBK decoding throws, the hex input itself is returned.
		try {
			str = new String(baKeyword, "GBK");   //使用gbk解码

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		result = str;

		return result;
	}
	
	// 字符串转换成为16进制(无需Unicode编码)
	@SuppressLint("DefaultLocale")
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Uppercasing lets charToByte's lookup match lowercase digits: "0a ff" gives {0x0A,
		// (byte)0xFF}; an odd last character is ignored.
		hexString = hexString.replaceAll(" ", "").toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	public static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Expects hhmmss and ddmmyy. "120530","150318" gives "2018年03月15日   20时05分30秒", with 8 added
	 * to the hour; from 16 on, the hour wraps and the date moves to the next day.
	 */
	public static String timeConvert(String commandTime, String commandData) {
		String time;
		String token = commandTime.substring(0, 2);
		int utcHour = Integer.valueOf(token);
		// The lenient calendar rolls an hour past 23 into the next day, month or year; the month
		// is zero-based, hence -1 here and +1 below.
		Calendar day = new GregorianCalendar(2000 + Integer.valueOf(commandData.substring(4)),
				Integer.valueOf(commandData.substring(2, 4)) - 1, Integer.valueOf(commandData.substring(0, 2)), utcHour + 8, 0);
		int localHour = day.get(Calendar.HOUR_OF_DAY);
		// The hour is not zero-padded, so "000000" gives "8时00分00秒".
		String timeFinal = String.valueOf(localHour);
		timeFinal+="时";
		timeFinal += commandTime.substring(2, 4);
		timeFinal+="分";
		timeFinal += commandTime.substring(4, 6);
		timeFinal+="秒";
		String date = String.valueOf(day.get(Calendar.YEAR));
		date += "年";
		date += String.format("%02d", day.get(Calendar.MONTH) + 1);
		date += "月";
		date += String.format("%02d", day.get(Calendar.DAY_OF_MONTH));
		date += "日";
		time = date + "   " + timeFinal;
		return time;
	}

	public static String timeConvert(String commandTime) {
		String time;
		time = commandTime.substring(0, 2);
		time+=":";
		time += commandTime.substring(2, 4);
		time+=":";
		// Keeps the whole tail: "123045.00" gives "12:30:45.00".
		time += commandTime.substring(4, commandTime.length());
		return time;
	}

	public static String timeConvertHHMM(String commandTime) {
		String time;
		// Only four characters are used: "123045" gives "12:30".
		time = commandTime.substring(0, 2);
		time+=":";
		time += commandTime.substring(2, 4);
		return time;
	}

}
