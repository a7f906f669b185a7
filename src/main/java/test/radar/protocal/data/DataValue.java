/*
 * Two shared string keys held in non-final public static fields.
 */
package test.radar.protocal.data;

public class DataValue {

	public static String ISLENGTH = "islength";
	public static String PASSFLAG = "passFlag";
}
