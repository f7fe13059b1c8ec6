-- 随应用打包的本地数据库 R.raw.zjdata（SystemUtil.copyDbFile 首次启动时复制到
-- /data/data/com.smart.home.v4_pad/databases/zjdata.db，DBHelper 读它）。
-- src/main/res/raw/zjdata.db 由本文件生成，在项目根目录执行：
--   rm -f src/main/res/raw/zjdata.db && python3 -c "import sqlite3; c = sqlite3.connect('src/main/res/raw/zjdata.db'); c.executescript(open('src/main/db/zjdata.sql', encoding='utf-8').read()); c.close()"
-- 列名照代码读取的写法，大小写不可改（Cursor.getColumnIndex 区分大小写）：
-- TastState、TaskExecuStyle、IsSecvice、Enable/Enabled、ComCmd 的 [index] 等均为有意的拼写。

-- 参数表：setParaValue 只更新不插入，代码读写的每个参数都要有一行
CREATE TABLE Parameters (
	ParaName TEXT PRIMARY KEY,
	ParaValue TEXT
);
INSERT INTO Parameters (ParaName, ParaValue) VALUES
	('DataVersion', ''),
	('AppVersion', ''),
	('MetMode', '1'),
	('LastUserName', ''),
	('LastPassword', ''),
	('IntranetIP', ''),
	('IntranetPort', ''),
	('Address', ''),
	('OuterNetIP', ''),
	('UserID', ''),
	('Web', ''),
	('IsAutoLogin', 'false'),
	('IsSavePassword', 'false'),
	('FTP', ''),
	('ContextTel', ''),
	('isVoiceControl', 'false'),
	('IMEI', '');

-- 区域：ParentAreaID 0 为顶层区域（楼层或无楼层的房间）；alarmState 1 布防，2 撤防
CREATE TABLE Area (
	AreaID INTEGER PRIMARY KEY,
	AreaName TEXT,
	ParentAreaID INTEGER,
	[Index] INTEGER,
	ImgIco TEXT,
	alarmState INTEGER
);
INSERT INTO Area (AreaID, AreaName, ParentAreaID, [Index], ImgIco, alarmState) VALUES
	(1, '一楼', 0, 1, 'area_floor.png', 2),
	(2, '客厅', 1, 2, 'area_living.png', 2),
	(3, '卧室', 1, 3, 'area_bedroom.png', 2),
	(4, '门厅', 0, 4, 'area_hall.png', 2);

-- 用户组授权：GRP 为登录返回的用户组号
CREATE TABLE GrpAuth (
	ID INTEGER PRIMARY KEY,
	GRP INTEGER,
	AreaID INTEGER
);
INSERT INTO GrpAuth (ID, GRP, AreaID) VALUES
	(1, 1, 1),
	(2, 1, 2),
	(3, 1, 3),
	(4, 1, 4);

-- 设备类型分组
CREATE TABLE DeviceTypeGrp (
	ID INTEGER PRIMARY KEY,
	GRPName TEXT,
	[Index] INTEGER,
	ImgIcon TEXT
);
INSERT INTO DeviceTypeGrp (ID, GRPName, [Index], ImgIcon) VALUES
	(1, '灯光', 1, 'grp_light.png'),
	(2, '窗帘', 2, 'grp_curtain.png'),
	(3, '家电', 3, 'grp_appliance.png'),
	(4, '影音', 4, 'grp_music.png'),
	(5, '安防', 5, 'grp_security.png'),
	(6, '环境', 6, 'grp_env.png');

-- 设备类型：ID 即设备类型号（Constants.DEVICETYPEID_*），GrpID 指向 DeviceTypeGrp
CREATE TABLE DeviceTypeCfg (
	ID INTEGER PRIMARY KEY,
	DeviceTypeName TEXT,
	GrpID INTEGER,
	[Index] INTEGER
);
INSERT INTO DeviceTypeCfg (ID, DeviceTypeName, GrpID, [Index]) VALUES
	(10, '开关灯', 1, 1),
	(13, '调光灯', 1, 2),
	(15, '调色灯', 1, 3),
	(31, '内置窗帘', 2, 4),
	(32, '外置窗帘', 2, 5),
	(41, '电视', 3, 6),
	(42, '空调', 3, 7),
	(43, 'DVD', 3, 8),
	(72, '净水器', 3, 9),
	(63, '背景音乐', 4, 10),
	(56, '摄像头', 5, 11),
	(69, '门锁', 5, 12),
	(59, '温度传感器', 6, 13),
	(60, '湿度传感器', 6, 14),
	(64, 'PM2.5传感器', 6, 15);

