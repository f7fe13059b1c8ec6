/*
 * Gathers values that the rest of the app shares through static access, in two kinds. Compile-time
 * constants name database tables, views and their columns, keys for stored parameters and passed
 * extras, and integer codes for pattern-lock modes, settings entries, data-sync results, login
 * results and device types. Mutable static fields hold process-wide runtime state such as the
 * current user, connection addresses, the selected area, login and voice flags and measured screen
 * sizes. Any class can read or overwrite these fields, and each process start brings back the
 * initializers shown here, since nothing in this class stores or reloads them. There are no
 * methods, so no call order applies, but readers of the runtime fields must cope with their
 * defaults (null, 0, false or an empty string) until other code assigns them.
 */
package com.selrelio.utils;

import android.annotation.SuppressLint;

import com.selrelio.model.AreaBean;

public class Constants {
	// 定义图形锁的相关信息
	public static final int DEVICE_PATTERN_TYPE = 1000;// 图形锁施防状态
	public static final int ENTER_PATTERN_TYPE = 1001;// 图形锁进入设置
	public static final int OPEN_PATTERN_TYPE = 1002;// 图形锁开启
	public static final int CHANGE_PATTERN_TYPE = 1003;// 图形锁更改
	public static final int FORGET_PATTERN_TYPE = 1004;// 图形锁忘记
	public static final int VERIFICATION_PATTERN_TYPE = 1005;// 图形锁解锁
	/**
	 * Mutable and null until assigned elsewhere. As plain statics, these hold the pattern only for
	 * the life of the process, and this class does not persist it.
	 */
	public static String PATTERN_PASSWORD;// 最终图形锁密码
	public static String TEMP_PATTERN_PASSWORD;// 临时图形锁密码
	/**
	 * These share their values 1 and 2 with SET_HOST_PARAM_TYPE and SET_SERVER_ADDS_TYPE, so an
	 * int alone cannot tell the two sets apart; the meaning comes from where it is read.
	 */
	public static final int PATTERN_ENTER_TYPE = 1;// 图形锁进入设置
	public static final int PATTERN_CHANGE_TYPE = 2;// 图形锁更改
	/**
	 * These are string keys, not values: a pattern mode stored under PATTERN_TYPE must be read
	 * back with the same key.
	 */
	public static final String PATTERN_TYPE = "pattern_type";// 图形锁设置状态类型
	public static final String PATTERN_STATE = "pattern_state";// 图形锁设置状态
	/**
	 * Ten settings codes numbered 1 through 10 with no gaps or repeats. A new entry needs a value
	 * not already taken, such as 11, to stay distinguishable from the rest.
	 */
	public static final int SET_HOST_PARAM_TYPE = 1;// 设置主机服务参数
	public static final int SET_SERVER_ADDS_TYPE = 2;// 配置文件

	public static final int SET_UPDATE_TYPE = 3;// 版本更新信息
	public static final int SET_PUSH_TYPE = 4;// 推送信息
	public static final int SET_PATTERN_PWD_TYPE = 5;// 图形密码
	public static final int SET_SAVE_PWD_TYPE = 6;// 保存密码
	public static final int SET_AUTO_LOGIN_TYPE = 7;// 自动登录
	public static final int SET_VOICE_CMD_TYPE = 8;// 语音命令
	public static final int SET_ABOUT_US_TYPE = 9;// 关于我们
	public static final int SET_EXIT_TYPE = 10;// 退出系统

	// 登陆前循环获取数据的状态
	public static final byte NEW_DATA = 17;// 获取到新数据
	/**
	 * Byte-sized status codes 17 to 21. Success and failure do not follow one numeric order: for
	 * deletes, failure is 18 and success 19, while for adds, failure is 20 and success 21. Compare
	 * against the named constant, never against an offset or parity.
	 */
	public static final byte DELETE_SUCCEED = 19;// 删除数据成功
	public static final byte DELETE_FAILED = 18;// 删除数据失败

