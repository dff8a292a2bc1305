/*
 * Base list adapter shared by the my-question and my-answer lists. Subclasses supply getView over
 * the protected items list, while counting, lookup and list replacement live here.
 */
package com.quameto.mvp.activitys.myquestionandanswer;

import android.widget.BaseAdapter;

import com.quameto.bean.MyQuestionBean;

import java.util.List;

/**
 * 类功能描述:我的问题和我的回答Adapter的基类
 */

public abstract class MyQuestionAdapter extends BaseAdapter{
    protected List<MyQuestionBean.AsksEntity> items;
    public MyQuestionAdapter(List<MyQuestionBean.AsksEntity> items){
        this.items = items;
    }
    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply positions.
        return i;
    }

    /**
     * Empties the previous list in place before swapping, so any other holder of that list sees it
     * emptied too.
     */
    public void setItems(List<MyQuestionBean.AsksEntity> items){
        if(this.items != null){
            this.items.clear();
            this.items = null;
        }
        this.items = items;
        notifyDataSetChanged();
    }
}
