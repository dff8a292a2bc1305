/*
 * Collects shared lookup data and small scoring rules in static members: exam type codes, pass
 * thresholds and per-item scores keyed by car type and subject, Chinese numeral labels, a table
 * from string route keys to activity classes, resource id arrays, share URL sets for three
 * environments, storage paths and preference keys. Each value is built when its class or nested
 * class is first loaded, and the route table is filled by a static initializer inside
 * ActivityRoutes. Several fields are public and not final, and the arrays and the HashMap are
 * mutable, so any caller can change what every other caller reads later.
 */
package com.quameto.common;

import android.os.Environment;

import cn.com.talrevex.credits.CreditActivity;

import com.quameto.mvp.activitys.buycar.CarTypeDetailActivity;
import com.quameto.mvp.activitys.classtype.ClassTypeApplyActivity;
import com.quameto.mvp.activitys.classtype.ClassTypeDetailActivity;
import com.quameto.mvp.activitys.commentdetail.CommentDetailActivity;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.mvp.activitys.examgroup.VideoGroupFragment;
import com.quameto.mvp.activitys.freestudy.FreeStudyActivity;
import com.quameto.mvp.activitys.newsdetail.NewsDetailActivity;
import com.quameto.mvp.activitys.selfexam.SelfExamActivity;
import com.quameto.ui.activitys.ArticleListActivity;
import com.quameto.ui.activitys.BaiduMapActivity;
import com.quameto.ui.activitys.BiaozhiCategoryActivity;
import com.quameto.ui.activitys.BiaozhiGridActivity;
import com.quameto.ui.activitys.CarModelActivity;
import com.quameto.ui.activitys.DetailCommentListActivity;
import com.quameto.ui.activitys.DetailQuestionListActivity;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.NewCarActivity;
import com.quameto.ui.activitys.PicIconActivity;
import com.quameto.ui.activitys.StudyGuideActivity;
import com.quameto.ui.activitys.UcenterActivity;
import com.quameto.ui.activitys.account.coach.CoachDriverStudyJoinUsActivity;
import com.quameto.ui.activitys.cargift.SignActivity;
import com.quameto.ui.activitys.examgroup.AdorersListActivity;
import com.quameto.ui.activitys.examgroup.drivingrecord.RecordMainActivity;
import com.quameto.ui.activitys.insurance.CarInsuranceActivity;
import com.quameto.ui.activitys.jiakaopk.PKExamActivity;
import com.quameto.ui.activitys.jiakaopk.PKHomeActivity;
import com.quameto.ui.activitys.jiakaopk.PKRankActivity;
import com.quameto.ui.activitys.jiakaopk.PKRecordActivity;
import com.quameto.ui.activitys.video.ExamVideoActivity;
import com.quameto.ui.activitys.video.OldVideoActivity;
import com.quameto.ui.activitys.vip.GetVIPActivity;
import com.quameto.zgz.R;

import java.util.HashMap;

/**
 * 所有通用常量统一在此集中管理
 */
public class CommonConstants {

    /**
     * Six plain string codes. The field is neither final nor copied, so a reassignment or an
     * element write is seen by every reader.
     */
    public static String[] examTypeCodes = {"wxr", "jksr", "jknr", "jkbb", "xyr", "mlss"};

    /**
     * Car types 4, 5, 6 and 8 map to 80, and every other value, unknown ones included, maps to 90:
     * getScoreThreshold(5) is 80, getScoreThreshold(1) is 90.
     */
    public static int getScoreThreshold(int carType) {
        switch (carType) {
            case 4:
            case 5:
            case 6:
            case 8:
                return 80;
            default:
                return 90;
        }
    }

