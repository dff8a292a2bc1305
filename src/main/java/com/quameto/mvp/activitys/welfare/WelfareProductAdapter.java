/*
 * Lists welfare products through a data-binding row layout and opens CreditActivity with the
 * tapped product's title and url. Rows are reused through the binding stored as each view's tag.
 * Each bind installs a fresh click listener for that row's position.
 */
package com.quameto.mvp.activitys.welfare;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.talrevex.credits.CreditActivity;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.mvp.model.bean.ApiWelfareProduct;
import com.quameto.zgz.binding.ItemWelfareProductBinding;

import java.util.List;

public class WelfareProductAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;
    List<ApiWelfareProduct.WelfareProduct> products;

    /**
     * Null is accepted and shows an empty list, since getCount returns 0 for null.
     */
    public void setProducts(List<ApiWelfareProduct.WelfareProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public WelfareProductAdapter(Context ctx) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemWelfareProductBinding binding;
        // A new row stores its binding in the tag and a recycled row gets it back from there, so
        // the tag must only ever hold this binding.
        if (convertView == null) {
            binding = ItemWelfareProductBinding.inflate(inflater);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemWelfareProductBinding) convertView.getTag();
        }
        binding.setProduct(products.get(position));
        // executePendingBindings applies the new product at once, so a recycled row does not
        // briefly show the previous product.
        binding.executePendingBindings();
        // Replaced on every bind so a recycled row opens its current position. products is read at
        // click time, so the click follows the list set last.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsLogger.logEventByKey("Tab_ClickGoods");
                Intent i = new Intent();
                i.setClass(context, CreditActivity.class);
                i.putExtra("title", products.get(position).title);
                i.putExtra("url",products.get(position).url);
                context.startActivity(i);
            }
        });

        return convertView;
    }
}
