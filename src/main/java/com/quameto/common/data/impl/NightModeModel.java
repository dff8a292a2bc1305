/*
 * Maps day-theme color and drawable resource ids to night-mode or skin variants and tracks the
 * night-mode switch. The static nightColorMap holds, per base id, an array whose index 0 is the
 * night replacement and whose higher indices are replacements for skin indices. scaleValue picks
 * an entry using the night flag and skin index read from UserPrefs on every call. setEnabled and
 * setValue write those preferences and then push the resulting mode to weakly held change
 * listeners through notifyModeChanged.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.frame.lib.common.ui.DownloadLog;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.data.ToggleController;
import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *夜间模式定义
 */
public class NightModeModel implements ToggleController {

    /**
     * Held weakly; entries whose listener was collected stay in the list and are skipped in
     * notifyModeChanged.
     */
    private List<WeakReference<ToggleController.ChangeListener>> modeListeners = new ArrayList<WeakReference<ToggleController.ChangeListener>>();
    /**
     * Used for every UserPrefs read and write and for the toast strings.
     */
    private final Context context;
    /**
     * Key is the day resource id; slot 0 is used in night mode, slot n with n of 1 or more is used
     * when night mode is off and the skin index is n. A one-element array therefore changes the id
     * only at night.
     */
    private static final HashMap<Integer, Integer[]> nightColorMap = new HashMap<>();

