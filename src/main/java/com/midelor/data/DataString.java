/*
 * Holds labels, storage paths, string names and three boolean switches as public static fields.
 * None of them is final, so any class can reassign them and every later reader sees the change.
 */
package com.midelor.data;

public class DataString {
	/**
	 * Even without reassigning the field, any caller can replace the array's six elements.
	 */
	public static String[] BDCardInfo = { "北斗卡号", "北斗卡序号", "北斗卡状态", "北斗卡频", "通信等级", "是否加密" };

	// 存储蓝牙数据的路径和文件名
	public static String bluetoothPath = "/storage/sdcard0/map";
	public static String bluetoothFile = "blue_data.txt";
	// 存储轨迹绘制点的路径
	public static String pathfile = "air_addPoint.xml";
	public static String pointpath="/storage/sdcard0/map";
	public static String pointpathFile="point.txt";
	public static boolean is_save=true;

	public static String ID = "_id";
	public static String LATLAG = "latlag";

	// 是否显示轨迹
	public static boolean MAIN_IS_SHOW = false;

	// 存储服务是否开启
	public static String START_SAVE = "com.leke.activity.SaveService";

	// 是否来自服务器的连接
	public static boolean isConnnnect=false;
}
