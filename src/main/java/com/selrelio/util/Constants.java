/*
 * Holds application-wide values as static fields of a single class. They are fixed table, view and
 * column names for local SQLite schemas; numeric codes for login results, status bytes, settings
 * rows and device types; and mutable fields that carry runtime state between screens, such as
 * addresses, the logged-in user and screen sizes. Final primitive and String fields are
 * compile-time constants, so code compiled against them inlines their values. Non-final fields are
 * shared by the whole process, start at the defaults shown, and keep whatever a caller last
 * assigned until the process ends. Nothing here synchronizes access to them.
 */
package com.selrelio.util;

import android.annotation.SuppressLint;

import com.selrelio.model.AreaBean;

public class Constants {
	/**
	 * LAST_IP, port, innerIP, outterIP and PATTERN_PASSWORD have no initializer, so they stay null
	 * until assigned and readers must handle null.
	 */
	public static String LAST_IP;
	public static int LAST_PORT = 0;
	public static String port;
	//内部ip
	public static String innerIP;
	//外部ip
	public static String outterIP;
	/**
	 * A single process-wide flag, false until set; it is independent of the per-user GESTURE
	 * column named further down.
	 */
	public static boolean isGesture = false;

	public static final String um_server = "203.0.113.10";
	public static final String um_user = "aaa";
	public static final String um_password = "UM_PASSWORD";
	public static final int um_port = 8300;
	/**
	 * Unlike the final um_ fields above, um_ID and um_count can be reassigned at runtime.
	 */
	public static int um_ID = 167018;
	public static int um_count = 0;

	public static String UMID = "YOUR_UMID";
	public static String user = "admin";
	public static String password = "YOUR_PASSWORD";

	// 当前系统语言
	public static String SYSTEM_LANGUAGE = "zh";

	public static String PATTERN_PASSWORD;
	public static  int  LINK_STYLE = 0;
	public static String TEMP_PATTERN_PASSWORD;
	// 绘制图案的时候
	public static final int PATTERN_ENTER_TYPE = 1;
	// 修改手势图案密码时切换
	public static final int PATTERN_CHANGE_TYPE = 2;

	/** 智能控制参数 **/
	public static final String server = "app.umeye.cn";
	/**
	 * Holds the same number as um_port but is a separate constant, so changing one leaves the
	 * other as it is.
	 */
	public static final int hsPort = 8300;

	/**
	 * Each group pairs a table or view name with its column names. The strings must equal the
	 * schema's identifiers in spelling, because queries resolve columns by name; SQLite ignores
	 * only letter case.
	 */
	public static final String TABLE_NAME_VIDEO = "Video";
	public static final String VIDEO_FIELD_ID = "ID";
	public static final String VIDEO_FIELD_ENABLED = "Enabled";
	public static final String VIDEO_FIELD_USERNAME = "UserName";
	public static final String VIDEO_FIELD_PASSWORD = "Password";
	public static final String VIDEO_FIELD_UID = "UID";
	public static final String VIDEO_FIELD_DEVID = "DevID";
	public static final String VIDEO_FIELD_DIRID = "DirID";
	public static final String VIDEO_FIELD_PORT = "Port";
	public static final String VIDEO_FIELD_IP = "IP";
	/**
	 * RESOLUTION and RESOLUTRION are two different constants, one holding the X column and the
	 * other the Y column.
	 */
	public static final String VIDEO_FIELD_RESOLUTION = "Resolution_X";
	public static final String VIDEO_FIELD_RESOLUTRION = "Resolution_Y";

	public static final String TABLE_NAME_DEVICETYPEGRP = "DeviceTypeGrp";
	/**
	 * Many tables reuse ID, Index, Enabled and ImgIco as column names, so a query joining two of
	 * them needs a table prefix to tell those columns apart.
	 */
	public static final String DEVICETYPEGRP_FIELD_ID = "ID";
	public static final String DEVICETYPEGRP_FIELD_GRPNAME = "GRPName";
	public static final String DEVICETYPEGRP_FIELD_INDEX = "Index";
	public static final String DEVICETYPEGRP_FIELD_ISHIDE = "IsHide";
	public static final String DEVICETYPEGRP_FIELD_DESCRPTION = "Descrption";
	public static final String DEVICETYPEGRP_FIELD_IMGICO = "ImgIcon";

