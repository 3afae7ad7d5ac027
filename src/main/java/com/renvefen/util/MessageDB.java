/*
 * Persists game records in one private SQLite database opened by the constructor and shared by
 * every method through the db field. Most methods first issue CREATE TABLE IF NOT EXISTS for their
 * table, so they work in any order on a fresh install. Four statistics tables (OPENDATA, USEDATA,
 * TSDATA, LXDATA3) act as queues: a save inserts a row only when its key is absent, and a get
 * reads every row and then empties the table. MAPDATA holds content per id and type. Per-user
 * tables named "_" + userid + a suffix hold xhid, hint word and tiid rows, and table _11 stores Ti
 * entries for listing and paging.
 */
package com.renvefen.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvefen.dto.OpenTj;
import com.renvefen.dto.TuisongTj;
import com.renvefen.dto.UseGem;
import com.renvefen.game.TimeData;
import com.renvefen.model.LiXianTJ;
import com.renvefen.model.Ti;
import com.renvefen.model.TiShiOne;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessageDB {
	/**
	 * Single handle used by every method; it stays open until close() is called, and no other
	 * method may be used after that.
	 */
	private SQLiteDatabase db;

	    /**
	     * MODE_PRIVATE opens the XHShouCang file, creating it on first use, so data written by one
	     * instance is seen by later ones.
	     */
	    public MessageDB(Context context) {
	    	this.db = context.openOrCreateDatabase("XHShouCang", Context.MODE_PRIVATE,
		            null); 
	    }

	    
	    /**
	     * 删除
	     * @param userid
	     * @param xhid
	     */
	    public void delRead(int userid,int xhid) {
	    	// Creating the table first lets the DELETE run for a user who has never saved a read
	    	// record; the schema must match the one in saveRead and getRead.
	    	db
			.execSQL("CREATE table IF NOT EXISTS _"
					+ userid
					+ "READ (id INTEGER PRIMARY KEY,xhid INTEGER)");
	    	// Removes every row for this xhid; with no matching row nothing changes.
	    	db.execSQL("DELETE  from "+"_" + userid
					+ "READ  where xhid="+xhid);
	    }
	    
	    /**
	     * Records one launch entry keyed by time.
	     */
	    public void saveOpenData(String phone,String phoneType,String city,long time) {
	    	db
			.execSQL("CREATE table IF NOT EXISTS OPENDATA (time INTEGER PRIMARY KEY,phone TEXT,phonetype TEXT,city TEXT)");
	    Cursor c = db.rawQuery(
				"SELECT * from " + "OPENDATA"
						+ "  where time=" + time,
				null); 
		   // moveToNext is false on an empty result, so the insert runs only for an unseen time; a
		   // second call with the same time keeps the first row and ignores the new values.
		   if(!c.moveToNext()){
			   db.execSQL(
						"insert into "+"OPENDATA"+" (time,phone,phonetype,city) values(?,?,?,?)",
						new Object[] { time, phone, phoneType,city });	   
		   }
	    }
	    /**
	     * Drains OPENDATA: every row becomes an OpenTj in table order, then the table is emptied,
	     * so an immediate second call returns an empty list.
	     */
	    public List<OpenTj> getOpenData() {
			List<OpenTj> list = new ArrayList<OpenTj>();
			db
					.execSQL("CREATE table IF NOT EXISTS OPENDATA (time INTEGER PRIMARY KEY,phone TEXT,phonetype TEXT,city TEXT)");
			Cursor c = db.rawQuery("SELECT * from " + "OPENDATA",
					null);
			while (c.moveToNext()) {
				long time = c.getLong(c.getColumnIndex("time"));
				OpenTj lxtj = new OpenTj();
				lxtj.setTime(time);
				lxtj.setPhone(c.getString(c.getColumnIndex("phone")));
				lxtj.setPhonetype(c.getString(c.getColumnIndex("phonetype")));
				lxtj.setCity(c.getString(c.getColumnIndex("city")));
				list.add(lxtj);
			}
			c.close();
			// Deletion runs only after every row has been copied and the cursor closed, so the
			// returned list is then the only copy of these entries.
			delOpenData();
			return list;
		}
	    
	    public void delOpenData() {
			db
					.execSQL("CREATE table IF NOT EXISTS OPENDATA (time INTEGER PRIMARY KEY,phone TEXT,phonetype TEXT,city TEXT)");
			db.execSQL("DELETE  from " + "OPENDATA ");
		}

	    
	    //我的宝石
	    public void saveUseData(long time,int type,int num,int id) {
	    	db
			.execSQL("CREATE table IF NOT EXISTS USEDATA (time INTEGER PRIMARY KEY,type INTEGER,num INTEGER,id INTEGER)");
	    Cursor c = db.rawQuery(
				"SELECT * from " + "USEDATA"
						+ "  where time=" + time,
				null); 
	    // Same insert-if-absent rule as saveOpenData, keyed on time: two gem records with the same
	    // millisecond value keep only the first.
	    if(!c.moveToNext()){
	    	 db.execSQL(
						"insert into "+"USEDATA"+" (time,type,num,id) values(?,?,?,?)",
						new Object[] { time, type,num,id });
	    }
	    }
	    /**
	     * Returns each stored gem record with its time, num, type and id, then clears USEDATA
	     * through delUseData.
	     */
	    public List<UseGem> getUseData() {
	    	List<UseGem> list = new ArrayList<UseGem>();
			db
					.execSQL("CREATE table IF NOT EXISTS USEDATA (time INTEGER PRIMARY KEY,type INTEGER,num INTEGER,id INTEGER)");
			Cursor c = db.rawQuery("SELECT * from " + "USEDATA",
					null);
			while (c.moveToNext()) {
				long time = c.getLong(c.getColumnIndex("time"));
				UseGem lxtj = new UseGem();
				lxtj.setTime(time);
				lxtj.setNum(c.getInt(c.getColumnIndex("num")));
				lxtj.setType(c.getInt(c.getColumnIndex("type")));
				lxtj.setId(c.getInt(c.getColumnIndex("id")));
				list.add(lxtj);
			}
			c.close();
			delUseData();
			return list;
	    }
	    public void delUseData() {
			db
					.execSQL("CREATE table IF NOT EXISTS USEDATA (time INTEGER PRIMARY KEY,type INTEGER,num INTEGER ,id INTEGER)");
			db.execSQL("DELETE  from " + "USEDATA ");
		}
	    
	    
	    
	    //推送记录
	    public void saveTSData(int id,long time) {
	    	db
			.execSQL("CREATE table IF NOT EXISTS TSDATA (id INTEGER PRIMARY KEY,time INTEGER)");
	    Cursor c = db.rawQuery(
				"SELECT * from " + "TSDATA"
						+ "  where id=" + id,
				null); 
	    // Keyed on id rather than time: recording the same id twice keeps the first time stored.
	    if(!c.moveToNext()){
	    	 db.execSQL(
						"insert into "+"TSDATA"+" (id,time) values(?,?)",
						new Object[] { id, time });
	    }
	    }
	    /**
	     * Each row's id goes into the xhid field of a TuisongTj; TSDATA is emptied after reading.
	     */
	    public List<TuisongTj> getTSData() {
	    	List<TuisongTj> list = new ArrayList<TuisongTj>();
			db
					.execSQL("CREATE table IF NOT EXISTS TSDATA (id INTEGER PRIMARY KEY,time INTEGER)");
			Cursor c = db.rawQuery("SELECT * from " + "TSDATA",
					null);
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("id"));
				long time = c.getLong(c.getColumnIndex("time"));
				TuisongTj lxtj = new TuisongTj();
				lxtj.setTime(time);
				lxtj.setXhid(id);
				list.add(lxtj);
			}
			c.close();
			delTSData();
			return list;
	    }
	    public void delTSData() {
			db
					.execSQL("CREATE table IF NOT EXISTS TSDATA (id INTEGER PRIMARY KEY,time INTEGER)");
			db.execSQL("DELETE  from " + "TSDATA ");
		}
	    
	    //离线统计
	    public void saveLXData(int id, int order,long time, String qudao,
				String sim, String version,String type,String money) {
			db
					.execSQL("CREATE table IF NOT EXISTS LXDATA3 (id INTEGER PRIMARY KEY,xhorder INTEGER, time INTEGER,qudao TEXT,sim TEXT,version TEXT,type TEXT,money TEXT)");
			Cursor c = db.rawQuery("SELECT * from " + "LXDATA3" 
							+ "  where time=" + time,
					null);
			// The check is on time, but the insert leaves id out, so SQLite assigns the next rowid
			// as the INTEGER PRIMARY KEY; entries sharing a time keep only the first.
			if (!c.moveToNext()) {
				db.execSQL(
						"insert into " + "LXDATA3"
								+ " (xhorder,time,qudao,sim,version,type,money) values(?,?,?,?,?,?,?)",
						new Object[] { order, time, qudao, sim, version,type,money });
			}
		}

		/**
		 * Reads back id, xhorder, time, type and money; qudao comes from the TimeData singleton at
		 * read time rather than from the stored column, so every entry carries the current value.
		 */
		public List<LiXianTJ> getLXData() {
			List<LiXianTJ> list = new ArrayList<LiXianTJ>();
			db
					.execSQL("CREATE table IF NOT EXISTS LXDATA3 (id INTEGER PRIMARY KEY,xhorder INTEGER, time INTEGER,qudao TEXT,sim TEXT,version TEXT,type TEXT,money TEXT)");
			Cursor c = db.rawQuery("SELECT * from " + "LXDATA3",
					null);
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("id"));
				int order = c.getInt(c.getColumnIndex("xhorder"));
				long time = c.getLong(c.getColumnIndex("time"));
				String qudao = TimeData.getInstance().qudao;
				LiXianTJ lxtj = new LiXianTJ(id, order);
				lxtj.setTime(time);
				lxtj.setQudao(qudao);
				lxtj.setType(c.getString(c.getColumnIndex("type")));
				lxtj.setMoney(c.getString(c.getColumnIndex("money")));
				list.add(lxtj);
			}
			c.close();
			delLXData();
			return list;
		}

		public void delLXData() {
			db
					.execSQL("CREATE table IF NOT EXISTS LXDATA3 (id INTEGER PRIMARY KEY,xhorder INTEGER, time INTEGER,qudao TEXT,sim TEXT,version TEXT,type TEXT,money TEXT)");
			db.execSQL("DELETE  from " + "LXDATA3 ");
		}
	    
	    //离线数据
	    public void saveMapData(int mapid,String type,String content){
	    	db
			.execSQL("CREATE table IF NOT EXISTS MAPDATA (id INTEGER ,content TEXT, type TEXT)");
	    // MAPDATA has no key constraint, so this lookup is what keeps a single row per (id, type)
	    // pair.
	    Cursor c = db.rawQuery(
				"SELECT * from " + "MAPDATA"
						+ "  where id=" + mapid+" and type=?",
				new String[] { String.valueOf(type) }); 
	    // A match rewrites its content through upMapData; otherwise a new row is added.
	    if(c.moveToNext()){
	    	upMapData(mapid,type,content);
	    }else{
	    	 db.execSQL(
						"insert into "+"MAPDATA"+" (id,content,type) values(?,?,?)",
						new Object[] { mapid, content,type });	
	    }
	    }
	    /**
	     * Issues no CREATE, so MAPDATA must already exist; saveMapData only reaches it after
	     * creating the table.
	     */
	    public void upMapData(int mapid,String type,String content){
		    db.execSQL("UPDATE "+"MAPDATA" +" SET content = ? WHERE id = "+mapid+" and type=?",
		    		new Object[] { content, String.valueOf(type) }); 
		}
	    
	    /**
	     * Returns the content of the last matching row visited, or an empty string when the pair
	     * is absent, so a missing entry and stored empty content look the same to callers.
	     */
	    public String getMapData(int id,String type) {
			db.execSQL("CREATE table IF NOT EXISTS MAPDATA (id INTEGER ,content TEXT, type TEXT)");
			Cursor c = db.rawQuery(
					"SELECT * from " + "MAPDATA"
							+ "  where id=" + id+" and type=?",
					new String[] { String.valueOf(type) });
			String result = "";
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("content"));
			}
			c.close();
			return result;
		}
	    
	    /**
	     * Returns the stored type text when an (id, type) row exists and an empty string
	     * otherwise, so a non-empty result signals presence.
	     */
	    public String isHasId(int mapid,String type) {
	    	 db.execSQL("CREATE table IF NOT EXISTS MAPDATA (id INTEGER ,content TEXT, type TEXT)");
				Cursor c = db.rawQuery(
						"SELECT * from " + "MAPDATA"
								+ "  where id=" + mapid+" and type=?",
						new String[] { String.valueOf(type) });
				String result = "";
				while (c.moveToNext()) {
					result = c.getString(c.getColumnIndex("type"));
				}
				c.close();
				return result;
			}
	    //游戏提示内容
	    public void saveTishi(int userid,TiShiOne entity){
	    	System.out.println("userid:"+userid);
	    	// The table name is "_" + userid + "TISHILOG"; for example userid 42 gives
	    	// _42TISHILOG.
	    	db
			.execSQL("CREATE table IF NOT EXISTS _"+userid+"TISHILOG (id INTEGER PRIMARY KEY,xhid TEXT,word TEXT,tsindex INTEGER)");
	    Cursor c = db.rawQuery(
				"SELECT * from " + "_"+userid+"TISHILOG" 
						+ "  where id=" + entity.getId(),
				null); 
	    Date date=new Date();
	    // The lookup uses entity.getId(), while the insert lets SQLite assign the id, so a repeat
	    // is skipped only when that id equals a stored rowid.
	    if(!c.moveToNext()){
	    	 db.execSQL(
						"insert into "+"_"+userid+"TISHILOG "+" (xhid,word,tsindex) values(?,?,?)",
						new Object[] { entity.getXhid(), entity.getWord(),entity.getIndex() });
	    }
	    }
	    /**
	     * Returns at most 15 rows for this xhid in table order, each TiShiOne built with the xhid
	     * argument rather than the stored column.
	     */
	    public List<TiShiOne> getTishi(int userid,int xhid){
	    	List<TiShiOne> list = new ArrayList<TiShiOne>();
	    	db
			.execSQL("CREATE table IF NOT EXISTS _"+userid+"TISHILOG (id INTEGER PRIMARY KEY,xhid TEXT,word TEXT,tsindex INTEGER)");
	    	Cursor c = db.rawQuery(
					"SELECT *  from " +"_"+userid+"TISHILOG" 
							+ " where xhid=" + xhid+" LIMIT 15",
					null);
			while (c.moveToNext()) {
				String word = c.getString(c.getColumnIndex("word"));
				int id = c.getInt(c.getColumnIndex("id"));
				int index = c.getInt(c.getColumnIndex("tsindex"));
				TiShiOne entity = new TiShiOne(id,xhid,word,index);
				System.out.println("提示字："+entity.getWord());
				list.add(entity);
			}
			c.close();
			return list;
	    }
	    
	    /**
	     * Removes every hint row for one xhid in this user's table.
	     */
	    public void delTishi(int userid,int xhid){
	    	db
			.execSQL("CREATE table IF NOT EXISTS _"+userid+"TISHILOG (id INTEGER PRIMARY KEY,xhid TEXT,word TEXT,tsindex INTEGER)");
	    	db.execSQL("DELETE  from " + "_"+userid+"TISHILOG " 
					+ " where xhid=" + xhid);
	    }
      //阅读记录
	    public void saveRead(int userid,int xhid){
	    	db
			.execSQL("CREATE table IF NOT EXISTS _"+userid+"READ (id INTEGER PRIMARY KEY,xhid INTEGER)");
	    	 Cursor c = db.rawQuery(
		 				"SELECT * from " +"_"+userid+"READ" 
		 						+ " where xhid=" + xhid,
		 				null);
	    	 // Inserts only when xhid is absent, so each xhid appears at most once per user and
	    	 // getRead is a plain presence test.
	    	 if(!c.moveToNext()){
	    		 db.execSQL("insert into "+"_"+userid+"READ "+" (xhid) values(?)",
							new Object[] { xhid });
	    	 }
	    }
	    /**
	     * True once saveRead has stored this xhid for the user, until delRead removes it.
	     */
	    public boolean getRead(int userid,int xhid){
	    	db.execSQL("CREATE table IF NOT EXISTS _"+userid+"READ (id INTEGER PRIMARY KEY,xhid INTEGER)");
	    	 Cursor c = db.rawQuery(
		 				"SELECT * from " +"_"+userid+"READ" 
		 						+ " where xhid=" + xhid,
		 				null);
	    	 if(c.moveToNext()){
	    		 return true;
	    	 }else{
	    		 return false;
	    	 }
	    }
	    public void saveTiJL(int userid,int tiid){
	    	db
			.execSQL("CREATE table IF NOT EXISTS _"+userid+"TIJL (id INTEGER PRIMARY KEY,tiid INTEGER)");
	    Cursor c = db.rawQuery(
				"SELECT * from " + "_"+userid+"TIJL" 
						+ "  where tiid=" + tiid,
				null); 
	    Date date=new Date();
	    // Records each tiid once per user in _<userid>TIJL; a repeat call finds the row and
	    // inserts nothing.
	    if(!c.moveToNext()){
	    	 db.execSQL(
						"insert into "+"_"+userid+"TIJL "+" (tiid) values(?)",
						new Object[] { tiid});
	    }
	    }
	    
	    /**
	     * Presence test on the table filled by saveTiJL.
	     */
	    public boolean getTiJL(int userid,int tiid){
	    	db
			.execSQL("CREATE table IF NOT EXISTS _"+userid+"TIJL (id INTEGER PRIMARY KEY,tiid INTEGER)");
	    	Cursor c = db.rawQuery(
					"SELECT * from " + "_"+userid+"TIJL" 
							+ " where tiid=" + tiid,
					null);
	    	  if(c.moveToNext()){
		    		 return true;
		    	 }else{
		    		 return false;
		    	 }
	    }
	    
	    /**
	     * The table name concatenates "_1" and 1 into _11 whatever userid is passed, so all calls
	     * share one table. Rows keep the Ti's own id and are stamped with the current time in
	     * milliseconds, which the paging query orders by.
	     */
	    public void saveMsg(int userid, Ti entity) {
	    	db
			.execSQL("CREATE table IF NOT EXISTS _1"+1+" (id INTEGER PRIMARY KEY,content TEXT, answer TEXT,words TEXT,type INTEGER,ding INTEGER,cai INTEGER,name TEXT,picurl TEXT,time INTEGER)");
	    Cursor c = db.rawQuery(
				"SELECT * from " + "_1"+1
						+ " where id=" + entity.getId(),
				null); 
	    Date date=new Date();
	    // An id already stored is left untouched, including its original time.
	    if(!c.moveToNext()){
	    	 db.execSQL(
						"insert into "+"_1"+1+" (id,content,answer,words,type,ding,cai,name,picurl,time) values(?,?,?,?,?,?,?,?,?,?)",
						new Object[] { entity.getId(), entity.getContent(),
								entity.getAnswer(), entity.getWords(), entity.getType(),
								entity.getDing(),entity.getCai(),entity.getName(),entity.getPicurl(),date.getTime() });
	    }
	    }
	    
	    public void updataMsg(int userid, int ding,int cai,int id) {
	    
	    // Issues no CREATE, so _11 must already exist; ding and cai are written as quoted text,
	    // which the INTEGER column affinity stores as integers.
	    db.execSQL("UPDATE "+"_1"+1+" SET ding = '"+ding+"' , cai='"+cai+"'  WHERE id = "+id); 
	    }

	    /**
	     * Returns the stored answer for id, or an empty string when the id is absent or its answer
	     * is empty.
	     */
	    public String isHasId(int userid,int id) {
	    	 db.execSQL("CREATE table IF NOT EXISTS _1"+1+" (id INTEGER PRIMARY KEY,content TEXT, answer TEXT,words TEXT,type INTEGER,ding INTEGER,cai INTEGER,name TEXT,picurl TEXT,time INTEGER)");
				Cursor c = db.rawQuery(
						"SELECT answer from " + "_1"+1
								+ " WHERE id="+id,
						null);
				String result = "";
				while (c.moveToNext()) {
					result = c.getString(c.getColumnIndex("answer"));
				}
				c.close();
				return result;
			}
	    
	    public void deleteMsg(int userid, int id) {

	    	// Also issues no CREATE, so _11 must already exist.
	    	db
					.execSQL("DELETE FROM " + "_1"+1
							+ " WHERE id = "+id);
		}
	    
	    /**
	     * Loads every row of _11 into Ti objects and sorts the whole list with ComparatorByTime
	     * before returning it.
	     */
	    public List<Ti> getMsg(int userid) {
	    	List<Ti> list = new ArrayList<Ti>();
	    	db
			.execSQL("CREATE table IF NOT EXISTS _1"+1+" (id INTEGER PRIMARY KEY,content TEXT, answer TEXT,words TEXT,type INTEGER,ding INTEGER,cai INTEGER,name TEXT,picurl TEXT,time INTEGER)");
	    	Cursor c = db.rawQuery(
					"SELECT *  from " + "_1"+1, null);
	    	while (c.moveToNext()) {
	    		String name= c.getString(c.getColumnIndex("name"));
	    		String url= c.getString(c.getColumnIndex("picurl"));
	    		String content = c.getString(c.getColumnIndex("content"));
	    		int id = c.getInt(c.getColumnIndex("id"));
	    		String answer = c.getString(c.getColumnIndex("answer"));
	    		int ding = c.getInt(c.getColumnIndex("ding"));
	    		int cai = c.getInt(c.getColumnIndex("cai"));
	    		String words = c.getString(c.getColumnIndex("words"));
	    		int type = c.getInt(c.getColumnIndex("type"));
	    		long time = c.getLong(c.getColumnIndex("time"));
	    		System.out.println("time:"+time);
	    		Ti entity = new Ti(id,content,answer,words,type,ding,cai,name,url,time);
	    		list.add(entity);
	    	}
	    	c.close();
	    	ComparatorByTime comparator = new ComparatorByTime();  
            Collections.sort(list, comparator);
	    	return list;
	    }
	    
	    public List<Ti> updataMsg(int userid,int size) {
	    	List<Ti> list = new ArrayList<Ti>();
	    	db
			.execSQL("CREATE table IF NOT EXISTS _1"+1+" (id INTEGER PRIMARY KEY,content TEXT, answer TEXT,words TEXT,type INTEGER,ding INTEGER,cai INTEGER,name TEXT,picurl TEXT,time INTEGER)");
	    	Cursor c = db.rawQuery(
					"SELECT * from " + "_1"+1+" order by time desc LIMIT "+size+", 10", null);
	    	while (c.moveToNext()) {
	    		String name= c.getString(c.getColumnIndex("name"));
	    		String url= c.getString(c.getColumnIndex("picurl"));
	    		String content = c.getString(c.getColumnIndex("content"));
	    		int id = c.getInt(c.getColumnIndex("id"));
	    		String answer = c.getString(c.getColumnIndex("answer"));
	    		int ding = c.getInt(c.getColumnIndex("ding"));
	    		int cai = c.getInt(c.getColumnIndex("cai"));
	    		String words = c.getString(c.getColumnIndex("words"));
	    		int type = c.getInt(c.getColumnIndex("type"));
	    		long time = c.getLong(c.getColumnIndex("time"));
	    		Ti entity = new Ti(id,content,answer,words,type,ding,cai,name,url,time);
	    		list.add(entity);
	    	}
	    	c.close();
	    	ComparatorByTime comparator = new ComparatorByTime();  
            Collections.sort(list, comparator);
	    	return list;
	    }
	    
	    /**
	     * Releases the database handle; no other method may be called afterwards.
	     */
	    public void close(){
	    	if(db!=null)
	    	db.close();
	    }
}
