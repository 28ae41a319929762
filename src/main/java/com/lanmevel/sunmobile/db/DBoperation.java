/*
 * Wraps every read and write of the app's SQLite cache in static, class-synchronized methods
 * grouped by table: playback progress in video, course copies in Course, and cached text files in
 * textCache. Each call follows the same sequence: DBoperations builds a fresh DBHelper for the
 * lanmevel.db file, getWritableDatabase opens it into the shared sqldb, the statement runs, and
 * Close in a finally block closes the helper again. Exceptions are caught and logged or printed
 * rather than thrown, so callers see failure only as a null or partial result or an unchanged
 * table. addTextCache builds an insert-or-update out of queryTextCache and updateTextCache.
 */
package com.lanmevel.sunmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.DownloadEntity;
import com.lanmevel.sunmobile.entity.TextCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 */
public class DBoperation {
    /**
     * Shared static state: every method replaces db and sqldb and then closes them, so the methods
     * are synchronized on the class.
     */
    static SQLiteDatabase sqldb = null;
    /**
     * Helper for the call in progress; it stays null until the first DBoperations, so Close may
     * only run after that call.
     */
    static DBHelper db = null;
    static String TAG = "DBoperation";

    /**
     * Has to run before getWritableDatabase or Close, since both go through db; the version
     * argument 1 is not what sets the schema version, DBHelper's own constant is.
     */
    public static synchronized void DBoperations(Context c) {
        db = new DBHelper(c, "lanmevel.db", null, 1);
    }

    /**
     * Closing the helper also closes the database object it handed out into sqldb, so sqldb must
     * not be used again until a method reopens it.
     */
    public static synchronized void Close() {
        db.close();
    }


    /**
     * 课程播放进度信息
     */
    // 1添加最大播放进度
    public static synchronized void addVideo(Context c, int id, int max) {
        // video has no key, so calling this twice for one id leaves two rows, and updatevideoById
        // is the way to change an existing value. The int lands in a TEXT column and reads back as
        // a string, e.g. addVideo(c, 7, 1500) is later returned as "1500".
        try {
            DBoperations(c);
            ContentValues values;
            values = new ContentValues();
            values.put("id", id);
            values.put("max", max);
            sqldb = db.getWritableDatabase();
            // insert reports a failed write by returning -1 rather than throwing, so such a
            // failure does not reach the catch block or its log line.
            sqldb.insert("video", null, values);
        } catch (Exception e) {
            MyLog.i("DB", "保存当前播放进度失败");
        } finally {
            Close();
        }
    }

    // 2查询进度条
    public static synchronized String SelectFindById(Context c, int id) {
        // Declared outside the try so the finally block can close it whether the query succeeds or
        // throws.
        Cursor cursor = null;
        try {
            String s = null;
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            // id is an int, so the concatenated text is a plain numeric comparison such as where
            // id=7.
            String sql = "select id,max from video where id=" + id;
            cursor = sqldb.rawQuery(sql, null);
            // With several rows for one id the loop keeps the last row's max; with none, s stays
            // null.
            while (cursor.moveToNext()) {
                s = cursor.getString(cursor.getColumnIndex("max"));

            }
            return s;
        } catch (Exception e) {
            MyLog.i("DB", "查询当前播放进度失败");
        } finally {
            // The cursor is closed before the helper, so no cursor outlives the database it reads
            // from.
            if (cursor != null) cursor.close();
            Close();
        }
        // Reached only after an exception, so a failed query and a missing row both give the
        // caller null.
        return null;
    }