	public static final String TABLE_NAME_PARAMETERS = "Parameters";
	public static final String PAREMETERS_PARAM_USERID = "UserID";
	public static final String PAREMETERS_PARAM_LASTUSERNAME = "LastUserName";
	public static final String PAREMETERS_PARAM_LASTPASSWORD = "LastPassword";
	public static final String PAREMETERS_PARAM_ISSAVEPASSWORD = "IsSavePassword";
	public static final String PAREMETERS_PARAM_ISAUTOLOGIN = "IsAutoLogin";
	public static final String PAREMETERS_PARAM_ISVOICECONTROL = "isVoiceControl";
	public static final String PAREMETERS_PARAM_NETMODE = "MetMode";
	public static final String PAREMETERS_PARAM_INTRANETIP = "IntranetIP";
	public static final String PAREMETERS_PARAM_INTRANETPORT = "IntranetPort";
	public static final String PAREMETERS_PARAM_OUTERNETIP = "OuterNetIP";
	public static final String PAREMETERS_PARAM_ADDRESS = "Address";
	public static final String PAREMETERS_PARAM_CONTEXTTEL = "ContextTel";
	public static final String PAREMETERS_PARAM_APPVERSION = "AppVersion";
	public static final String PAREMETERS_PARAM_DATAVERSION = "DataVersion";
	public static final String PAREMETERS_PARAM_IMEI = "IMEI";
	public static final String PAREMETERS_PARAM_FTP = "FTP";
	public static final String PAREMETERS_PARAM_WEB = "Web";

	public static final String AREA_FIELD_ID = "AreaID";
	public static final String AREA_FIELD_PARENT_ID = "ParentAreaID";
	public static final String AREA_FIELD_NAME = "AreaName";
	/**
	 * The brackets quote the name because INDEX is an SQLite keyword, so this string can be placed
	 * directly into SQL text.
	 */
	public static final String AREA_FIELD_INDEX = "[Index]";
	public static final String AREA_FIELD_IMGICO = "ImgIco";

	public static final String TABLE_NAME_AREA = "Area";

	public static final String TABLE_NAME_GRPAUTH = "GrpAuth";
	public static final String GRPAUTH_FIELD_ID = "ID";
	public static final String GRPAUTH_FIELD_AREAID = "AreaID";
	public static final String GRPAUTH_FIELD_GRP = "GRP";
	public static final String GRPAUTH_FIELD_DESCRIPT = "Descript";

	/**
	 * The view gives its columns distinct names, such as DeviceIndex, AreaIndex and DcfgIndex,
	 * where the base tables all use Index, so one row can carry each value without a clash.
	 */
	public static final String VIEW_NAME_DEVICES = "DeviceTypeGrp_DeviceTypeCfg_Device_Area_View";
	public static final String DEVICES_VIEW_FIELD_DEVICETYPEID = "DeviceTypeID";
	public static final String DEVICES_VIEW_FIELD_DEVICETYPENAME = "DeviceTypeName";
	public static final String DEVICES_VIEW_FIELD_DEVICEID = "DeviceID";
	public static final String DEVICES_VIEW_FIELD_GRPID = "DgrpID";
	public static final String DEVICES_VIEW_FIELD_DEVICESTATE = "DeviceState";
	public static final String DEVICES_VIEW_FIELD_DEVICENAME = "DeviceName";
	public static final String DEVICES_VIEW_FIELD_AREAID = "AreaID";
	public static final String DEVICES_VIEW_FIELD_DEVICEIMG = "DeviceImg";
	public static final String DEVICES_VIEW_FIELD_ENABLE = "Enable";
	public static final String DEVICES_VIEW_FIELD_INDEX = "DeviceIndex";
	public static final String DEVICES_VIEW_FIELD_AREAINDEX = "AreaIndex";
	public static final String DEVICES_VIEW_FIELD_DEVICETYPEINDEX = "DcfgIndex";
	public static final String DEVICES_VIEW_FIELD_AREANAME = "AreaName";
	public static final String DEVICES_VIEW_FIELD_DEVICETYPEDES = "DeviceTypeDes";
	public static final String DEVICES_VIEW_FIELD_GRPNAME = "GRPName";
	public static final String DEVICES_VIEW_FIELD_GRPDESCRPTION = "DgrpDescription";

	public static final String TABLE_NAME_COMMANDCFG = "CommandCfg";
	public static final String COMMAND_FIELD_COMMANDID = "CommandTypeID";
	public static final String COMMAND_FIELD_DEVICETYPEID = "DeviceTypeID";
	public static final String COMMAND_FIELD_COMMANDTYPENAME = "CommandTypeName";
	public static final String COMMAND_FIELD_COMMANDTYPEVALUE = "CommandTypeValue";
	public static final String COMMAND_FIELD_COMMANDTYPEDISPLAYNAME = "CommandTypeDisplayName";
	public static final String COMMAND_FIELD_DISPLAYTYPE = "DisplayType";
	public static final String COMMAND_FIELD_IMGICO = "ImgIco";
	public static final String COMMAND_FIELD_INDEX = "Index";
	public static final String COMMAND_FIELD_ALIASNAME = "aliasName";
	public static final String COMMAND_FIELD_ENABLED = "Enabled";