    static {
        // Filled once during class initialization; no method here writes to the map afterwards.
        nightColorMap.put(R.drawable.item_divider, new Integer[]{R.drawable.item_divider_night});
        // Three slots: at night title_text becomes title_text_night, skin 1 gives base_green, skin
        // 2 gives silver, and skin 3 or higher fails the length check in scaleValue and keeps
        // title_text.
        nightColorMap.put(R.color.title_text, new Integer[]{R.color.title_text_night, R.color.base_green, R.color.silver});
        // Slot 4 is the key itself, so skin 4 leaves this color as it is, the same result as
        // having no slot.
        nightColorMap.put(R.color.topleft_button_title_text, new Integer[]{R.color.title_text_night, R.color.white, R.color.silver, R.color.base_green, R.color.topleft_button_title_text});
        // Slots 3 and 4 hold the same color, so skins 3 and 4 look identical here.
        nightColorMap.put(R.color.topright_button_title_text, new Integer[]{R.color.title_text_night, R.color.white, R.color.silver, R.color.exercise_model_btn_false, R.color.exercise_model_btn_false});
        nightColorMap.put(R.color.white, new Integer[]{R.color.white_night});
        nightColorMap.put(R.color.question_title_text, new Integer[]{R.color.answer_icon_text_color_night});
        nightColorMap.put(R.color.base_gray, new Integer[]{R.color.answer_icon_text_color_night});
        nightColorMap.put(R.color.exercise_even_bg, new Integer[]{R.color.exercise_even_bg_night});
        nightColorMap.put(R.drawable.ic_question_sure_selector, new Integer[]{R.drawable.ic_question_sure_selector_night});
        nightColorMap.put(R.color.bg, new Integer[]{R.color.bg_night});
        nightColorMap.put(R.color.bg_new, new Integer[]{R.color.bg_new_night});
        nightColorMap.put(R.color.tab_buttom_text, new Integer[]{R.color.tab_buttom_text_night});
        nightColorMap.put(R.color.tab_buttom_text_selected, new Integer[]{R.color.tab_buttom_text_selected_night});
        // Five slots cover night plus skins 1 to 4; skin 2 maps to skin1_top_bg and skin 1 to
        // skin2_top_bg, as stored.
        nightColorMap.put(R.color.title_bg_color, new Integer[]{R.color.common_top_bg_night, R.color.skin2_top_bg, R.color.skin1_top_bg, R.color.skin3_top_bg, R.color.skin4_top_bg});
        nightColorMap.put(R.drawable.icon_examin_shezhi, new Integer[]{R.drawable.icon_examin_shezhi_night});
        nightColorMap.put(R.color.common_bg, new Integer[]{R.color.common_bg_night});
        nightColorMap.put(R.color.base_green, new Integer[]{R.color.base_green_night});
        nightColorMap.put(R.color.text_color_exam, new Integer[]{R.color.text_color_exam_night});
        nightColorMap.put(R.color.exercise_model_text_content, new Integer[]{R.color.answer_icon_text_color_night});
        nightColorMap.put(R.drawable.shape_exercise_chose_circle_bg, new Integer[]{R.drawable.shape_exercise_chose_circle_bg_night});
        nightColorMap.put(R.drawable.btn_icon_examin_shoucang, new Integer[]{R.drawable.btn_icon_examin_shoucang_night});
        nightColorMap.put(R.drawable.icon_examin_qxpaichu, new Integer[]{R.drawable.icon_examin_qxpaichu_night});
        nightColorMap.put(R.color.qustion_indicator_text_color, new Integer[]{R.color.qustion_indicator_text_color_night});
        nightColorMap.put(R.drawable.btn_more_explain, new Integer[]{R.drawable.btn_more_explain_night});
        nightColorMap.put(R.color.answer_icon_text_color, new Integer[]{R.color.answer_icon_text_color_night});
        // Maps to itself, so this drawable is unchanged in night mode.
        nightColorMap.put(R.drawable.lianxi_ask, new Integer[]{R.drawable.lianxi_ask});
        nightColorMap.put(R.drawable.ic_answer_currect, new Integer[]{R.drawable.ic_answer_currect_night});
        nightColorMap.put(R.drawable.ic_answer_wrong, new Integer[]{R.drawable.ic_answer_wrong_night});
        nightColorMap.put(R.color.answer_currect_color, new Integer[]{R.color.answer_currect_color_night});
        nightColorMap.put(R.color.answer_wrong_color, new Integer[]{R.color.answer_wrong_color_night});
        nightColorMap.put(R.color.answer_btn_sure_select, new Integer[]{R.color.answer_btn_sure_select_night});
        nightColorMap.put(R.color.choice_qustion_divider_color, new Integer[]{R.color.choice_qustion_divider_color_night});
        nightColorMap.put(R.drawable.shape_exercise_not_select_true_circle_bg, new Integer[]{R.drawable.shape_exercise_not_select_true_circle_bg_night});
        nightColorMap.put(R.color.answer_icon_text_correct, new Integer[]{R.color.answer_icon_text_correct_night});
        nightColorMap.put(R.color.quesion_bottom_bar_tvc_onlypress_selector, new Integer[]{R.color.quesion_bottom_bar_tvc_onlypress_selector_night});
        nightColorMap.put(R.color.quesion_bottom_bar_tvc_onlyselect_selector, new Integer[]{R.color.quesion_bottom_bar_tvc_onlyselect_selector_night});
        nightColorMap.put(R.drawable.icon_examin_jiaojuan, new Integer[]{R.drawable.icon_examin_jieshi_night});
        nightColorMap.put(R.drawable.star_off, new Integer[]{R.drawable.star_off_night});
        nightColorMap.put(R.drawable.star_on, new Integer[]{R.drawable.star_on_night});
        nightColorMap.put(R.color.rating_text_color, new Integer[]{R.color.rating_text_color_night});
        nightColorMap.put(R.color.exercise_model_header, new Integer[]{R.color.exercise_model_header_night});
        nightColorMap.put(R.color.exercise_model_grid, new Integer[]{R.color.exercise_model_grid_night});
        nightColorMap.put(R.drawable.shape_bg_one, new Integer[]{R.drawable.shape_bg_one_night});
        nightColorMap.put(R.drawable.shape_bg_two, new Integer[]{R.drawable.shape_bg_two_night});
        nightColorMap.put(R.drawable.shape_bg_three, new Integer[]{R.drawable.shape_bg_three_night});
        nightColorMap.put(R.drawable.shape_bg_four, new Integer[]{R.drawable.shape_bg_four_night});
        nightColorMap.put(R.drawable.shape_bg_selected, new Integer[]{R.drawable.shape_bg_selected_night});

        nightColorMap.put(R.color.exercise_model_divider, new Integer[]{R.color.exercise_model_divider_night});
        nightColorMap.put(R.color.exercise_model_text, new Integer[]{R.color.exercise_model_text_night});
        nightColorMap.put(R.color.exercise_model_normal_text, new Integer[]{R.color.exercise_model_normal_text_night});
        nightColorMap.put(R.color.exercise_model_btn_true, new Integer[]{R.color.exercise_model_btn_true_night});
        nightColorMap.put(R.color.exercise_model_btn_false, new Integer[]{R.color.exercise_model_btn_false_night});

        nightColorMap.put(R.drawable.btn_green_corner, new Integer[]{R.drawable.btn_gray_corner});
        nightColorMap.put(R.drawable.btn_dianzan, new Integer[]{R.drawable.btn_dianzan_night});

        nightColorMap.put(R.drawable.answeritem_bg_selector, new Integer[]{R.drawable.answeritem_bg_night_selector});
        nightColorMap.put(R.color.answer_item_divider, new Integer[]{R.color.answer_item_divider_night});
        nightColorMap.put(R.color.exercise_model_index, new Integer[]{R.color.exercise_model_index_night});
        nightColorMap.put(R.drawable.btn_icon_examin_jieshi, new Integer[]{R.drawable.btn_icon_examin_jieshi_night});

        // Skin 1 uses item_exercise_switch_left2, skin 2 uses item_exercise_switch_left3, and
        // skins 3 and 4 store the key itself, so they show the day drawable.
        nightColorMap.put(R.drawable.item_exercise_switch_left, new Integer[]{R.drawable.item_exercise_switch_left_night, R.drawable.item_exercise_switch_left2, R.drawable.item_exercise_switch_left3, R.drawable.item_exercise_switch_left, R.drawable.item_exercise_switch_left});
        nightColorMap.put(R.drawable.item_exercise_switch_right, new Integer[]{R.drawable.item_exercise_switch_right_night, R.drawable.item_exercise_switch_right2, R.drawable.item_exercise_switch_right3, R.drawable.item_exercise_switch_right, R.drawable.item_exercise_switch_right});
        // All five slots are distinct colors, giving night and each of skins 1 to 4 its own group
        // color.
        nightColorMap.put(R.color.btn_exercise_switch_group, new Integer[]{R.color.btn_exercise_switch_group_night, R.color.btn_exercise_switch_group2, R.color.btn_exercise_switch_group3, R.color.btn_exercise_switch_group4, R.color.btn_exercise_switch_group5});
        nightColorMap.put(R.drawable.icon_exercise_board, new Integer[]{R.drawable.icon_exercise_board_night, R.drawable.icon_exercise_board2, R.drawable.icon_exercise_board3, R.drawable.icon_exercise_board, R.drawable.icon_exercise_board});
        nightColorMap.put(R.drawable.icon_question_right, new Integer[]{R.drawable.icon_question_right_night, R.drawable.icon_question_right_night2, R.drawable.icon_question_right3, R.drawable.icon_question_right, R.drawable.icon_question_right});
        // Skins 3 and 4 share icon_question_wrong4, while skin 2 uses icon_question_wrong2.
        nightColorMap.put(R.drawable.icon_question_wrong, new Integer[]{R.drawable.icon_question_wrong_night, R.drawable.icon_question_wrong2, R.drawable.icon_question_wrong3, R.drawable.icon_question_wrong4, R.drawable.icon_question_wrong4});
        nightColorMap.put(R.drawable.bg_exambar_right, new Integer[]{R.drawable.bg_exambar_right_night, R.drawable.bg_exambar_right2, R.drawable.bg_exambar_right3, R.drawable.bg_exambar_right, R.drawable.bg_exambar_right});
        // As with icon_question_wrong, skins 3 and 4 both resolve to the same fourth variant.
        nightColorMap.put(R.drawable.bg_exambar_wrong, new Integer[]{R.drawable.bg_exambar_wrong_night, R.drawable.bg_exambar_wrong2, R.drawable.bg_exambar_wrong3, R.drawable.bg_exambar_wrong4, R.drawable.bg_exambar_wrong4});

        nightColorMap.put(R.drawable.icon_exam_timer, new Integer[]{R.drawable.icon_exam_timer_night});
        nightColorMap.put(R.drawable.item_exam_submitbtn_left, new Integer[]{R.drawable.item_exam_submitbtn_left_night});
        nightColorMap.put(R.drawable.item_exam_submitbtn_right, new Integer[]{R.drawable.item_exam_submitbtn_right_night});
        nightColorMap.put(R.drawable.progress_bar_exam, new Integer[]{R.drawable.progress_bar_exam_night});
        // Three slots cover night, skin 1 and skin 2; skin 3 or above keeps icon_top_back.
        nightColorMap.put(R.drawable.icon_top_back, new Integer[]{R.drawable.icon_top_back_night, R.drawable.icon_top_back2, R.drawable.icon_top_back3});
        nightColorMap.put(R.drawable.item_exam_chongkaobtn, new Integer[]{R.drawable.item_exam_chongkaobtn_night});
        nightColorMap.put(R.drawable.bg_analysis_input2, new Integer[]{R.drawable.bg_analysis_input2_night});
        nightColorMap.put(R.color.font_size_selector, new Integer[]{R.color.font_size_selector_night});
        nightColorMap.put(R.drawable.skinsetting_select1_border, new Integer[]{R.drawable.skinsetting_select1_border_night});
        nightColorMap.put(R.drawable.skinsetting_select6_border, new Integer[]{R.drawable.skinsetting_select6_border_night});
        nightColorMap.put(R.drawable.skinsetting_select2_border, new Integer[]{R.drawable.skinsetting_select2_border_night});
        nightColorMap.put(R.drawable.skinsetting_select4_border, new Integer[]{R.drawable.skinsetting_select4_border_night});
        nightColorMap.put(R.drawable.skinsetting_select3_border, new Integer[]{R.drawable.skinsetting_select3_border_night});
        nightColorMap.put(R.drawable.skinsetting_select5_border, new Integer[]{R.drawable.skinsetting_select5_border_night});
        nightColorMap.put(R.drawable.drawer_item_divider, new Integer[]{R.drawable.drawer_item_divider_night});
        nightColorMap.put(R.drawable.question_type_bg, new Integer[]{R.drawable.question_type_bg_night});
        nightColorMap.put(R.color.answer_indictor_text_selector, new Integer[]{R.color.answer_indictor_text_selector_night});
        nightColorMap.put(R.drawable.shape_bg_one_select, new Integer[]{R.drawable.shape_bg_one_night_select});
        nightColorMap.put(R.drawable.shape_bg_two_select, new Integer[]{R.drawable.shape_bg_two_night_select});
        nightColorMap.put(R.drawable.shape_bg_three_select, new Integer[]{R.drawable.shape_bg_three_night_select});
    }

