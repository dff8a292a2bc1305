/*
 * Shows a user's profile line, flower tally and posts, and lets another logged-in user send that
 * user a gift. getIntentData picks the user: first the explicit extra, then the route's info id,
 * and otherwise the logged-in token; the nickname becomes the title when no title was set.
 * afterOnCreate shows a feed fragment filtered by touserid, fetches user info to add the user's
 * kind, and loads the flowers. The loaded flowers object is kept in a field and used later by both
 * the adorers link and the gift dialog. After a gift is sent, the flowers are loaded again to
 * refresh the counts.
 */
package com.quameto.mvp.activitys.examgroup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.App;
import com.quameto.bean.Action;
import com.quameto.bean.examgroup.GetFlowersBean;
import com.quameto.common.ActionRouter;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.CollectItem;
import com.quameto.mvp.model.ModelLoader;
import com.quameto.mvp.model.UserInfoModel;
import com.quameto.mvp.model.bean.ApiUserInfo;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.ui.fragment.examgroup.CircleFeedFragment;
import com.quameto.zgz.R;

import java.util.List;

/**
 * A user's page and study diary (routes "my", "other", "mydiary" with extparam infoid = user;
 * extras STUDY_USER_ID and INTENT_KEY_USERNICKNAME from the home drawer and the community
 * avatars): the user's kind, the flowers received and who sent them, "送花", the study records
 * and the user's posts.
 */
public class MyStudyNoteActivity extends RouteScreenActivity {

    /**
     * Indexed by the usertype from the user-info response; a type outside 0 to 2 is never shown.
     */
    private static final String[] USER_TYPES = {"学车达人", "教练", "学车女神"};

    private String userId;
    private String nickname;
    private GetFlowersBean flowers;

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_my_study_note;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_study_note;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        userId = getIntent().getStringExtra("STUDY_USER_ID");
        nickname = getIntent().getStringExtra("INTENT_KEY_USERNICKNAME");
        if (TextUtils.isEmpty(userId)) {
            // Falling back to the token makes this the logged-in user's own page, which
            // afterOnCreate detects by comparing userId with the token.
            userId = getInfoId() != null ? getInfoId() : AccountManager.getInstance(this).getToken();
        }
        // The title inherited from the route wins; the nickname is used only when the route gave
        // none.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(nickname)) {
            title = nickname;
        }
    }

    @Override
    protected void afterOnCreate() {
        ((TextView) findViewById(R.id.tv_note_user)).setText(nickname);
        findViewById(R.id.btn_note_flower).setOnClickListener(this);
        findViewById(R.id.tv_note_adorers).setOnClickListener(this);
        findViewById(R.id.tv_note_record).setOnClickListener(this);
        // The flower button is hidden on the user's own page, so nobody can send flowers to
        // themselves from here.
        findViewById(R.id.btn_note_flower).setVisibility(
                userId.equals(AccountManager.getInstance(this).getToken()) ? View.GONE : View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_note_feed, CircleFeedFragment.create("touserid", userId, false)).commitAllowingStateLoss();
        new UserInfoModel(this).load(userId, new ModelLoader.LoadCallback<ApiUserInfo>() {
            @Override
            public void onSuccess(ApiUserInfo result) {
                if (result == null || result.getResult() == null || result.getResult().getUserstype() == null) {
                    return;
                }
                for (ApiUserInfo.UserInfo.UserstypeBean type : result.getResult().getUserstype()) {
                    // Only entries for this user with an in-range type rewrite the name line; if
                    // several match, the last one wins.
                    if (userId.equals(type.getUserid()) && type.getUsertype() >= 0 && type.getUsertype() < USER_TYPES.length) {
                        ((TextView) findViewById(R.id.tv_note_user)).setText(
                                getString(R.string.note_user, type.getNickname(), USER_TYPES[type.getUsertype()]));
                    }
                }
            }

            // A failed lookup leaves the plain nickname in place.
            @Override
            public void onError(String error) {
            }
        });
        loadFlowers();
    }

    private void loadFlowers() {
        App.getInstance().getDataManager().getGetFlowers().load(bbsRequest("jkq/flowers", "touserid", userId), new Loaded<GetFlowersBean>() {
            @Override
            public void finishUpdate(GetFlowersBean result) {
                // Stored as received, so a null result turns off the adorers link and the gift
                // dialog until a later load succeeds.
                flowers = result;
                if (result != null && result.getUserinfo() != null) {
                    ((TextView) findViewById(R.id.tv_note_adorers)).setText(getString(R.string.flower_summary,
                            result.getUserinfo().getFlowers(), result.getUserinfo().getAdovers()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_note_flower:
                chooseGift();
                break;
            case R.id.tv_note_adorers:
                // Ignored until flowers have loaded with adorer info; the server-supplied click
                // action decides where the tap goes.
                if (flowers != null && flowers.getAdorerinfo() != null) {
                    ActionRouter.route(this, flowers.getAdorerinfo().getClickaction());
                }
                break;
            case R.id.tv_note_record:
                // Builds a loadpage action for the learnrecord page with this user as its
                // extparam, and routes it the same way a server-sent action would be routed.
                CollectItem user = new CollectItem();
                user.setInfoid(userId);
                Action<CollectItem> record = new Action<CollectItem>();
                record.setActiontype("loadpage");
                record.setPagetype("learnrecord");
                record.setExtparam(user);
                ActionRouter.route(this, record);
                break;
            default:
                super.onClick(v);
        }
    }

    private void chooseGift() {
        // Login is checked first, so a logged-out user is sent to login even before the flowers
        // arrive.
        if (!AccountManager.getInstance(this).isLoggedIn()) {
            AccountManager.getInstance(this).openLoginActivity();
            return;
        }
        // Does nothing, with no message, until a gift list has loaded.
        if (flowers == null || flowers.getFlowers() == null) {
            return;
        }
        final List<GetFlowersBean.FlowersEntity> gifts = flowers.getFlowers();
        String[] names = new String[gifts.size()];
        for (int i = 0; i < names.length; i++) {
            // Each label shows a gift's title and coin price, built in list order so the dialog's
            // index maps straight back to the gift; the dialog title shows the user's own coins.
            names[i] = getString(R.string.flower_gift, gifts.get(i).getTitle(), gifts.get(i).getCoins());
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.flower_coins, flowers.getUsercoins()))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(gifts.get(which).getGiftid());
                    }
                }).show();
    }

    private void send(String giftId) {
        App.getInstance().getDataManager().getSendFlowers().load(
                bbsRequest("jkq/sendflower", "touserid", userId, "giftid", giftId), new Loaded<com.quameto.bean.examgroup.SendFlowersBean>() {
                    @Override
                    public void finishUpdate(com.quameto.bean.examgroup.SendFlowersBean result) {
                        // The toast appears whatever the response contains; the reload then
                        // refreshes the flower and adorer counts.
                        TipUtils.showToast(mContext, getString(R.string.flower_send));
                        loadFlowers();
                    }
                });
    }
}
