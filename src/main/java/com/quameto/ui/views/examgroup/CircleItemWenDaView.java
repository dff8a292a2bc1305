package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.util.AttributeSet;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

/**
 * One question in the Q&A circle. Like a feed post, but its likes go to the Q&A service and it
 * opens the question's detail page; expand() shows the whole question text.
 */
public class CircleItemWenDaView extends GroupItemView {

    public CircleItemWenDaView(Context context) {
        super(context);
    }

    public CircleItemWenDaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the whole text instead of the cut one. */
    public void expand() {
        expanded = true;
        if (itemInfo != null) {
            renderContent();
        }
    }

    @Override
    protected String getLikeCategory() {
        return "3";
    }

    @Override
    protected void openDetail(boolean showInput) {
        if (itemInfo != null && itemInfo.getDetailaction() == null) {
            CollectItem item = new CollectItem();
            item.setInfoid(itemInfo.getInfoid());
            item.setType("1");
            Action<CollectItem> action = new Action<CollectItem>();
            action.setActiontype("loadpage");
            action.setPagetype("detailask");
            action.setExtparam(item);
            itemInfo.setDetailaction(action);
        } else if (itemInfo != null && itemInfo.getDetailaction().getExtparam() != null) {
            itemInfo.getDetailaction().getExtparam().setType("1");
        }
        super.openDetail(showInput);
    }
}
