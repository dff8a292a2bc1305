package com.quameto.bean;

import android.database.Cursor;

import com.quameto.db.helper.CursorReader;

/**
 * A question of the bank (table web_note), read from a row of the question queries together with
 * this user's state: last_answer and is_show_in_wrong from test_do, iscollect from test_collect,
 * and score, the points of the question in a mock exam. Columns are looked up by name (ID,
 * question, type, an1..an4, answer_true, explain, sina_img, video_url, diff_degree,
 * best_answer_id, score, last_answer, is_show_in_wrong, iscollect; the cursor's lookup is case
 * sensitive) and a column the query does not select is left at its default. answer_true holds
 * the right option numbers ('1'..'4', several for multiple choice, e.g. "134"); my_answer is the
 * answer given in the current session.
 */
public class Question implements CursorReader {
    private int id;
    private String question;
    private int type;
    private String an1;
    private String an2;
    private String an3;
    private String an4;
    private String answer_true;
    private String explain;
    private String sina_img;
    private String video_url;
    private int diff_degree;
    private String best_answer_id;
    private int score;
    private String last_answer;
    private boolean is_show_in_wrong;
    private boolean iscollect;
    private String my_answer;
    private ExtraInfo extraInfo = new ExtraInfo();

    public Question() {
    }

    @Override
    public void fromCursor(Cursor cursor) {
        id = getInt(cursor, "ID", id);
        question = getString(cursor, "question", question);
        type = getInt(cursor, "type", type);
        an1 = getString(cursor, "an1", an1);
        an2 = getString(cursor, "an2", an2);
        an3 = getString(cursor, "an3", an3);
        an4 = getString(cursor, "an4", an4);
        answer_true = getString(cursor, "answer_true", answer_true);
        explain = getString(cursor, "explain", explain);
        sina_img = getString(cursor, "sina_img", sina_img);
        video_url = getString(cursor, "video_url", video_url);
        diff_degree = getInt(cursor, "diff_degree", diff_degree);
        best_answer_id = getString(cursor, "best_answer_id", best_answer_id);
        score = getInt(cursor, "score", score);
        last_answer = getString(cursor, "last_answer", last_answer);
        is_show_in_wrong = getInt(cursor, "is_show_in_wrong", 0) == 1;
        iscollect = getInt(cursor, "iscollect", 0) > 0;
    }

    private static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getInt(index);
    }

    private static String getString(Cursor cursor, String column, String defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? defaultValue : cursor.getString(index);
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public int getType() {
        return type;
    }

    public String getAn1() {
        return an1;
    }

    public void setAn1(String an1) {
        this.an1 = an1;
    }

    public String getAn2() {
        return an2;
    }

    public void setAn2(String an2) {
        this.an2 = an2;
    }

    public String getAn3() {
        return an3;
    }

    public void setAn3(String an3) {
        this.an3 = an3;
    }

    public String getAn4() {
        return an4;
    }

    public void setAn4(String an4) {
        this.an4 = an4;
    }

    public String getAnswerTrue() {
        return answer_true;
    }

    public String getExplain() {
        return explain;
    }

    public String getSinaImg() {
        return sina_img;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public int getDiff_degree() {
        return diff_degree;
    }

    public String getBestAnswerId() {
        return best_answer_id;
    }

    public int getScore() {
        return score;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(String my_answer) {
        this.my_answer = my_answer;
    }

    /** Answered in this session and the answer is the right one. */
    public boolean isRight() {
        return my_answer != null && my_answer.equals(answer_true);
    }

    /** Answered in this session and the answer is not the right one. */
    public boolean isWrong() {
        return my_answer != null && my_answer.length() > 0 && !my_answer.equals(answer_true);
    }

    /** The answer stored from the previous practice was the right one. */
    public boolean isLastRight() {
        return last_answer != null && last_answer.length() > 0 && last_answer.equals(answer_true);
    }

    /** The question is in the wrong-answer book. */
    public boolean is_show_in_wrong() {
        return is_show_in_wrong;
    }

    public boolean iscollect() {
        return iscollect;
    }

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    /**
     * Screen state of the question: the options ticked so far of a multiple-choice question and
     * whether its explanation is open.
     */
    public static class ExtraInfo {
        private String multiChoiceanswer;
        private boolean explainshow;

        public String getMultiChoiceanswer() {
            return multiChoiceanswer;
        }

        public void setMultiChoiceanswer(String multiChoiceanswer) {
            this.multiChoiceanswer = multiChoiceanswer;
        }

        public boolean isExplainshow() {
            return explainshow;
        }

        public void setExplainshow(boolean explainshow) {
            this.explainshow = explainshow;
        }
    }
}