	public static final String TABLE_NAME_DEVICE = "Devices";
	public static final String DEVICE_FIELD_ID = "ID";
	public static final String DEVICE_FIELD_NAME = "DeviceName";
	public static final String DEVICE_FIELD_AREA_ID = "AreaID";
	public static final String DEVICE_FIELD_TYPE_ID = "DeviceTypeID";
	public static final String DEVICE_FIELD_STATE = "State";
	public static final String DEVICE_FIELD_INDEX = "Index";
	public static final String DEVICE_FIELD_ENABLED = "Enabled";
	public static final String DEVICE_FIELD_IMGICO = "ImgIco";
	public static final String DEVICE_FIELD_DES = "DeviceDes";

	public static final String TABLE_NAME_TASK = "Task";
	public static final String TASK_FIELD_AREAID = "AreaID";
	public static final String TASK_FIELD_ENABLED = "Enabled";
	public static final String TASK_FIELD_ID = "ID";
	public static final String TASK_FIELD_IMGICO = "ImgIco";
	public static final String TASK_FIELD_INDEX = "Index";
	public static final String TASK_FIELD_NAME = "Name";
	public static final String TASK_FIELD_STATE = "State";
	public static final String TASK_FIELD_TYPE = "Type";
	public static final String TASK_FIELD_CONDSTATE = "CondState";
	public static final String TASK_FIELD_TIMESTATE = "TimeState";
	public static final String TASK_FIELD_EXECSTYLE = "ExecStyle";
	public static final String TASK_FIELD_FUNCTIONID = "FunctionID";

	/**
	 * As in the device view, task and area columns get prefixed names, so both sides of the join
	 * keep their own ID, index and icon in a single row.
	 */
	public static final String VIEW_NAME_TASK_AREA = "Task_Area_view";
	public static final String TASK_VIEW_FIELD_AREAID = "AreaID";
	public static final String TASK_VIEW_FIELD_AREAINDEX = "AreaIndex";
	public static final String TASK_VIEW_FIELD_AREAIMAGEICO = "AreaImgIco";
	public static final String TASK_VIEW_FIELD_AREANAME = "AreaName";
	public static final String TASK_VIEW_FIELD_TASKENABLE = "TaskEnable";
	public static final String TASK_VIEW_FIELD_TASKEXECUTESTYLE = "TaskExecuStyle";
	public static final String TASK_VIEW_FIELD_TASKFUNCTIONID = "TaskFunctionID";
	public static final String TASK_VIEW_FIELD_TASKID = "TaskID";
	public static final String TASK_VIEW_FIELD_TASKIMAGEICO = "TaskImgIco";
	public static final String TASK_VIEW_FIELD_TASKNAME = "TaskName";
	/**
	 * The value is spelled as shown, and reads through this constant work only while the view's
	 * column has the same spelling.
	 */
	public static final String TASK_VIEW_FIELD_TASKSTATE = "TastState";
	public static final String TASK_VIEW_FIELD_TASKTYPE = "TaskType";
	public static final String TASK_VIEW_FIELD_TASKINDEX = "TaskIndex";

	public static final String TABLE_NAME_SCENE = "Scene";
	public static final String SCENE_FIELD_ID = "SceneID";
	public static final String SCENE_FIELD_AREAID = "AreaID";
	public static final String SCENE_FIELD_ISSERVICE = "IsSecvice";
	public static final String SCENE_FIELD_ENABLE = "Enabled";
	public static final String SCENE_FIELD_IMGICO = "ImgIco";
	public static final String SCENE_FIELD_INDEX = "Index";
	public static final String SCENE_FIELD_DISPLAYNAME = "SceneDisplayName";
	public static final String SCENE_FIELD_DELAY = "SceneDelay";

