/*
 * Plain bean holding a stock phrase's text and an integer category flag.
 */
package test.midelor.entity;

/**
 * 常用语：内容和类别
 */
public class BDUsefulExpressionsBean {
	private String msg;
	private int type_flag;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getType_flag() {
		return type_flag;
	}

	public void setType_flag(int type_flag) {
		this.type_flag = type_flag;
	}
}
