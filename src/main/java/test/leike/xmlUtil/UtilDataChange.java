/*
 * Turns a string into a list of bytes written as "0xHH," items, using either the platform default
 * charset or GBK.
 */
package test.leike.xmlUtil;

import java.io.UnsupportedEncodingException;

/**
 * 短信内容转换为 "0xHH," 形式的字节串，每个字节一项
 */
public class UtilDataChange {

	/** ASCII字符 */
	public static String encode(String str) {
		// Uses the platform's default charset.
		return toHex(str.getBytes());
	}

	/** 非ASCII字符转GBK */
	public static String unicode2Gbk(String str) {
		try {
			return toHex(str.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			// GBK missing on the device becomes an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// & 0xFF stops negative bytes from sign-extending. "A" gives "0x41,", and the last
			// item also ends with a comma.
			sb.append(String.format("0x%02X,", b & 0xFF));
		}
		return sb.toString();
	}
}
