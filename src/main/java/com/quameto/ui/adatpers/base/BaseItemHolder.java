package com.quameto.ui.adatpers.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row built by a BaseArgueAdapter; subclasses look up their views in the
 * constructor.
 */
public class BaseItemHolder extends RecyclerView.ViewHolder {
    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