	public static final byte ADD_FAILED = 20;// 添加数据失败
	public static final byte ADD_SUCCEED = 21;// 添加数据成功
	// softKey
	public static String oldKey = "YOUR_16_BYTE_KEY";
	// 当前所处的fragment位置
	public static int FRAGMENT_INDEX;

	// 所有的数据表名称、-内容常量等信息，均保存于此。
	public final static String DBNAME = "zjdata.db";
	/**
	 * The annotation only silences Android Lint's warning about a hard-coded data path. DBPATH
	 * ends with a slash, so DBPATH + DBNAME forms the full database file path without adding a
	 * separator.
	 */
	@SuppressLint("SdCardPath")
	public final static String DBPATH = "/data/data/com.smart.home.v4_pad/databases/";// 系统默认路径
	/**
	 * Only the string values reach the database. A constant can be renamed freely, but changing a
	 * value stops it matching data written with the old value.
	 */
	public static final String TABLE_NAME_PARAMETERS = "Parameters";
	public static final String PAREMETERS_PARAM_DATAVERSION = "DataVersion";
	public static final String PAREMETERS_PARAM_APPVERSION = "AppVersion";
	public static final String PAREMETERS_PARAM_NETMODE = "MetMode";
	public static final String PAREMETERS_PARAM_LASTUSERNAME = "LastUserName";
	public static final String PAREMETERS_PARAM_LASTPASSWORD = "LastPassword";
	public static final String PAREMETERS_PARAM_INTRANETIP = "IntranetIP";
	public static final String PAREMETERS_PARAM_INTRANETPORT = "IntranetPort";
	public static final String PAREMETERS_PARAM_ADDRESS = "Address";
	public static final String PAREMETERS_PARAM_OUTERNETIP = "OuterNetIP";
	public static final String PAREMETERS_PARAM_USERID = "UserID";
	public static final String PAREMETERS_PARAM_WEB = "Web";
	public static final String PAREMETERS_PARAM_ISAUTOLOGIN = "IsAutoLogin";
	public static final String PAREMETERS_PARAM_ISSAVEPASSWORD = "IsSavePassword";
	public static final String PAREMETERS_PARAM_FTP = "FTP";
	public static final String PAREMETERS_PARAM_CONTEXTTEL = "ContextTel";
	public static final String PAREMETERS_PARAM_ISVOICECONTROL = "isVoiceControl";
	public static final String PAREMETERS_PARAM_IMEI = "IMEI";

	/**
	 * Keys for passing the current area, device type and device between components; sender and
	 * receiver must use the same constant.
	 */
	public final static String EXTRA_AREABEAN = "extra_currentAreaBean";
	public final static String EXTRA_DEVICETYPEBEAN = "extra_currentDeviceTypeBean";
	public final static String EXTRA_CURRENT_DEVICE = "extra_currentDevice";

	/**
	 * Column names for the Scene table. Index is also an SQL keyword, so wherever these names are
	 * spliced into raw SQL text it needs quoting, as AREA_FIELD_INDEX does with brackets.
	 */
	public static final String TABLE_NAME_SCENE = "Scene";
	public static final String SCENE_FIELD_INDEX = "Index";
	public static final String SCENE_FIELD_ID = "SceneID";
	public static final String SCENE_FIELD_AREAID = "AreaID";
	public static final String SCENE_FIELD_DISPLAYNAME = "SceneDisplayName";
	public static final String SCENE_FIELD_DELAY = "SceneDelay";
	public static final String SCENE_FIELD_IMGICO = "ImgIco";
	public static final String SCENE_FIELD_ISSERVICE = "IsSecvice";
	public static final String SCENE_FIELD_ENABLE = "Enabled";

