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
		Pattern p2 = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m2 = p2.matcher(msg);
		while(m2.find()) {
			// The pattern has no groups, so this adds exactly one per matched character.
			for(int i = 0;i <= m2.groupCount();i++) {
				chCount++;
			}
		}
		if(chCount ==0) {
			// An empty message matches here and returns 1. Chinese mixed with any other character
			// returns 2.
			Pattern p1 = Pattern.compile("[0-9a-fA-F]*");
			Matcher m1 = p1.matcher(msg);
			if(m1.matches()) {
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