-- 设备：State 为设备状态值（灯 0-255；调色灯为 (B<<16)|(R<<8)|G；窗帘 0 关、255 开；传感器为读数）
CREATE TABLE Devices (
	ID INTEGER PRIMARY KEY,
	DeviceName TEXT,
	DeviceTypeID INTEGER,
	AreaID INTEGER,
	State INTEGER,
	Enabled INTEGER,
	ImgIco TEXT,
	[Index] INTEGER
);
INSERT INTO Devices (ID, DeviceName, DeviceTypeID, AreaID, State, Enabled, ImgIco, [Index]) VALUES
	(1, '吸顶灯', 10, 2, 0, 1, 'dev_light.png', 1),
	(2, '筒灯', 13, 2, 128, 1, 'dev_dimmer.png', 2),
	(3, '彩灯', 15, 2, 65408, 1, 'dev_color.png', 3),
	(4, '落地窗帘', 32, 2, 0, 1, 'dev_curtain.png', 4),
	(5, '电视', 41, 2, 0, 1, 'dev_tv.png', 5),
	(6, '空调', 42, 2, 0, 1, 'dev_ac.png', 6),
	(7, '影碟机', 43, 2, 0, 1, 'dev_dvd.png', 7),
	(8, '背景音乐', 63, 2, 0, 1, 'dev_music.png', 8),
	(9, '纱帘', 31, 3, 255, 1, 'd15_blind.png', 9),
	(10, '温度计', 59, 3, 25, 1, 'dev_temp.png', 10),
	(11, '湿度计', 60, 3, 45, 1, 'dev_humi.png', 11),
	(12, 'PM2.5检测仪', 64, 3, 35, 1, 'dev_pm25.png', 12),
	(13, '净水器', 72, 3, 0, 1, 'dev_water.png', 13),
	(14, '摄像头', 56, 4, 0, 1, 'dev_camera.png', 14),
	(15, '门锁', 69, 4, 0, 1, 'dev_lock.png', 15);

CREATE VIEW DeviceTypeGrp_DeviceTypeCfg_Device_Area_View AS
SELECT d.ID AS DeviceID, d.DeviceName AS DeviceName, d.DeviceTypeID AS DeviceTypeID,
	d.State AS DeviceState, d.Enabled AS Enable, d.ImgIco AS DeviceImg, d.[Index] AS DeviceIndex,
	c.DeviceTypeName AS DeviceTypeName, c.[Index] AS DcfgIndex,
	g.ID AS DgrpID, g.GRPName AS GRPName,
	a.AreaID AS AreaID, a.AreaName AS AreaName, a.[Index] AS AreaIndex
FROM Devices d
	INNER JOIN DeviceTypeCfg c ON d.DeviceTypeID = c.ID
	INNER JOIN DeviceTypeGrp g ON c.GrpID = g.ID
	INNER JOIN Area a ON d.AreaID = a.AreaID;

-- 设备类型的命令：按 [Index] 排序，第 1 条为开（打开），第 2 条为关（关闭），窗帘第 3 条为停止；
-- CommandTypeDisplayName 用作按钮文字和语音匹配
CREATE TABLE CommandCfg (
	DeviceTypeID INTEGER,
	CommandTypeID INTEGER,
	CommandTypeName TEXT,
	CommandTypeDisplayName TEXT,
	CommandTypeValue INTEGER,
	DisplayType INTEGER,
	Enabled INTEGER,
	ImgIco TEXT,
	[Index] INTEGER,
	aliasName TEXT,
	PRIMARY KEY (DeviceTypeID, CommandTypeID)
);
INSERT INTO CommandCfg (DeviceTypeID, CommandTypeID, CommandTypeName, CommandTypeDisplayName, CommandTypeValue, DisplayType, Enabled, ImgIco, [Index], aliasName) VALUES
	(10, 1, 'ON', '打开', 255, 1, 1, '', 1, '开'),
	(10, 2, 'OFF', '关闭', 0, 1, 1, '', 2, '关'),
	(13, 1, 'ON', '打开', 255, 1, 1, '', 1, '开'),
	(13, 2, 'OFF', '关闭', 0, 1, 1, '', 2, '关'),
	(15, 1, 'ON', '打开', 16777215, 1, 1, '', 1, '开'),
	(15, 2, 'OFF', '关闭', 0, 1, 1, '', 2, '关'),
	(31, 1, 'OPEN', '打开', 255, 1, 1, '', 1, '开'),
	(31, 2, 'CLOSE', '关闭', 0, 1, 1, '', 2, '关'),
	(31, 3, 'STOP', '停止', 240, 1, 1, '', 3, '停'),
	(32, 1, 'OPEN', '打开', 255, 1, 1, '', 1, '开'),
	(32, 2, 'CLOSE', '关闭', 0, 1, 1, '', 2, '关'),
	(32, 3, 'STOP', '停止', 240, 1, 1, '', 3, '停'),
	(41, 1, 'ON', '打开', 9, 1, 1, '', 1, '开'),
	(41, 2, 'OFF', '关闭', 9, 1, 1, '', 2, '关'),
	(42, 1, 'ON', '打开', 1, 1, 1, '', 1, '开'),
	(42, 2, 'OFF', '关闭', 2, 1, 1, '', 2, '关'),
	(43, 1, 'ON', '打开', 4, 1, 1, '', 1, '开'),
	(43, 2, 'OFF', '关闭', 4, 1, 1, '', 2, '关'),
	(69, 1, 'ON', '打开', 255, 1, 1, '', 1, '开'),
	(69, 2, 'OFF', '关闭', 0, 1, 1, '', 2, '关');

