/*
 * Message-only checked exception for a Beidou command that failed to send.
 */
package test.radar.protocal;

/**
 * 北斗指令发送失败（未连接或写入出错）
 */
public class BigDipperUnknownException extends Exception {

	private static final long serialVersionUID = 1L;

	public BigDipperUnknownException(String message) {
		super(message);
	}
}
