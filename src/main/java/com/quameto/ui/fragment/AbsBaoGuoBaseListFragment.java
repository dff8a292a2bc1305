package com.quameto.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.BaoGuoRenList;
import com.quameto.zgz.R;

/**
 * A pass-guarantee step that shows, under its own content, the people who have got the
 * guarantee (the olist of the state).
 */
public abstract class AbsBaoGuoBaseListFragment extends AbsBaoGuoBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.view_baoguo_list, container, false);
        View content = super.onCreateView(inflater, root, savedInstanceState);
        root.addView(content, 0);
        LinearLayout list = (LinearLayout) root.findViewById(R.id.ll_baoguo_list);
        if (mBaoGuoRenList != null && mBaoGuoRenList.getOlist() != null) {
            for (BaoGuoRenList.ShenQingRenlist person : mBaoGuoRenList.getOlist()) {
                View item = inflater.inflate(R.layout.view_baoguo_list_item, list, false);
                ((SimpleDraweeView) item.findViewById(R.id.user_face))
                        .setImageURI(UriUtil.parseUriOrNull(person.getImage()));
                ((TextView) item.findViewById(R.id.user_name))
                        .setText(TextUtils.isEmpty(person.getName()) ? person.getPhone() : person.getName());
                ((TextView) item.findViewById(R.id.kemu_ji_get_zige))
                        .setText(person.getKumu() == 1 ? "科目一包过" : "科目四包过");
                list.addView(item);
            }
        }
        root.findViewById(R.id.tv_baoguo_list_title).setVisibility(list.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return root;
    }
}