	public static final String TABLE_NAME_COMCMD = "ComCmd";
	public static final String COMCMD_FIELD_DISPNAME = "DispName";
	public static final String COMCMD_FIELD_DEVID = "DevID";
	public static final String COMCMD_FIELD_ID = "ID";
	public static final String COMCMD_FIELD_INDEX = "index";
	public static final String COMCMD_FIELD_DESCRIPTION = "Description";
	public static final String COMCMD_FIELD_ICON = "Icon";
	public static final String COMCMD_FIELD_ALIASNAME = "aliasName";

	public static final String TABLE_NAME_TASK = "Task";
	public static final String TASK_FIELD_FUNCTIONID = "FunctionID";// 模式编号
	public static final String TASK_FIELD_TIMESTATE = "TimeState";// 时间状态
	public static final String TASK_FIELD_CONDSTATE = "CondState";// 条件状态
	/**
	 * Task reuses the column names ID, AreaID, ImgIco, Enabled and Index found in other tables, so
	 * a query joining Task with another table must qualify them by table.
	 */
	public static final String TASK_FIELD_ID = "ID";
	public static final String TASK_FIELD_NAME = "Name";// 任务名称
	public static final String TASK_FIELD_STATE = "State";// 是否启用
	public static final String TASK_FIELD_AREAID = "AreaID";
	public static final String TASK_FIELD_IMGICO = "ImgIco";
	public static final String TASK_FIELD_TYPE = "Type";// 任务类型(分组、设备、图片模式)
	public static final String TASK_FIELD_EXECSTYLE = "ExecStyle";// 执行方式
	public static final String TASK_FIELD_ENABLED = "Enabled";
	public static final String TASK_FIELD_INDEX = "Index";

	public static final String TABLE_NAME_AREA = "Area";
	public static final String AREA_FIELD_PARENT_ID = "ParentAreaID";
	public static final String AREA_FIELD_ID = "AreaID";
	public static final String AREA_FIELD_NAME = "AreaName";
	public static final String AREA_FIELD_IMGICO = "ImgIco";
	/**
	 * The square brackets quote the identifier, so this constant can go straight into SQL where a
	 * bare Index would clash with the keyword. Its value therefore differs from the plain Index
	 * used by the other tables.
	 */
	public static final String AREA_FIELD_INDEX = "[Index]";

	/**
	 * Declared ahead of TABLE_NAME_GRPAUTH; the order of these constants has no effect, since each
	 * is a compile-time literal.
	 */
	public static final String GRPAUTH_FIELD_ID = "ID";
	public static final String GRPAUTH_FIELD_GRP = "GRP";
	public static final String GRPAUTH_FIELD_DESCRIPT = "Descript";
	public static final String GRPAUTH_FIELD_AREAID = "AreaID";
	public static final String TABLE_NAME_GRPAUTH = "GrpAuth";

	public static final String TABLE_NAME_DEVICETYPEGRP = "DeviceTypeGrp";
	public static final String DEVICETYPEGRP_FIELD_ID = "ID";
	public static final String DEVICETYPEGRP_FIELD_GRPNAME = "GRPName";
	public static final String DEVICETYPEGRP_FIELD_DESCRPTION = "Descrption";
	public static final String DEVICETYPEGRP_FIELD_IMGICO = "ImgIcon";
	public static final String DEVICETYPEGRP_FIELD_ISHIDE = "IsHide";
	public static final String DEVICETYPEGRP_FIELD_INDEX = "Index";

	public static final String TABLE_NAME_DEVICE = "Devices";
	public static final String DEVICE_FIELD_ID = "ID";
	public static final String DEVICE_FIELD_STATE = "State";
	public static final String DEVICE_FIELD_AREA_ID = "AreaID";
	public static final String DEVICE_FIELD_ENABLED = "Enabled";
	public static final String DEVICE_FIELD_IMGICO = "ImgIco";
	/**
	 * Holds the same value, DeviceTypeID, as COMMAND_FIELD_DEVICETYPEID and
	 * DEVICES_VIEW_FIELD_DEVICETYPEID, so the same column name appears in the Devices table, the
	 * command columns and the device view.
	 */
	public static final String DEVICE_FIELD_TYPE_ID = "DeviceTypeID";
	public static final String DEVICE_FIELD_NAME = "DeviceName";
	public static final String DEVICE_FIELD_INDEX = "Index";
	public static final String DEVICE_FIELD_DES = "DeviceDes";