	public static final String VIEW_NAME_SCENE_AREA = "Scene_Area_View";
	public static final String SCENE_VIEW_FIELD_AREAALARMSTATE = "AreaAlarmState";
	public static final String SCENE_VIEW_FIELD_AREAALIASNAME = "AreaAliasName";
	public static final String SCENE_VIEW_FIELD_AREAID = "AreaID";
	public static final String SCENE_VIEW_FIELD_AREAIMGICO = "AreaImgIco";
	public static final String SCENE_VIEW_FIELD_AREAISHIDE = "AreaIsHide";
	public static final String SCENE_VIEW_FIELD_AREANAME = "AreaName";
	public static final String SCENE_VIEW_FIELD_AREASCENEMODEID = "AreaSceneModeID";
	public static final String SCENE_VIEW_FIELD_FlOORNAME = "FloorName";
	public static final String SCENE_VIEW_FIELD_PARENTAREAID = "ParentAreaID";
	public static final String SCENE_VIEW_FIELD_SCENEID = "SceneID";
	public static final String SCENE_VIEW_FIELD_SCENEDELAY = "SceneDelay";
	public static final String SCENE_VIEW_FIELD_SCENEDISPLAYNAME = "SceneDisplayName";
	/**
	 * Holds the plain Enabled column, the same string as SCENE_FIELD_ENABLE, unlike the prefixed
	 * names around it.
	 */
	public static final String SCENE_VIEW_FIELD_SCENEENABLE = "Enabled";
	public static final String SCENE_VIEW_FIELD_SCENEIMGICO = "SceneImgIco";
	public static final String SCENE_VIEW_FIELD_SCENEINDEX = "SceneIndex";

	public static final String TABLE_NAME_COMCMD = "ComCmd";
	public static final String COMCMD_FIELD_ID = "ID";
	public static final String COMCMD_FIELD_DESCRIPTION = "Description";
	public static final String COMCMD_FIELD_ICON = "Icon";
	public static final String COMCMD_FIELD_ALIASNAME = "aliasName";
	public static final String COMCMD_FIELD_DISPNAME = "DispName";
	public static final String COMCMD_FIELD_INDEX = "index";
	public static final String COMCMD_FIELD_DEVID = "DevID";

	// 登录用户表字段
	public static final String USER_FIELD_ID = "USERID";
	/**
	 * These strings equal the columns LoginDBHelper creates in user_table. If they differ,
	 * getColumnIndex returns -1 and the cursor reads fail.
	 */
	public static final String USER_FIELD_USRENAME = "USERNAME";
	public static final String USER_FIELD_PASSWORD = "PASSWORD";
	public static final String USER_FIELD_ISSAVEPWD = "ISSAVEPWD";
	public static final String USER_FIELD_GESTURE = "GESTURE";

	/**
	 * Callers compare against these exact values, and 0 here is a successful outcome, not a
	 * failure.
	 */
	public static final int LOGIN_OK = 1;
	public static final int LOGIN_OK_NO_DATA = 0;
	public static final int LOGIN_FAILED = -1;
	/**
	 * These byte status codes stay distinct within 17 to 21. Because the type is byte, any new
	 * code above 127 would not compile without a cast and would then wrap to a negative value.
	 */
	public static final byte NEW_DATA = 17;
	public static final byte ADD_SUCCEED = 21;
	public static final byte ADD_FAILED = 20;
	public static final byte DELETE_SUCCEED = 19;
	public static final byte DELETE_FAILED = 18;

	public static final String DBNAME = "zjdata.db";
	/** 数据库的存放位置 */
	@SuppressLint("SdCardPath")
	public static final String DBPATH = "/data/data/com.smart.home.v4_pad/databases/";
	/**
	 * String keys for passing values between components, so the sending side and the reading side
	 * must use the same constant.
	 */
	public static final String EXTRA_CURRENT_DEVICE = "extra_currentDevice";
	public static final String EXTRA_DEVICETYPEBEAN = "extra_currentDeviceTypeBean";
	public static final String EXTRA_AREABEAN = "extra_currentAreaBean";
	public static boolean reconnectedFlag = false;

	// 当前区域
	public static AreaBean currentAreaBean = null;
	/**
	 * globalSafeState starts at 1 and any caller can change it.
	 */
	public static int globalSafeState = 1;
	public static boolean loginFlag = false;// 默认当前为退出状态

	/**
	 * 设置界面元素类型
	 */
	public static final int SET_HOST_PARAM_TYPE = 1;
	/**
	 * The settings item types 1 to 10 must stay unique, since each value selects one kind of
	 * settings row.
	 */
	public static final int SET_SERVER_ADDS_TYPE = 2;
	public static final int SET_UPDATE_TYPE = 3;
	public static final int SET_PUSH_TYPE = 4;
	public static final int SET_PATTERN_PWD_TYPE = 5;
	public static final int SET_SAVE_PWD_TYPE = 6;
	public static final int SET_AUTO_LOGIN_TYPE = 7;
	public static final int SET_VOICE_CMD_TYPE = 8;
	public static final int SET_ABOUT_US_TYPE = 9;
	public static final int SET_EXIT_TYPE = 10;