    /**
     * 技能考试，不同车型和科目对应不同的评分状态
     */
    public static int getScoreByTypeAndCode(int carType, int subject, String state) {
        // state must be a decimal integer string, because null or text such as "a" makes
        // Integer.parseInt throw NumberFormatException before any lookup. Subject 1 has its own
        // table for each car type, and every other subject shares a second, smaller table.
        int s = Integer.parseInt(state);
        switch (subject) {
            case 1:
                // Trace: subject 1, car type 4, state "2" gives 50; car type 6 with state "1" or
                // "2" gives 40; an unmatched state breaks out to the final return 0.
                switch (carType) {
                    // Car type 3 returns from its inner switch, 0 included for unmatched states,
                    // so it never reaches the breaks below.
                    case 3:
                        switch (s) {
                            case 1:
                                return 20;
                            case 2:
                                return 30;
                            default:
                                return 0;
                        }
                    case 4:
                        switch (s) {
                            case 1:
                                return 40;
                            case 2:
                                return 50;
                            case 3:
                                return 10;

                            default:
                                break;
                        }
                        break;
                    case 5:
                        switch (s) {
                            case 1:
                                return 40;
                            case 2:
                                return 40;
                            case 3:
                                return 10;
                            default:
                                break;
                        }
                        break;
                    case 6:
                        switch (s) {
                            case 1:
                            case 2:
                                return 40;
                            case 3:
                                return 10;

                            default:
                                break;
                        }
                        break;
                    // Car type 7 has no third scoring state, so state 3 falls through to the final
                    // 0.
                    case 7:
                        switch (s) {
                            case 1:
                                return 40;
                            case 2:
                                return 60;

                            default:
                                break;
                        }
                        break;

                    case 8:
                        switch (s) {
                            case 1:
                                return 30;
                            case 2:
                                return 50;
                            case 3:
                                return 10;
                            default:
                                break;
                        }
                        break;
                    // Any car type outside 3 to 8 uses the same 40 and 60 as car type 7.
                    default:
                        switch (s) {
                            case 1:
                                return 40;
                            case 2:
                                return 60;

                            default:
                                break;
                        }

                        break;
                }
                break;

            // Covers any subject other than 1, such as 2, 0 or a negative number. Car type 3 keeps
            // its 20/30 scores here, and every other car type uses 22, 23 and 5: subject 2, car
            // type 5, state "3" gives 5.
            default:
                switch (carType) {
                    case 3:
                        switch (s) {
                            case 1:
                                return 20;
                            case 2:
                                return 30;
                            default:
                                return 0;
                        }
                    default:
                        switch (s) {
                            case 1:
                                return 22;
                            case 2:
                                return 23;
                            case 3:
                                return 5;

                            default:
                                break;
                        }
                        break;
                }
                break;
        }
        // Reached by any state that no inner switch matched, except under car type 3, which has
        // already returned.
        return 0;
    }

    /**
     * Labels by zero-based index: index 0 is "一", index n is the numeral for n + 1, and the last
     * is index 24, "二十五". A larger index throws ArrayIndexOutOfBoundsException, and the trailing
     * comma adds no element.
     */
    public static final class ChineseNumerals{
        public static String[] numeralNames =
                {"一","二","三","四","五","六","七","八","九","十","十一","十二","十三","十四","十五","十六","十七","十八","十九","二十","二十一","二十二","二十三","二十四","二十五",};
    }

    public static final class MessageKeys {

        /**
         * Non-final, so the key string can be reassigned at run time.
         */
        public static String messageTypeKey = "message_type";
    }

    public static final class RouteTable{

        public static final class ActivityRoutes {

            /**
             * Maps route keys to the Activity class to start, and get returns null for any key not
             * put below. It is filled once when ActivityRoutes is first initialized, and a put on
             * an existing key would replace its class. Several keys share one class, for example
             * "drivelive", "driveask", "bbs" and "bbsgrouplist" all lead to GroupDetailActivity,
             * so the class alone does not show which key was used. The map is a plain HashMap, not
             * synchronized.
             */
            public final static HashMap<String, Class> routeMap = new HashMap<>();

            static {
                routeMap.put("cmtcmt", CommentDetailActivity.class);
                routeMap.put("news_detail", NewsDetailActivity.class);
                routeMap.put("selfexam", SelfExamActivity.class);
                routeMap.put("freestudy", FreeStudyActivity.class);
                routeMap.put("tosignup", ClassTypeApplyActivity.class);
                routeMap.put("classtypedetail", ClassTypeDetailActivity.class);
                routeMap.put("ready_to_test", ReadyToExamActivity.class);
                // This key maps to a class nested inside VideoGroupFragment, not to a top-level
                // activity.
                routeMap.put("discussion", VideoGroupFragment.GroupTopicArgueActivity.class);
                routeMap.put("carmodel", CarModelActivity.class);
                routeMap.put("h5_convert_native", DriverExamNewsActivity.class);
                routeMap.put("articlelist", ArticleListActivity.class);

                routeMap.put("mydiary", MyStudyNoteActivity.class);
                routeMap.put("drivelive", GroupDetailActivity.class);

                routeMap.put("driveask", GroupDetailActivity.class);


                routeMap.put("apply_dongtai", StudyGuideActivity.class);
                // "detaillargeimage", "detailgongjiao", "detailmorejianjie", "detailxinwen",
                // "detailtese" and "articlelist" all resolve to ArticleListActivity.
                routeMap.put("detaillargeimage", ArticleListActivity.class);

                routeMap.put("detaillocation", BaiduMapActivity.class);

                routeMap.put("detailgongjiao", ArticleListActivity.class);
                routeMap.put("detailmorejianjie", ArticleListActivity.class);
                routeMap.put("detailxinwen", ArticleListActivity.class);
                routeMap.put("detailtese", ArticleListActivity.class);
                routeMap.put("detailmoredianping", DetailCommentListActivity.class);

                routeMap.put("detailmorewenda", DetailQuestionListActivity.class);

                routeMap.put("biaozhilist", BiaozhiCategoryActivity.class);
                routeMap.put("biaozhigrid", BiaozhiGridActivity.class);

                routeMap.put("detailmain", DetailsActivity.class);

                routeMap.put("playvideo", ExamVideoActivity.class);
                routeMap.put("oldvideo", OldVideoActivity.class);

                routeMap.put("bbs", GroupDetailActivity.class);

                routeMap.put("detail", TopicDetailActivity.class);
                routeMap.put("detailask", TopicDetailActivity.class);

                routeMap.put("bbsgrouplist", GroupDetailActivity.class);
                // "my", "other" and "mydiary" all map to MyStudyNoteActivity.
                routeMap.put("my", MyStudyNoteActivity.class);

                routeMap.put("other", MyStudyNoteActivity.class);
                routeMap.put("driverguide", StudyGuideActivity.class);

                routeMap.put("auto_logo", PicIconActivity.class);
                routeMap.put("learnrecord", RecordMainActivity.class);

                routeMap.put("adorerlist", AdorersListActivity.class);
                routeMap.put("matchuser", PKExamActivity.class);
                // "scorerank" and the later "pkrank" are separate keys for the same
                // PKRankActivity.
                routeMap.put("scorerank", PKRankActivity.class);
                routeMap.put("myscore", PKRecordActivity.class);
                routeMap.put("usercenter", UcenterActivity.class);
                routeMap.put("pkhome", PKHomeActivity.class);
                // Both insurance keys open CarInsuranceActivity.
                routeMap.put("baoxian_index", CarInsuranceActivity.class);
                routeMap.put("baoxian_query", CarInsuranceActivity.class);
                routeMap.put("creditlink", CreditActivity.class);
                routeMap.put("coach_mine_center", CoachDriverStudyJoinUsActivity.class);
                routeMap.put("upgrade_vip",GetVIPActivity.class);
                routeMap.put("newcar", NewCarActivity.class);
                routeMap.put("my_signup", SignActivity.class);
                routeMap.put("cartypedetail", CarTypeDetailActivity.class);
                routeMap.put("pkrank", PKRankActivity.class);
            }
        }
    }