    public NightModeModel(Context ctxt) {
        context = ctxt;
    }

    /**
     * Callers must pass a key of nightColorMap, since the lookup result is indexed directly. Night
     * mode takes priority over skin. Example: R.color.title_bg_color with night off and skin 2
     * gives index 2, skin1_top_bg; skin 0 or a negative skin returns the value unchanged.
     */
    @Override
    public int scaleValue(int value) {
        // Read before the branch but used only when night mode is off.
        int skinId = UserPrefs.getExercisesSkin();
        if (isEnabled()) {
            value = nightColorMap.get(value)[0];
        } else {
            if (skinId > 0 && skinId < nightColorMap.get(value).length) {
                value = nightColorMap.get(value)[skinId];
            }

        }
        return value;
    }

    /**
     * Compares by identity (==), not equals, so only the same object is kept from being added
     * twice.
     */
    @Override
    public void addChangeListener(ToggleController.ChangeListener changeListener) {
        // 判重：比较弱引用所指向的监听器
        for (WeakReference<ToggleController.ChangeListener> reference : modeListeners) {
            if (reference.get() == changeListener) {
                return;
            }
        }
        modeListeners.add(new WeakReference<>(changeListener));
    }

    @Override
    public void setEnabled(boolean enable) {
        // Compared with the stored value so a toast appears only on an actual switch.
        boolean wasEnable = UserPrefs.isNightMode(context);
        if (enable != wasEnable) {
            if (enable) {
                TipUtils.showToast(context, context.getString(R.string.toast_open_night));
            } else {
                TipUtils.showToast(context, context.getString(R.string.toast_close_night));
            }
            // Written only on change, while the notification below happens either way, so calling
            // setEnabled with the current value still refreshes listeners.
            UserPrefs.setNightMode(context, enable);
        }
        notifyModeChanged(enable);
    }

    @Override
    public boolean isEnabled() {
        return UserPrefs.isNightMode(context);
    }

    /**
     * Calls onChange on each live listener in registration order; setEnabled passes the requested
     * flag, setValue passes the stored one.
     */
    private void notifyModeChanged(boolean enable) {
        for (WeakReference<ToggleController.ChangeListener> listener : modeListeners) {
            ToggleController.ChangeListener l = listener.get();
            if (l != null) {
                DownloadLog.debug("NightModeModel", "modeChangeListener = " + l.getClass().getName());
                l.onChange(enable);
            }
        }
    }

    /**
     * Choosing skin pos turns night mode off first, with its toast if it was on, because
     * scaleValue ignores the skin while night mode is on.
     */
    @Override
    public void setValue(int pos) {
        setEnabled(false);
        // Stored after setEnabled has already notified listeners, so that first notification still
        // saw the old skin; the second one below lets listeners re-read with pos.
        UserPrefs.setExercisesSkin(pos);
        //通知每页切换皮肤
        notifyModeChanged(isEnabled());
    }
}
