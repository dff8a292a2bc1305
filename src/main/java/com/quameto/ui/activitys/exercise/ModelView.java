/*
 * A drop-down panel that holds a six-column grid of question cells, filled by a ModelListener that
 * also receives cell selections. refreshModelList copies the listener's questions and current
 * index into the adapter and scrolls the grid to that index. animatePanel slides the panel down
 * from above and fades a dark backdrop in, or does the reverse. A tap on a cell reports its
 * position and closes the panel, as does a tap below the panel or a fast upward fling. A
 * ToggleController change reapplies the grid background colour.
 */
package com.quameto.ui.activitys.exercise;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.quameto.bean.Question;
import com.quameto.common.data.ToggleController;
import com.quameto.common.provider.ToggleControllerProvider;
import com.quameto.ui.adatpers.exercise.ExerciseModelAdapter;
import com.quameto.zgz.R;

import java.util.List;

public class ModelView extends FrameLayout implements ToggleController.ChangeListener {

    private Context context;

    private GridView gridView;

    private ExerciseModelAdapter adapter;

    /**
     * This view registers itself with the controller as a change listener, so mode switches reach
     * onChange.
     */
    private ToggleController skinManager;

    /**
     * Needs to be set before refreshModelList or a grid click, because both call it without a null
     * check.
     */
    private ModelListener listener;

    /**
     * initViews passes this to the adapter during construction, while it is still 0. A later
     * setmCurModelType call replaces the adapter with one built for the new type.
     */
    private int modelType;

    private GestureDetector gestureDetector;

    private View panel;

    /**
     * Set when an animation starts rather than when it ends, so during the 300 ms run it already
     * holds the target state.
     */
    private boolean panelShown = false;

    public interface ModelListener {

        List<Question> getModelQuestions();

        int getModelIndex();

        void onModelSelected(int position);

    }

    /**
     * Builds a fresh adapter for the type. The data given to the old adapter is not carried over,
     * so refreshModelList is what fills the new one.
     */
    public void setmCurModelType(int type) {
        modelType = type;
        adapter = new ExerciseModelAdapter(context, modelType);
        gridView.setAdapter(adapter);
    }

    /**
     * Both constructors end in initViews, so the grid, adapter, panel and gesture detector exist
     * before any public method runs.
     */
    public ModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setModelListener(ModelListener listener) {
        this.listener = listener;
    }

    public ModelView(Context context) {
        this(context, null);
    }

    public void refreshModelList() {
        adapter.setData(listener.getModelQuestions(), listener.getModelIndex());
        // Posting the selection lets it run after the grid has taken the new data; it asks the
        // listener for the index again at that moment.
        post(new Runnable() {
            @Override
            public void run() {
                gridView.setSelection(listener.getModelIndex());
            }
        });

    }

    public boolean isPanelShown() {
        return panelShown;
    }

    public void animatePanel(boolean show) {
        AnimatorSet set = new AnimatorSet();
        if (show) {
            // ofInt on "backgroundColor" calls setBackgroundColor with each frame's value; 0 to
            // 0xdd are alpha levels that ColorEvaluator turns into full colours.
            ObjectAnimator bgAnim = ObjectAnimator.ofInt(ModelView.this, "backgroundColor", 0, 0xdd);
            bgAnim.setEvaluator(new ColorEvaluator());
            set.playTogether(ObjectAnimator.ofFloat(panel, "translationY", 0), bgAnim);
            panelShown = true;
        } else {
            ObjectAnimator bgAnim = ObjectAnimator.ofInt(ModelView.this, "backgroundColor", 0xdd, 0);
            bgAnim.setEvaluator(new ColorEvaluator());
            // The hidden position is one measured panel height above the top, the same offset
            // initPanel applies at start.
            set.playTogether(ObjectAnimator.ofFloat(panel, "translationY", -panel.getMeasuredHeight()), bgAnim);
            panelShown = false;

        }
        set.setDuration(300).start();
    }

    private void initViews() {
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // onDown claims the gesture only while the panel is shown and the touch lands
                // below its visible rect. Otherwise onTouchEvent returns false for the down event,
                // so the view does not get the rest of that gesture and neither tap-close nor
                // fling-close can fire.
                if (isPanelShown()) {
                    Rect r = new Rect();
                    panel.getLocalVisibleRect(r);
                    if (e.getY() > r.bottom) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;

                }
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only reached for touches that onDown accepted, that is, below the shown panel.
                animatePanel(false);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // Closes on an upward move of more than 200 px at a speed over 5000 px/s;
                // e1.getY() - e2.getY() is positive when the finger moved up.
                if (e1.getY() - e2.getY() > 200 && Math.abs(velocityY) > 5000) {
                    animatePanel(false);
                    return true;
                }
                return false;
            }
        });

        skinManager = ToggleControllerProvider.get(context);
        skinManager.addChangeListener(this);
        // The layout is inflated into this view, and the grid then replaces every child of its
        // PanelMain container.
        View.inflate(context, R.layout.layout_exercise_model, this);
        gridView = new GridView(context);
        adapter = new ExerciseModelAdapter(context, modelType);
        gridView.setAdapter(adapter);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // A transparent ColorDrawable removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(6);
        gridView.setVerticalSpacing(4);
        gridView.setPadding(3, 3, 3, 0);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        // This local shadows the panel field; initPanel later assigns the same PanelMain view to
        // the field.
        ViewGroup panel = (ViewGroup) findViewById(R.id.PanelMain);
        panel.removeAllViews();
        panel.addView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                listener.onModelSelected(position);
                // The check avoids starting a hide animation when a cell is clicked while the
                // panel is already hidden.
                if (isPanelShown()) {
                    animatePanel(false);
                }
            }
        });
        refreshColors();
        initPanel();
    }

    private void initPanel() {
        panel = findViewById(R.id.PanelMain);
        // Posted so the panel has been measured before its height is used as the offset.
        panel.post(new Runnable() {

            @Override
            public void run() {
                // start hidden above the view, then make it visible
                ViewHelper.setTranslationY(panel, -panel.getMeasuredHeight());
                panel.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onChange(boolean night) {
        refreshColors();
    }

    void refreshColors() {
        gridView.setBackgroundColor(context.getResources().getColor(ToggleControllerProvider
                .translate(R.color.exercise_even_bg)));
        // Rebinds the grid cells after a mode change as well as the background.
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Every touch goes only to the gesture detector, so its callbacks decide whether this view
        // consumes it.
        return gestureDetector.onTouchEvent(paramMotionEvent);
    }

    public class ColorEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // Example: at fraction 0.5 going from 0 to 0xdd, alpha is (int)(221 * 0.5) = 110,
            // giving 0x6E111111; addition binds before the shift and the shift before the OR.
            return interpolateColor(fraction, (Integer) startValue, (Integer) endValue);
        }

        // interpolates the alpha only; the colour stays 0x111111
        public Integer interpolateColor(float fraction, Integer startValue, Integer endValue) {
            return startValue.intValue() + (int) ((endValue.intValue() - startValue.intValue()) * fraction) << 24 | 0x111111;
        }
    }


}
