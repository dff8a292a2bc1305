/*
 * Shows a subject tab with a title from an XML attribute and a selected state. setSelect shows
 * exactly one of two flag views and colors the title for that state. setTitle replaces the title
 * text. Only the attribute constructor inflates the layout, so a view built with a context alone
 * has no children for these methods to use.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quameto.zgz.R;

public class KemuIndicator extends FrameLayout
{
    private View flagNormal,flag;
    private FrameLayout container;
    private TextView titleView;
    private Context context;

    public KemuIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public KemuIndicator(Context context)
    {
        super(context);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        // Index 0 of the KemuIndicator attributes is the title text.
        this.context = context;
        TypedArray kuTypeArray =context.obtainStyledAttributes(attrs, R.styleable.KemuIndicator);
        String title = kuTypeArray.getString(0);
        kuTypeArray.recycle();
        // Passing this as the root attaches the inflated views as children.
        LayoutInflater.from(context).inflate(R.layout.layout_kemu_indicator, this);
        titleView = (TextView) findViewById(R.id.title);
        flag = findViewById(R.id.flag);
        flagNormal = findViewById(R.id.flag_normal);
        container = (FrameLayout) findViewById(R.id.kemu_indicator);
        titleView.setText(title);
    }

    public void setSelect(boolean flag)
    {
        // INVISIBLE keeps the hidden flag's space, so switching between the flags does not shift
        // the layout.
        this.flag.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        this.flagNormal.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        // The background is white in both states; only the flags and the title color change.
        container.setBackgroundColor(context.getResources().getColor(R.color.white));
        int textColor = context.getResources().getColor(R.color.home_exam_indicator_text_color_normal);
        int colorSelect = context.getResources().getColor(R.color.home_exam_indicator_bg);
        titleView.setTextColor(flag ? colorSelect : textColor);
    }
    public void setTitle(String text){
        titleView.setText(text);
    }
}
