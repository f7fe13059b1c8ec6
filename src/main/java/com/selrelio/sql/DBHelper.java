/*
 * Reads and updates the app's SQLite configuration database for areas, devices, scenes, tasks,
 * commands and camera settings, and turns each result row into a model bean. Every query method
 * follows the same pattern: openDatabase puts a fresh read-write handle in the single sqlDatabase
 * field, one or more queries run, the cursor is copied row by row into new beans, and
 * closeDatabase runs in a finally block. Most area queries join area with grpauth and filter on
 * the shared Constants.userGroupId, so their results depend on which user group is set at call
 * time. Exceptions are printed and swallowed, so callers get empty lists, beans with no fields
 * set, or null instead of an error. The top-level area lists from getParentArea or getNoParentArea
 * can be passed to getArea or getSecurityArea, which expand each entry into its visible child
 * areas.
 */
package com.selrelio.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selrelio.app.SelrelioApplication;
import com.selrelio.model.AreaBean;
import com.selrelio.model.CombineCommandBean;
import com.selrelio.model.CommandBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.model.DeviceTypeGroupBean;
import com.selrelio.model.MonitorBean;
import com.selrelio.model.SceneBean;
import com.selrelio.model.TaskBean;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper {

	/**
	 * The one connection handle shared by all methods of this instance. Each query method
	 * reassigns it through openDatabase and closes it in its finally block, so it holds an open
	 * handle only during a call.
	 */
	private SQLiteDatabase sqlDatabase = null;
	
	/**
	 * Does nothing; no connection is opened until a query method calls openDatabase.
	 */
	public DBHelper() {
		
	}
	
	/**
	 * 打开数据库方法
	 * @return 打开成功返回 0   否则返回-1
	 */
	public int openDatabase()
	{
		// 结果
		int nResult = -1;
		// The result stays -1 unless openDatabase returns a handle. If opening throws, the field
		// keeps its previous value, which is null or an already closed handle, so the caller's
		// next query throws and that caller's catch returns its empty default.
		try {
			try {
				// Opens the database file at its fixed path in the app's private data directory
				// without a create flag, so the file must already exist and no schema is created
				// here.
				sqlDatabase = SQLiteDatabase.openDatabase(
						"/data/data/com.smart.home.v4_pad/databases/zjdata.db",
						null, SQLiteDatabase.OPEN_READWRITE);

				if (sqlDatabase != null) {
					nResult = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nResult;
	}
	
	////////////////////////////////
	/**
	 * 查找参数列表里面某个参数的值
	 * @param paraName 需要查询的参数名称
	 * @return 查询到的参数值 没有则返回null
	 */
	public String getParaValue(String paraName) {
		String paraValue = null;
		try {
			// Looks up one row of the Parameters key/value table by name through a bound argument.
			// If no row matches, the method returns null. If several rows match, the first row the
			// cursor returns wins.
			openDatabase();
			Cursor cur = sqlDatabase.query("Parameters", new String[] { "*" },
					"ParaName = ?", new String[] { paraName }, null, null, null);
			// A count of zero skips the read, so paraValue stays null for an unknown name.
			if (cur.getCount() > 0) {
				cur.moveToPosition(0);
				paraValue = cur.getString(cur.getColumnIndex("ParaValue"));
			}
			cur.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return paraValue;
	}

	/**
	 * 设置 参数表里面 某个参数的值
	 * @param ParaName 需要设置的参数名称
	 * @param ParaValue 需要设置的参数值
	 */
	public void setParaValue(String ParaName, String ParaValue) {
		try {
			// Updates only rows that already exist. A name with no row matches nothing and inserts
			// nothing, so a new parameter has to be added to the table some other way.
			openDatabase();
			ContentValues conValue = new ContentValues();
			conValue.put("ParaValue", ParaValue);
			// The return value of update, which is the number of rows changed, is dropped. The
			// caller cannot tell a missing name from a successful write.
			sqlDatabase.update("Parameters", conValue, "ParaName=?",
					new String[] { ParaName });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}
	
	///////////////////////////////////////////////////////通用查询///////////////////////////////////////
	
	/**
	 * 通过区域ID 获取该区域的信息
	 * @param areaID 区域ID
	 * @return 区域信息
	 */
	public AreaBean getOneArea(int areaID){
		// Returns a new AreaBean in every case. When no Area row has this ID, or the query throws,
		// the bean comes back with none of its fields set, so callers cannot detect a missing area
		// by a null check.
		openDatabase();
		AreaBean area = new AreaBean();
		try{
			Cursor cur = sqlDatabase.query("Area", new String[]{"*"}, 
					"AreaID = '" + areaID + "'", null, null, null, null);
			if(cur.getCount() > 0){
				cur.moveToPosition(0);
				area.setAreaID(cur.getInt(cur.getColumnIndex("AreaID")));
				area.setAreaName(cur.getString(cur.getColumnIndex("AreaName")));
				area.setParentAreaID(cur.getInt(cur.getColumnIndex("ParentAreaID")));
				// The Index column name collides with an SQL keyword, so the ORDER BY clauses
				// elsewhere quote it as [Index]. Column lookup by name through getColumnIndex
				// needs no quoting.
				area.setIndex(cur.getInt(cur.getColumnIndex("Index")));
				area.setImgIco(cur.getString(cur.getColumnIndex("ImgIco")));
			}
			cur.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		
		return area;
	}
	
	/**
	 * 获取大区（房间）列表
	 * @return 大区（房间）列表
	 */
	public ArrayList<AreaBean> getParentArea(){
		// Builds the list of top-level areas (ParentAreaID 0) granted to the current user group,
		// but keeps only those that have at least one child area granted to the same group. For
		// example, top areas A and B where only A has a visible child give a list holding just A.
		openDatabase();
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		try{
			// The table argument carries the whole join. SQLiteDatabase.query places it after
			// FROM. Both AreaID columns are equal through the join condition, so whichever one
			// getColumnIndex picks gives the same value.
			Cursor cur = sqlDatabase.query(" area inner join grpauth on area.[AreaID] = grpauth.[AreaID]", 
					new String[]{"*"}, "ParentAreaID=? and GRP = ? ", 
					new String[]{"0", Constants.userGroupId+""}, null, null, "[Index]");
			
			if(cur != null && cur.getCount() > 0){
				// Walks the rows by absolute position from 0 to count minus 1. The same index loop
				// is used by every list method below.
				for(int i = 0; i < cur.getCount(); i++){
					cur.moveToPosition(i);
					AreaBean area = new AreaBean();
					area.setAreaID(cur.getInt(cur.getColumnIndex("AreaID")));
					// One extra query runs per top-level area to count its visible children, so
					// the cost grows with the number of top areas. Only the row count is used; the
					// child rows are not read.
					Cursor c = sqlDatabase.query(" area inner join grpauth on area.[AreaID] = grpauth.[AreaID]",
							new String[]{"*"}, "ParentAreaID=?  and GRP = ?", 
							new String[]{area.getAreaID()+"", Constants.userGroupId+""}, null, null, "[Index]");
					
					// An area with no visible child is dropped. Its cursor is closed before
					// continue so that the skipped iteration still releases it.
					if(c == null || c.getCount() == 0){
						if(c != null) c.close();
						continue;
					}
					c.close();
					// The remaining fields are read only after the child check passes, so dropped
					// areas cost no extra column reads.
					area.setIndex(cur.getInt(cur.getColumnIndex("Index")));
					area.setAreaName(cur.getString(cur.getColumnIndex("AreaName")));
					area.setImgIco(cur.getString(cur.getColumnIndex("ImgIco")));
					list.add(area);
				}
			}
			
			cur.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 获取所有的大区列表
	 * @return 大区(房间)列表
	 */
	public ArrayList<AreaBean> getParentArea_(){
		// Returns every area that is the parent of at least one non-top-level area granted to the
		// current user group. The group filter applies to the children in the sub-select, not to
		// the parent rows, and no ORDER BY is given, so the rows come back in whatever order
		// SQLite produces.
		openDatabase();
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		try{
			// The table argument holds a full FROM clause with a WHERE and sub-select. This works
			// because query only adds SELECT * FROM before it. The group ID is joined into the
			// text as a number, and DISTINCT keeps each parent once even when it has several
			// children.
			Cursor cur = sqlDatabase.query("area where areaid in ( select distinct(parentareaid) from area inner join grpauth on area.areaid = grpauth.areaid where grp = " + Constants.userGroupId + " and parentareaid<>0 )", 
					new String[]{"*"}, null, 
					null, null, null, null);
			
			if(cur != null && cur.getCount() > 0){
				for(int i = 0; i < cur.getCount(); i++){
					cur.moveToPosition(i);
					AreaBean area = new AreaBean();
					area.setAreaID(cur.getInt(cur.getColumnIndex("AreaID")));
					area.setIndex(cur.getInt(cur.getColumnIndex("Index")));
					area.setAreaName(cur.getString(cur.getColumnIndex("AreaName")));
					area.setImgIco(cur.getString(cur.getColumnIndex("ImgIco")));
					list.add(area);
				}
			}
			
			cur.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 获取无子区域的大区列表
	 * @return 无子区域大区列表
	 */
	public ArrayList<AreaBean> getNoParentArea(){
		// The complement of getParentArea: top-level areas granted to the current group that have
		// no visible child area. Together, the two methods split the visible top areas into two
		// disjoint lists, both in [Index] order.
		openDatabase();
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		try{
			Cursor cur = sqlDatabase.query(" area inner join grpauth on area.[AreaID] = grpauth.[AreaID]", 
					new String[]{"*"}, "ParentAreaID=? and GRP = ? ", 
					new String[]{"0", Constants.userGroupId+""}, null, null, "[Index]");
			
			if(cur != null && cur.getCount() > 0){
				for(int i = 0; i < cur.getCount(); i++){
					cur.moveToPosition(i);
					
					AreaBean area = new AreaBean();
					area.setAreaID(cur.getInt(cur.getColumnIndex("AreaID")));
					Cursor c = sqlDatabase.query(" area inner join grpauth on area.[AreaID] = grpauth.[AreaID]",
							new String[]{"*"}, "ParentAreaID=? and GRP = ?", 
							new String[]{area.getAreaID()+"", Constants.userGroupId+""}, null, null, "[Index]");
					
					// A null or empty child cursor means the area is a leaf, so only then are its
					// display fields read and the area added. A cursor with rows is just closed
					// below.
					if(c == null || c.getCount() == 0)
					{
						area.setIndex(cur.getInt(cur.getColumnIndex("Index")));
						area.setAreaName(cur.getString(cur.getColumnIndex("AreaName")));
						area.setImgIco(cur.getString(cur.getColumnIndex("ImgIco")));
						list.add(area);
					}
					if(c != null) c.close();

				}
			}
			cur.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 通过大区列表获取所有的区域列表
	 * @param aList 大区列表
	 * @return 所有的子区域列表
	 */
	public HashMap<String, ArrayList<AreaBean>> getArea(ArrayList<AreaBean> aList){
		// Maps each given area's name to the list of its child areas visible to the current group,
		// ordered by [Index]. An area with no visible children still gets an entry with an empty
		// list.
		openDatabase();
		HashMap<String, ArrayList<AreaBean>> map = new HashMap<String, ArrayList<AreaBean>>();
		try{
			// A null aList throws here and is caught, giving an empty map. If the failure happens
			// partway through, the map keeps the entries added before it.
			for(int i = 0; i < aList.size(); i++){
				int AreaID = aList.get(i).getAreaID();
				String AreaName = aList.get(i).getAreaName();
				Cursor cur = sqlDatabase.query(" area inner join grpauth on area.[AreaID] = grpauth.[AreaID]", 
						new String[]{"*"}, "ParentAreaID = " + AreaID + " and GRP = " + Constants.userGroupId, null, null, null, "[Index]");
				ArrayList<AreaBean> list = new ArrayList<AreaBean>();
				if(cur != null && cur.getCount() > 0){
					for(int j = 0; j < cur.getCount(); j ++){
						cur.moveToPosition(j);
						AreaBean area = new AreaBean();
						area.setAreaID(cur.getInt(cur.getColumnIndex("AreaID")));
						area.setAreaName(cur.getString(cur.getColumnIndex("AreaName")));
						area.setParentAreaID(cur.getInt(cur.getColumnIndex("ParentAreaID")));
						area.setIndex(cur.getInt(cur.getColumnIndex("Index")));
						area.setImgIco(cur.getString(cur.getColumnIndex("ImgIco")));
						list.add(area);
					}
				}
				cur.close();
				// The map is keyed by name, not ID, so two input areas with the same name collide
				// and the later one's children replace the earlier. HashMap also does not keep the
				// order of aList, so callers need the original list to iterate in order.
				map.put(AreaName, list);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		
		
		return map;
	}
	
	
	/**
	 * 获取通过大区列表获取所有区域列表和大区列表自身
	 * @param aList 大区列表
	 * @return 所有区域列表和大区列表
	 */
	public HashMap<String, ArrayList<AreaBean>> getSecurityArea(ArrayList<AreaBean> aList){
		// Same grouping as getArea, except each list starts with a copy of the parent area itself,
		// followed by its visible children. A parent with no children still yields a one-element
		// list.
		openDatabase();
		HashMap<String, ArrayList<AreaBean>> map = new HashMap<String, ArrayList<AreaBean>>();
		try{
			
			for(int i = 0; i < aList.size(); i++){
				int AreaID = aList.get(i).getAreaID();
				String AreaName = aList.get(i).getAreaName();
				Cursor cur = sqlDatabase.query(" area inner join grpauth on area.[AreaID] = grpauth.[AreaID]", 
						new String[]{"*"}, "ParentAreaID = " + AreaID + " and GRP = " + Constants.userGroupId, null, null, null, "[Index]");
				
				ArrayList<AreaBean> list = new ArrayList<AreaBean>();
				
				// The parent entry is built as a new bean from the input's fields rather than
				// adding the input object, so changes to entries in the returned lists do not
				// reach the caller's aList beans.
				AreaBean parentArea = new AreaBean();
				parentArea.setAreaID(aList.get(i).getAreaID());
				parentArea.setAreaName(aList.get(i).getAreaName());
				parentArea.setParentAreaID(aList.get(i).getParentAreaID());
				parentArea.setIndex(aList.get(i).getIndex());
				parentArea.setImgIco(aList.get(i).getImgIco());
				list.add(parentArea);
				
				if(cur != null && cur.getCount() > 0){
					for(int j = 0; j < cur.getCount(); j ++){
						cur.moveToPosition(j);
						AreaBean area = new AreaBean();
						area.setAreaID(cur.getInt(cur.getColumnIndex("AreaID")));
						area.setAreaName(cur.getString(cur.getColumnIndex("AreaName")));
						area.setParentAreaID(cur.getInt(cur.getColumnIndex("ParentAreaID")));
						area.setIndex(cur.getInt(cur.getColumnIndex("Index")));
						area.setImgIco(cur.getString(cur.getColumnIndex("ImgIco")));
						list.add(area);
					}
				}
				cur.close();
				// As in getArea, entries are keyed by area name, so duplicate names overwrite one
				// another.
				map.put(AreaName, list);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		
		
		return map;
	}

	/**
	 * 获取所有房间下的子区域
	 * @return 所有子区域列表
	 */
	public ArrayList<AreaBean> getAllChildAreaBean(){
		// Returns every non-top-level area (ParentAreaID not 0) granted to the current group in
		// one query, ordered by [Index] across all parents, so children of different parents come
		// back interleaved.
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query(" area inner join grpauth on area.[AreaID] = grpauth.[AreaID]", new String[]{"*"}, 
					"ParentAreaID<>0 and GRP =  " + Constants.userGroupId, null, null, null, "[Index]");
			if(cursor != null && cursor.getCount() > 0){
				for(int j = 0; j < cursor.getCount(); j ++){
					cursor.moveToPosition(j);
					AreaBean area = new AreaBean();
					area.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					area.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
					area.setParentAreaID(cursor.getInt(cursor.getColumnIndex("ParentAreaID")));
					area.setIndex(cursor.getInt(cursor.getColumnIndex("Index")));
					area.setImgIco(cursor.getString(cursor.getColumnIndex("ImgIco")));
					// alarmState is read only by the methods that return child or full area lists
					// and by getUserGroupArea; the top-level area methods leave it unset.
					area.setAlarmState(cursor.getInt(cursor.getColumnIndex("alarmState")));
					list.add(area);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		
		return list;
	}
	
	/**
	 * 获取所有的区域列表
	 * @return 所有的区域列表
	 */
	public ArrayList<AreaBean> getAllAreaBean(){
		// Returns every area granted to the current group, top-level and child alike, in one
		// [Index]-ordered list.
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query(" area inner join grpauth on area.[AreaID] = grpauth.[AreaID]", new String[]{"*"}, 
					" GRP =  " + Constants.userGroupId, null, null, null, "[Index]");
			if(cursor != null && cursor.getCount() > 0){
				for(int j = 0; j < cursor.getCount(); j ++){
					cursor.moveToPosition(j);
					AreaBean area = new AreaBean();
					area.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					area.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
					area.setParentAreaID(cursor.getInt(cursor.getColumnIndex("ParentAreaID")));
					area.setIndex(cursor.getInt(cursor.getColumnIndex("Index")));
					area.setImgIco(cursor.getString(cursor.getColumnIndex("ImgIco")));
					area.setAlarmState(cursor.getInt(cursor.getColumnIndex("alarmState")));
					list.add(area);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		
		return list;
	}
	
	/**
	 * 通过设备ID获得该设备的设备信息
	 * @param deviceId 设备ID
	 * @return 设备信息
	 */
	public DeviceBean getDeviceBeanByDeviceID(int deviceId){
		// Looks up a device through the combined device, type, group and area view, so one row
		// carries the area name and group name next to the device fields. An unknown ID returns a
		// bean with no fields set.
		DeviceBean deviceBean = new DeviceBean();
		
		openDatabase();
		try{
			Cursor cursor =sqlDatabase.query("DeviceTypeGrp_DeviceTypeCfg_Device_Area_View", 
					new String[]{"*"}, 
					"DeviceID= ?", 
					new String[]{deviceId+""}, 
					null, null, "DeviceIndex");
			
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToPosition(0);
				deviceBean.setDeviceID(cursor.getInt(cursor.getColumnIndex("DeviceID")));
				deviceBean.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
				deviceBean.setDeviceTypeID(cursor.getInt(cursor.getColumnIndex("DeviceTypeID")));
				deviceBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
				deviceBean.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
				deviceBean.setEnabled(cursor.getInt(cursor.getColumnIndex("Enable")));
				deviceBean.setState(cursor.getInt(cursor.getColumnIndex("DeviceState")));
				deviceBean.setImgIco(cursor.getString(cursor.getColumnIndex("DeviceImg")));
				// The bean's index is taken from DcfgIndex, the type-level ordering column, not
				// from DeviceIndex, which is used only in ORDER BY.
				deviceBean.setIndex(cursor.getInt(cursor.getColumnIndex("DcfgIndex")));
				deviceBean.setGroupID(cursor.getInt(cursor.getColumnIndex("DgrpID")));
				deviceBean.setGroupName(cursor.getString(cursor.getColumnIndex("GRPName")));
				deviceBean.setDeviceTypeName(cursor.getString(cursor.getColumnIndex("DeviceTypeName")));
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return deviceBean;
	}

	/**
	 * 获取所有的设备列表
	 * @return 所有的设备列表
	 */
	public ArrayList<DeviceBean> getAllDeviceBean(){
		// Reads the whole device view with no area or group filter, ordered by DcfgIndex and then
		// DeviceIndex, so devices of the same type sit together.
		ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
		DeviceBean deviceBean = null;
		openDatabase();
		try{
			Cursor cursor =sqlDatabase.query("DeviceTypeGrp_DeviceTypeCfg_Device_Area_View", 
					new String[]{"*"}, null, null, null, null, 
					"DcfgIndex,DeviceIndex");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					// A new bean is created on each row. The variable declared outside the loop is
					// only reassigned, so every list element is a separate object.
					deviceBean = new DeviceBean();
					deviceBean.setDeviceID(cursor.getInt(cursor.getColumnIndex("DeviceID")));
					deviceBean.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
					deviceBean.setDeviceTypeID(cursor.getInt(cursor.getColumnIndex("DeviceTypeID")));
					deviceBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					deviceBean.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
					deviceBean.setEnabled(cursor.getInt(cursor.getColumnIndex("Enable")));
					deviceBean.setState(cursor.getInt(cursor.getColumnIndex("DeviceState")));
					deviceBean.setImgIco(cursor.getString(cursor.getColumnIndex("DeviceImg")));
					deviceBean.setIndex(cursor.getInt(cursor.getColumnIndex("DcfgIndex")));
					deviceBean.setGroupID(cursor.getInt(cursor.getColumnIndex("DgrpID")));
					deviceBean.setGroupName(cursor.getString(cursor.getColumnIndex("GRPName")));
					deviceBean.setDeviceTypeName(cursor.getString(cursor.getColumnIndex("DeviceTypeName")));
					
					list.add(deviceBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 获取子区域下所有的设备列表
	 * @param areaBean 子区域
	 * @return 子区域下所有的设备列表
	 */
	public ArrayList<DeviceBean> getDeviceBeanByArea(AreaBean areaBean){
		// Fetches the devices of one area, ordered by group ID, then type index, then device
		// index, so the caller receives devices grouped by device type group.
		ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
		openDatabase();
		try{
			Cursor cursor =sqlDatabase.query("DeviceTypeGrp_DeviceTypeCfg_Device_Area_View", 
					new String[]{"*"}, "AreaID=?", 
					new String[]{areaBean.getAreaID() + ""}, null, null, "DgrpID,DcfgIndex,DeviceIndex");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					DeviceBean deviceBean = new DeviceBean();
					deviceBean.setDeviceID(cursor.getInt(cursor.getColumnIndex("DeviceID")));
					deviceBean.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
					deviceBean.setDeviceTypeID(cursor.getInt(cursor.getColumnIndex("DeviceTypeID")));
					// Area ID and name come from the argument rather than the row. They match
					// because the query filters on that ID, and this saves two column lookups per
					// row.
					deviceBean.setAreaID(areaBean.getAreaID());
					deviceBean.setAreaName(areaBean.getAreaName());
					deviceBean.setEnabled(cursor.getInt(cursor.getColumnIndex("Enable")));
					deviceBean.setState(cursor.getInt(cursor.getColumnIndex("DeviceState")));
					deviceBean.setImgIco(cursor.getString(cursor.getColumnIndex("DeviceImg")));
					deviceBean.setIndex(cursor.getInt(cursor.getColumnIndex("DcfgIndex")));
					deviceBean.setGroupID(cursor.getInt(cursor.getColumnIndex("DgrpID")));
					deviceBean.setGroupName(cursor.getString(cursor.getColumnIndex("GRPName")));
					// Unlike the other device lists, the device type name is not filled here.
					list.add(deviceBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 获取子区域下指定的场景
	 * @param area 指定某个子区域
	 * @return 返回该子区域下的所有的场景
	 */
	public ArrayList<SceneBean> getSceneByArea(AreaBean area){
		// Returns the scenes of one area from the scene/area view, ordered by SceneIndex. A null
		// area throws on getAreaID and is caught, giving an empty list.
		ArrayList<SceneBean> list = new ArrayList<SceneBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("Scene_Area_View", new String[]{"*"}, 
					"AreaID=?", new String[]{area.getAreaID()+""}, null, null, "SceneIndex");
			
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					SceneBean sceneBean = new SceneBean();
					sceneBean.setEnabled(cursor.getInt(cursor.getColumnIndex("Enabled")));
					sceneBean.setImgIco(cursor.getString(cursor.getColumnIndex("SceneImgIco")));
					sceneBean.setIndex(cursor.getInt(cursor.getColumnIndex("AreaIndex")));
					sceneBean.setSceneDelay(cursor.getInt(cursor.getColumnIndex("SceneDelay")));
					sceneBean.setSceneDisplayName(cursor.getString(cursor.getColumnIndex("SceneDisplayName")));
					sceneBean.setSceneID(cursor.getInt(cursor.getColumnIndex("SceneID")));
					// Both the scene name and the display name are filled from the
					// SceneDisplayName column.
					sceneBean.setSceneName(cursor.getString(cursor.getColumnIndex("SceneDisplayName")));
					
					list.add(sceneBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 根据区域，获取任务列表
	 * @param area 指定某个子区域
	 * @return 返回该子区域下的所有的任务
	 */
	public ArrayList<TaskBean> getTaskByArea(AreaBean area){
		// Returns the tasks of one area from the task/area view in TaskIndex order. The view's
		// columns carry a Task prefix, unlike the plain names of the base Task table read by
		// getGlobalTask.
		ArrayList<TaskBean> list = new ArrayList<TaskBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("Task_Area_view", new String[]{"*"}, "AreaID=?", 
					new String[]{area.getAreaID()+""}, null, null, "TaskIndex");
			
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					TaskBean taskBean = new TaskBean();
					taskBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					taskBean.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
					taskBean.setEnabled(cursor.getInt(cursor.getColumnIndex("TaskEnable")));
					taskBean.setExecStyle(cursor.getInt(cursor.getColumnIndex("TaskExecuStyle")));
					taskBean.setFunctionID(cursor.getInt(cursor.getColumnIndex("TaskFunctionID")));
					taskBean.setId(cursor.getInt(cursor.getColumnIndex("TaskID")));
					taskBean.setImgIco(cursor.getString(cursor.getColumnIndex("TaskImgIco")));
					taskBean.setIndex(cursor.getInt(cursor.getColumnIndex("TaskIndex")));
					taskBean.setName(cursor.getString(cursor.getColumnIndex("TaskName")));
					// The column is looked up as TastState, spelled as in the view. getColumnIndex
					// matches the exact name, so the spelling must match the schema.
					taskBean.setState(cursor.getInt(cursor.getColumnIndex("TastState")));
					taskBean.setType(cursor.getInt(cursor.getColumnIndex("TaskType")));
					
					list.add(taskBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		
		
		return list;
	}
	
	/**
	 * 获取所有的设备组
	 * @return 所有的设备组
	 */
	public ArrayList<DeviceTypeGroupBean> getAllDeviceTypeGroup(){
		// Returns every device type group in [index] order. No user group filter applies, so all
		// groups are listed whatever the current Constants.userGroupId is.
		ArrayList<DeviceTypeGroupBean> typeGroups = new ArrayList<DeviceTypeGroupBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("DeviceTypeGrp", new String[]{"*"}, null, null, null, null, "[index]");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					DeviceTypeGroupBean typeGroup = new DeviceTypeGroupBean();
					
					typeGroup.setTypeID(cursor.getInt(cursor.getColumnIndex("ID")));
					typeGroup.setTypeGroupName(cursor.getString(cursor.getColumnIndex("GRPName")));
					typeGroup.setIndex(cursor.getInt(cursor.getColumnIndex("Index")));
					typeGroup.setTypeGroupImgIco(cursor.getString(cursor.getColumnIndex("ImgIcon")));
					
					typeGroups.add(typeGroup);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		
		
		return typeGroups;
	}
	
	/**
	 * 获取某个组下所有的设备列表
	 * @param grp 指定某个组
	 * @return 该组下所有的设备列表
	 */
	public ArrayList<DeviceBean> getDevicesByGrp(DeviceTypeGroupBean grp){
		ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
		openDatabase();
		try{
			// Lists the devices of one type group across all areas, ordered by type index, then
			// area index, then device index, so within each type the devices follow the area
			// order.
			Cursor cursor = sqlDatabase.query("DeviceTypeGrp_DeviceTypeCfg_Device_Area_View", new String[]{"*"}, 
					"DgrpID=?", new String[]{grp.getTypeID()+""}, null, null, "DcfgIndex,AreaIndex,DeviceIndex");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					DeviceBean deviceBean = new DeviceBean();
					deviceBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					deviceBean.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
					deviceBean.setDeviceID(cursor.getInt(cursor.getColumnIndex("DeviceID")));
					deviceBean.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
					deviceBean.setDeviceTypeName(cursor.getString(cursor.getColumnIndex("DeviceTypeName")));
					deviceBean.setDeviceTypeID(cursor.getInt(cursor.getColumnIndex("DeviceTypeID")));
					deviceBean.setDeviceTypeName(cursor.getString(cursor.getColumnIndex("DeviceTypeName")));
					deviceBean.setImgIco(cursor.getString(cursor.getColumnIndex("DeviceImg")));
					// Here the bean index comes from DeviceIndex, whereas the other device queries
					// set it from DcfgIndex. Sorting these beans by index therefore orders them by
					// device, not by type.
					deviceBean.setIndex(cursor.getInt(cursor.getColumnIndex("DeviceIndex")));
					deviceBean.setState(cursor.getInt(cursor.getColumnIndex("DeviceState")));
					deviceBean.setGroupID(cursor.getInt(cursor.getColumnIndex("DgrpID")));
					deviceBean.setGroupName(cursor.getString(cursor.getColumnIndex("GRPName")));
					list.add(deviceBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		
		return list;
	}
	
	/**
	 * 获取所有场景的列表
	 * @return 所有场景的列表
	 */
	public ArrayList<SceneBean> getAllScene(){
		// Returns every scene with its area, ordered by AreaIndex, then AreaID, then SceneIndex.
		// AreaID sits between the two so that areas sharing an AreaIndex still keep their scenes
		// together.
		ArrayList<SceneBean> list = new ArrayList<SceneBean>();
		openDatabase();
		try{
			// The projection text is passed through as a single column expression, so the SELECT
			// list is this string as written.
			Cursor cursor = sqlDatabase.query("Scene_Area_View", new String[]{"*,AreaID,SceneIndex"}, null, null, null, null, "AreaIndex,AreaID,SceneIndex");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					SceneBean sceneBean = new SceneBean();
					sceneBean.setEnabled(cursor.getInt(cursor.getColumnIndex("Enabled")));
					sceneBean.setImgIco(cursor.getString(cursor.getColumnIndex("SceneImgIco")));
					sceneBean.setIndex(cursor.getInt(cursor.getColumnIndex("SceneIndex")));
					sceneBean.setSceneDelay(cursor.getInt(cursor.getColumnIndex("SceneDelay")));
					sceneBean.setSceneDisplayName(cursor.getString(cursor.getColumnIndex("SceneDisplayName")));
					sceneBean.setSceneID(cursor.getInt(cursor.getColumnIndex("SceneID")));
					sceneBean.setSceneName(cursor.getString(cursor.getColumnIndex("SceneDisplayName")));
					sceneBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					sceneBean.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
					
					list.add(sceneBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 获取全局场景的列表
	 * @return 全局场景的列表
	 */
	public ArrayList<SceneBean> getGlobalScene(){
		// Scenes with AreaID 0 belong to no area. They are read from the base Scene table, whose
		// columns are named ImgIco and Index instead of the view's prefixed names.
		ArrayList<SceneBean> list = new ArrayList<SceneBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("Scene", new String[]{"*"}, "AreaID=?", 
					new String[]{"0"}, null, null, "[Index]");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					SceneBean sceneBean = new SceneBean();
					sceneBean.setEnabled(cursor.getInt(cursor.getColumnIndex("Enabled")));
					sceneBean.setImgIco(cursor.getString(cursor.getColumnIndex("ImgIco")));
					sceneBean.setIndex(cursor.getInt(cursor.getColumnIndex("Index")));
					sceneBean.setSceneDelay(cursor.getInt(cursor.getColumnIndex("SceneDelay")));
					sceneBean.setSceneDisplayName(cursor.getString(cursor.getColumnIndex("SceneDisplayName")));
					sceneBean.setSceneID(cursor.getInt(cursor.getColumnIndex("SceneID")));
					sceneBean.setSceneName(cursor.getString(cursor.getColumnIndex("SceneDisplayName")));
					sceneBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					// Global scenes have no area row to name them, so the area name is the
					// localized global_scene string from the application's resources. This needs
					// SelrelioApplication.getInstance() to be non-null. If it is null, the
					// exception is caught and the list keeps only the rows added before it.
					sceneBean.setAreaName(SelrelioApplication.getInstance().getApplicationContext().getResources().getString(R.string.global_scene));
					
					list.add(sceneBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 获取所有的任务列表
	 * @return 所有的任务列表
	 */
	public ArrayList<TaskBean> getAllTask(){
		// Returns every task with its area, ordered by AreaIndex, then AreaID, then TaskIndex, the
		// same grouping as getAllScene.
		ArrayList<TaskBean> list = new ArrayList<TaskBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("Task_Area_view", new String[]{"*,AreaID,TaskIndex"}, null, null, null, null, "AreaIndex,AreaID,TaskIndex");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					TaskBean taskBean = new TaskBean();
					taskBean.setEnabled(cursor.getInt(cursor.getColumnIndex("TaskEnable")));
					taskBean.setExecStyle(cursor.getInt(cursor.getColumnIndex("TaskExecuStyle")));
					taskBean.setFunctionID(cursor.getInt(cursor.getColumnIndex("TaskFunctionID")));
					taskBean.setId(cursor.getInt(cursor.getColumnIndex("TaskID")));
					taskBean.setImgIco(cursor.getString(cursor.getColumnIndex("TaskImgIco")));
					taskBean.setIndex(cursor.getInt(cursor.getColumnIndex("TaskIndex")));
					taskBean.setName(cursor.getString(cursor.getColumnIndex("TaskName")));
					taskBean.setState(cursor.getInt(cursor.getColumnIndex("TastState")));
					taskBean.setType(cursor.getInt(cursor.getColumnIndex("TaskType")));
					taskBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					taskBean.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
					

					list.add(taskBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 获取全局任务列表
	 * @return 全局任务列表
	 */
	public ArrayList<TaskBean> getGlobalTask(){
		// Tasks with AreaID 0 are global. They come from the base Task table, so the columns are
		// read by their plain names (Enabled, ExecStyle, ID, State and so on) rather than the
		// view's Task-prefixed names.
		ArrayList<TaskBean> list = new ArrayList<TaskBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("Task", new String[]{"*"}, "AreaID = ?", new String[]{"0"}, null, null, "[Index]");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					TaskBean taskBean = new TaskBean();
					taskBean.setEnabled(cursor.getInt(cursor.getColumnIndex("Enabled")));
					taskBean.setExecStyle(cursor.getInt(cursor.getColumnIndex("ExecStyle")));
					taskBean.setFunctionID(cursor.getInt(cursor.getColumnIndex("FunctionID")));
					taskBean.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					taskBean.setImgIco(cursor.getString(cursor.getColumnIndex("ImgIco")));
					taskBean.setIndex(cursor.getInt(cursor.getColumnIndex("Index")));
					taskBean.setName(cursor.getString(cursor.getColumnIndex("Name")));
					taskBean.setState(cursor.getInt(cursor.getColumnIndex("State")));
					taskBean.setType(cursor.getInt(cursor.getColumnIndex("Type")));
					taskBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					// The area name is the localized global_task resource string, for the same
					// reason as in getGlobalScene.
					taskBean.setAreaName(SelrelioApplication.getInstance().getApplicationContext().getString(R.string.global_task));

					list.add(taskBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 通过设备类型ID 获得该类型对应的命令列表
	 * @param deviceTypeID    设备类型ID
	 * @return 命令列表
	 */
	public ArrayList<CommandBean> getCommandsByDeviceType(int deviceTypeID){
		// Returns the command definitions for one device type in [index] order. An unknown type
		// gives an empty list.
		ArrayList<CommandBean> list = new ArrayList<CommandBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("CommandCfg", new String[]{"*"}, "DeviceTypeID = ?", 
					new String[]{String.valueOf(deviceTypeID)}, null, null, "[index]");
			
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					CommandBean commandBean = new CommandBean();
					commandBean.setAliasName(cursor.getString(cursor.getColumnIndex("aliasName")));
					// The bean's command ID is the CommandTypeID column, and both the
					// Chinese-labelled and English-labelled names come from the two CommandType
					// name columns.
					commandBean.setCommandID(cursor.getInt(cursor.getColumnIndex("CommandTypeID")));
					commandBean.setCommandNameCn(cursor.getString(cursor.getColumnIndex("CommandTypeDisplayName")));
					commandBean.setCommandNameEn(cursor.getString(cursor.getColumnIndex("CommandTypeName")));
					commandBean.setCommandValue(cursor.getInt(cursor.getColumnIndex("CommandTypeValue")));
					commandBean.setDeviceTypeID(cursor.getInt(cursor.getColumnIndex("DeviceTypeID")));
					commandBean.setDisplayType(cursor.getInt(cursor.getColumnIndex("DisplayType")));
					commandBean.setEnabled(cursor.getInt(cursor.getColumnIndex("Enabled")));
					commandBean.setImgIco(cursor.getString(cursor.getColumnIndex("ImgIco")));
					commandBean.setIndex(cursor.getInt(cursor.getColumnIndex("Index")));
					
					list.add(commandBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return list;
	}
	
	/**
	 * 通过设备ID 获得该设备下的所有的组合命令列表
	 * @param deviceId  设备ID
	 * @return 组合命令列表
	 */
	public ArrayList<CombineCommandBean> getCombineCommandByDeviceID(int deviceId){
		// Returns the combined commands stored in the ComCmd table for one device, ordered by
		// their index column.
		ArrayList<CombineCommandBean> ccbs = new ArrayList<CombineCommandBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("ComCmd", new String[]{"*"}, "DevID= ?", new String[]{deviceId+""}, null, null, "[index]");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					CombineCommandBean ccb = new CombineCommandBean();
					ccb.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					ccb.setDeviceID(cursor.getInt(cursor.getColumnIndex("DevID")));
					ccb.setDisplayName(cursor.getString(cursor.getColumnIndex("DispName")));
					ccb.setAliasName(cursor.getString(cursor.getColumnIndex("aliasName")));
					// Lowercase index is found by getColumnIndex in practice, because its name
					// matching is case-insensitive on Android's SQLite cursors.
					ccb.setIndex(cursor.getInt(cursor.getColumnIndex("index")));
					ccb.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					ccb.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
					ccbs.add(ccb);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return ccbs;
	}
	
	/**
	 * 通过组ID 获取该组所管理的区域列表
	 * @param userGrpId  组ID
	 * @return 该组所管理的区域
	 */
	public ArrayList<AreaBean> getUserGroupArea(int userGrpId){
		// Unlike the other area queries, the group comes from the argument instead of
		// Constants.userGroupId, so this can list the areas of any group. Ordering by GRP, which
		// the filter fixes to one value, leaves the row order to SQLite.
		ArrayList<AreaBean> areaBeans = new ArrayList<AreaBean>();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("GrpAuth inner join Area on GrpAuth.AreaID = Area.AreaID", new String[]{"*"}, "GRP=?", new String[]{userGrpId +""}, null, null, "GRP");
			if(cursor != null && cursor.getCount() > 0){
				for(int i = 0; i < cursor.getCount(); i ++){
					cursor.moveToPosition(i);
					AreaBean areaBean = new AreaBean();
					areaBean.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
					areaBean.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
					areaBean.setImgIco(cursor.getString(cursor.getColumnIndex("ImgIco")));
					areaBean.setIndex(cursor.getInt(cursor.getColumnIndex("Index")));
					areaBean.setAlarmState(cursor.getInt(cursor.getColumnIndex("alarmState")));
					areaBean.setParentAreaID(cursor.getInt(cursor.getColumnIndex("ParentAreaID")));
					areaBeans.add(areaBean);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return areaBeans;
	}
	
	/**
	 * 通过监控设备ID 获取摄像头信息
	 * @param deviceId   监控设备ID
	 * @return 摄像头的信息
	 */
	public MonitorBean getMonitorByDeviceId(int deviceId){
		// Reads the camera record for a device from the Video table. When several rows share the
		// device ID, ordering by ID and taking the first row returns the one with the lowest ID.
		// With no row, the bean comes back with no fields set.
		MonitorBean mb = new MonitorBean();
		openDatabase();
		try{
			Cursor cursor = sqlDatabase.query("Video", new String[]{"*"}, "DevID=?", new String[]{deviceId+""}, null, null, "ID");
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				int id = cursor.getInt(cursor.getColumnIndex("ID"));
				String uid = cursor.getString(cursor.getColumnIndex("UID"));
				String username = cursor.getString(cursor.getColumnIndex("UserName"));
				String password = cursor.getString(cursor.getColumnIndex("Password"));
				mb.setId(id);
				mb.setUid(uid);
				mb.setUsername(username);
				mb.setPassword(password);
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return mb;
	}

	/** 
	 * 关闭数据库 
	 */
	public void closeDatabase() {
		// The null check covers a call before any successful open. Closing an already closed
		// handle is tolerated by SQLiteDatabase, so the repeated closes in the query methods have
		// no effect beyond the first.
		try { 
			if (sqlDatabase != null ) 
			{
				sqlDatabase.close(); 
			}
		} catch (Exception e) { 
			// Failures are only logged under the closeDatabase tag, without the exception, and are
			// not rethrown, so a query method's finally block cannot replace its return value with
			// an error.
			Log.e("closeDatabase", "db.close();"); 
		} 
	} 
	
	
	
}
