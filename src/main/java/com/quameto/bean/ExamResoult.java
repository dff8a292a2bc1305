/*
 * Maps one row of the practice results table to an object: score, time used, subject, car type,
 * date, question, right and error counts, user name and exam mode. Columns are looked up by name,
 * so their order in the query does not matter.
 */
package com.quameto.bean;

import android.database.Cursor;

import com.quameto.db.helper.CursorReader;

import java.io.Serializable;

/**
 * 练习答题结果表
 */
public class ExamResoult implements CursorReader, Serializable {

	private static final long serialVersionUID = 4812616139013234380L;

    /** id */
	public int id;
	/** 分数 */
	public int score;
	/** 所用时间 */
	public int use_time;
	public String result_name;
	public int kemu;
	/** 驾照车型 * */
	public int car_type;
	/** 考试日期 * */
	public long add_time;

	/** 考试题目总数 * */
	public int question_count;
	/** 对题数 * */
	public int right_count;
	/** 错题数 * */
	public int error_count;
	/** 用户名 * */
	public String user_name;
	/** 考试模式 * */
	public int exam_type;

    @Override
    public void fromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        score = cursor.getInt(cursor.getColumnIndex("score"));
        use_time = cursor.getInt(cursor.getColumnIndex("use_time"));
        result_name = cursor.getString(cursor.getColumnIndex("result_name"));
        // The kemu field is read from the kemu_type column.
        kemu = cursor.getInt(cursor.getColumnIndex("kemu_type"));
        car_type = cursor.getInt(cursor.getColumnIndex("car_type"));
        add_time = cursor.getLong(cursor.getColumnIndex("add_time"));
        question_count = cursor.getInt(cursor.getColumnIndex("question_count"));
        right_count = cursor.getInt(cursor.getColumnIndex("right_count"));
        user_name = cursor.getString(cursor.getColumnIndex("user_name"));
        exam_type = cursor.getInt(cursor.getColumnIndex("exam_type"));
        // error_count is read only when the column exists. Otherwise getColumnIndex returns -1 and
        // the field keeps its prior value, which is 0 on a new object.
        if(cursor.getColumnIndex("error_count")>=0){
            error_count =  cursor.getInt(cursor.getColumnIndex("error_count"));
        }
    }
}