	public static final String USER_FIELD_ID = "USERID";
	public static final String USER_FIELD_USRENAME = "USERNAME";
	public static final String USER_FIELD_PASSWORD = "PASSWORD";
	public static final String USER_FIELD_ISSAVEPWD = "ISSAVEPWD";

	public static final String USER_FIELD_GESTURE = "GESTURE";

	/*****************
	 * 视频仪
	 **********/
	public static final String TABLE_NAME_VIDEO = "Video";
	public static final String VIDEO_FIELD_ID = "ID";
	public static final String VIDEO_FIELD_IP = "IP";
	public static final String VIDEO_FIELD_PORT = "Port";
	public static final String VIDEO_FIELD_PASSWORD = "Password";
	public static final String VIDEO_FIELD_DIRID = "DirID";
	public static final String VIDEO_FIELD_DEVID = "DevID";
	public static final String VIDEO_FIELD_UID = "UID";
	public static final String VIDEO_FIELD_USERNAME = "UserName";
	/**
	 * RESOLUTION maps to the X column and RESOLUTRION to the Y column. The names differ by one
	 * letter, so pick the constant by its value.
	 */
	public static final String VIDEO_FIELD_RESOLUTION = "Resolution_X";
	public static final String VIDEO_FIELD_RESOLUTRION = "Resolution_Y";
	public static final String VIDEO_FIELD_ENABLED = "Enabled";

	/**
	 * Column names for the CommandCfg table named below. COMMAND_FIELD_ALIASNAME and
	 * COMCMD_FIELD_ALIASNAME carry the same value, aliasName.
	 */
	public static final String COMMAND_FIELD_COMMANDID = "CommandTypeID";
	public static final String COMMAND_FIELD_DEVICETYPEID = "DeviceTypeID";
	public static final String COMMAND_FIELD_COMMANDTYPENAME = "CommandTypeName";
	public static final String COMMAND_FIELD_INDEX = "Index";
	public static final String COMMAND_FIELD_ENABLED = "Enabled";
	public static final String COMMAND_FIELD_COMMANDTYPEDISPLAYNAME = "CommandTypeDisplayName";
	public static final String COMMAND_FIELD_COMMANDTYPEVALUE = "CommandTypeValue";
	public static final String COMMAND_FIELD_IMGICO = "ImgIco";
	public static final String COMMAND_FIELD_DISPLAYTYPE = "DisplayType";
	public static final String COMMAND_FIELD_ALIASNAME = "aliasName";
	public static final String TABLE_NAME_COMMANDCFG = "CommandCfg";

