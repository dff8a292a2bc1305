/*
 * Maps data-bound layouts to their generated binding classes with three lookups. getLayoutId turns
 * a root view tag such as "layout/welfare_gift_0" into R.layout.welfare_gift. getDataBinder turns
 * that id into WelfareGiftBinding.bind(view, component). convertBrIdToString turns a binding
 * variable id into its name through InnerBrLookup. Both switches list the same 28 layouts, so
 * every tag getLayoutId resolves also has a binder, and a layout added to one switch has to be
 * added to the other. Unknown input gives 0 or null instead of throwing, and no instance state is
 * kept.
 */
package android.databinding;

import android.view.View;

import com.quameto.zgz.R;

/**
 * Tells DataBindingUtil and ViewDataBinding which binding class belongs to each data-bound layout.
 * Every layout here has a single root tagged "layout/<name>_0"; none is a merge layout.
 */
class DataBinderMapper {
    /** The app's minSdkVersion. At 14 and above the runtime keeps the binding in a view tag id. */
    final static int TARGET_MIN_SDK = 16;

    /**
     * Holds no state; every lookup reads only the switches and the static key table.
     */
    public DataBinderMapper() {
    }

    /**
     * Binds a view that is already inflated: the layout id picks the generated class, and its
     * static bind(view, component) builds the binding over that view. Class names mostly follow
     * the layout name but not always, e.g. activity_class_type_detail maps to
     * ClassTypeDetailBinding and view_auto_scroll to AutoScrollBinding, so look the pair up here
     * instead of deriving it.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels need R.layout ids that are compile-time constants, as they are in an
        // application module's R class.
        switch (layoutId) {
            case R.layout.activity_addr_list:
                return com.quameto.zgz.binding.ActivityAddrListBinding.bind(view, bindingComponent);
            case R.layout.activity_apply_success:
                return com.quameto.zgz.binding.ActivityApplySuccessBinding.bind(view, bindingComponent);
            case R.layout.activity_class_type_apply:
                return com.quameto.zgz.binding.ActivityClassTypeApplyBinding.bind(view, bindingComponent);
            case R.layout.activity_class_type_detail:
                return com.quameto.zgz.binding.ClassTypeDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_free_study:
                return com.quameto.zgz.binding.ActivityFreeStudyBinding.bind(view, bindingComponent);
            case R.layout.activity_submit:
                return com.quameto.zgz.binding.ActivitySubmitBinding.bind(view, bindingComponent);
            case R.layout.activity_welfare_addr:
                return com.quameto.zgz.binding.ActivityWelfareAddrBinding.bind(view, bindingComponent);
            case R.layout.fragment_basic_info:
                return com.quameto.zgz.binding.FragmentBasicInfoBinding.bind(view, bindingComponent);
            case R.layout.fragment_fee_detail:
                return com.quameto.zgz.binding.FragmentFeeDetailBinding.bind(view, bindingComponent);
            case R.layout.fragment_home_welfare:
                return com.quameto.zgz.binding.FragmentHomeWelfareBinding.bind(view, bindingComponent);
            case R.layout.fragment_network_base:
                return com.quameto.zgz.binding.FragmentNetworkBaseBinding.bind(view, bindingComponent);
            case R.layout.item_apply_school:
                return com.quameto.zgz.binding.ItemApplySchoolBinding.bind(view, bindingComponent);
            case R.layout.item_jx_addr:
                return com.quameto.zgz.binding.ItemJxAddrBinding.bind(view, bindingComponent);
            case R.layout.item_type_free_study:
                return com.quameto.zgz.binding.ItemTypeFreeStudyBinding.bind(view, bindingComponent);
            case R.layout.item_type_group_buy:
                return com.quameto.zgz.binding.ItemTypeGroupBuyBinding.bind(view, bindingComponent);
            case R.layout.item_type_prize:
                return com.quameto.zgz.binding.ItemTypePrizeBinding.bind(view, bindingComponent);
            case R.layout.item_type_restrict:
                return com.quameto.zgz.binding.ItemTypeRestrictBinding.bind(view, bindingComponent);
            case R.layout.item_welfare_gift:
                return com.quameto.zgz.binding.ItemWelfareGiftBinding.bind(view, bindingComponent);
            case R.layout.item_welfare_product:
                return com.quameto.zgz.binding.ItemWelfareProductBinding.bind(view, bindingComponent);
            case R.layout.layout_drawer_child_vip:
                return com.quameto.zgz.binding.DrawerChildVipBinding.bind(view, bindingComponent);
            case R.layout.layout_drawer_pass_rate_anim:
                return com.quameto.zgz.binding.PassRateAnimBinding.bind(view, bindingComponent);
            case R.layout.layout_drawer_vip_share:
                return com.quameto.zgz.binding.VipShareBinding.bind(view, bindingComponent);
            case R.layout.view_auto_scroll:
                return com.quameto.zgz.binding.AutoScrollBinding.bind(view, bindingComponent);
            case R.layout.view_type_group_buy:
                return com.quameto.zgz.binding.TypeGroupBuyBinding.bind(view, bindingComponent);
            case R.layout.view_type_prize:
                return com.quameto.zgz.binding.ViewTypePrizeBinding.bind(view, bindingComponent);
            case R.layout.view_type_restrict:
                return com.quameto.zgz.binding.ViewTypeRestrictBinding.bind(view, bindingComponent);
            case R.layout.view_welfare_coin:
                return com.quameto.zgz.binding.ViewWelfareCoinBinding.bind(view, bindingComponent);
            case R.layout.welfare_gift:
                return com.quameto.zgz.binding.WelfareGiftBinding.bind(view, bindingComponent);
        }
        // Any id not listed, including the 0 that getLayoutId gives for an unknown tag, falls
        // through to null.
        return null;
    }

    /**
     * Only merge layouts bind several root views; the app has none.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Gives null for every call, whatever the views or id, so no layout can be bound through
        // several roots.
        return null;
    }

    /**
     * Reverses the tag on a layout's root view, e.g. "layout/item_jx_addr_0" gives
     * R.layout.item_jx_addr.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so an untagged view is turned
        // into 0 here first.
        if (tag == null) {
            return 0;
        }
        // Matching is exact and case-sensitive: "layout/item_jx_addr_1", or a tag with a trailing
        // space, resolves to 0.
        switch (tag) {
            case "layout/activity_addr_list_0":
                return R.layout.activity_addr_list;
            case "layout/activity_apply_success_0":
                return R.layout.activity_apply_success;
            case "layout/activity_class_type_apply_0":
                return R.layout.activity_class_type_apply;
            case "layout/activity_class_type_detail_0":
                return R.layout.activity_class_type_detail;
            case "layout/activity_free_study_0":
                return R.layout.activity_free_study;
            case "layout/activity_submit_0":
                return R.layout.activity_submit;
            case "layout/activity_welfare_addr_0":
                return R.layout.activity_welfare_addr;
            case "layout/fragment_basic_info_0":
                return R.layout.fragment_basic_info;
            case "layout/fragment_fee_detail_0":
                return R.layout.fragment_fee_detail;
            case "layout/fragment_home_welfare_0":
                return R.layout.fragment_home_welfare;
            case "layout/fragment_network_base_0":
                return R.layout.fragment_network_base;
            case "layout/item_apply_school_0":
                return R.layout.item_apply_school;
            case "layout/item_jx_addr_0":
                return R.layout.item_jx_addr;
            case "layout/item_type_free_study_0":
                return R.layout.item_type_free_study;
            case "layout/item_type_group_buy_0":
                return R.layout.item_type_group_buy;
            case "layout/item_type_prize_0":
                return R.layout.item_type_prize;
            case "layout/item_type_restrict_0":
                return R.layout.item_type_restrict;
            case "layout/item_welfare_gift_0":
                return R.layout.item_welfare_gift;
            case "layout/item_welfare_product_0":
                return R.layout.item_welfare_product;
            case "layout/layout_drawer_child_vip_0":
                return R.layout.layout_drawer_child_vip;
            case "layout/layout_drawer_pass_rate_anim_0":
                return R.layout.layout_drawer_pass_rate_anim;
            case "layout/layout_drawer_vip_share_0":
                return R.layout.layout_drawer_vip_share;
            case "layout/view_auto_scroll_0":
                return R.layout.view_auto_scroll;
            case "layout/view_type_group_buy_0":
                return R.layout.view_type_group_buy;
            case "layout/view_type_prize_0":
                return R.layout.view_type_prize;
            case "layout/view_type_restrict_0":
                return R.layout.view_type_restrict;
            case "layout/view_welfare_coin_0":
                return R.layout.view_welfare_coin;
            case "layout/welfare_gift_0":
                return R.layout.welfare_gift;
        }
        // 0 is never a valid resource id, so it marks an unknown tag; passing it on to
        // getDataBinder yields null.
        return 0;
    }

    /**
     * The id is used directly as an index into InnerBrLookup.sKeys.
     */
    String convertBrIdToString(int id) {
        // Guards the array index: with 21 keys only ids 0 to 20 are valid, so 20 gives "vip" while
        // 21 or -1 give null instead of an ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // E.g. 0 gives "_all" and 5 gives "info".
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Names of the variable ids the bindings use in setVariable and notifyPropertyChanged. Some
     * ids serve under another name in other bindings: 4 is also welfareAddr; 5 is also applySuccess,
     * item, schoolHdItem, adApplySchool, product, classTypeDetail and detail; 17 is also
     * welfareHandler.
     */
    private static class InnerBrLookup {
        /**
         * The position in the array is the variable id, so reordering the entries changes the name
         * every id reports; e.g. index 1 is "passRateValue" and index 17 is "listener".
         */
        static String[] sKeys = new String[]{
            "_all",
            "passRateValue",
            "showPassRate",
            "examValue",
            "addr",
            "info",
            "day",
            "goods",
            "gift",
            "hour",
            "titleText",
            "countText",
            "subtitleText",
            "minute",
            "place",
            "shareCallback",
            "second",
            "listener",
            "huodongList",
            "timeShow",
            "vip"};
    }
}