    // 3根据id删除数据
    public static synchronized void deleteVideoById(Context c, String id) {
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            // Removes every row with that id, including any duplicates left by repeated addVideo
            // calls.
            sqldb.delete("video", "id=?", new String[]{id});
        } catch (Exception e) {
            MyLog.i("DB", "删除当前进度失败");
        } finally {
            Close();
        }
    }

    // 4修改字段
    public static synchronized void updatevideoById(Context c, String max, String id) {
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("max", max);
            // Changes max on all rows with the id; when none match, nothing is inserted and the
            // table is unchanged.
            sqldb.update("video", values, "id=?", new String[]{id});
        } catch (Exception e) {
            MyLog.e(TAG, "修改数据");
        } finally {
            Close();
        }
    }


    /**
     * 下载缓存信息数据库操作
     */
    // 1添加 ；
    public static synchronized void add(Context c, DownloadEntity de, Course cc) {
        try {
            DBoperations(c);
            ContentValues values = new ContentValues();
            values.put("resources", cc.getResources());
            values.put("commentTotal", cc.getCommentTotal());
            values.put("specialImg", cc.getSpecialImg());
            values.put("modId", cc.getModId());
            values.put("projectId", cc.getProjectId());
            values.put("courseImg", cc.getCourseImg());
            values.put("resId", cc.getResId());
            // The course's own id becomes the column that FinallById, delete and the Update
            // methods match against; Course has no key, so adding the same course twice stores two
            // rows.
            values.put("id", cc.getId());
            values.put("zanTotal", cc.getZanTotal());
            values.put("complete", cc.getComplete());
            values.put("description", cc.getDescription());
            values.put("name", cc.getName());
            values.put("allowEnter", cc.getAllowEnter());
            values.put("createDate", cc.getCreateDate());
            values.put("snsctag", cc.getSnsctag());
            values.put("specialName", cc.getSpecialName());
            values.put("snsptag", cc.getSnsptag());
            values.put("collectTotal", cc.getCollectTotal());
            values.put("resource", cc.getResource());
            values.put("rescode", cc.getRescode());
            values.put("isTest", cc.getIsTest());
            values.put("allowDown", cc.getAllowDown());
            values.put("catalogName", cc.getCatalogName());
            values.put("projectName", cc.getProjectName());
            values.put("compulsory", cc.getCompulsory());
            values.put("filepath", cc.getFilepath());
            values.put("allowLearn", cc.getAllowLearn());
            values.put("img", cc.getImg());
            values.put("specialId", cc.getSpecialId());
            values.put("shareTotal", cc.getShareTotal());
            values.put("enrolledTotal", cc.getEnrolledTotal());
            values.put("stuatus", cc.getStuatus());
            values.put("attId", cc.getAttId());
            values.put("canEnroll", cc.getCanEnroll());
            values.put("creator", cc.getCreator());
            values.put("knowNameLst", cc.getKnowNameLst());
            values.put("credithours", cc.getCredithours());
            values.put("objective", cc.getObjective());
            values.put("alreadyShare", cc.getAlreadyShare());
            values.put("noteId", cc.getNoteId());
            values.put("dmin", cc.getDmin());
            values.put("iswancheng", cc.getIswancheng());
            values.put("accomplish", cc.getAccomplish());
            sqldb = db.getWritableDatabase();
            sqldb.insert("Course", null, values);
        } catch (Exception e) {
            MyLog.e(TAG, "添加出错");
        } finally {
            Close();
        }
    }

    // 2查询单个的数据
    public static synchronized Course FinallById(Context c, String id) {
        // Stays null when no row matches or the query fails before the loop, and that null is what
        // the caller gets back.
        Course as = null;
        Cursor cursor = null;
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            // The id is bound as text; because the id column has INTEGER affinity, SQLite converts
            // the argument before comparing, so "12" matches a row stored with id 12.
            String sql = "select * from Course where id=?";
            cursor = sqldb.rawQuery(sql, new String[]{id});
            // A new Course is built per row, so with duplicate ids the object returned comes from
            // the last row read.
            while (cursor.moveToNext()) {
                as = new Course();
                // Column names here must match the Course table in DBHelper exactly, including
                // spellings such as stuatus and knowNameLst.
                as.setId(cursor.getInt(cursor.getColumnIndex("id")));
                as.setResources(cursor.getString(cursor.getColumnIndex("resources")));
                as.setCommentTotal(cursor.getInt(cursor.getColumnIndex("commentTotal")));
                as.setSpecialImg(cursor.getString(cursor.getColumnIndex("specialImg")));
                as.setModId(cursor.getInt(cursor.getColumnIndex("modId")));
                as.setProjectId(cursor.getInt(cursor.getColumnIndex("projectId")));
                as.setCourseImg(cursor.getString(cursor.getColumnIndex("courseImg")));
                as.setResId(cursor.getInt(cursor.getColumnIndex("resId")));
                as.setZanTotal(cursor.getInt(cursor.getColumnIndex("zanTotal")));
                as.setComplete(cursor.getInt(cursor.getColumnIndex("complete")));
                as.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                as.setName(cursor.getString(cursor.getColumnIndex("name")));
                as.setAllowEnter(cursor.getInt(cursor.getColumnIndex("allowEnter")));
                as.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
                as.setSnsctag(cursor.getInt(cursor.getColumnIndex("snsctag")));
                as.setSpecialName(cursor.getString(cursor.getColumnIndex("specialName")));
                as.setSnsptag(cursor.getInt(cursor.getColumnIndex("snsptag")));
                as.setCollectTotal(cursor.getInt(cursor.getColumnIndex("collectTotal")));
                as.setResource(cursor.getString(cursor.getColumnIndex("resource")));
                as.setRescode(cursor.getString(cursor.getColumnIndex("rescode")));
                as.setIsTest(cursor.getInt(cursor.getColumnIndex("isTest")));
                as.setAllowDown(cursor.getInt(cursor.getColumnIndex("allowDown")));
                as.setCatalogName(cursor.getString(cursor.getColumnIndex("catalogName")));
                as.setProjectName(cursor.getString(cursor.getColumnIndex("projectName")));
                as.setCompulsory(cursor.getInt(cursor.getColumnIndex("compulsory")));
                as.setFilepath(cursor.getString(cursor.getColumnIndex("filepath")));
                as.setAllowLearn(cursor.getString(cursor.getColumnIndex("allowLearn")));
                as.setImg(cursor.getString(cursor.getColumnIndex("img")));
                as.setSpecialId(cursor.getString(cursor.getColumnIndex("specialId")));
                as.setShareTotal(cursor.getInt(cursor.getColumnIndex("shareTotal")));
                as.setEnrolledTotal(cursor.getInt(cursor.getColumnIndex("enrolledTotal")));
                as.setStuatus(cursor.getString(cursor.getColumnIndex("stuatus")));
                as.setAttId(cursor.getInt(cursor.getColumnIndex("attId")));
                as.setCanEnroll(cursor.getString(cursor.getColumnIndex("canEnroll")));
                as.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
                as.setKnowNameLst(cursor.getString(cursor.getColumnIndex("knowNameLst")));
                as.setCredithours(cursor.getInt(cursor.getColumnIndex("credithours")));
                as.setObjective(cursor.getString(cursor.getColumnIndex("objective")));
                as.setAlreadyShare(cursor.getInt(cursor.getColumnIndex("alreadyShare")));
                as.setNoteId(cursor.getInt(cursor.getColumnIndex("noteId")));
                as.setDmin(cursor.getString(cursor.getColumnIndex("dmin")));
                as.setIswancheng(cursor.getString(cursor.getColumnIndex("iswancheng")));
                as.setAccomplish(cursor.getString(cursor.getColumnIndex("accomplish")));
            }
        } catch (Exception e) {
            MyLog.e(TAG, "查询单个的数据");
        } finally {
            if (cursor != null) cursor.close();
            Close();
        }
        // Returned after the finally block, so an exception part way through the setters still
        // returns the object built so far.
        return as;
    }

    // 3查询所有的数据
    public static synchronized List<Course> Select(Context c) {
        Cursor cursor = null;
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            // Lists the columns explicitly in the same order as the CREATE TABLE; the null
            // selection, grouping and ordering return every row in whatever order SQLite yields.
            cursor = sqldb
                    .query("Course", new String[]{"id",
                            "resources", "commentTotal", "specialImg", "modId", "projectId",
                            "courseImg", "resId", "zanTotal", "complete",
                            "description", "name", "allowEnter", "createDate",
                            "snsctag", "specialName", "snsptag", "collectTotal",
                            "resource", "rescode", "isTest", "allowDown",
                            "catalogName", "projectName", "compulsory", "filepath",
                            "allowLearn", "img", "specialId", "shareTotal",
                            "enrolledTotal", "stuatus", "attId", "canEnroll",
                            "creator", "knowNameLst", "credithours", "objective",
                            "alreadyShare", "noteId","dmin","iswancheng","accomplish"},
                            null, null, null, null, null);

            List<Course> list = new ArrayList<>();
            Course as = null;
            // One Course per row, appended in cursor order; an empty table gives an empty list
            // rather than null.
            while (cursor.moveToNext()) {
                as = new Course();
                as.setId(cursor.getInt(cursor.getColumnIndex("id")));
                as.setResources(cursor.getString(cursor.getColumnIndex("resources")));
                as.setCommentTotal(cursor.getInt(cursor.getColumnIndex("commentTotal")));
                as.setSpecialImg(cursor.getString(cursor.getColumnIndex("specialImg")));
                as.setModId(cursor.getInt(cursor.getColumnIndex("modId")));
                as.setProjectId(cursor.getInt(cursor.getColumnIndex("projectId")));
                as.setCourseImg(cursor.getString(cursor.getColumnIndex("courseImg")));
                as.setResId(cursor.getInt(cursor.getColumnIndex("resId")));
                as.setZanTotal(cursor.getInt(cursor.getColumnIndex("zanTotal")));
                as.setComplete(cursor.getInt(cursor.getColumnIndex("complete")));
                as.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                as.setName(cursor.getString(cursor.getColumnIndex("name")));
                as.setAllowEnter(cursor.getInt(cursor.getColumnIndex("allowEnter")));
                as.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
                as.setSnsctag(cursor.getInt(cursor.getColumnIndex("snsctag")));
                as.setSpecialName(cursor.getString(cursor.getColumnIndex("specialName")));
                as.setSnsptag(cursor.getInt(cursor.getColumnIndex("snsptag")));
                as.setCollectTotal(cursor.getInt(cursor.getColumnIndex("collectTotal")));
                as.setResource(cursor.getString(cursor.getColumnIndex("resource")));
                as.setRescode(cursor.getString(cursor.getColumnIndex("rescode")));
                as.setIsTest(cursor.getInt(cursor.getColumnIndex("isTest")));
                as.setAllowDown(cursor.getInt(cursor.getColumnIndex("allowDown")));
                as.setCatalogName(cursor.getString(cursor.getColumnIndex("catalogName")));
                as.setProjectName(cursor.getString(cursor.getColumnIndex("projectName")));
                as.setCompulsory(cursor.getInt(cursor.getColumnIndex("compulsory")));
                as.setFilepath(cursor.getString(cursor.getColumnIndex("filepath")));
                as.setAllowLearn(cursor.getString(cursor.getColumnIndex("allowLearn")));
                as.setImg(cursor.getString(cursor.getColumnIndex("img")));
                as.setSpecialId(cursor.getString(cursor.getColumnIndex("specialId")));
                as.setShareTotal(cursor.getInt(cursor.getColumnIndex("shareTotal")));
                as.setEnrolledTotal(cursor.getInt(cursor.getColumnIndex("enrolledTotal")));
                as.setStuatus(cursor.getString(cursor.getColumnIndex("stuatus")));
                as.setAttId(cursor.getInt(cursor.getColumnIndex("attId")));
                as.setCanEnroll(cursor.getString(cursor.getColumnIndex("canEnroll")));
                as.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
                as.setKnowNameLst(cursor.getString(cursor.getColumnIndex("knowNameLst")));
                as.setCredithours(cursor.getInt(cursor.getColumnIndex("credithours")));
                as.setObjective(cursor.getString(cursor.getColumnIndex("objective")));
                as.setAlreadyShare(cursor.getInt(cursor.getColumnIndex("alreadyShare")));
                as.setNoteId(cursor.getInt(cursor.getColumnIndex("noteId")));
                as.setDmin(cursor.getString(cursor.getColumnIndex("dmin")));
                as.setIswancheng(cursor.getString(cursor.getColumnIndex("iswancheng")));
                as.setAccomplish(cursor.getString(cursor.getColumnIndex("accomplish")));
                list.add(as);
            }
            return list;
        } catch (Exception e) {
            MyLog.e(TAG,"查询所有的数据");
        } finally {
            if (cursor != null) cursor.close();
            Close();
        }
        // Reached only after an exception, so null here means the query failed, unlike the empty
        // list for an empty table.
        return null;
    }

    // 4根据id删除数据
    public static synchronized void delete(Context c, String id) {
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            // Deletes every row with the id, duplicates included.
            sqldb.delete("Course", "id=?", new String[]{id});
        } catch (Exception e) {
            MyLog.e(TAG, "删除单个数据");
        } finally {
            Close();
        }
    }

    // 5删除全部数据
    public static synchronized void deletetable(Context c) {
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            // A null where clause makes SQLiteDatabase delete all rows of Course while leaving the
            // table itself in place.
            sqldb.delete("Course", null, null);
        } catch (Exception e) {
            MyLog.e(TAG, "删除单个数据");
        } finally {
            Close();
        }
    }

    // 6修改字段
    public static synchronized void UpdateADD(Context c, String id, String isName, String message) {
        // isName is used as the column to set, so it has to be one of the Course column names;
        // otherwise update throws and the change is only logged. The value is always stored as a
        // string, e.g. UpdateADD(c, "12", "dmin", "30") sets dmin to "30" on rows with id 12.
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(isName, message);
            sqldb.update("Course", values, "id=?", new String[]{id});
        } catch (Exception e) {
            MyLog.e(TAG, "修改数据");
        } finally {
            Close();
        }
    }

    // 7修改进度条
    public static synchronized void Updatejindu(Context c, String id, String dmin) {
        // Same update as UpdateADD with the column fixed to dmin; rows with other ids are
        // untouched and nothing is inserted when none match.
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dmin", dmin);
            sqldb.update("Course", values, "id=?", new String[]{id});
        } catch (Exception e) {
            MyLog.e(TAG, "修改数据");
        } finally {
            Close();
        }
    }

    // 8修改完成状态
    public static synchronized void Updatewancheng(Context c, String id, String iswancheng) {
        // Fixed-column update for iswancheng, following the same open, update, close sequence as
        // Updatejindu.
        try {
            DBoperations(c);
            sqldb = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("iswancheng",iswancheng);
            sqldb.update("Course", values, "id=?", new String[] { id });
        } catch (Exception e) {
            MyLog.e(TAG,"修改数据");
        } finally {
            Close();
        }
    }

    /**
     * 文本数据缓存信息数据库操作
     */
    // 1添加数据，已存在则更新
    public static synchronized void addTextCache(Context context, TextCache textCache) {
        // The existence check and the insert each open and close the database separately.
        List<TextCache> list = queryTextCache(context, "neturl = ?",
                new String[]{textCache.getNeturl()}, "", "");
        // neturl is the table's primary key, so a second insert for one URL would be rejected; an
        // existing row is rewritten through updateTextCache instead. queryTextCache returns null
        // when nothing matches, which this check handles before calling size.
        if (list != null && list.size() > 0) {
            updateTextCache(context, textCache);
        } else {
            try {
                DBoperation.DBoperations(context);
                ContentValues values = new ContentValues();
                values.put("neturl", textCache.getNeturl());
                values.put("localurl", textCache.getLocalurl());
                values.put("downloadtime",
                        textCache.getDownloadtime());
                values.put("overtime", textCache.getOvertime());
                sqldb = db.getWritableDatabase();
                sqldb.insert("textCache", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Close();
            }
        }
    }

    // 2查询数据，无结果时返回null
    public static synchronized List<TextCache> queryTextCache(Context context,
                                                 String selection, String[] selectionArgs, String groupBy,
                                                 String orderBy) {
        // Starts as an empty list so the catch block has the rows read before a failure to return.
        List<TextCache> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            DBoperations(context);
            sqldb = db.getWritableDatabase();
            // groupBy and orderBy are forwarded as given and an empty having clause is passed;
            // addTextCache calls this with a neturl match and empty grouping and ordering.
            cursor = sqldb.query("textCache",
                    new String[]{"neturl",
                            "localurl",
                            "downloadtime",
                            "overtime"}, selection, selectionArgs, groupBy,
                    "", orderBy);
            TextCache textCache;
            while (cursor.moveToNext()) {
                textCache = new TextCache();
                textCache.setNeturl(cursor.getString(cursor
                        .getColumnIndex("neturl")));
                textCache.setLocalurl(cursor.getString(cursor
                        .getColumnIndex("localurl")));
                textCache.setDownloadtime(cursor.getString(cursor
                        .getColumnIndex("downloadtime")));
                textCache.setOvertime(cursor.getString(cursor
                        .getColumnIndex("overtime")));
                list.add(textCache);
            }
            // No rows becomes null rather than an empty list, which is why callers such as
            // addTextCache test for null first.
            if (list.size() == 0) {
                list = null;
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the rows read so far are returned instead of null, so an error can look
            // like a short result; the finally block still closes the cursor and helper.
            return list;
        } finally {
            if (cursor != null) cursor.close();
            Close();
        }
    }

    // 3根据neturl删除数据
    public static synchronized void deleteTextCache(Context context, String neturl) {
        try {
            DBoperation.DBoperations(context);
            sqldb = db.getWritableDatabase();
            // neturl is the primary key, so at most one row is removed.
            sqldb.delete("textCache",
                    "neturl = ?", new String[]{neturl});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Close();
        }
    }

    // 4修改字段
    public static synchronized void updateTextCache(Context context, TextCache textCache) {
        // neturl is not rewritten, it only selects the row, so updating a URL that has no row
        // changes nothing.
        try {
            DBoperation.DBoperations(context);
            sqldb = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("localurl", textCache.getLocalurl());
            values.put("downloadtime",
                    textCache.getDownloadtime());
            values.put("overtime", textCache.getOvertime());
            sqldb.update("textCache", values,
                    "neturl = ?",
                    new String[]{textCache.getNeturl()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Close();
        }
    }

    // 5删除全部数据
    public static synchronized void deleteAllTextCache(Context context) {
        try {
            DBoperation.DBoperations(context);
            sqldb = db.getWritableDatabase();
            // Clears every cached entry from textCache while the table itself stays.
            sqldb.delete("textCache", "",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Close();
        }
    }
}
