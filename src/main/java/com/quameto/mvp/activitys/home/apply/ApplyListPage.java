/*
 * Builds the sign-up tab from four presenters, each paired with a private view class that writes
 * into this fragment's widgets. createContentView finds those widgets, fills the link grid from
 * the raw kemu0link list, loads the jump items, and then starts the banner, carousel and school
 * loads through onNetworkChange. Each later network change runs those three loads again. The
 * fragment registers as a network listener when constructed and unregisters in onDestroy.
 */
package com.quameto.mvp.activitys.home.apply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quameto.App;
import com.quameto.bean.Action;
import com.quameto.bean.AdDownloadList;
import com.quameto.bean.api.ApiBannerData;
import com.quameto.bean.school.AutoScrollSchoolItem;
import com.quameto.bean.school.SchoolItem;
import com.quameto.common.ActionRouter;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.request.DetailRequest;
import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.ui.adatpers.LinkAreaAdapter;
import com.quameto.ui.adatpers.SchoolListAdapter2;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.ItemApplySchoolBinding;

import java.util.List;

/**
 * The sign-up tab below TopItemPage: the city's sign-up banners, a carousel of schools with
 * offers, the links of raw kemu0link and the nearby schools with the sign-up count. Each part
 * has its presenter and hides itself when its data is missing; a network change reloads them.
 */
public class ApplyListPage extends BaseHomeFragment implements DataLoader.NetworkChangeListener {

    /**
     * The presenters exist from construction, but their view classes write to widget fields that
     * are only set in createContentView.
     */
    private final ApplyContract.BannerPresenter bannerPresenter = new BannerPresenterImpl(new BannerPart());
    private final AutoScrollContract.AutoScrollPresenter scrollPresenter = new AutoScrollPresenterImpl(new ScrollPart());
    private final SchoolListContract.SchoolListPresenter schoolPresenter = new SchoolListPresenterImpl(new SchoolPart());
    private final ItemJumpContract.ItemJumpPresenter jumpPresenter = new ItemJumpPresenterImpl(new JumpPart());
    private LinearLayout bannerLayout;
    private ViewFlipper scrollView;
    private TextView applyNumView;
    private LinearLayout schoolsLayout;

    /**
     * The listener stays registered from construction until onDestroy.
     */
    public ApplyListPage() {
        App.getInstance().addNetworkListener(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so BaseHomeFragment's frame adds it.
        View view = inflater.inflate(R.layout.basepage_apply_list, container, false);
        bannerLayout = (LinearLayout) view.findViewById(R.id.ll_apply_banner);
        scrollView = (ViewFlipper) view.findViewById(R.id.vf_apply_scroll);
        applyNumView = (TextView) view.findViewById(R.id.tv_apply_num);
        schoolsLayout = (LinearLayout) view.findViewById(R.id.ll_apply_schools);
        GridView links = (GridView) view.findViewById(R.id.gv_apply_link);
        // The bundled list is read from the raw resource as an AdDownloadList when the view is
        // built, and its data fills the grid.
        links.setAdapter(new LinkAreaAdapter(getContext(), FileUtils.readJsonStream(getContext(),
                getResources().openRawResource(R.raw.kemu0link), AdDownloadList.class).getData()));
        links.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The grid position goes to the jump presenter, which calls JumpPart.onJump.
                jumpPresenter.onClick(position);
            }
        });
        jumpPresenter.loadItems();
        // This is the first load of the banners, carousel and schools, using the same path as a
        // later network change.
        onNetworkChange();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in the constructor.
        App.getInstance().removeNetworkListener(this);
    }

    @Override
    public void onNetworkChange() {
        bannerPresenter.loadBanner();
        scrollPresenter.loadAutoScroll();
        schoolPresenter.loadSchoolList();
    }

    private class BannerPart implements ApplyContract.BannerView {
        @Override
        public void setPresenter(ApplyContract.BannerPresenter presenter) {
        }

        @Override
        public void showBanner(List<ApiBannerData.AdApplySchool<DetailRequest>> bannerList) {
            // Old rows are cleared first, so a reload does not add duplicates.
            bannerLayout.removeAllViews();
            for (final ApiBannerData.AdApplySchool<DetailRequest> banner : bannerList) {
                // Inflated without a parent; bannerLayout supplies the layout params when the row
                // is added.
                ItemApplySchoolBinding binding = ItemApplySchoolBinding.inflate(LayoutInflater.from(getContext()));
                binding.setAdApplySchool(banner);
                binding.executePendingBindings();
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row routes the action of its own banner, which the final loop
                        // variable captures.
                        ActionRouter.route(getContext(), banner.action);
                    }
                });
                bannerLayout.addView(binding.getRoot());
            }
            // Needed because an earlier hideBanner may have left the layout gone.
            bannerLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideBanner() {
            bannerLayout.setVisibility(View.GONE);
        }

    }

    private class ScrollPart implements AutoScrollContract.AutoScrollView {
        @Override
        public void setPresenter(AutoScrollContract.AutoScrollPresenter presenter) {
        }

        @Override
        public void showAutoScrollView(List<AutoScrollSchoolItem.ResultEntity.ListEntity> results) {
            // The flipper is refilled with one TextView per entry.
            scrollView.removeAllViews();
            for (final AutoScrollSchoolItem.ResultEntity.ListEntity entry : results) {
                TextView text = new TextView(getContext());
                // apply_scroll_item is formatted with the school name and then the amount.
                text.setText(getString(R.string.apply_scroll_item, entry.name, entry.amount));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionRouter.route(getContext(), entry.action);
                    }
                });
                scrollView.addView(text);
            }
            scrollView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideAutoScrollView() {
            scrollView.setVisibility(View.GONE);
        }

    }

    private class SchoolPart implements SchoolListContract.SchoolListView {
        @Override
        public void setPresenter(SchoolListContract.SchoolListPresenter presenter) {
        }

        @Override
        public void showApplyNum(String num) {
            applyNumView.setText(getString(R.string.apply_num, num));
        }

        @Override
        public void showList(final List<SchoolItem> list) {
            schoolsLayout.removeAllViews();
            // The adapter only builds row views here; no list widget holds it.
            SchoolListAdapter2 adapter = new SchoolListAdapter2(getContext(), list);
            for (int i = 0; i < list.size(); i++) {
                final SchoolItem school = list.get(i);
                // A null convertView makes the adapter build a new row for each school.
                View row = adapter.getView(i, null, schoolsLayout);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click fills a DetailRequest of type "jx" with the school's infoid
                        // and sets it as the extparam of the school's own action object before
                        // routing. Later clicks overwrite that same extparam.
                        Action<DetailRequest> action = school.getAction();
                        DetailRequest request = new DetailRequest();
                        request.detailType = "jx";
                        request.id = school.getInfoid();
                        action.setExtparam(request);
                        ActionRouter.route(getContext(), action);
                    }
                });
                schoolsLayout.addView(row);
            }
            schoolsLayout.setVisibility(View.VISIBLE);
            // The count is shown only together with the list; showApplyNum sets its text but not
            // its visibility.
            applyNumView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideView() {
            // The count is hidden together with the list.
            schoolsLayout.setVisibility(View.GONE);
            applyNumView.setVisibility(View.GONE);
        }

    }

    private class JumpPart implements ItemJumpContract.JumpView {
        @Override
        public void setPresenter(ItemJumpContract.ItemJumpPresenter presenter) {
        }

        @Override
        public void onJump(Action action) {
            // Grid jumps go through ActionRouter.open, while the other parts use
            // ActionRouter.route.
            ActionRouter.open(getContext(), action);
        }
    }
}
