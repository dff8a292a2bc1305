/*
 * Builds a panel of five labelled cells: four corners and a center button. It inflates them from
 * one layout in the attribute constructor. The texts and top drawables for the cells come from two
 * array resources named by XML attributes and are applied in a fixed order. onFinishInflate, which
 * the framework calls after inflation from XML, attaches click handling to the five areas. onClick
 * then reports the touched area to an OnItemClickListener as a Position. The one-argument
 * constructor inflates nothing, so all child fields stay null with that constructor.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class GeneralItemView extends FrameLayout implements View.OnClickListener {

    private TextView rightTopText;
    private TextView leftTopText;
    private TextView leftBottomText;
    private TextView rightBottomText;
    private TextView bigButton;

    private View rightTopArea;
    private View rightBottomArea;
    private View leftTopArea;
    private View leftBottomArea;
    private View centerArea;

    /**
     * While this is null, every click is ignored.
     */
    private OnItemClickListener listener;

    public enum Position {
        BIG_BUTTON, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM;
    }

    /**
     * 所有的text
     */
    private List<TextView> textViews = new ArrayList<TextView>();

    public interface OnItemClickListener {
        public void onClick(Position position);
    }

    public GeneralItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("ResourceType")
    public GeneralItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    public void onClick(View view) {
        // The area view's id selects the Position; ids with no case are ignored.
        if (listener == null) {
            return;
        } else {
            switch (view.getId()) {
                case R.id.rl_left_top:
                    listener.onClick(Position.LEFT_TOP);
                    break;
                case R.id.rl_right_top:
                    listener.onClick(Position.RIGHT_TOP);
                    break;
                case R.id.rl_left_bottom:
                    listener.onClick(Position.LEFT_BOTTOM);
                    break;
                case R.id.rl_right_bottom:
                    listener.onClick(Position.RIGHT_BOTTOM);
                    break;
                case R.id.tv_center:
                    listener.onClick(Position.BIG_BUTTON);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TextView getmLeftTop() {
        return leftTopText;
    }

    public TextView getmRightTop() {
        return rightTopText;
    }

    public TextView getmLeftBottom() {
        return leftBottomText;
    }

    public TextView getmRightBottom() {
        return rightBottomText;
    }

    @SuppressWarnings("ResourceType")
    private void initAttributes(Context context, AttributeSet attrs) {
        // Index 0 names the text array and index 1 the drawable array. A value of 0 means the
        // attribute is absent. Both are read before recycle.
        final Resources res = context.getResources();
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GeneralItemView);

        final int textArray = a.getResourceId(0, 0);
        final int drawableArray = a.getResourceId(1, 0);
        a.recycle();

        // attachToRoot is true, so the layout's views become direct children of this FrameLayout
        // and findViewById can see them.
        LayoutInflater.from(context).inflate(R.layout.item_kemu1_content, this,
                true);
        leftTopText = (TextView) findViewById(R.id.tv_left_top);
        rightTopText = (TextView) findViewById(R.id.tv_right_top);
        leftBottomText = (TextView) findViewById(R.id.tv_left_bottom);
        rightBottomText = (TextView) findViewById(R.id.tv_right_bottom);
        bigButton = (TextView) findViewById(R.id.big_button);
        rightTopArea = findViewById(R.id.rl_right_top);
        leftTopArea = findViewById(R.id.rl_left_top);
        rightBottomArea = findViewById(R.id.rl_right_bottom);
        leftBottomArea = findViewById(R.id.rl_left_bottom);
        centerArea = findViewById(R.id.tv_center);

        // The add order fixes how array entries map to cells: 0 left top, 1 right top, 2 left
        // bottom, 3 right bottom, 4 big button.
        textViews.add(leftTopText);
        textViews.add(rightTopText);
        textViews.add(leftBottomText);
        textViews.add(rightBottomText);
        textViews.add(bigButton);

        // Both arrays must be given; otherwise the cells keep the layout's own text and images.
        if (textArray != 0 && drawableArray != 0) {
            final String[] texts = res.getStringArray(textArray);
            final TypedArray drawables = res
                    .obtainTypedArray(drawableArray);
            // 当文本的id和drawable的图片不匹配，是不会执行下面的方法的
            if (texts.length != drawables.length()
                    || texts.length != textViews.size()) {
                drawables.recycle();
                return;
            }
            // This loop runs only when both arrays hold exactly five entries. With four texts, for
            // example, nothing is applied and the method returns early.
            for (int i = 0; i < texts.length; i++) {
                TextView textView = textViews.get(i);
                textView.setText(texts[i]);
                // The drawable is placed above the text.
                textView.setCompoundDrawablesWithIntrinsicBounds(null,
                        drawables.getDrawable(i), null, null);
            }
            // The drawables TypedArray is recycled on both the early-return path and this one.
            drawables.recycle();

        }
    }

    @Override
    protected void onFinishInflate() {
        // Clicks are bound here, after construction. This needs the area fields filled by
        // initAttributes, which only the attribute constructor runs.
        super.onFinishInflate();
        bindClicks();
    }

    public View getmRightBottomArea() {
        return rightBottomArea;
    }

    public View getmLeftTopArea() {
        return leftTopArea;
    }

    public View getmRightTopArea() {
        return rightTopArea;
    }

    public View getmLeftBottomArea() {
        return leftBottomArea;
    }

    private void bindClicks() {
        centerArea.setOnClickListener(this);
        leftTopArea.setOnClickListener(this);
        rightTopArea.setOnClickListener(this);
        rightBottomArea.setOnClickListener(this);
        leftBottomArea.setOnClickListener(this);
    }
}