    public static final class DrawableIds {

        /**
         * Both arrays have length 0 and differ only in name.
         */
        public static final int emptyIds[] = new int[]{};
        public static final int emptyIdList[] = new int[]{};

        /**
         * Eight entries, all R.drawable.default_face, so every index from 0 to 7 yields the same
         * image, and index 8 throws.
         */
        public static final int[] avatarIds = new int[]{
                R.drawable.default_face,
                R.drawable.default_face,
                R.drawable.default_face,
                R.drawable.default_face,
                R.drawable.default_face,
                R.drawable.default_face,
                R.drawable.default_face,
                R.drawable.default_face,
        };

        /**
         * Nineteen icon ids in a fixed order. Inserting an entry shifts the position of every
         * later icon.
         */
        public static final int[] iconIds = {
                R.drawable.icon_auto_news,
                R.drawable.icon_cheliansai,
                R.drawable.icon_jiakaotiku,
                R.drawable.icon_jiakaopalun,
                R.drawable.icon_shouce,
                R.drawable.icon_tupianjingxuan,
                R.drawable.icon_xunche,
                R.drawable.icon_nianchenggonglv,
                R.drawable.icon_lilunkaixiang,
                R.drawable.icon_lunwenqueding,
                R.drawable.icon_zhishishenghua,
                R.drawable.icon_jinruertai,
                R.drawable.icon_shengcheng,
                R.drawable.icon_quedinghuodong,
                R.drawable.icon_xuexiziyuan,
                R.drawable.icon_xinshouxuanche,
                R.drawable.icon_tuiguangyewu,
                R.drawable.icon_yiliaojiankang,
                R.drawable.icon_zhifuliucheng
        };
    }

    //测试环境地址
    public static final String[] testShareUrls = new String[]{
            "https://api-test.example/share/examresultlist/",
            "https://api-test.example/share/exam/"

    };
    //开发环境地址
    public static final String[] devShareUrls = new String[]{
            "https://api-dev.example/share/examresultlist/",
            "https://api-dev.example/share/exam/"

    };
    //线上环境地址
    public static final String[] shareUrls = new String[]{
            "https://api.example/share/examresultlist/",
            "https://api.example/share/exam/"

    };

    /**
     * App存储路径
     */
    public static final String appStorageDir = Environment.getExternalStorageDirectory() + "/com.quameto.zgz/";
    /**
     * Resolved once when the class loads. appStorageDir already ends in "/", so this gives
     * ".../com.quameto.zgz/video/".
     */
    public static final String videoDir = appStorageDir + "video/";

    /**
     * Nine string resource ids for car type labels, in the order c, b, a, e, za, zb, zc, zj, zczc.
     */
    public static final int[] carTypeLabelIds = {
            R.string.car_city_select_car_type_c,
            R.string.car_city_select_car_type_b,
            R.string.car_city_select_car_type_a,
            R.string.car_city_select_car_type_e,
            R.string.car_city_select_car_type_za,
            R.string.car_city_select_car_type_zb,
            R.string.car_city_select_car_type_zc,
            R.string.car_city_select_car_type_zj,
            R.string.car_city_select_car_type_zczc,
    };

    /**
     * These key strings, like the other keys here, are public and not final.
     */
    public static String mineCollectKey = "mine_collect";

    public static String mineFootKey = "mine_foot";
}
