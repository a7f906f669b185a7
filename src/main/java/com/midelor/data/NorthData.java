/*
 * Collects string keys and small int codes shared across the app. Most are static final and are
 * inlined at compile time. A few are plain static fields that are read at run time and that any
 * class can reassign.
 */
package com.midelor.data;

public class NorthData {

	// ------------------------------Preference的名字
	// 数据信息
	public static final String BD_MESSAGE_LENGHTH_FLAG = "BD_MESSAGE_LENGHTH_FLAG";
	public static final String SENT_TIME = "send_time";
	// 是否勾选添加将会发送的北斗卡位置信息
	public static final String IS_SEND_REPORT = "IS_SEND_REPORT";
	// 是否为加密的频度
	public static final String IS_SECRET = "IS_SECRET";

	// 发送或者接受位置信息的北斗卡卡号
	public static final String BD_CARD = "bd_card";
	// 发送或者接受位置信息的北斗卡卡号
	public static final String BD_CARD_VALUE = "bd_card_value";
	// 路线名
	public static final String LINE_NAME = "Line_name";
	// 路线名标志
	public static final String LINE_NAME_FLAG = "Line_name_flag";
	// 提示标记名名
	public static final String HINT_SHOW_NAME = "hint_show_name";
	// 提示标记名标志
	public static final String HINT_SHOW_NAME_FLAG = "HINT_SHOW_NAME_FLAG";

	// 北斗卡希望接受的频度
	public static final String FREQUENTNESS_SEEKBAR_KEY = "FREQUENTNESS_SEEKBAR_KEY";

	// 北斗卡希望接受频度的色值
	public static final String CARD_GREED = "card_greed";

	// 上次选择使用的软件的屏幕分辨率
	public static final String SOFTWARE_SCREEN = "softWare_screen";

	/**
	 * Unlike the keys around them, SOS_KEY through DATA_POINT_PATH_STRING are not final, so
	 * reassigning one changes it for every reader.
	 */
	public static String SOS_KEY = "sos_key";
	public static String CONNECT_FLAG_ID = "connect_flag_id";

	public static String DATA_PATH_STRING = "blue_data_path";
	public static String DATA_POINT_PATH_STRING = "data_point_path_string";

	// SC_BS数据
	public static final String TITLE_KEY = "TITLE_KEY"; // 标题
	public static final String SHOW_TYPE = "show_type"; // 显示类型

	public static final String SHOW_KEY = "show_key"; // 要显示的数据

	/**
	 * NUMBERS_PER_PAGE is also non-final, so a change made anywhere affects every later reader.
	 */
	public static int NUMBERS_PER_PAGE = 15;
	// 标注地图上的消息数目
	public static String MESSAGE_INFO_MESSGAE = "MESSAGE_INFO_MESSGAE";
	public static String CARD_INFO_MESSGAE = "CARD_INFO_MESSGAE";;
	// 设备类型

	public static final String IS_DEVICE_SHENGYANG = "IS_DEVICE_SHENGYANG";
	// 保存提示信息
	public static final String NOTH_TEXT = "noth_text";

	// 记录网络地图状态
	public static final String SOFTWARE_MAP_CHOOSE = "Software_map_choose";
	
//--------------------------------Main__专用
	
	// 上次主界面选择的主板类型spinner的点击位置
	public static final String MAIN_BS_SPINNER_KEY = "MAIN_BS_SPINNER_KEY";
	
//	--------------------Location_专用
	public static final String GGA_KEY = "GGA";

	/**
	 * Each of these keys equals its own three-letter name suffix; for example, GLL_KEY is "GLL".
	 */
	public static final String GLL_KEY = "GLL";
	public static final String RMC_KEY = "RMC";
	public static final String GSA_KEY = "GSA";
	public static final String GSV_KEY = "GSV";
	public static final String VTG_KEY = "VTG";
	public static final String BSI_KEY = "BSI";
	
	
//	=======================ScreenFloat专用
//	上次点击的spinner的位置
	public static final String SC_BS_SPINNER_KEY = "SC_BS_SPINNER_KEY";
	

	// 业务参数
	public static final int DIALOG_CENTER_SETTING = 1;
	// 时频包参数设置dialog
	public static final int DIALOG_PIPELETTER_SETTING = 2;
	// 定位参数设置dialog
	public static final int DIALOG_LOCATION_SETTING = 3;
	// 短信专家参数设置dialog
	public static final int DIALOG_TEXT_SETTING = 4;
	// 用户设备参数设置dialog
	public static final int DIALOG_EXPERT_SETTING = 5;

	// 中心站参数
	// 中心站ID设置
	public static final String CENTRE_SETTING_NUM = "centre_setting_num";

	/**
	 * This key differs from CENTRE_SETTING_NUM only in its suffix, so a typo there silently points
	 * at another entry or creates a new one.
	 */
	public static final String CENTRE_SETTING_TIME = "centre_setting_time";

	// 短消息专家
	// 通信频度
	public static final String NOTE_SETTING_NUM = "note_setting_count";

	/**
	 * BD_FLAG 0, GPS_FLAG 1 and GPS_BD_FLAG 2 at the end of the class form three distinct codes;
	 * new codes must avoid these values.
	 */
	public static final int BD_FLAG = 0;
	//--------------一些共同的key
	public static final String BD_3G_FLAG = "BD_3G_flag";//记录是北斗板还是3G板的软件
	public static final String GSP_BD_FLAG = "GSP_BD_FLAG";//存储GPS是否和北斗连接
	// 是否连接蓝板
	public static final String BLUE_FLAG = "blue_flag";
	// 蓝牙的MAC地址
	public static final String BLUE_MAC = "blue_mac";
	// 服务器地址和端口
	public static final String SERVER_HOST = "server_host";
	/**
	 * SERVER_HOST and SERVER_PORT are only key names; this class stores neither the host nor the
	 * port.
	 */
	public static final String SERVER_PORT = "server_port";
	// 北斗位置
	public static final String LOCATION = "location";
	// 含有分类的北斗位置
	public static final String Lat = "LatLog";
	// 登录密码
	public static final String PAS_STRING="password";
	
	// 救援内容Preference
	public static final String RESCUE_NOTE = "rescue_note";
	// 救援内容结束时间
	public static final String RESCUE_TIME = "rescue_time";
	public static final String BLUE_NAME = "blue_name";
	
	public static final int GPS_FLAG = 1;
	public static final int GPS_BD_FLAG = 2;
	
}