	/**
	 * 服务器地址配置参数
	 */
	public static String IMEI = "";
	/**
	 * username and userpwd start as empty strings rather than null, so they can be compared or
	 * measured before login without a null check.
	 */
	public static String username = "";
	public static String userpwd = "";
	/**
	 * ftpServer starts empty while FTP stays null until assigned; they are two separate fields.
	 */
	public static String ftpServer = "";
	public static String FTP;// 最新的ftp地址
	public static int userGroupId = 1;

	/**
	 * Defaults to the text HTTP and may be replaced at runtime.
	 */
	public static String updataStyle = "HTTP";
	
	public static int UID = 1;
	public static String BM = "GBK";
	
	public static String key = "REPLACE_WITH_KEY";
	public static String oldKey = "REPLACE_WITH_KEY";

	/**
	 * VERSION_CONTROL is final and inlined wherever it is used, while versionNum is a mutable int
	 * that starts at 0.
	 */
	public static final int VERSION_CONTROL = 40002;
	public static int versionNum;

	public static boolean isExtension = false;
	/**
	 * These layout sizes start at 0 and stay 0 until code stores measured values, so an int
	 * division by them before then throws ArithmeticException.
	 */
	public static int mainFragmentHeight = 0, mainFragmentWidth = 0;
	public static int interfaceWidth = 0, interfaceHeight = 0, tabHeight = 0;
	/** 界面宽度 */
	public static int SCREENWIDTH = 0;
	/** 界面高度 */
	public static int SCREENHEIGHT = 0;
	/** 屏幕密度 */
	public static float windowDensity;

	/**
	 * Ends in a slash so a file name can be appended directly.
	 */
	public static String assetsImagePath = "image/";
	
	/**
	 * Both version strings start empty, so an unset version reads as an empty string, not null.
	 */
	public static String dataBaseVersion = "";
	public static String appVersion = "";

	/**
	 * 设备类型id
	 */
	public final static int DEVICETYPEID_HZJDHXDG = 10;
	/**
	 * Device type ids are fixed and not contiguous; for example, 12 and 52 are not used. Code must
	 * match them one by one rather than by range.
	 */
	public final static int DEVICETYPEID_ZJSXDG = 11;
	public final static int DEVICETYPEID_HZJDXTG = 13;
	public final static int DEVICETYPEID_ZJSXTG = 14;
	public final static int DEVICETYPEID_ZJSXTSD = 15;
	public final static int DEVICETYPEID_HZJDXCZ = 21;
	public final static int DEVICETYPEID_ZJDXCZ = 22;
	public final static int DEVICETYPEID_KT = 42;// 空调
	public final static int DEVICETYPEID_DVD = 43; // DVD
	public final static int DEVICETYPEID_TV = 41; // 电视
	public final static int DEVICETYPEID_JXS = 51;
	public final static int DEVICETYPEID_JH = 53;
	public final static int DEVICETYPEID_SXNZCL = 31;
	public final static int DEVICETYPEID_SXWZCL = 32;
	public final static int DEVICETYPEID_DXNZCL = 33;
	public final static int DEVICETYPEID_DXWZCL = 34;
	public final static int DEVICETYPEID_WSDKSXT = 56;
	public final static int DEVICETYPEID_MZSXT = 57;
	public final static int DEVICETYPEID_KQZLCGQ = 64; // 空气质量传感器
	public final static int DEVICETYPEID_HSSXT = 58; // 海思摄像头
	public final static int DEVICETYPEID_WDCGQ = 59;
	public final static int DEVICETYPEID_SDCGQ = 60;
	public final static int DEVICETYPEID_AFMC = 61;
	public final static int DEVICETYPEID_AFYG = 62;
	public final static int DEVICETYPEID_BJYY = 63;
	public final static int DEVICETYPEID_GZDCGQ = 65; // 光照度传感器
	public final static int DEVICETYPEID_CO2ND = 66; // co2浓度
	public final static int DEVICETYPEID_AFQG = 67;
	public final static int DEVICETYPEID_AFHW = 68;
	public final static int DEVICETYPEID_800ZWS = 69;
	public final static int DEVICETYPEID_GLZWS = 70;
	/**
	 * The highest id is 71. A new type needs a value not already listed, because a duplicate would
	 * make two types indistinguishable.
	 */
	public final static int DEVICETYPEID_LMTSXT = 71;

}
