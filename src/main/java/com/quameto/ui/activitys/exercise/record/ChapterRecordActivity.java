package com.quameto.ui.activitys.exercise.record;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.BaseActivity;
import com.quameto.bean.Chapter;
import com.quameto.ui.adatpers.exercise.ChapterAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A record of questions (wrong, favourite, excluded or not yet done) by chapter: the "all" row
 * opens every question of the record, a chapter row only that chapter's ("mid"). The list is
 * reloaded on every resume, so it follows what was done in the practice screen.
 */
public abstract class ChapterRecordActivity extends BaseActivity {

    private ListView listView;
    private TextView allView;
    private TextView emptyView;
    private ChapterAdapter adapter;
    private final List<Chapter> chapters = new ArrayList<>();

    /** The chapters that hold questions of this record, with their counts. */
    protected abstract Observable<List<Chapter>> getChapterObservable();

    /** The practice screen of this record; it reads the chapter from the "mid" extra. */
    protected abstract Class<?> getExerciseClass();

    @Override
    protected int getContentResId() {
        return R.layout.layout_record_chapter;
    }

    @Override
    protected void afterOnCreate() {
        listView = (ListView) findViewById(R.id.lv_record);
        allView = (TextView) findViewById(R.id.tv_record_all);
        emptyView = (TextView) findViewById(R.id.tv_record_empty);
        adapter = new ChapterAdapter(this, chapters);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openExercise(chapters.get(position).mid);
            }
        });
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExercise(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getChapterObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Chapter>>() {
            @Override
            public void call(List<Chapter> list) {
                showChapters(list);
            }
        });
    }

    private void showChapters(List<Chapter> list) {
        chapters.clear();
        int total = 0;
        if (list != null) {
            for (Chapter chapter : list) {
                if (chapter.counts > 0) {
                    chapters.add(chapter);
                    total += chapter.counts;
                }
            }
        }
        adapter.updateData(chapters);
        allView.setText(getString(R.string.record_all_questions, total));
        boolean empty = total == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        allView.setVisibility(empty ? View.GONE : View.VISIBLE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    protected void openExercise(int mid) {
        Intent intent = new Intent(this, getExerciseClass());
        intent.putExtra("mid", mid);
        startActivity(intent);
    }
}
