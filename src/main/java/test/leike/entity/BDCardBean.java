package test.leike.entity;

import java.io.Serializable;

/**
 * A BeiDou contact: name, card number, mobile number and remark, with the pinyin the contact
 * list sorts by.
 */
public class BDCardBean implements Serializable {

	/**
	 * Fixed at 1, so serialized cards still deserialize after compatible changes such as added
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	private int _id;
	private String user_name;
	private String user_bd_phone;
	private String user_call_phone;
	private String remark;
	private String pinYin;
	private String firstPinYin;

	public BDCardBean() {
		super();
	}

	/**
	 * _id stays 0, and pinYin and firstPinYin stay null, until their setters run. Nothing here
	 * derives them from user_name.
	 */
	public BDCardBean(String user_name, String user_bd_phone, String user_call_phone, String remark) {
		super();
		this.user_name = user_name;
		this.user_bd_phone = user_bd_phone;
		this.user_call_phone = user_call_phone;
		this.remark = remark;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_bd_phone() {
		return user_bd_phone;
	}

	public void setUser_bd_phone(String user_bd_phone) {
		this.user_bd_phone = user_bd_phone;
	}

	public String getUser_call_phone() {
		return user_call_phone;
	}

	public void setUser_call_phone(String user_call_phone) {
		this.user_call_phone = user_call_phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getFirstPinYin() {
		return firstPinYin;
	}

	/**
	 * Not checked against pinYin, so callers must keep the two in step.
	 */
	public void setFirstPinYin(String firstPinYin) {
		this.firstPinYin = firstPinYin;
	}
}
