/*
 * Message-only checked exception raised for bad Beidou command arguments.
 */
package test.radar.protocal;

/**
 * 北斗指令参数错误
 */
public class BigDipperParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	public BigDipperParameterException(String message) {
		super(message);
	}
}