-- 组合命令：GRPCMD 发送 ID
CREATE TABLE ComCmd (
	ID INTEGER PRIMARY KEY,
	DevID INTEGER,
	DispName TEXT,
	aliasName TEXT,
	[index] INTEGER,
	Description TEXT,
	Icon TEXT
);
INSERT INTO ComCmd (ID, DevID, DispName, aliasName, [index], Description, Icon) VALUES
	(1, 5, '看新闻', '新闻频道', 1, '打开电视并切到新闻频道', ''),
	(2, 6, '急速制冷', '快速降温', 1, '打开空调并以最低温度制冷', ''),
	(3, 7, '播放光盘', '放碟', 1, '打开 DVD 并开始播放', '');

-- 场景：AreaID 0 为全局场景
CREATE TABLE Scene (
	SceneID INTEGER PRIMARY KEY,
	AreaID INTEGER,
	SceneDisplayName TEXT,
	SceneDelay INTEGER,
	ImgIco TEXT,
	IsSecvice INTEGER,
	Enabled INTEGER,
	[Index] INTEGER
);
INSERT INTO Scene (SceneID, AreaID, SceneDisplayName, SceneDelay, ImgIco, IsSecvice, Enabled, [Index]) VALUES
	(1, 0, '离家模式', 0, 'scene_leave.png', 0, 1, 1),
	(2, 2, '会客模式', 0, 'scene_guest.png', 0, 1, 2),
	(3, 3, '睡眠模式', 0, 'scene_sleep.png', 0, 1, 3),
	(4, 4, '迎宾模式', 0, 'scene_welcome.png', 0, 1, 4);

CREATE VIEW Scene_Area_View AS
SELECT s.SceneID AS SceneID, s.AreaID AS AreaID, s.SceneDisplayName AS SceneDisplayName,
	s.SceneDelay AS SceneDelay, s.ImgIco AS SceneImgIco, s.Enabled AS Enabled, s.[Index] AS SceneIndex,
	a.AreaName AS AreaName, a.[Index] AS AreaIndex
FROM Scene s INNER JOIN Area a ON s.AreaID = a.AreaID;

-- 任务：AreaID 0 为全局任务；State 0 关闭，255 开启
CREATE TABLE Task (
	ID INTEGER PRIMARY KEY,
	Name TEXT,
	AreaID INTEGER,
	State INTEGER,
	ImgIco TEXT,
	Type INTEGER,
	ExecStyle INTEGER,
	FunctionID INTEGER,
	Enabled INTEGER,
	[Index] INTEGER
);
INSERT INTO Task (ID, Name, AreaID, State, ImgIco, Type, ExecStyle, FunctionID, Enabled, [Index]) VALUES
	(1, '定时节能', 0, 255, 'task_save.png', 1, 1, 1, 1, 1),
	(2, '晚间照明', 2, 0, 'task_evening.png', 1, 1, 2, 1, 2),
	(3, '清晨开帘', 3, 255, 'task_morning.png', 1, 1, 3, 1, 3),
	(4, '夜间巡视', 4, 0, 'task_night.png', 1, 1, 4, 1, 4);

CREATE VIEW Task_Area_view AS
SELECT t.ID AS TaskID, t.AreaID AS AreaID, t.Name AS TaskName, t.State AS TastState,
	t.ImgIco AS TaskImgIco, t.Type AS TaskType, t.ExecStyle AS TaskExecuStyle,
	t.FunctionID AS TaskFunctionID, t.Enabled AS TaskEnable, t.[Index] AS TaskIndex,
	a.AreaName AS AreaName, a.[Index] AS AreaIndex
FROM Task t INNER JOIN Area a ON t.AreaID = a.AreaID;

-- 摄像头账号（DevID 指向类型 56 的设备）
CREATE TABLE Video (
	ID INTEGER PRIMARY KEY,
	DevID INTEGER,
	UID TEXT,
	UserName TEXT,
	Password TEXT
);
INSERT INTO Video (ID, DevID, UID, UserName, Password) VALUES
	(1, 14, 'VSTC000001ABCDE', 'admin', '888888');
