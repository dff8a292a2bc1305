/*
 * Shows up to three activity banners on the exam page, each routing an Action when tapped.
 * onViewCreated sizes the banners and creates an ExamHuodongPresenter. That load may call
 * showContent twice, once from a local cache and once from the network. showContent picks one list
 * from the result by car type, or by page type for other car types. It fills the banners in order
 * and hides the unused ones. The page type is kept in the fragment arguments so a recreated page
 * loads the same list.
 */
package com.quameto.mvp.activitys.home.exam.huodong;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frame.lib.common.ui.AppVersionHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.Action;
import com.quameto.bean.GetHuodongList;
import com.quameto.common.ActionRouter;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.zgz.R;

import java.util.List;

//考试页面：活动区域
public class ExamHuodongBasePage extends BaseHomeFragment implements View.OnClickListener, ExamHuodongContract.View{

    private ExamHuodongPresenter presenter = null;
    private View container = null;
    private SimpleDraweeView firstImage = null;
    private SimpleDraweeView secondImage = null;
    private SimpleDraweeView thirdImage = null;
    /**
     * Page type, -1 until set; it is sent as the subject in the request and selects the list when
     * car type is not 4 to 8.
     */
    private int type = -1;

    /**
     * For the system, which recreates the page with the arguments that ExamHuodongBasePage(int) set.
     */
    public ExamHuodongBasePage() {
    }

    /**
     * Also stores type in the arguments, the only source the empty constructor leaves for
     * recreation.
     */
    public ExamHuodongBasePage(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments from the int constructor; getInt gives 0 if the key is missing.
        this.type = getArguments().getInt("type");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, this inflate attaches the layout and returns the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.basepage_exam_huodong, container);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.exam_huodong);
        firstImage = (SimpleDraweeView) view.findViewById(R.id.exam_huodong_one);
        secondImage = (SimpleDraweeView) view.findViewById(R.id.exam_huodong_two);
        thirdImage = (SimpleDraweeView) view.findViewById(R.id.exam_huodong_three);
        resizeBanner(firstImage);
        resizeBanner(secondImage);
        resizeBanner(thirdImage);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
        presenter = new ExamHuodongPresenter(getContext(), this);
        // Loaded once per view creation, not on resume, and possibly answered at once from the
        // cache inside this call.
        presenter.loadHuodong(UserPrefs.getCityId(getContext()), UserPrefs.getCarType(getContext()), type);
    }


    @Override
    public void onClick(View v) {
        // The tag is the Action set in showContent; a banner never filled has no tag, and a tap on
        // it is ignored.
        if(v.getTag() != null) {
            ActionRouter.route(getContext(), (Action) v.getTag());
        }
    }

    @Override
    public void setPresenter(ExamHuodongContract.Presenter presenter) {

    }

    @Override
    public void showContent(GetHuodongList result) {
        List<GetHuodongList.HuodongBean> huodongBeanList = null;
        // Car type is read at display time, not from the request. Example: car type 5 takes the
        // passenger list whatever the page type. Car type 1 with type 3 falls to the inner switch
        // and takes subject3.
        switch (UserPrefs.getCarType(getContext())) {
            case 4: // 教练车
                huodongBeanList = result.getActentry().getData().getCoach();
                break;
            case 5: // 客运车
                huodongBeanList = result.getActentry().getData().getPassenger();
                break;
            case 6: // 货运车
                huodongBeanList = result.getActentry().getData().getFreight();
                break;
            case 7: // 危险品运输
                huodongBeanList = result.getActentry().getData().getDangerous();
                break;
            case 8: // 出租车
                huodongBeanList = result.getActentry().getData().getTaxi();
                break;
            default:
                switch(type) {
                    case 0: // 报名
                        huodongBeanList = result.getActentry().getData().getApply();
                        break;
                    case 1: // 科目一
                        huodongBeanList = result.getActentry().getData().getSubject1();
                        break;
                    case 2:// 科目二
                        huodongBeanList = result.getActentry().getData().getSubject2();
                        break;
                    case 3: // 科目三
                        huodongBeanList = result.getActentry().getData().getSubject3();
                        break;
                    case 4: // 科目四
                        huodongBeanList = result.getActentry().getData().getSubject4();
                        break;
                    case 5: // 领证
                        huodongBeanList = result.getActentry().getData().getObtain();
                        break;
                    default:
                        break;
                }
                break;
        }
        // A null list, including a page type outside 0 to 5, leaves the banners as they were.
        if(huodongBeanList != null) {
            // The whole container follows the first banner only, so an empty list hides it.
            // Example: two items show banners one and two and make the third INVISIBLE, which
            // keeps its slot.
            if(huodongBeanList.size() >= 1) {
                firstImage.setImageURI(Uri.parse(huodongBeanList.get(0).getIconurl()));
                firstImage.setTag(huodongBeanList.get(0).getAction());
                firstImage.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
            }else {
                firstImage.setVisibility(View.INVISIBLE);
                container.setVisibility(View.INVISIBLE);
            }
            if(huodongBeanList.size() >= 2) {
                secondImage.setImageURI(Uri.parse(huodongBeanList.get(1).getIconurl()));
                secondImage.setTag(huodongBeanList.get(1).getAction());
                secondImage.setVisibility(View.VISIBLE);
            }else{
                secondImage.setVisibility(View.INVISIBLE);
            }
            if(huodongBeanList.size() >= 3) {
                thirdImage.setImageURI(Uri.parse(huodongBeanList.get(2).getIconurl()));
                thirdImage.setTag(huodongBeanList.get(2).getAction());
                thirdImage.setVisibility(View.VISIBLE);
            }else {
                thirdImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Splits the value from AppVersionHelper.getScreenWidth into three banners, after two horizontal margins and two dp_3
     * gaps, then keeps a 226:252 ratio. Example: width 300 gives height (int)(300 * 252 / 226f) =
     * 334.
     */
    private void resizeBanner(View view) {
        int width = (int)((AppVersionHelper.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)* 2 - getContext().getResources().getDimensionPixelSize(R.dimen.dp_3) * 2) / 3f);
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = (int)(width * 252 / 226f);
    }

}
