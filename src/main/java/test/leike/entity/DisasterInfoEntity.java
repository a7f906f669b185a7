/*
 * Carries one disaster record as strings: an id, a type and twelve separately numbered item
 * fields, each with its own getter and setter. Nothing is checked or defaulted, so any field not
 * set stays null. The items are not held in an array or list, so code that walks them has to name
 * each accessor in turn.
 */
package test.leike.entity;

public class DisasterInfoEntity {
	/**
	 * The id is a String here, unlike the int ids in BDMessage and CommonEntity, so callers cannot
	 * treat these ids the same way.
	 */
	private String _id;

	private String Disaster_type;

	/**
	 * Items run from 1 to 12 as separate fields; adding another means a new field and a new getter
	 * and setter pair, and every caller that reads them all must add the new call.
	 */
	private String Disaster_itme1;

	private String Disaster_itme2;

	private String Disaster_itme3;

	private String Disaster_itme4;

	private String Disaster_itme5;

	private String Disaster_itme6;

	private String Disaster_itme7;

	private String Disaster_itme8;

	private String Disaster_itme9;

	private String Disaster_itme10;

	private String Disaster_itme11;

	private String Disaster_itme12;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getDisaster_type() {
		return Disaster_type;
	}

	/**
	 * The field name starts with a capital and the parameter does not, so this plain assignment
	 * reaches the field; naming the parameter exactly like the field would turn every setter of
	 * this form into a self-assignment.
	 */
	public void setDisaster_type(String disaster_type) {
		Disaster_type = disaster_type;
	}

	public String getDisaster_itme1() {
		return Disaster_itme1;
	}

	public void setDisaster_itme1(String disaster_itme1) {
		Disaster_itme1 = disaster_itme1;
	}

	public String getDisaster_itme2() {
		return Disaster_itme2;
	}

	public void setDisaster_itme2(String disaster_itme2) {
		Disaster_itme2 = disaster_itme2;
	}

	public String getDisaster_itme3() {
		return Disaster_itme3;
	}

	public void setDisaster_itme3(String disaster_itme3) {
		Disaster_itme3 = disaster_itme3;
	}

	public String getDisaster_itme4() {
		return Disaster_itme4;
	}

	public void setDisaster_itme4(String disaster_itme4) {
		Disaster_itme4 = disaster_itme4;
	}

	public String getDisaster_itme5() {
		return Disaster_itme5;
	}

	public void setDisaster_itme5(String disaster_itme5) {
		Disaster_itme5 = disaster_itme5;
	}

	public String getDisaster_itme6() {
		return Disaster_itme6;
	}

	public void setDisaster_itme6(String disaster_itme6) {
		Disaster_itme6 = disaster_itme6;
	}

	public String getDisaster_itme7() {
		return Disaster_itme7;
	}

	public void setDisaster_itme7(String disaster_itme7) {
		Disaster_itme7 = disaster_itme7;
	}

	public String getDisaster_itme8() {
		return Disaster_itme8;
	}

	public void setDisaster_itme8(String disaster_itme8) {
		Disaster_itme8 = disaster_itme8;
	}

	public String getDisaster_itme9() {
		return Disaster_itme9;
	}

	public void setDisaster_itme9(String disaster_itme9) {
		Disaster_itme9 = disaster_itme9;
	}

	public String getDisaster_itme10() {
		return Disaster_itme10;
	}

	public void setDisaster_itme10(String disaster_itme10) {
		Disaster_itme10 = disaster_itme10;
	}

	public String getDisaster_itme11() {
		return Disaster_itme11;
	}

	public void setDisaster_itme11(String disaster_itme11) {
		Disaster_itme11 = disaster_itme11;
	}

	public String getDisaster_itme12() {
		return Disaster_itme12;
	}

	public void setDisaster_itme12(String disaster_itme12) {
		Disaster_itme12 = disaster_itme12;
	}

}
