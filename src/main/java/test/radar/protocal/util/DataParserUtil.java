/*
 * Counts ideographs in U+4E00 to U+9FA5 first, falling back to a whole-string hex match.
 */
package test.radar.protocal.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短消息内容检查
 */
public class DataParserUtil {
	// 返回 0:全是汉字 1:十六进制字符 2:其他
	public static int checkMsg(String msg) {
		int chCount = 0;
		// 统计汉字个数
		Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher chineseMatcher = chinesePattern.matcher(msg);
		while(chineseMatcher.find()) {
			// The pattern has no groups, so groupCount is 0 and each matched ideograph counts
			// once.
			for(int i = 0;i <= chineseMatcher.groupCount();i++) {
				chCount++;
			}
		}
		if(chCount ==0) {
			// The star lets an empty message match, so "" returns 1.
			Pattern hexPattern = Pattern.compile("[0-9a-fA-F]*");
			Matcher hexMatcher = hexPattern.matcher(msg);
			if(hexMatcher.matches()) {
				return 1;
			} else {
				return 2;
			}
		} else if(chCount != msg.length()) {
			return 2;
		} else {
			return 0;
		}
	}
}