	/*****************
	 * ******************VIEW*************************
	 */
	public static final String VIEW_NAME_SCENE_AREA = "Scene_Area_View";
	/**
	 * Columns of Scene_Area_View. The index and icon columns carry Scene or Area prefixes
	 * (SceneIndex, AreaIndex, SceneImgIco, AreaImgIco), unlike the base-table names Index and
	 * ImgIco, so view constants are not interchangeable with table ones.
	 */
	public static final String SCENE_VIEW_FIELD_PARENTAREAID = "ParentAreaID";
	public static final String SCENE_VIEW_FIELD_SCENEID = "SceneID";
	public static final String SCENE_VIEW_FIELD_SCENEINDEX = "SceneIndex";
	public static final String SCENE_VIEW_FIELD_AREANAME = "AreaName";
	public static final String SCENE_VIEW_FIELD_AREAALIASNAME = "AreaAliasName";
	public static final String SCENE_VIEW_FIELD_AREASCENEMODEID = "AreaSceneModeID";
	public static final String SCENE_VIEW_FIELD_SCENEDISPLAYNAME = "SceneDisplayName";
	public static final String SCENE_VIEW_FIELD_SCENEDELAY = "SceneDelay";
	public static final String SCENE_VIEW_FIELD_SCENEIMGICO = "SceneImgIco";
	public static final String SCENE_VIEW_FIELD_AREAINDEX = "AreaIndex";
	public static final String SCENE_VIEW_FIELD_AREAIMGICO = "AreaImgIco";
	public static final String SCENE_VIEW_FIELD_AREAISHIDE = "AreaIsHide";
	public static final String SCENE_VIEW_FIELD_SCENEENABLE = "Enabled";
	public static final String SCENE_VIEW_FIELD_FlOORNAME = "FloorName";
	public static final String SCENE_VIEW_FIELD_AREAALARMSTATE = "AreaAlarmState";
	public static final String SCENE_VIEW_FIELD_AREAID = "AreaID";

	/**
	 * Task_Area_view columns likewise carry Task or Area prefixes, so TaskIndex and AreaIndex
	 * replace the Index of the base tables.
	 */
	public static final String VIEW_NAME_TASK_AREA = "Task_Area_view";
	public static final String TASK_VIEW_FIELD_TASKFUNCTIONID = "TaskFunctionID";
	public static final String TASK_VIEW_FIELD_TASKEXECUTESTYLE = "TaskExecuStyle";
	public static final String TASK_VIEW_FIELD_TASKID = "TaskID";
	public static final String TASK_VIEW_FIELD_TASKTYPE = "TaskType";
	public static final String TASK_VIEW_FIELD_AREAINDEX = "AreaIndex";
	public static final String TASK_VIEW_FIELD_TASKIMAGEICO = "TaskImgIco";
	public static final String TASK_VIEW_FIELD_TASKNAME = "TaskName";
	public static final String TASK_VIEW_FIELD_AREANAME = "AreaName";
	public static final String TASK_VIEW_FIELD_AREAIMAGEICO = "AreaImgIco";
	public static final String TASK_VIEW_FIELD_TASKINDEX = "TaskIndex";
	public static final String TASK_VIEW_FIELD_AREAID = "AreaID";
	public static final String TASK_VIEW_FIELD_TASKENABLE = "TaskEnable";
	public static final String TASK_VIEW_FIELD_TASKSTATE = "TastState";

	// DeviceTypeGrp_DeviceTypeCfg_Device_Area_View
	public static final String VIEW_NAME_DEVICES = "DeviceTypeGrp_DeviceTypeCfg_Device_Area_View";
	/**
	 * Column names for the device view. DeviceIndex, DcfgIndex and AreaIndex separate three index
	 * columns that would otherwise share one name.
	 */
	public static final String DEVICES_VIEW_FIELD_GRPNAME = "GRPName";
	public static final String DEVICES_VIEW_FIELD_DEVICENAME = "DeviceName";
	public static final String DEVICES_VIEW_FIELD_DEVICETYPENAME = "DeviceTypeName";
	public static final String DEVICES_VIEW_FIELD_DEVICETYPEDES = "DeviceTypeDes";
	public static final String DEVICES_VIEW_FIELD_AREANAME = "AreaName";
	public static final String DEVICES_VIEW_FIELD_AREAID = "AreaID";
	public static final String DEVICES_VIEW_FIELD_DEVICETYPEINDEX = "DcfgIndex";
	public static final String DEVICES_VIEW_FIELD_INDEX = "DeviceIndex";
	public static final String DEVICES_VIEW_FIELD_ENABLE = "Enable";
	public static final String DEVICES_VIEW_FIELD_AREAINDEX = "AreaIndex";
	public static final String DEVICES_VIEW_FIELD_GRPID = "DgrpID";
	public static final String DEVICES_VIEW_FIELD_GRPDESCRPTION = "DgrpDescription";
	public static final String DEVICES_VIEW_FIELD_DEVICESTATE = "DeviceState";
	public static final String DEVICES_VIEW_FIELD_DEVICETYPEID = "DeviceTypeID";
	public static final String DEVICES_VIEW_FIELD_DEVICEID = "DeviceID";
	public static final String DEVICES_VIEW_FIELD_DEVICEIMG = "DeviceImg";

