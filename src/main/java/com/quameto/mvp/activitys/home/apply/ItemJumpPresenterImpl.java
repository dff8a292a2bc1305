/*
 * Reads a list of ad items from a bundled raw JSON resource on an IO thread and keeps it for the
 * main thread. It then maps a click position to that item's action, which the view carries out.
 */
package com.quameto.mvp.activitys.home.apply;

import com.quameto.App;
import com.quameto.bean.AdDownloadItem;
import com.quameto.bean.AdDownloadList;
import com.quameto.common.FileUtils;
import com.quameto.zgz.R;

import java.io.InputStream;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ItemJumpPresenterImpl implements ItemJumpContract.ItemJumpPresenter {

    private List<AdDownloadItem> adItems;

    private ItemJumpContract.JumpView view;

    public ItemJumpPresenterImpl(ItemJumpContract.JumpView view) {
        this.view = view;
    }

    @Override
    public void loadItems() {
        // Parsing runs on the IO scheduler and the result is assigned on the main thread, so
        // adItems stays unset until that subscriber has run.
        Observable.just(R.raw.kemu0link).map(new Func1<Integer, List<AdDownloadItem>>() {
            @Override
            public List<AdDownloadItem> call(Integer integer) {
                InputStream stream = App.getInstance().getResources().openRawResource(R.raw.kemu0link);
                AdDownloadList resultData = FileUtils.readJsonStream(App.getInstance(), stream, AdDownloadList.class);
                return resultData.getData();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<AdDownloadItem>>() {
            @Override
            public void call(List<AdDownloadItem> adDownloadItems) {
                adItems = adDownloadItems;
            }
        });
    }

    @Override
    public void onClick(int pos) {
        // Needs loadItems to have delivered its list first, and pos must be a valid index into it.
        view.onJump(adItems.get(pos).getAction());
    }

}
