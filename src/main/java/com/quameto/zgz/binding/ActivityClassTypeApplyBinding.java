/*
 * Fills the header of an application form from a DetailRequest. Its jxname, classType and carType
 * are each formatted into a string resource and written to three text views, and the jxname view
 * is hidden when jxname is empty. The other form views (the radio group and buttons, the name and
 * phone inputs, the code button and input, and the submit frame) are only exposed for the screen
 * to wire up. setInfo and invalidateAll set dirty bits and request a rebind; executeBindings takes
 * and clears them under the object's lock and does its work only when bit 0x1 or 0x2 is set.
 */
package com.quameto.zgz.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.common.request.DetailRequest;
import com.quameto.zgz.R;

public class ActivityClassTypeApplyBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sixteen id-only views fill slots 4 to 19; slots 1 to 3 are the three bound text views and
     * slot 0 is the root, for 20 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final Button btnGetCode;
    public final RadioGroup choiceIntent;

    /**
     * Source of the three header texts; it is read only in executeBindings and may be null.
     */
    private DetailRequest info;

    public final EditText etCode;
    public final FrameLayout flSubmit;
    public final RelativeLayout innerDataContainer;
    public final LinearLayout llInfo;
    private final RelativeLayout rootLayout;
    public final RelativeLayout rlName;
    public final RelativeLayout rlPhone;
    public final RelativeLayout rlPurpose;
    public final TextView tvTips;
    private final TextView tvJxName;
    public final RadioButton rbBaoming;
    public final RadioButton rbZixun;
    private final TextView tvClassType;
    public final EditText etUserName;
    public final TextView tvUserNameTitle;
    public final EditText etUserPhone;
    private final TextView tvCarType;
    public final TextView tvUserPhoneTitle;
    public final View rootView;
    /**
     * Bit 0x1 marks a new info and 0x2 a full invalidation; the constructor's invalidateAll
     * replaces the -1 start value with 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.inner_data_container, 4);
        sViewsWithIds.put(R.id.ll_info, 5);
        sViewsWithIds.put(R.id.tv_tips, 6);
        sViewsWithIds.put(R.id.rl_purpose, 7);
        sViewsWithIds.put(R.id.choice_intent, 8);
        sViewsWithIds.put(R.id.type_baoming, 9);
        sViewsWithIds.put(R.id.type_zixun, 10);
        sViewsWithIds.put(R.id.rl_name, 11);
        sViewsWithIds.put(R.id.user_name_title, 12);
        sViewsWithIds.put(R.id.user_name, 13);
        sViewsWithIds.put(R.id.rl_phone, 14);
        sViewsWithIds.put(R.id.user_phone_title, 15);
        sViewsWithIds.put(R.id.user_phone, 16);
        sViewsWithIds.put(R.id.btn_get_code, 17);
        sViewsWithIds.put(R.id.et_code, 18);
        sViewsWithIds.put(R.id.fl_submit, 19);
    }

    public ActivityClassTypeApplyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only slots 0 to 3 get setTag(null), because they are the only views this binding writes
        // to.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.btnGetCode = (Button) bindings[17];
        this.choiceIntent = (RadioGroup) bindings[8];
        this.etCode = (EditText) bindings[18];
        this.flSubmit = (FrameLayout) bindings[19];
        this.innerDataContainer = (RelativeLayout) bindings[4];
        this.llInfo = (LinearLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvJxName = (TextView) bindings[1];
        this.tvJxName.setTag(null);
        this.tvClassType = (TextView) bindings[2];
        this.tvClassType.setTag(null);
        this.tvCarType = (TextView) bindings[3];
        this.tvCarType.setTag(null);
        this.rlName = (RelativeLayout) bindings[11];
        this.rlPhone = (RelativeLayout) bindings[14];
        this.rlPurpose = (RelativeLayout) bindings[7];
        this.tvTips = (TextView) bindings[6];
        this.rbBaoming = (RadioButton) bindings[9];
        this.rbZixun = (RadioButton) bindings[10];
        this.etUserName = (EditText) bindings[13];
        this.tvUserNameTitle = (TextView) bindings[12];
        this.etUserPhone = (EditText) bindings[16];
        this.tvUserPhoneTitle = (TextView) bindings[15];
        setRootTag(root);
        // Schedules a first pass so the headers are formatted even before setInfo; with a null
        // info each format argument is null and jxname counts as empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 5 is the id that setInfo reports; other ids return false and leave the binding
            // unchanged.
            case 5:
                setInfo((DetailRequest) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The value is stored before bit 0x1 is set, so the rebind requested afterwards formats the
     * new info; notifyPropertyChanged(5) signals the change under the same id that setVariable
     * accepts.
     */
    public void setInfo(DetailRequest Info) {
        this.info = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and clear share one lock with the setters, so a concurrent setInfo
            // keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoCarType = null;
        int jxNameVisibility = 0;
        java.lang.String infoCarTypeGetTvCarTypeResValuesStringClassTypeCarChoicedInfoCarType = null;
        java.lang.String infoJxname = null;
        java.lang.String infoClassTypeGetTvClassTypeResValuesStringClassTypeChoicedInfoClassType = null;
        java.lang.String infoClassType = null;
        java.lang.String infoJxnameGetTvJxNameResValuesStringClassTypeJxChoicedInfoJxname = null;
        DetailRequest info = this.info;
        boolean infoJxnameIsEmpty = false;

        // Everything below runs only for bit 0x1 or 0x2, so invalidateAll alone is enough to
        // reformat all three headers.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null info leaves all three values null, and the resource strings are still
                // formatted with those nulls as arguments.
                if (info != null) {
                    // read info.carType
                    infoCarType = info.carType;
                    // read info.classType
                    infoClassType = info.classType;
                    // read info.jxname
                    infoJxname = info.jxname;
                }


                // read @string/class_type_car_choiced
                infoCarTypeGetTvCarTypeResValuesStringClassTypeCarChoicedInfoCarType = tvCarType.getResources().getString(R.string.class_type_car_choiced, infoCarType);
                // read TextUtils.isEmpty(info.jxname)
                infoJxnameIsEmpty = TextUtils.isEmpty(infoJxname);
                // read @string/class_type_choiced
                infoClassTypeGetTvClassTypeResValuesStringClassTypeChoicedInfoClassType = tvClassType.getResources().getString(R.string.class_type_choiced, infoClassType);

            // read @string/class_type_jx_choiced
            infoJxnameGetTvJxNameResValuesStringClassTypeJxChoicedInfoJxname = tvJxName.getResources().getString(R.string.class_type_jx_choiced, infoJxname);

        // Bits 0x4 and 0x8 note which visibility branch was taken; the view update below tests
        // only 0x3.
        if((dirtyFlags & 0x3L) != 0) {
            if(infoJxnameIsEmpty) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        // read TextUtils.isEmpty(info.jxname) ? View.GONE : View.VISIBLE
        jxNameVisibility = infoJxnameIsEmpty ? 8 : 0;
        }

        // Example: a jxname of "" gives visibility 8, so tvJxName is gone even though its
        // formatted text is still set; a jxname with text gives 0, and the line shows.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvJxName, infoJxnameGetTvJxNameResValuesStringClassTypeJxChoicedInfoJxname);
            this.tvJxName.setVisibility(jxNameVisibility);
            // The class-type and car-type lines never change visibility here; only the jxname line
            // does.
            android.databinding.adapters.TextViewBindingAdapter.setText(tvClassType, infoClassTypeGetTvClassTypeResValuesStringClassTypeChoicedInfoClassType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarType, infoCarTypeGetTvCarTypeResValuesStringClassTypeCarChoicedInfoCarType);
        }
    }
    public static ActivityClassTypeApplyBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityClassTypeApplyBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged layout/activity_class_type_apply_0 is accepted; any other tag, or
        // none, throws with that tag in the message.
        if (!"layout/activity_class_type_apply_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClassTypeApplyBinding(bindingComponent, view);
    }
}
