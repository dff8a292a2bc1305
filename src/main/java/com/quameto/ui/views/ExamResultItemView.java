/*
 * Shows a result row with a title, a subtitle, an optional left icon and a divider. applyStyle
 * stores values from the ExamResultItem XML attributes in fields, and initViews pushes those
 * values into the inflated child views. The public setters change the children later and look them
 * up by id first when the cached fields are still null.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quameto.zgz.R;

public class ExamResultItemView extends InflatedFrameLayout {
    private Context context;
    private String title = null;
    private String subtitle =null ;
    private int leftIconRes = -1;
    private boolean dividerVisible = true;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private TextView leftIconView = null;
    private View dividerView = null;

    public ExamResultItemView(Context context) {
        this(context, null);
    }

    public ExamResultItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamResultItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void applyStyle(TypedArray typedArray) {
        // Index 0 is the icon, 1 the title, 2 the subtitle and 3 the divider flag. A missing icon
        // yields -1 and a missing divider flag yields true.
        title = typedArray.getString(1);
        subtitle = typedArray.getString(2);
        leftIconRes = typedArray.getResourceId(0,-1);
        dividerVisible = typedArray.getBoolean(3,true);
    }

    @Override
    protected int[] getStyleId() {
        return R.styleable.ExamResultItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_exam_result_item;
    }

    @Override
    protected void initViews() {
        titleView = (TextView)findViewById(R.id.tv_title);
        subtitleView = (TextView)findViewById(R.id.tv_subtitle);
        leftIconView = (TextView)findViewById(R.id.tv_left_icon);
        dividerView = findViewById(R.id.divider);

        // An empty or absent attribute leaves whatever text the layout itself supplies.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if(!TextUtils.isEmpty(subtitle)){
            subtitleView.setText(subtitle);
        }
        // The icon is set as the view's background. With no icon the view is GONE and takes no
        // space.
        if(leftIconRes!=-1){
            leftIconView.setBackgroundResource(leftIconRes);
        }else{
            leftIconView.setVisibility(View.GONE);
        }
        // A hidden divider is INVISIBLE, so the row's height does not change.
        if(dividerVisible){
            dividerView.setVisibility(View.VISIBLE);
        }else{
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    private void setDividerVisibility(boolean visible){
        // Same visibility rule as initViews, with the divider looked up on demand.
        if(dividerView == null){
            dividerView = findViewById(R.id.divider);
        }
        if(visible){
            dividerView.setVisibility(View.VISIBLE);
        }else{
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    public void setLeftIcon(int resId){
        // Only the background changes here, so an icon hidden by initViews also needs
        // setVisibility to show.
        if(leftIconView == null){
            leftIconView = (TextView)findViewById(R.id.tv_left_icon);
        }
        leftIconView.setBackgroundResource(resId);
    }

    public void setTitle(CharSequence text){
        // Looked up on demand in case this is called before initViews has filled the field.
        if(titleView == null){
            titleView = (TextView)findViewById(R.id.tv_title);
        }
        titleView.setText(text);
    }

    public void setTitle(int resId){
        if(titleView == null){
            titleView = (TextView)findViewById(R.id.tv_title);
        }
        titleView.setText(resId);
    }

    public void setSubtitle(CharSequence text){
        if(subtitleView == null){
            subtitleView = (TextView)findViewById(R.id.tv_subtitle);
        }
        subtitleView.setText(text);
    }

    public void setSubtitle(int resId){
        if(subtitleView == null){
            subtitleView = (TextView)findViewById(R.id.tv_subtitle);
        }
        subtitleView.setText(resId);
    }
}