	// 登录结果
	public static final int LOGIN_OK = 1;
	/**
	 * The three login result codes are 1, 0 and -1, and only the failure code is negative. Since 0
	 * marks a successful login that returned no data, a test for success must accept both 1 and 0.
	 */
	public static final int LOGIN_OK_NO_DATA = 0;
	public static final int LOGIN_FAILED = -1;

	public static final int VERSION_CONTROL = 40002;// 版本控制

	// 设备类型对应ID
	public final static int DEVICETYPEID_HZJDHXDG = 10;
	/**
	 * Device type ids are listed out of numeric order and with gaps, spanning 10 to 71. All 32
	 * values are distinct, so check any new id against the whole list, not just its neighbours.
	 */
	public final static int DEVICETYPEID_HZJDXCZ = 21;
	public final static int DEVICETYPEID_HZJDXTG = 13;
	public final static int DEVICETYPEID_ZJSXDG = 11;
	public final static int DEVICETYPEID_ZJSXTG = 14;
	public final static int DEVICETYPEID_ZJSXTSD = 15;
	public final static int DEVICETYPEID_SXNZCL = 31;
	public final static int DEVICETYPEID_SXWZCL = 32;
	public final static int DEVICETYPEID_DXNZCL = 33;
	public final static int DEVICETYPEID_DXWZCL = 34;
	public final static int DEVICETYPEID_ZJDXCZ = 22;
	public final static int DEVICETYPEID_TV = 41;
	public final static int DEVICETYPEID_KT = 42;
	public final static int DEVICETYPEID_DVD = 43;
	public final static int DEVICETYPEID_JXS = 51;
	public final static int DEVICETYPEID_JH = 53;
	public final static int DEVICETYPEID_WSDKSXT = 56;
	public final static int DEVICETYPEID_MZSXT = 57;
	public final static int DEVICETYPEID_HSSXT = 58;
	public final static int DEVICETYPEID_WDCGQ = 59;
	public final static int DEVICETYPEID_SDCGQ = 60;
	public final static int DEVICETYPEID_AFMC = 61;
	public final static int DEVICETYPEID_AFYG = 62;
	public final static int DEVICETYPEID_BJYY = 63;
	public final static int DEVICETYPEID_KQZLCGQ = 64;
	public final static int DEVICETYPEID_GZDCGQ = 65;
	public final static int DEVICETYPEID_CO2ND = 66;
	public final static int DEVICETYPEID_AFQG = 67;
	public final static int DEVICETYPEID_AFHW = 68;
	public final static int DEVICETYPEID_800ZWS = 69;
	public final static int DEVICETYPEID_GLZWS = 70;
	public final static int DEVICETYPEID_LMTSXT = 71;

	/**
	 * cloud system server name
	 */
	public static final String server = "app.umeye.cn";

	/**
	 * cloud system server port
	 */
	public static String port;

	/**
	 * UM server port
	 */
	public static final int um_port = 8300;

	/**
	 * UM factory ID
	 */
	public static int um_ID = 167018;
	/**
	 * Mutable counter starting at 0; nothing in this class changes it.
	 */
	public static int um_count = 0;

	/**
	 * Holds the same number, 8300, as um_port, but as a separate constant, so changing one does
	 * not change the other.
	 */
	public static final int hsPort = 8300;
	/**
	 * UM server address
	 */
	public static final String um_server = "121.199.60.136";

