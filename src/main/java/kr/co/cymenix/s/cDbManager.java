/*
 * Keeps the app's local SQLite store: a key/value setting table and a work table of records, each
 * identified by a numeric seq and a cdate whose first eight characters are a yyyyMMdd day.
 * onCreate builds nothing. Callers use checkTables to see whether both tables are usable, and it
 * also adds the photo columns when they are missing; makeTables drops and rebuilds the tables.
 * Every helper opens the database, runs its statements and closes it in a finally block, so no
 * connection is held between calls, and most failures are swallowed and come back as "", null, 0
 * or an empty list. Higher-level methods for settings and work records either go through these
 * helpers or repeat the same open, run and close pattern.
 */
package kr.co.cymenix.s;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.cymenix.s.model.cWork;

public class cDbManager extends SQLiteOpenHelper {

    private static final String TAG = "dbManager";

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 1;
    /**
     * File name of the SQLite database that every instance opens.
     */
    private static final String DATABASE_NAME = "sltd";
    /**
     * Table names shared with callers; the settings methods and the work methods use them when
     * building statements.
     */
    public static final String tblSetting = "setting";
    public static final String tblWork = "work";

    // Singleton pattern
    private static cDbManager sInstance = null;
    /**
     * Lazily creates one shared helper. Later calls return that instance and ignore their context
     * argument.
     */
    public static cDbManager getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new cDbManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Because key is the primary key, setting holds at most one row per key; insert_or_update
     * relies on that when it counts matches.
     */
    private final String sqlMakeSetting = "Create table if not exists [setting] ([key] text PRIMARY KEY , [value] text);";
    /**
     * seq is a plain integer column with no autoincrement, and saveWork assigns it as max+1.
     * initWork uses it too when it empties work.
     */
    private final String sqlMakeWork = "Create table if not exists [work] ([seq] integer, [cdate] text, [cname] text, [ctel] text, [cemp] text, [ccodi] text, [csign] blob, [vcode] integer, [vsido] text, [vgugun] text, [vname] text, [vtel] text, [vjobtitle] text, [vemp] text, [vsign] blob, [type] integer, [model] text, [location] text, [memo] text, [geodata] text, [regdate] text,[senddate] text,[photo1] blob,[photo2] blob,[photo3] blob,[photo4] blob);";

    private cDbManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Left empty, so a fresh database has no tables until makeTables(true) runs; checkTables
     * reports false until then.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the first column of the first row as text, or "" when there is no row or any
     * exception occurs. checkTables also sends ALTER TABLE statements through here, and those come
     * back as "".
     */
    public String getScalarResult(String sql, String[] params) {
        String result = "";
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(sql, params);
            // A NULL column value makes getString return null, so callers can get null here as
            // well as "".
            if(cur.moveToFirst()) result = cur.getString(0);
        } catch (Exception e) {
            result = "";
        } finally {
            if(cur != null) cur.close();
            if(db != null) db.close();
        }
        return result;
    }

    /**
     * Reads only the first row, one string per column; the result stays null when there is no row
     * or the query fails.
     */
    public String[] getRowResult(String sql, String[] params) {
        String[] result = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(sql, params);
            if(cur.moveToFirst()) {
                result = new String[cur.getColumnCount()];
                for(int i = 0; i < cur.getColumnCount(); i++) {
                    result[i] = cur.getString(i);
                }
            }
        } catch (Exception e) {

        } finally {
            if(cur != null) cur.close();
            if(db != null) db.close();
        }
        return result;
    }

    /**
     * Collects every row as a String[] in cursor order, using a readable database; it returns an
     * empty list, never null, when there are no rows or on error.
     */
    public List<String[]> getResult(String sql, String[] params) {
        List<String[]> result = new ArrayList<String[]>();
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = this.getReadableDatabase();
            cur = db.rawQuery(sql, params);
            if(cur.moveToFirst()) {
                do {
                    String[] row = new String[cur.getColumnCount()];
                    for(int i = 0; i < cur.getColumnCount(); i++) {
                        row[i] = cur.getString(i);
                    }
                    result.add(row);
                } while(cur.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if(cur != null) cur.close();
            if(db != null) db.close();
        }
        return result;
    }

    /**
     * The count query always filters on the column named key, whatever keyColumn says. cv must
     * therefore hold keyColumn, and the table must have a key column, which fits setting. Calling
     * set_setting("a","1") twice counts 0 and inserts the first time, then counts 1 and updates
     * value where key='a' the second time.
     */
    public long insert_or_update(String tbl, ContentValues cv, String keyColumn) {
        long result = 0;
        String c = getScalarResult("select count(`key`) cnt from " + tbl + " where `key`=?", new String[]{cv.get(keyColumn).toString()});
        // The count arrives as text; getScalarResult returns "" if the table cannot be queried, so
        // the table must already exist before this runs.
        if(Integer.parseInt(c) > 0) {
            String[] args = {cv.get(keyColumn).toString()};
            // The key is moved out of cv into args, so the update rewrites only the other columns.
            // This changes the caller's ContentValues.
            cv.remove(keyColumn);
            result = update(tbl, cv, "`key`=?", args);
        } else {
            result = insert(tbl, cv);
        }
        return result;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the row is rejected, or
     * 0 if an exception is thrown.
     */
    public long insert(String tblName, ContentValues cv) {
        long result = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            result = db.insert(tblName, null, cv);
            db.close();
        } catch (Exception e) {
            result = 0;
        } finally {
            if(db != null) db.close();
        }
        return result;
    }

    /**
     * Returns the number of rows changed, or 0 when nothing matched or the call failed.
     */
    public long update(String tblName, ContentValues cv, String where, String[] params) {
        long result = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            result = db.update(tblName, cv, where, params);
            db.close();
        } catch (Exception e) {

        } finally {
            if(db != null) db.close();
        }
        return result;
    }

    /**
     * Returns the number of rows removed, or 0 when nothing matched or the call failed.
     */
    public long delete(String tblName, String where, String[] params) {
        long result = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            result = db.delete(tblName, where, params);
            db.close();
        } catch (Exception e) {

        } finally {
            if(db != null) db.close();
        }
        return result;
    }

    /**
     * Returns "" when the key is absent, and null when the stored value is NULL.
     */
    public String get_setting(String key) {
        return getScalarResult("select `value` from setting where `key`=?", new String[]{key});
    }
    /**
     * Stores one setting, inserting it when the key is new and otherwise overwriting its value.
     */
    public long set_setting(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        return insert_or_update(tblSetting, cv, "key");
    }
    /**
     * Returns the number of rows deleted, which is 0 or 1 because key is unique.
     */
    public long remove_setting(String key) {
        return delete(tblSetting, "`key`=?", new String[]{key});
    }

