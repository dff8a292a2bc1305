/*
 * RecyclerView adapter for training-ground places. setDatas replaces the list and redraws every
 * row. Each row is an inflated item binding whose place is set and applied at once, and rows cycle
 * through coloured area backgrounds by position.
 */
package com.quameto.mvp.activitys.jxaddr;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameto.mvp.model.bean.ApiAddrList;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.ItemJxAddrBinding;

import java.util.List;

public class AddrListAdapter extends RecyclerView.Adapter<AddrListAdapter.ViewHolder> {
    LayoutInflater mLayoutInflater;
    /**
     * Null until setDatas is called; getItemCount treats null as zero rows.
     */
    private List<ApiAddrList.Place> addrs;

    public AddrListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Keeps the given list by reference. Later changes to that list appear only after another
     * notify.
     */
    public void setDatas(List<ApiAddrList.Place> addrs) {
        this.addrs = addrs;
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemJxAddrBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            // The cast relies on the binding coming from onCreateViewHolder, which only creates
            // ItemJxAddrBinding.
            this.binding = (ItemJxAddrBinding) binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    @Override
    public AddrListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemJxAddrBinding binding = ItemJxAddrBinding.inflate(mLayoutInflater, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(AddrListAdapter.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ApiAddrList.Place addr = addrs.get(position);
        ((ItemJxAddrBinding) holder.getBinding()).tvArea.setBackgroundResource(getBackground(position));
        holder.getBinding().setVariable(14, addr);
        // Applies the new item immediately rather than on the next frame, so a recycled row does
        // not briefly show the previous place.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return addrs == null ? 0 : addrs.size();
    }

    /**
     * Picks a background from position modulo 4: 0 and 2 give blue, 1 green and 3 orange. For
     * example, position 6 gives 2 and so blue, and position 7 gives 3 and so orange.
     */
    private int getBackground(int position) {
        int resId = R.drawable.area_blue;
        switch (position % 4) {
            case 1:
                resId = R.drawable.area_green;
                break;
            case 3:
                resId = R.drawable.area_orange;
                break;
            case 4:
                resId = R.drawable.area_yello;
                break;
        }
        return resId;
    }
}