	/**
	 * UM factory UMID
	 */
	public static String UMID = "YOUR_UMID";

	/**
	 * UM factory user
	 */
	public static final String um_user = "aaa";

	/**
	 * UM factory password
	 */
	public static final String um_password = "YOUR_UM_PASSWORD";

	/**
	 * userName：stand for the login user name on cloud System
	 */
	public static String username = "";

	/**
	 * userPassword：stand for the login user password on cloud System
	 */
	public static String userpwd = "";

	/**
	 * intranet IP
	 */
	public static String innerIP;

	/**
	 * internet IP
	 */
	public static String outterIP;

	/**
	 * userGroupId
	 */
	public static int userGroupId = 1;

	/**
	 * Mutable, defaulting to the text HTTP; other code may replace it at runtime.
	 */
	public static String updataStyle = "HTTP";

	/**
	 * Mutable int starting at 1, unrelated to the Video table's UID column constant despite the
	 * shared name.
	 */
	public static int UID = 1;

	/**
	 * Holds a charset name that Java's String encoding and decoding methods accept. Text encoded
	 * under one value must be decoded with the same one, so changing it at runtime affects both
	 * directions.
	 */
	public static String BM = "GBK";

	public static String key = "YOUR_16_BYTE_KEY";
	/**
	 * the last time of link ip info
	 */
	public static String LAST_IP;

	/**
	 * the last time of link port info
	 */
	public static int LAST_PORT;

	/**
	 * the reconnectedFlag to marking if can be reconnected
	 */
	public static boolean reconnectedFlag = false;

	/**
	 * SYSTEM_LANGUAGE:the system language
	 */
	public static String SYSTEM_LANGUAGE = "zh";

	/**
	 * LINK_STYLE:1-external;2-internal
	 */
	public static int LINK_STYLE = 1;

	/**
	 * currentAreaBean
	 */
	public static AreaBean currentAreaBean = null;

	/**
	 * ftp
	 */
	public static String ftpServer = "";

	public static int globalSafeState = 1;// 系统安防布尔状态。1撤防2布防

	/**
	 * False until other code sets it; as a static, it resets only when the process restarts.
	 */
	public static boolean loginFlag = false;

	/***** 语音 ********/
	public static boolean isVoiceControl = false;

	/**
	 * Starts as an empty string rather than null, so string methods called on it do not throw
	 * before a real value is assigned.
	 */
	public static String IMEI = "";

	/*****
	 * 当前软件版本
	 ***********/
	public static String appVersion = "";

	/*****
	 * 当前软件数据版本
	 ***********/
	public static String dataBaseVersion = "";

	/******* 临时---是否为扩充连接 **************/
	public static boolean isExtension = false;

	/**
	 * Layout sizes default to 0 until measured and assigned elsewhere. Code that divides by them
	 * or sizes views from them must run after that assignment.
	 */
	public static int interfaceHeight;

	public static int interfaceWidth;

	public static int mainFragmentWidth;

	public static int mainFragmentHeight;

	public static boolean isGesture = false;

	public static int tabHeight;

	/**
	 * Defaults to 0.0f. Before it is set, dividing by it yields Infinity or NaN instead of an
	 * exception, so a pixel conversion done too early gives a wrong size without any error.
	 */
	public static float windowDensity;

	/**
	 * Explicitly 0, like the other size fields, so a stored 0 cannot be told apart from a size
	 * that was never set.
	 */
	public static int SCREENHEIGHT = 0;

	public static int SCREENWIDTH = 0;

	public static int versionNum = 0;

	/**
	 * Ends in a slash, so appending a file name such as icon.png gives image/icon.png without an
	 * extra separator.
	 */
	public static String assetsImagePath = "image/";
	/**
	 * Null by default, unlike ftpServer, which starts as an empty string, so code reading FTP must
	 * handle null.
	 */
	public static String FTP;

	public static String user = "admin";

	public static String password = "123456";
}