//region DB 관리
    public boolean checkTables() {
        // The result is true only when setting holds at least one row and work can be queried. A
        // missing table makes rawQuery throw, which yields false.
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery("SELECT COUNT(*) FROM setting", null);
            // An empty setting table gives false even when both tables exist, so a first start
            // without stored settings looks like having no tables.
            if(cur.moveToFirst() && Integer.parseInt(cur.getString(0)) > 0) {
                cur.close();
                cur = db.rawQuery("SELECT COUNT(*) FROM work", null);
                if(cur.moveToFirst()) result = true;
            }
        } catch (Exception e) {
            e.getMessage();
            result = false;
        } finally {
            if(cur != null) cur.close();
            if(db != null) db.close();
        }

        // 데이터 구조 변경(버전 업 할때)...
        // work 테이블에 photo1,photo2,photo3,photo4 필드 추가.
        String sql = "SELECT sql FROM sqlite_master WHERE name='work' AND sql LIKE '%photo4%'";
        // sqlite_master stores each table's CREATE text. When that text lacks photo4, the four
        // ALTERs append the photo columns; this runs whatever result is, and if work does not
        // exist the ALTERs fail quietly.
        String q = getScalarResult(sql, null);
        if(q.equals("")) {
            getScalarResult("ALTER TABLE work ADD COLUMN [photo1] blob", null);
            getScalarResult("ALTER TABLE work ADD COLUMN [photo2] blob", null);
            getScalarResult("ALTER TABLE work ADD COLUMN [photo3] blob", null);
            getScalarResult("ALTER TABLE work ADD COLUMN [photo4] blob", null);
        }

        return result;
    }
    /**
     * Both tables are always dropped, so all stored data is lost. With remake false no tables
     * remain afterwards; true is returned whenever every statement ran.
     */
    public boolean makeTables(boolean remake) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.execSQL("drop table if exists setting;");
            db.execSQL("drop table if exists work;");
            if(remake) {
                db.execSQL(sqlMakeSetting);
                db.execSQL(sqlMakeWork);
            }
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            if(db != null) db.close();
        }
        return result;
    }
    // 오래된 정보 삭제..
    public void initWork(int maintain_days) {
        // limitDate is the yyyyMMdd day maintain_days before today. With 7, rows whose cdate day
        // is more than seven days back are deleted, and the day at the limit is kept.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, (maintain_days * -1));
        String limitDate = (new SimpleDateFormat("yyyyMMdd")).format(day.getTime());
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // A value of 0 empties work by recreating it with the current full schema, including
            // the photo columns.
            if(maintain_days == 0) {
                db.execSQL("drop table if exists work;");
                db.execSQL(sqlMakeWork);
            } else {
                // Both sides are eight-digit yyyyMMdd strings, so comparing them as text gives
                // chronological order.
                db.execSQL("delete from work where SUBSTR(cdate, 1, 8) < '" + limitDate + "';");
            }
        } catch (Exception e) {

        } finally {
            if(db != null) db.close();
        }
    }


    /**
     * Returns the seq values, boxed as Integer, of the records whose cdate falls on q_date, with
     * the highest seq first. The list is empty when there are none or on error.
     */
    public ArrayList getWork(String q_date) {
        ArrayList result = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = this.getReadableDatabase();
            cur = db.rawQuery("SELECT seq FROM work WHERE SUBSTR(cdate, 1, 8) = ? ORDER BY seq DESC", new String[]{q_date});
            if(cur == null || cur.getCount() == 0) {
            } else if(cur.moveToFirst()) {
                do {
                    result.add(cur.getInt(0));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if(cur != null) cur.close();
            if(db != null) db.close();
        }
        return result;
    }
    /**
     * With q_seq > 0 this loads that exact record on q_date. Otherwise it loads the newest record
     * of q_date for vcode q_vcode that has no senddate. It returns null when nothing matches.
     */
    public cWork getWork(String q_date, int q_seq, String q_vcode) {
        cWork result = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = this.getReadableDatabase();

            if(q_seq > 0) {
                // 해당 날짜의 지정된 seq 데이터
                cur = db.rawQuery("SELECT * FROM work WHERE SUBSTR(cdate, 1, 8) = ? AND seq=?", new String[]{q_date, String.valueOf(q_seq)});
            } else {
                // 신규 : 로그인 당일 저장된 발송되지 않은 신규 입력데이터
                cur = db.rawQuery("SELECT * FROM work WHERE (senddate is null or senddate = '') and SUBSTR(cdate, 1, 8) = ? AND vcode=? order by seq desc limit 1", new String[]{q_date, q_vcode});
            }
            // Indexes follow the column order of SELECT *. Columns added by ALTER TABLE go at the
            // end, so photo1 to photo4 stay at 22 to 25 in both old and new tables.
            if(cur.moveToFirst()) {
                /*
                seq,cdate,cname,ctel,cemp,ccodi,csign,
                vcode,vsido,vgugun,vname,vtel,vjobtitle,vemp,vsign,
                type,model,location,memo,geodata,regdate,senddate,
                photo1,photo2,photo3,photo4
                 */
                result = new cWork(
                        cur.getInt(0),
                        cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4),cur.getString(5),cur.getBlob(6),
                        cur.getInt(7),cur.getString(8),cur.getString(9),cur.getString(10),cur.getString(11),cur.getString(12),cur.getString(13), cur.getBlob(14),
                        cur.getInt(15),cur.getString(16),cur.getString(17),cur.getString(18),cur.getString(19),cur.getString(20),cur.getString(21),
                        cur.getBlob(22),cur.getBlob(23),cur.getBlob(24),cur.getBlob(25)
                );
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if(cur != null) cur.close();
            if(db != null) db.close();
        }

        return result;
    }

    /**
     * Rewrites every editable column of the row whose seq equals in.getSeq(). seq, cdate, regdate
     * and senddate are left as they are, and the result is the number of rows updated.
     */
    public int updateWork(cWork in) {
        int result = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("cname", in.getCname());
            cv.put("ctel", in.getCtel());
            cv.put("cemp", in.getCemp());
            cv.put("ccodi", in.getCcodi());
            cv.put("csign", in.getCsign());
            cv.put("vcode", in.getVcode());
            cv.put("vsido", in.getVsido());
            cv.put("vgugun", in.getVgugun());
            cv.put("vname", in.getVname());
            cv.put("vtel", in.getVtel());
            cv.put("vjobtitle", in.getVjobtitle());
            cv.put("vemp", in.getVemp());
            cv.put("vsign", in.getVsign());
            // type is written as text; the column's integer affinity stores numeric text such as
            // "3" as the integer 3.
            cv.put("type", Integer.toString(in.getType()));
            cv.put("model", in.getModel());
            cv.put("location", in.getLocation());
            cv.put("memo", in.getMemo());
            cv.put("geodata", in.getGeoData());
            cv.put("photo1", in.getPhoto1());
            cv.put("photo2", in.getPhoto2());
            cv.put("photo3", in.getPhoto3());
            cv.put("photo4", in.getPhoto4());
            result = db.update(tblWork, cv, "seq=?", new String[] { String.valueOf(in.getSeq()) });
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if(db != null) db.close();
        }
        return result;
    }
    /**
     * A positive seq means the record is already stored, so it is updated and the result is the
     * row count. Otherwise a new row is inserted with seq set to the current max plus one.
     */
    public int saveWork(cWork in) {
        int result = 0;

        if(in.getSeq() > 0) {
            // 저장된 데이터는 업데이트!
            result = updateWork(in);
        } else {
            SQLiteDatabase db = null;
            Cursor cur = null;
            try {
                db = this.getWritableDatabase();
                cur = db.rawQuery("SELECT ifnull(MAX(seq), 0) + 1 FROM work", null);
                // An empty table gives ifnull(NULL, 0) + 1 = 1; if the max seq is 41, the new seq
                // is 42.
                if (cur.moveToFirst()) result = Integer.parseInt(cur.getString(0));
                ContentValues cv = new ContentValues();
                cv.put("seq", String.valueOf(result));
                cv.put("cdate", in.getCdate());
                cv.put("cname", in.getCname());
                cv.put("ctel", in.getCtel());
                cv.put("cemp", in.getCemp());
                cv.put("ccodi", in.getCcodi());
                cv.put("csign", in.getCsign());
                cv.put("vcode", in.getVcode());
                cv.put("vsido", in.getVsido());
                cv.put("vgugun", in.getVgugun());
                cv.put("vname", in.getVname());
                cv.put("vtel", in.getVtel());
                cv.put("vjobtitle", in.getVjobtitle());
                cv.put("vemp", in.getVemp());
                cv.put("vsign", in.getVsign());
                cv.put("type", Integer.toString(in.getType()));
                cv.put("model", in.getModel());
                cv.put("location", in.getLocation());
                cv.put("memo", in.getMemo());
                cv.put("geodata", in.getGeoData());
                cv.put("photo1", in.getPhoto1());
                cv.put("photo2", in.getPhoto2());
                cv.put("photo3", in.getPhoto3());
                cv.put("photo4", in.getPhoto4());
                DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                cv.put("regdate", df.format(new Date()));
                // result is replaced by the row id that insert returns, which is -1 when the
                // insert is rejected, rather than the seq computed above.
                result = (int)db.insert(tblWork, null, cv);
            } catch (Exception e) {

            } finally {
                if (cur != null) cur.close();
                if (db != null) db.close();
            }
        }
        return result;
    }

    /**
     * Stamps senddate, which takes the record out of getWork's lookup of unsent records. It also
     * stores the signer's title and name and the bytes Util.bitmapToByteArray returns for signbmp.
     */
    public void updateSend(int seq, String jobtitle, String name, Bitmap signbmp, String geodata) {
        ContentValues cv = new ContentValues();
        cv.put("vjobtitle", jobtitle);
        cv.put("vemp", name);
        cv.put("vsign", Util.bitmapToByteArray(signbmp, 75));
        // geodata is written only when it is longer than six characters; otherwise the stored
        // geodata is kept.
        if(geodata != "" && geodata.length() > 6) cv.put("geodata", geodata);
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        cv.put("senddate", df.format(new Date()));
        update(tblWork, cv, "seq=?", new String[]{String.valueOf(seq)});
    }

    // 업무 정보 max
    public int getWorkMaxSeq() {
        int result = 0;
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = this.getReadableDatabase();
            // ifnull turns the NULL max of an empty table into 0, so the result is 0 when there
            // are no records.
            cur = db.rawQuery("SELECT ifnull(max(seq), 0) seq FROM work", null);
            if(cur.moveToFirst()) {
                result = cur.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if(cur != null) cur.close();
            if(db != null) db.close();
        }
        return result;
    }
    // 업무 정보 기록 개수
    public int countWork(String conditionValue, String tblName) {
        // Counts rows whose cdate starts with conditionValue: a full yyyyMMdd counts one day and a
        // shorter prefix counts a wider range. tblName is placed into the SQL text directly and
        // must name a table with a cdate column.
        String sql = "SELECT count(*) cnt FROM " + tblName + " WHERE cdate like ?||'%'";
        String cnt = getScalarResult(sql,  new String[]{conditionValue});
        return Integer.parseInt(cnt);
    }
//endregion
}
