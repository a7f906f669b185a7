/*
 * Stores and reads the app's SQLite data: messages in note_Table, card contacts in
 * user_phone_table, stock phrases in useful_common, named coordinate sets in air_hint, air and
 * air_line, and rows in disaster_info. Callers share one instance from getInstance, which wraps a
 * single DBHelper. Each method builds a selection, runs it through that helper and copies cursor
 * rows into entity objects. Many writes first query with the same selection, so a delete runs only
 * when rows exist and an insert runs only when none do. Message text is escaped on insert and
 * unescaped on read through Util, and drafts are note_Table rows with user_flag 2.
 */
package test.leike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import test.leike.entity.BDCardBean;
import test.leike.entity.BDMessage;
import test.midelor.entity.BDUsefulExpressionsBean;
import test.leike.entity.CommonEntity;
import test.leike.entity.DisasterInfoEntity;
import test.leike.util.Util;

/**
 * 数据库操作类
 */
public class DatabaseUtil {
    private static final String TAG = "DatabaseUtil";

    /**
     * The single shared instance. It stays null until the first getInstance call, and destroy or
     * onDestroy set it back to null.
     */
    private static DatabaseUtil instance = null;
    /**
     * Creates the instance lazily on the first call. Because the method is synchronized, two
     * threads calling at once get the same object. Only the first call's context is used; contexts
     * passed later are ignored until destroy resets the instance.
     */
    public static synchronized DatabaseUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseUtil(context);
        }
        return instance;
    }
    private DatabaseUtil(Context context) {
        dbHelper = new DBHelper(context);
    }
    /**
     * Does nothing when no instance exists and otherwise delegates to onDestroy. After this, the
     * next getInstance call builds a fresh DatabaseUtil and DBHelper.
     */
    public static void destroy(){
        if(instance != null){
            instance.onDestroy();
        }
    }
    /**
     * Clears the static instance before closing the helper, so a later getInstance call creates a
     * new object. A caller that still holds this old object sees a null dbHelper and must not call
     * it again.
     */
    public void onDestroy(){
        instance = null;
        if(dbHelper != null){
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Every query, insert, update and delete goes through this helper. It is set once in the
     * constructor and set to null only by onDestroy.
     */
    private DBHelper dbHelper;


    /***
     * 删除某北斗卡所有message
     *
     * @param bdNum 北斗卡号
     */
    public int deleteUsermessage(String bdNum) {
        // Deletes every note_Table row whose user_phone equals bdNum, drafts included, because the
        // selection ignores user_flag. The count query comes first, so the delete runs only when
        // rows exist. The result is what dbHelper.delete returns, or 0 when nothing matched.
        int result = 0;
        String s = "user_phone = ?";
        String[] args = new String[]{bdNum};
        Cursor cursor = dbHelper.query("note_Table", null, s, args, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = dbHelper.delete("note_Table", s, args);
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return result;
    }

    /***
     * 删除某个北斗卡一条message
     *
     * @param bdNum 北斗卡号
     * @param message 内容
     * @param date 时间
     */
    public void deleteUsermessage(String bdNum, String message, String date) {
        // All three fields must match exactly. The message comes as the readers give it back and
        // is matched in the form insertUseMessage stored (escapeForDb).
        String s = "user_phone = ? and user_msg= ? and user_time= ?";
        String[] args = new String[]{bdNum, Util.getInstance().escapeForDb(message), date};
        // The existence check uses the same selection and the same escaped arguments as the delete
        // below it, so both target the same rows.
        Cursor cursor = dbHelper.query("note_Table", null, s, args, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dbHelper.delete("note_Table", s, args);
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
    }

    /***
     * 根据时间删除某一条
     *
     * @param num 北斗卡号
     * @param time 时间
     */
    public int deleteMessage(String num, String time) {
        int result = 0;
        // Matches on card number and timestamp only. Every row for that number with the same
        // user_time is removed together; saveDraft writes times to the second, so two rows saved
        // within one second are both deleted.
        String s = "user_phone = ? and user_time= ?";
        String[] args = new String[]{num, time};
        Cursor cursor = dbHelper.query("note_Table", null, s, args, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = dbHelper.delete("note_Table", s, args);
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return result;
    }

    /***
     * 删除已发送和已接收短信
     */
    public void deleteUsermessage() {
        // 删除所有信息除草稿信息
        String where = "user_flag != '2'";
        // The clause is fixed, so no arguments are bound. The query only guards the delete, which
        // is skipped when no non-draft row exists.
        Cursor cursor = dbHelper.query("note_Table", null, where,null,null,null,null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            dbHelper.delete("note_Table", where,null);
        }
        if (cursor != null){
            cursor.close();
            dbHelper.close();
        }
    }

    /***
     * 删除某一条草稿信息
     */
    public int deleteUsermessage(int id) {
        int count = 0;
        // The id is concatenated into the clause. The condition user_flag = '2' limits the delete
        // to drafts, so passing the id of a sent or received message deletes nothing and returns
        // 0.
        String where = "_id = '" + id + "' and user_flag = '2'";
        Cursor cursor = dbHelper.query("note_Table", null, where,null,null,null,null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            count = dbHelper.delete("note_Table", where,null);
        }
        if (cursor != null){
            cursor.close();
            dbHelper.close();
        }
        return count;
    }

    /**
     * 查询草稿箱内消息
     *
     * @param phoneNum 草稿所要更新的北斗号码
     * @return 草稿消息队列
     */
    public ArrayList<BDMessage> getDraft(String phoneNum) {

        // Newest first, which puts the draft to keep at index 0. saveDraft writes user_time in the
        // form yyyy-MM-dd HH:mm:ss, whose text order matches time order, so sorting on the text
        // works.
        String order = "user_time desc";
        String s = "user_phone = ? and user_flag = '2'";
        Cursor cursor = dbHelper.query("note_Table", null, s, new String[]{phoneNum}, null, null, order);
        Log.i(TAG, cursor.getCount() + "");
        // Ids are collected in the same order as contents, so position i in both lists is the same
        // row.
        ArrayList<Integer> deletelist = new ArrayList<Integer>();
        ArrayList<BDMessage> contents = new ArrayList<BDMessage>();
        cursor.moveToFirst();
        BDMessage content;
        while (!cursor.isAfterLast()) {
            content = new BDMessage();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            content.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            content.setUser_msg(Util.getInstance().unescapeFromDb(cursor.getString(cursor.getColumnIndex("user_msg"))));
            content.setUser_time(cursor.getString(cursor.getColumnIndex("user_time")));
            content.setUser_flag(cursor.getInt(cursor.getColumnIndex("user_flag")));
            content.setSend_type(cursor.getString(cursor.getColumnIndex("send_type")));
            content.setUrl(cursor.getString(cursor.getColumnIndex("user_url")));
            content.setUrl_flag(cursor.getInt(cursor.getColumnIndex("url_flag")));
            deletelist.add(cursor.getInt(cursor.getColumnIndex("_id")));
            contents.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }

        // 只保留最新的一条草稿，其余删除
        for (int i = 1; i < deletelist.size(); i++) {
            // Each pass deletes the draft at position i and removes index 1 from contents, which
            // always holds the next older entry still present. Example: ids [9, 6, 3], newest
            // first. Pass i=1 deletes 6 and drops it, pass i=2 deletes 3 and drops it, and only
            // draft 9 is left. With zero or one draft the loop does not run.
            deleteUsermessage(deletelist.get(i));
            contents.remove(1);
        }

        return contents;
    }

    /**
     * 保存草稿
     *
     * @param id       草稿id
     * @param phoneNum 草稿所要更新的号码
     * @param userName 草稿所要更新的名称
     * @param message  草稿消息内容
     * @return 插入的行id
     */
    public long saveDraft(int id, String phoneNum, String userName, String message) {
        long result = 0;
        // Takes the current time to the second. getDraft's ordering and deleteMessage's matching
        // both depend on this exact text form.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        BDMessage content = new BDMessage();
        content.setUser_time(date);
        content.setUser_flag(2);
        content.setUser_phone(phoneNum);
        content.setUser_msg(message);
        // Any id of 0 or above first removes that draft through deleteUsermessage(int), which
        // touches only flag-2 rows, so the draft is replaced rather than duplicated. An id of -1
        // means a new draft. Both branches return the new row's id from insertUseMessage, never
        // the old id.
        if (id > -1) {
            deleteUsermessage(id);
            result = insertUseMessage(content);
        } else {
            result = insertUseMessage(content);
        }
        return result;
    }

    /**
     * 删除草稿
     *
     * @param id 草稿id
     */
    public void delDraft(int id) {
        // Only positive ids are passed on; 0 and negative ids are ignored here. saveDraft, by
        // contrast, treats 0 as an existing id.
        if (id > 0) {
            deleteUsermessage(id);
        }
    }

    /**
     * 向数据库的短信息表中插入数据
     *
     * @param user 封装的短信息
     */

    public long insertUseMessage(BDMessage user) {
        // The message text is rewritten in place on the caller's object: first through escapeForDb,
        // then through format, which doubles every single quote. After this call the caller sees
        // the stored form, not the original text.
        user.setUser_msg(Util.getInstance().escapeForDb(user.getUser_msg()));
        long id = 0;
        Cursor cursor = null;
        boolean needClose = false;
        ContentValues cv = new ContentValues();
        // A quote that escapeForDb leaves in place is doubled at this step, so x'y is stored as
        // x''y.
        user.setUser_msg(format(user.getUser_msg()));
        cv.put("user_phone", user.getUser_phone());
        cv.put("user_name", user.getUser_name());
        cv.put("user_msg", user.getUser_msg());
        cv.put("user_time", user.getUser_time());
        cv.put("user_flag", user.getUser_flag());
        cv.put("send_type", user.getSend_type());
        cv.put("user_url", user.getUrl());
        cv.put("url_flag", user.getUrl_flag());
        // The returned id is whatever dbHelper.insert gives back for note_Table, and saveDraft
        // hands it on to its own caller.
        id = dbHelper.insert("note_Table", null, cv);

        if (needClose) {
            cursor.close();
            dbHelper.close();
        }
        return id;

    }

    /***
     * 查询短信息表中的总条数
     *
     * @return 数据表中短信息的总条数
     */
    public int getCountMessage() {
        // Counts every row of note_Table, drafts included, by fetching all rows and reading
        // getCount.
        Cursor cursor = dbHelper.query("note_Table", null, null, null, null, null, null);
        int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return count;
    }

    /**
     * 查询数据库->短信息表中全部数据
     *
     * @return 封装信息的链表
     */
    public LinkedList<BDMessage> queryUserMessage() {

        String order = "user_time desc";
        String gruop = "user_phone";
        // Passes user_phone as the grouping column, so the result has one row per card number and
        // lists conversations newest first. Drafts are not filtered out here.
        Cursor cursor = dbHelper.query("note_Table", null, null, null, gruop, null, order);
        Log.i(TAG, cursor.getCount() + "");
        LinkedList<BDMessage> contents = new LinkedList<BDMessage>();
        cursor.moveToFirst();
        BDMessage content;
        while (!cursor.isAfterLast()) {
            content = new BDMessage();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            content.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            // unescapeFromDb is applied when reading, as the read side of the escapeForDb applied in
            // insertUseMessage.
            content.setUser_msg(Util.getInstance().unescapeFromDb(cursor.getString(cursor.getColumnIndex("user_msg"))));
            content.setUser_time(cursor.getString(cursor.getColumnIndex("user_time")));
            content.setUser_flag(cursor.getInt(cursor.getColumnIndex("user_flag")));
            content.setSend_type(cursor.getString(cursor.getColumnIndex("send_type")));
            content.setUrl(cursor.getString(cursor.getColumnIndex("user_url")));
            content.setUrl_flag(cursor.getInt(cursor.getColumnIndex("url_flag")));
            contents.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return contents;
    }

    /**
     * 按号码分组并分页查询数据
     *
     * @param size  每组需要的个数
     * @param group 组数
     * @return 封装信息的链表
     */
    public ArrayList<BDMessage> selectBdMessageLimit(int size, int group) {
        ArrayList<BDMessage> arrayList = new ArrayList<>();
        Cursor cursor;
        String order = "user_time desc";
        String gruop = "user_phone";
        // Pages the grouped conversation list, where group is a zero-based page number. The limit
        // text uses SQLite's offset,count form: size 10 and group 2 give "20,10", which skips 20
        // conversations and returns up to 10.
        cursor = dbHelper.query("note_Table", null, null,
                null, gruop, null, order, group * size + "," + size);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BDMessage content;
            content = new BDMessage();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            content.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            content.setUser_msg(Util.getInstance().unescapeFromDb(cursor.getString(cursor.getColumnIndex("user_msg"))));
            content.setUser_time(cursor.getString(cursor.getColumnIndex("user_time")));
            content.setUser_flag(cursor.getInt(cursor.getColumnIndex("user_flag")));
            content.setSend_type(cursor.getString(cursor.getColumnIndex("send_type")));
            content.setUrl(cursor.getString(cursor.getColumnIndex("user_url")));
            content.setUrl_flag(cursor.getInt(cursor.getColumnIndex("url_flag")));
            arrayList.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return arrayList;
    }

    /**
     * 根据北斗卡号分页查询表中信息，除草稿信息
     *
     * @param size  每组需要的个数
     * @param group 组数
     * @param phone 北斗卡号码
     * @return 封装信息的链表
     */
    public ArrayList<BDMessage> selectBdMessageLimit(int size, int group, String phone) {
        // Returns one page of a single card's messages, drafts excluded, oldest first because the
        // order has no desc. The offset arithmetic is the same: size 20 and group 0 give "0,20",
        // the first 20 messages.
        ArrayList<BDMessage> arrayList = new ArrayList<>();
        Cursor cursor;
        String order = "user_time";
        // The 2 is spliced into the text as '2', producing user_flag!= '2' in the clause.
        String where = "user_phone = ? and user_flag!= '" + 2 + "'";
        cursor = dbHelper.query("note_Table", null, where,
                new String[]{phone}, null, null, order, group * size + "," + size);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BDMessage content;
            content = new BDMessage();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            content.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            content.setUser_msg(Util.getInstance().unescapeFromDb(cursor.getString(cursor.getColumnIndex("user_msg"))));
            content.setUser_time(cursor.getString(cursor.getColumnIndex("user_time")));
            content.setUser_flag(cursor.getInt(cursor.getColumnIndex("user_flag")));
            content.setSend_type(cursor.getString(cursor.getColumnIndex("send_type")));
            content.setUrl(cursor.getString(cursor.getColumnIndex("user_url")));
            content.setUrl_flag(cursor.getInt(cursor.getColumnIndex("url_flag")));
            arrayList.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return arrayList;
    }

    /**
     * 根据北斗卡号查询表中信息，除草稿信息
     *
     * @param user 封装的类
     * @return 封装信息的链表
     */

    public ArrayList<BDMessage> queryOnlyUserMessage(BDMessage user) {
        // Returns the whole conversation for user.getUser_phone(), drafts excluded, newest first.
        // Only the phone field of user is read.
        Cursor cursor;
        String order = "user_time desc";
        String s = "user_phone = ? and user_flag!= '" + 2 + "'";
        cursor = dbHelper.query("note_Table", null, s, new String[]{user.getUser_phone()}, null, null, order);
        Log.i(TAG, cursor.getCount() + "");
        ArrayList<BDMessage> contents = new ArrayList<BDMessage>();
        cursor.moveToFirst();
        BDMessage content;
        while (!cursor.isAfterLast()) {
            content = new BDMessage();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            content.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            content.setUser_msg(Util.getInstance().unescapeFromDb(cursor.getString(cursor.getColumnIndex("user_msg"))));
            content.setUser_time(cursor.getString(cursor.getColumnIndex("user_time")));
            content.setUser_flag(cursor.getInt(cursor.getColumnIndex("user_flag")));
            content.setSend_type(cursor.getString(cursor.getColumnIndex("send_type")));
            content.setUrl(cursor.getString(cursor.getColumnIndex("user_url")));
            content.setUrl_flag(cursor.getInt(cursor.getColumnIndex("url_flag")));
            contents.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return contents;
    }

    /**
     * 根据北斗卡号查询表中信息，除草稿信息
     *
     * @param bdcard 北斗卡号码
     * @return 封装信息的链表
     */

    public ArrayList<BDMessage> queryOnlyUserMessage(String bdcard) {
        Cursor cursor;
        // Uses the same filter as the BDMessage overload but sorts oldest first; the trailing
        // space in the order text does not change the sort.
        String order = "user_time ";
        String s = "user_phone = ? and user_flag!= '" + 2 + "'";
        cursor = dbHelper.query("note_Table", null, s, new String[]{bdcard}, null, null, order);
        ArrayList<BDMessage> contents = new ArrayList<BDMessage>();
        cursor.moveToFirst();
        BDMessage content;
        while (!cursor.isAfterLast()) {
            content = new BDMessage();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            content.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            content.setUser_msg(Util.getInstance().unescapeFromDb(cursor.getString(cursor.getColumnIndex("user_msg"))));
            content.setUser_time(cursor.getString(cursor.getColumnIndex("user_time")));
            content.setUser_flag(cursor.getInt(cursor.getColumnIndex("user_flag")));
            content.setSend_type(cursor.getString(cursor.getColumnIndex("send_type")));
            content.setUrl(cursor.getString(cursor.getColumnIndex("user_url")));
            content.setUrl_flag(cursor.getInt(cursor.getColumnIndex("url_flag")));
            contents.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return contents;
    }

    /**
     * 查找所有北斗卡号码信息
     *
     * @return 封装信息的链表
     */
    public ArrayList<BDCardBean> selectCard() {
        ArrayList<BDCardBean> arrayList = new ArrayList<BDCardBean>();
        Cursor cursor;
        // Returns every row of user_phone_table. The user_phone column is read into
        // user_call_phone, while user_bd_phone holds the card number.
        cursor = dbHelper.query("user_phone_table",
                null, null, null,
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BDCardBean content;
            content = new BDCardBean();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_bd_phone(cursor.getString(cursor
                    .getColumnIndex("user_bd_phone")));
            content.setUser_name(cursor.getString(cursor
                    .getColumnIndex("user_name")));
            content.setUser_call_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            content.setRemark(cursor.getString(cursor
                    .getColumnIndex("user_remark")));
            arrayList.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return arrayList;
    }

    /**
     * 根据分组分页限制查找所有北斗卡号码信息
     *
     * @param size  需要的个数
     * @param group 组数
     * @return 封装信息的链表
     */
    public ArrayList<BDCardBean> selectCard(int size, int group) {
        ArrayList<BDCardBean> arrayList = new ArrayList<BDCardBean>();
        // Paged version using the same offset,count limit: size 15 and group 1 give "15,15", which
        // is rows 16 to 30. No order column is passed.
        Cursor cursor = dbHelper.query("user_phone_table",
                null, null, null,
                null, null, null, group * size + "," + size);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BDCardBean content = new BDCardBean();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_bd_phone(cursor.getString(cursor
                    .getColumnIndex("user_bd_phone")));
            content.setUser_name(cursor.getString(cursor
                    .getColumnIndex("user_name")));
            content.setUser_call_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            content.setRemark(cursor.getString(cursor
                    .getColumnIndex("user_remark")));
            arrayList.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return arrayList;
    }

    /**
     * 将单引号转义为两个单引号
     */
    public String format(String str) {
        // Builds the result one character at a time, writing two single quotes for each quote and
        // copying every other character. For example, "a'b" becomes "a''b" and "" stays "". A null
        // str throws NullPointerException at str.length().
        String s = "";
        for (int i = 0; i < str.length(); i++) {
            if (!String.valueOf(str.charAt(i)).equals("'")) {
                s = s + String.valueOf(str.charAt(i));
            } else {
                s = s + "''";
            }
        }
        return s;
    }

    /**
     * 按名称、北斗卡号或电话号码模糊查询，未作分组限制
     *
     * @param cardNum 查询关键字
     * @param type    未使用
     * @return 封装信息的链表
     */
    public ArrayList<BDCardBean> selectCard(String cardNum, int type) {
        ArrayList<BDCardBean> arrayList = new ArrayList<BDCardBean>();
        // Matches cardNum anywhere inside the name, the card number or the call number. With
        // cardNum "12", a card number "401236" matches through the surrounding %. All three
        // placeholders are bound to the same pattern, and a % or _ inside cardNum also acts as a
        // wildcard. The type argument is not read.
        String sql = "SELECT * FROM user_phone_table WHERE user_name LIKE ? " + "OR "
                + "user_bd_phone LIKE ? " + "OR " + "user_phone LIKE ?";
        String pattern = "%" + cardNum + "%";

        // Calls rawQuery on the database object directly rather than dbHelper.query, because the
        // three-way OR is written as full SQL.
        Cursor cursor = dbHelper.getDatabase(false).rawQuery(sql, new String[]{pattern, pattern, pattern});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BDCardBean content = new BDCardBean();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_bd_phone(cursor.getString(cursor
                    .getColumnIndex("user_bd_phone")));
            content.setUser_name(cursor.getString(cursor
                    .getColumnIndex("user_name")));
            content.setRemark(cursor.getString(cursor
                    .getColumnIndex("user_remark")));
            content.setUser_call_phone(cursor.getString(cursor.getColumnIndex("user_phone")));
            arrayList.add(content);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return arrayList;
    }

    /**
     * 插入一条北斗卡信息
     *
     * @param user 封装的北斗卡类
     * @return 插入的小标id
     */
    public long insertCardMessage(BDCardBean user) {
        Log.i("TAG", user.getRemark() + "fff");
        long id = 0;
        Cursor cursor = null;
        boolean needClose = false;
        ContentValues cv = new ContentValues();
        Log.i(TAG, user.getUser_name());
        // Maps bean fields to columns: the call number goes to user_phone and the card number to
        // user_bd_phone. No duplicate check happens here; selectCard(String, int, int) and
        // selectPhoneNum count existing matches.
        cv.put("user_name", user.getUser_name());
        cv.put("user_phone", user.getUser_call_phone());
        cv.put("user_bd_phone", user.getUser_bd_phone());
        cv.put("user_remark", user.getRemark());
        id = dbHelper.insert("user_phone_table", null, cv);
        if (needClose) {
            cursor.close();
            dbHelper.close();
        }
        return id;

    }

    /**
     * 根据id或者北斗卡号删除 先根据id删除，若未传输id 根据北斗卡号删除
     *
     * @param bdphone 北斗卡号
     * @param _id     id
     * @return 删除条数
     */
    public int deleteCardmessage(Integer _id, String bdphone) {
        int count = 0;

        // Builds the id clause first and replaces it when _id is null or 0. Because _id == null is
        // tested before the unboxing comparison with 0, a null id does not throw. Example: (7,
        // "x") deletes row 7 and ignores "x", while (0, "123") deletes every row whose card number
        // is "123". The count comes from dbHelper.delete.
        String whereClause = "_id = " + _id;
        String[] whereArgs = null;
        if (_id == null || _id == 0) {
            whereClause = "user_bd_phone = ? ";
            whereArgs = new String[]{bdphone};
        }
        count = dbHelper.delete("user_phone_table", whereClause, whereArgs);
        dbHelper.close();

        return count;
    }

    /**
     * 根据id更新北斗卡信息
     *
     * @param bean 封装的北斗卡类
     * @return 更新条数 ，应为小于等于一
     */
    public int updateCardmessage(BDCardBean bean) {

        String whereClause = "_id = " + bean.get_id();
        Log.i("TAG", bean.getUser_bd_phone());
        int count = 0;
        // Overwrites all four columns of the row whose _id equals bean.get_id(), and a null field
        // in the bean is stored as NULL. An id with no matching row updates nothing, and the count
        // is 0.
        ContentValues values = new ContentValues();
        values.put("user_phone", bean.getUser_call_phone());
        values.put("user_bd_phone", bean.getUser_bd_phone());
        values.put("user_name", bean.getUser_name());
        values.put("user_remark", bean.getRemark());
        count = dbHelper.update("user_phone_table", values, "_id= ?", new String[]{String.valueOf(bean.get_id())});
        dbHelper.close();

        return count;
    }

    /**
     * 通过id查询北斗卡信息
     *
     * @param _id id
     * @return 北斗卡信息
     */
    public BDCardBean selectCard(int _id) {
        String s = "_id = " + _id;
        Cursor cursor = dbHelper.query("user_phone_table", null, s, null, null, null, null);
        // Returns an empty BDCardBean rather than null when no row has this id, so callers must
        // check its fields instead of testing for null.
        BDCardBean content = new BDCardBean();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            content.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            content.setUser_bd_phone(cursor.getString(cursor
                    .getColumnIndex("user_bd_phone")));
            content.setUser_name(cursor.getString(cursor
                    .getColumnIndex("user_name")));
            content.setUser_call_phone(cursor.getString(cursor
                    .getColumnIndex("user_phone")));
            content.setRemark(cursor.getString(cursor
                    .getColumnIndex("user_remark")));
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return content;
    }

    /**
     * 查询user_phone_table表中除了id对应的数据外，北斗卡号为bcard的条数
     *
     * @param bcard 北斗卡号
     * @param id    排除的id，为0时不排除
     * @param type  未使用
     * @return 条数
     */
    public int selectCard(String bcard, int id, int type) {
        // Counts rows whose card number is bcard, leaving out row id when id is non-zero, so an
        // edited card can be checked against the other rows only. Example: rows 3 and 8 both hold
        // "555"; selectCard("555", 3, 0) returns 1 and selectCard("555", 0, 0) returns 2. The type
        // argument is not read.
        int count = 0;
        Cursor cursor = null;
        String s = "";
        if (id == 0) {
            s = "user_bd_phone = ?";
        } else {
            s = "user_bd_phone = ? " + "AND _id<>" + id;
        }
        cursor = dbHelper.query("user_phone_table", null, s, new String[]{bcard},
                null, null, null);
        cursor.moveToFirst();
        // Steps through the cursor and counts rows, so the result equals the cursor's row count.
        while (!cursor.isAfterLast()) {
            count++;
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return count;
    }

    /**
     * 查询user_phone_table表中除了id对应的数据外，电话号码为pcard的条数
     *
     * @param pcard 电话号码
     * @param id    排除的id，为0时不排除
     * @return 条数
     */

    public int selectPhoneNum(String pcard, int id) {
        int count = 0;
        Cursor cursor = null;
        String s = "";

        // Counts the same way as selectCard(String, int, int) but on the user_phone column. An id
        // of 0 checks all rows; any other id leaves that row out.
        if (id == 0) {
            s = "user_phone = ?";
        } else {
            s = "user_phone = ? " + "AND _id<>" + id;
        }
        cursor = dbHelper.query("user_phone_table", null, s, new String[]{pcard},
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            count++;
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return count;
    }

    /**
     * 根据北斗卡查找姓名
     *
     * @param bdcard 北斗卡
     * @return 北斗卡姓名
     */
    public String selectUserNameByBDCard(String bdcard) {
        Cursor cursor = null;
        String s = "";
        String userName = "";
        // Uses LIKE without adding wildcards, so it matches the whole card number while ignoring
        // ASCII case; a % or _ inside bdcard still acts as a wildcard. The loop overwrites
        // userName for each row, so with several matches the last row's name wins, and "" is
        // returned when nothing matches.
        s = "user_bd_phone like ?";
        cursor = dbHelper.query("user_phone_table", null, s, new String[]{bdcard},
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            userName = cursor.getString(cursor.getColumnIndex("user_name"));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return userName;
    }

    /**
     * 插入固定短语信息
     *
     * @param bean 固定短语
     * @return 下标
     */
    public long insertUsefulExpressionsMessage(BDUsefulExpressionsBean bean) {
        long id = 0;
        Cursor cursor = null;
        boolean needClose = false;
        ContentValues cv = new ContentValues();
        // Inserts into useful_common, the table that selectCommon and insertCommon use, without
        // the duplicate check that insertCommon performs. The returned id comes from
        // dbHelper.insert.
        cv.put("Useful_expressions_msg", bean.getMsg());
        cv.put("Useful_expressions_flag", bean.getType_flag());
        id = dbHelper.insert("useful_common", null, cv);
        if (needClose) {
            cursor.close();
            dbHelper.close();
        }
        return id;
    }

    /**
     * 根据id和信息标志查询固定短语
     *
     * @param _id  id
     * @param type 信息标志
     * @return 固定短语
     */
    public BDUsefulExpressionsBean selectUseful(int _id, int type) {

        // Both numbers are concatenated into the clause, so a row must match both the id and the
        // flag. Message and flag are read from column positions 1 and 2, the same positions
        // selectCommon reads. An unmatched pair returns an empty bean, not null.
        String s = "_id = " + _id + " and Useful_expressions_flag = " + type;
        Cursor cursor = dbHelper.query("useful_common", null, s, null, null, null, null);
        BDUsefulExpressionsBean content = new BDUsefulExpressionsBean();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            content.setMsg(cursor.getString(1));
            content.setType_flag(cursor.getInt(2));
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return content;
    }

    /**
     * 根据信息标志查询固定短语表中的信息
     *
     * @param type 信息标志
     * @return 固定短语列表
     */
    public List<BDUsefulExpressionsBean> selectUseful(int type) {

        ArrayList<BDUsefulExpressionsBean> beans;
        beans = new ArrayList<BDUsefulExpressionsBean>();
        // Returns every phrase stored under this flag. Columns are read by name, and the message
        // is returned as stored, without unescapeFromDb.
        String s = "Useful_expressions_flag = " + type;
        Cursor cursor = dbHelper.query("useful_common", null, s, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BDUsefulExpressionsBean bean = new BDUsefulExpressionsBean();
            bean.setMsg(cursor.getString(cursor.getColumnIndex("Useful_expressions_msg")));
            bean.setType_flag(cursor.getInt(cursor.getColumnIndex("Useful_expressions_flag")));
            beans.add(bean);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return beans;
    }

    /**
     * 根据id和信息标志删除固定短语
     *
     * @param id   id
     * @param type 信息标志
     */
    public void deleteUserful(int id, int type) {
        // Deletes through execSQL with the id and flag spliced into the statement. The count query
        // beforehand means the delete runs only when such a row exists, and nothing is returned
        // either way.
        String whereClause = "_id = " + id + " and Useful_expressions_flag = " + type;
        Cursor cursor = dbHelper.query("useful_common", null, whereClause,
                null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dbHelper.execSQL("delete from useful_common where " + whereClause);
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }

    }

    /**
     * 按保存名保存坐标点，保存名已存在时不保存
     *
     * @param arrayList 坐标点
     * @param name      保存名
     * @return 最后插入的行id
     */
    public long insertHintSave(ArrayList<LatLng> arrayList, String name) {
        // Saves a named point set into air_hint as one row per LatLng, holding saveName and the
        // coordinates as text. If any row already carries this name, nothing is written, so an
        // existing name cannot be extended or overwritten here. Returns the last inserted row's
        // id, or 0 when the name exists or the list is empty; three points give three rows and
        // return the third row's id.
        long id = 0;
        String selection = "saveName = ?";
        Cursor cursor = null;
        cursor = dbHelper.query("air_hint", null, selection, new String[]{name}, null, null, null);
        if (cursor != null && cursor.getCount() == 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("saveName", name);
                // The + "" turns the double into its Double.toString text, so 39.9 becomes "39.9".
                // Later lookups and deletes compare against this exact text.
                cv.put("lat", arrayList.get(i).latitude + "");
                cv.put("log", arrayList.get(i).longitude + "");
                id = dbHelper.insert("air_hint", null, cv);
            }
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return id;
    }

    /**
     * Works like insertHintSave but on the air table. Nothing is written when saveName is already
     * used; otherwise one row is inserted per point and the last row's id is returned.
     */
    public long insertAirSave(ArrayList<LatLng> arrayList, String name) {
        long id = 0;
        String selection = "saveName = ?";
        Cursor cursor = null;
        cursor = dbHelper.query("air", null, selection, new String[]{name}, null, null, null);
        if (cursor != null && cursor.getCount() == 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("saveName", name);
                cv.put("lat", arrayList.get(i).latitude + "");
                cv.put("log", arrayList.get(i).longitude + "");
                id = dbHelper.insert("air", null, cv);
            }
            Log.i("TAG", "sfssfd");

        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return id;
    }

    /**
     * Rebuilds the points of one saved air_hint set by reading latitude and longitude from column
     * positions 2 and 3 and parsing them with Double.valueOf. An unknown name returns an empty
     * list.
     */
    public ArrayList<LatLng> selectHint(String name) {
        ArrayList<LatLng> arrayList = new ArrayList<LatLng>();
        String s = "saveName = ?";
        Cursor cursor = dbHelper.query("air_hint", null, s, new String[]{name}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LatLng latLng = new LatLng(Double.valueOf(cursor.getString(2)), Double.valueOf(cursor.getString(3)));
            arrayList.add(latLng);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }

        return arrayList;
    }

    /**
     * Counterpart of selectHint(String) for the air table, using the same column positions 2 and 3
     * for lat and log.
     */
    public ArrayList<LatLng> selectAir(String name) {
        ArrayList<LatLng> arrayList = new ArrayList<LatLng>();
        String s = "saveName = ?";
        Log.i("TAG", "sssss");
        Cursor cursor = dbHelper.query("air", null, s, new String[]{name}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LatLng latLng = new LatLng(Double.valueOf(cursor.getString(2)), Double.valueOf(cursor.getString(3)));
            arrayList.add(latLng);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }

        return arrayList;
    }

    /**
     * Looks up one point's row and returns column 0 as text, or null when no row matches. lat and
     * log are compared as text, so they must match the stored form exactly: "39.9" finds a point
     * saved from 39.9, but "39.90" does not.
     */
    public String selectHint(String name, String lat, String log) {
        String id = null;
        String s = "saveName = ? and lat= ?"
                + " and log= ?";
        Cursor cursor = null;
        cursor = dbHelper.query("air_hint", null, s, new String[]{name, lat, log}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    /**
     * Same exact-text point lookup on the air table, returning column 0 of the first match or
     * null.
     */
    public String selectAir(String name, String lat, String log) {
        String id = null;
        String s = "saveName = ? and lat= ?"
                + " and log= ?";
        Cursor cursor = null;
        cursor = dbHelper.query("air", null, s, new String[]{name, lat, log}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    /**
     * Returns one entry per saved name: the query groups air_hint by saveName, and column 1 of
     * each grouped row is read as the name.
     */
    public ArrayList<String> selectHintName() {
        ArrayList<String> arrayList = new ArrayList<String>();
        Cursor cursor = dbHelper.query("air_hint", null, null, null, "saveName", null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            arrayList.add(cursor.getString(1));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }

        return arrayList;
    }

    /**
     * Same name listing for the air table, one entry per saveName from column 1.
     */
    public ArrayList<String> selectAirName() {
        ArrayList<String> arrayList = new ArrayList<String>();
        Cursor cursor = dbHelper.query("air", null, null, null, "saveName", null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            arrayList.add(cursor.getString(1));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }

        return arrayList;
    }

    /**
     * 按坐标和保存名删除一个坐标点
     *
     * @param latLng 坐标
     * @param name   保存名
     */
    public void deleteLatLagmessage(LatLng latLng, String name) throws Exception {
        String whereClause = "lat = ? and " +
                "log= ? and saveName= ?";
        // String.valueOf(double) produces the same text as the + "" used in insertHintSave, so a
        // LatLng returned by selectHint matches its stored row. Every row with this name and these
        // exact coordinates is deleted. Errors inside the try are caught and printed rather than
        // rethrown.
        String[] whereArgs = new String[]{String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), name};
        try {
            Cursor cursor = dbHelper.query("air_hint", null, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dbHelper.delete("air_hint", whereClause, whereArgs);
            }
            if (cursor != null) {
                cursor.close();
                dbHelper.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteAirLatLagmessage(LatLng latLng, String name) throws Exception {
        String whereClause = "lat = ? and " +
                "log= ? and saveName= ?";
        // Counterpart of deleteLatLagmessage(LatLng, String) for the air table, matching
        // coordinates by the same Double.toString text.
        String[] whereArgs = new String[]{String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), name};
        try {
            Cursor cursor = dbHelper.query("air", null, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dbHelper.delete("air", whereClause, whereArgs);
            }
            if (cursor != null) {
                cursor.close();
                dbHelper.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteLatLagmessage(String name) throws Exception {
        // Deletes every air_hint row with this saveName, removing the whole set. The grouped query
        // only checks that some row exists, and errors from the query or the delete are printed
        // and swallowed.
        String whereClause = "saveName = ?";
        String[] whereArgs = new String[]{name};
        Cursor cursor;
        try {
            cursor = dbHelper.query("air_hint", null, whereClause, whereArgs, "saveName", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dbHelper.delete("air_hint", whereClause, whereArgs);
            }

            if (cursor != null) {
                cursor.close();
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteAirLatLagmessage(String name) throws Exception {
        // Removes a whole named set from the air table with the same guard-then-delete steps,
        // printing any error instead of throwing it.
        String whereClause = "saveName = ?";
        String[] whereArgs = new String[]{name};
        Cursor cursor;
        try {
            cursor = dbHelper.query("air", null, whereClause, whereArgs, "saveName", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dbHelper.delete("air", whereClause, whereArgs);
            }

            if (cursor != null) {
                cursor.close();
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateHintmessage(String _id, String lat, String log) throws Exception {

        // Rewrites lat and log of the air_hint row with this _id, storing the text exactly as
        // given. The _id is put back with the same value, so the key does not change. An id with
        // no matching row updates nothing, and no count is returned.
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("log", log);
        values.put("lat", lat);
        dbHelper.update("air_hint", values, "_id= ?", new String[]{_id});
        dbHelper.close();
    }

    public void updateAirmessage(String _id, String lat, String log) throws Exception {

        // Same coordinate rewrite for one row of the air table, keyed by _id.
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("log", log);
        values.put("lat", lat);
        dbHelper.update("air", values, "_id= ?", new String[]{_id});
        dbHelper.close();
    }

    /**
     * 按保存名保存线段坐标点，保存名已存在时不保存
     *
     * @param arrayList 坐标点
     * @param name      保存名
     * @return 最后插入的行id
     */


    public long insertLineSave(ArrayList<LatLng> arrayList, String name) {
        // Uses the same save rule as insertHintSave, for air_line. Nothing is written when
        // saveName exists; otherwise one row is inserted per point and the last id is returned, or
        // 0 for an existing name or an empty list.
        long id = 0;
        String selection = "saveName = ?";
        Cursor cursor = null;
        cursor = dbHelper.query("air_line", null, selection, new String[]{name}, null, null, null);
        if (cursor != null && cursor.getCount() == 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("saveName", name);
                cv.put("lat", arrayList.get(i).latitude + "");
                cv.put("log", arrayList.get(i).longitude + "");
                id = dbHelper.insert("air_line", null, cv);
            }

        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return id;
    }

    public ArrayList<String> selectLineName() {
        ArrayList<String> arrayList = new ArrayList<String>();
        // Returns one saveName per line, taken from column 1 of the air_line rows grouped by
        // saveName.
        Cursor cursor = dbHelper.query("air_line", null, null, null, "saveName", null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            arrayList.add(cursor.getString(1));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }

        return arrayList;
    }

    /**
     * 按照线段的保存名删除数据库数据
     *
     * @param name 保存名
     * @throws Exception
     */

    public void deleteLatLagLinemessage(String name) throws Exception {
        // Deletes a whole line by name. The check query and the delete use the same clause and
        // arguments, and errors are printed instead of thrown.
        String whereClause = "saveName = ?";
        String[] whereArgs = new String[]{name};
        Cursor cursor;
        try {
            cursor = dbHelper.query("air_line", null, whereClause, whereArgs, "saveName", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dbHelper.delete("air_line", whereClause, whereArgs);
            }

            if (cursor != null) {
                cursor.close();
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteLatLagLinemessage(LatLng latLng, String name) throws Exception {
        String whereClause = "lat = ? and " +
                "log= ? and saveName= ?";
        // Deletes one point of a line, matched by its name plus the Double.toString text of its
        // coordinates.
        String[] whereArgs = new String[]{String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), name};
        try {
            Cursor cursor = dbHelper.query("air_line", null, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dbHelper.delete("air_line", whereClause, whereArgs);
                Log.i("TAG", "ssss");
            }
            if (cursor != null) {
                cursor.close();
                dbHelper.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ArrayList<LatLng> selectLine(String name) {
        ArrayList<LatLng> arrayList = new ArrayList<LatLng>();
        String s = "saveName = ?";
        // Returns the points of one line, parsed from column positions 2 and 3, or an empty list
        // for an unknown name.
        Cursor cursor = dbHelper.query("air_line", null, s, new String[]{name}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LatLng latLng = new LatLng(Double.valueOf(cursor.getString(2)), Double.valueOf(cursor.getString(3)));
            arrayList.add(latLng);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }

        return arrayList;
    }

    public String selectLine(String name, String lat, String log) {
        String id = null;
        // Exact-text lookup of one line point, returning column 0 or null.
        String s = "saveName = ? and lat= ?"
                + " and log= ?";
        Cursor cursor = null;
        cursor = dbHelper.query("air_line", null, s, new String[]{name, lat, log}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    public void updateLinemessage(String _id, String lat, String log) throws Exception {

        // Updates the coordinates of one air_line row by _id; the _id value put here is its own,
        // so the key stays the same.
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("log", log);
        values.put("lat", lat);
        dbHelper.update("air_line", values, "_id= ?", new String[]{_id});
        dbHelper.close();
    }


    /**
     * 按照信息的标识查询 表中信息
     *
     * @param flag 信息标识
     * @return 所有相应信息标识的固定短语
     */

    public ArrayList<CommonEntity> selectCommon(int flag) {
        // The flag is quoted into the clause as text, so flag 3 gives Useful_expressions_flag =
        // '3'. Rows are read by position: 0 is the id, 1 is the message, which passes through
        // unescapeFromDb, and 2 is the flag, kept as a string.
        String s = "Useful_expressions_flag = '" + flag + "'";
        Cursor cursor = dbHelper.query("useful_common", null, s, null, null, null, null);
        ArrayList<CommonEntity> list = new ArrayList<CommonEntity>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CommonEntity common = new CommonEntity();
            common.set_ID(cursor.getInt(0));
            common.setUseful_expressions_msg(Util.getInstance().unescapeFromDb(cursor.getString(1)));
            common.setUseful_expressions_flag(cursor.getString(2));
            list.add(common);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /***
     * 向数据库中插入固定短语信息，已存在时不插入
     *
     * @param common 固定短语
     * @return 插入的行id，未插入时为-1
     */

    public long insertCommon(CommonEntity common) {
        // Starts at -1 so that an existing phrase is reported as -1. The insert runs only when no
        // row has both this message and this flag, so the same text may still exist under another
        // flag.
        long id = -1;
        String s = "Useful_expressions_msg = ?  and "
                + "Useful_expressions_flag= ?";
        Cursor cursor = dbHelper.query("useful_common", null, s,
                new String[]{common.getUseful_expressions_msg(), common.getUseful_expressions_flag()}, null, null, null);
        if (cursor != null && cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("Useful_expressions_msg", common.getUseful_expressions_msg());
            values.put("Useful_expressions_flag", common.getUseful_expressions_flag());
            id = dbHelper.insert("useful_common", null, values);
        }
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }
        return id;
    }

    /**
     * 按照固定短语id和信息标识删除表中相应数据
     *
     * @param common 固定短语
     * @return 删除条数
     */
    public int deleteCommon(CommonEntity common) {
        int count = 0;
        String whereClause = "_id= ? and Useful_expressions_flag= ?";
        // The returned count is 1 when a row with this id and flag existed and the delete was
        // issued; it is not the number dbHelper.delete reports. It stays 0 when nothing matched or
        // when an exception was caught and printed.
        String[] whereArgs = new String[]{String.valueOf(common.get_ID()), common.getUseful_expressions_flag()};
        try {
            Cursor cursor = dbHelper.query("useful_common", null, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dbHelper.delete("useful_common", whereClause, whereArgs);
                count++;
            }
            if (cursor != null) {
                cursor.close();
                dbHelper.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public int updateCommon(CommonEntity common) {

        int count = 0;
        ContentValues values = new ContentValues();
        values.put("Useful_expressions_msg", common.getUseful_expressions_msg());
        values.put("Useful_expressions_flag", common.getUseful_expressions_flag());
        // The row is found by its id and the bean's flag, and the same flag is written back. The
        // update therefore applies only when the stored flag already equals the bean's, so a
        // phrase cannot be moved to another flag this way, and the count is 0 in that case.
        count = dbHelper.update("useful_common", values, "_id= ? and Useful_expressions_flag=?", new String[]{String.valueOf(common.get_ID()), common.getUseful_expressions_flag()});

        dbHelper.close();

        return count;
    }

    // 查询Disaster_info数据
    public DisasterInfoEntity selectDisasterInfo(String Disaster_type) {
        String sql = "SELECT * FROM disaster_info WHERE Disaster_type = ?";
        // Reads every row of this type but keeps only the last one copied, and returns null when
        // the type has no row. Columns are read by position 0 to 13: the id, the type, then the
        // twelve item fields in order.
        Cursor cursor = dbHelper.getDatabase(false).rawQuery(sql, new String[]{Disaster_type});
        DisasterInfoEntity bean = null;
        while (cursor.moveToNext()) {
            //cursor,getString(i)中的i 是从零开始的   int类型
            bean = new DisasterInfoEntity();

            bean.set_id(cursor.getString(0));
            bean.setDisaster_type(cursor.getString(1));
            bean.setDisaster_itme1(cursor.getString(2));
            bean.setDisaster_itme2(cursor.getString(3));
            bean.setDisaster_itme3(cursor.getString(4));
            bean.setDisaster_itme4(cursor.getString(5));
            bean.setDisaster_itme5(cursor.getString(6));
            bean.setDisaster_itme6(cursor.getString(7));
            bean.setDisaster_itme7(cursor.getString(8));
            bean.setDisaster_itme8(cursor.getString(9));
            bean.setDisaster_itme9(cursor.getString(10));
            bean.setDisaster_itme10(cursor.getString(11));
            bean.setDisaster_itme11(cursor.getString(12));
            bean.setDisaster_itme12(cursor.getString(13));
        }
        if (cursor != null) {
            cursor.close();
        }

        return bean;
    }

    // 插入一条Disaster_info数据
    public long insertDisasterInfo(DisasterInfoEntity bean) {

        long result = 0;

        try {
            String sql = "INSERT INTO disaster_info(Disaster_type,Disaster_itme1 ,Disaster_itme2 ,Disaster_itme3 ,Disaster_itme4 ,Disaster_itme5 ,Disaster_itme6 ,Disaster_itme7 ,Disaster_itme8 ,Disaster_itme9 ,Disaster_itme10,Disaster_itme11,Disaster_itme12) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Placeholders are bound in the order of the column list: type first, then items 1 to
            // 12. There is no check for an existing row of the same type, and selectDisasterInfo
            // returns the last of any duplicates.
            dbHelper.getDatabase(true).execSQL(sql, new Object[]{bean.getDisaster_type(), bean.getDisaster_itme1(), bean.getDisaster_itme2(), bean.getDisaster_itme3(), bean.getDisaster_itme4(), bean.getDisaster_itme5(), bean.getDisaster_itme6(), bean.getDisaster_itme7(), bean.getDisaster_itme8(), bean.getDisaster_itme9(), bean.getDisaster_itme10(), bean.getDisaster_itme11(), bean.getDisaster_itme12()});

            dbHelper.close();
            // result becomes 1 only after execSQL and close finish; any exception leaves it at 0
            // and is printed.
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 删除Disaster_info数据
    public void deleteDisasterInfo(String Disaster_type) {

        try {
            String sql = "DELETE FROM disaster_info WHERE Disaster_type = ?";
            // Removes every row of the given type. Failures are printed and not reported to the
            // caller.
            dbHelper.getDatabase(true).execSQL(sql, new Object[]{Disaster_type});

            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新Disaster_info数据
    public void updateDisasterInfo(DisasterInfoEntity bean) {

        try {
            String sql = "UPDATE disaster_info SET Disaster_itme1  = ?, Disaster_itme2  = ?, Disaster_itme3  = ?, Disaster_itme4  = ?, Disaster_itme5  = ?, Disaster_itme6  = ?, Disaster_itme7  = ?, Disaster_itme8  = ?, Disaster_itme9  = ?, Disaster_itme10 = ?, Disaster_itme11 = ?, Disaster_itme12 = ? WHERE Disaster_type = ?";
            // Sets all twelve items on every row of the bean's type. The type is bound last
            // because its placeholder sits in the WHERE clause after the twelve SET placeholders.
            dbHelper.getDatabase(true).execSQL(sql, new Object[]{bean.getDisaster_itme1(), bean.getDisaster_itme2(), bean.getDisaster_itme3(), bean.getDisaster_itme4(), bean.getDisaster_itme5(), bean.getDisaster_itme6(), bean.getDisaster_itme7(), bean.getDisaster_itme8(), bean.getDisaster_itme9(), bean.getDisaster_itme10(), bean.getDisaster_itme11(), bean.getDisaster_itme12(), bean.getDisaster_type()});

            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
