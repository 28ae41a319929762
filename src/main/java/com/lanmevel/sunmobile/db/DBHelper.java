/*
 * Creates the SQLite schema used by the db package: a video table for playback progress,
 * downloadmessage, a textCache table keyed by neturl, and a Course table whose columns match the
 * Course fields that DBoperation copies in and out.
 */
package com.lanmevel.sunmobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper on every construction, so onUpgrade can only run
     * once this constant is raised above the version stored in an existing database file.
     */
    private final static int VERSION = 1;

    /**
     * Passes the name through but always a null factory and VERSION, so the factory and version
     * arguments have no effect on which schema version is opened.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, null, VERSION);
    }

    /**
     * Runs only when the database file is first created, and IF NOT EXISTS keeps each statement
     * harmless if a table is already there. Only textCache declares a primary key, so video and
     * Course accept several rows with the same id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 1课程播放进度信息
        db.execSQL("CREATE TABLE IF NOT EXISTS video (id INTEGER,max text)");
        // 2下载管理信息
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadmessage(id INTEGER, url text, title text, studytype text, resource text, icon text, zanTotal text, commentTotal text,dmin text, iswancheng text, accomplish text)");
        // 3 文本数据缓存信息
        db.execSQL("CREATE TABLE IF NOT EXISTS textCache(neturl text PRIMARY KEY, localurl text, downloadtime text, overtime text)");
        //缓存课程信息
        db
                .execSQL("CREATE TABLE IF NOT EXISTS Course(id INTEGER,resources text,commentTotal INTEGER,specialImg text,modId INTEGER,projectId INTEGER,courseImg text,resId INTEGER,zanTotal INTEGER,complete INTEGER,description text,name text,allowEnter INTEGER,createDate text,snsctag INTEGER,specialName text,snsptag INTEGER,collectTotal INTEGER,resource text,rescode text,isTest INTEGER,allowDown INTEGER,catalogName text,projectName text,compulsory INTEGER,filepath text,allowLearn text,img text,specialId text,shareTotal INTEGER,enrolledTotal INTEGER,stuatus text,attId INTEGER,canEnroll text,creator text,knowNameLst text,credithours INTEGER,objective text,alreadyShare INTEGER,noteId INTEGER,dmin text,iswancheng text,accomplish text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
