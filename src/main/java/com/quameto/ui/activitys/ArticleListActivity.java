/*
 * Shows a fixed, in-code list of driving-test article entries for one category, chosen by a
 * numeric type that arrives either in router data or in plain intent extras. initView resolves the
 * type and title, picks the matching JSON literal from a switch, parses it into Article objects
 * and binds them through ArticleAdapter to the list view. Tapping a row either reopens this same
 * activity for a sub-category, passing the new type as an extra, or opens a local web page for
 * that article. All state is built once after creation and is not refreshed afterward.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.Article;
import com.quameto.common.ActionRouter;
import com.quameto.ui.adatpers.ArticleAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListActivity extends BaseActivity {

    /**
     * Looked up and bound only when at least one article was parsed; it stays null otherwise.
     */
    private ListView listView;

    /**
     * Backing list handed to the adapter and read by the click handler by row position, so its
     * order must match the rows shown.
     */
    private ArrayList<Article> articles;

    private ArticleAdapter adapter;

    /**
     * Set from getIntent() in initView; goToArticleList builds its own local intent and leaves
     * this field alone.
     */
    Intent intent;

    @Override
    protected int getContentResId() {
        return R.layout.layout_article_list;
    }

    @Override
    protected String getSubTitle() {
        return null;
    }

    @Override
    protected void afterOnCreate() {
        // The whole screen is built once here, so the list shown is fixed for the life of this
        // activity.
        initView();
    }

    private void initView() {
        String articleJsonStr = "";
        articles = new ArrayList<Article>();
        intent = getIntent();
        // Both stay null if the route data is not valid JSON; a null type then parses to -1 and a
        // null title reaches setTitle.
        String title = null, type = null;
        // Router data wins when present; the plain extras are read only when it is null or empty,
        // which is how goToArticleList hands over its values.
        String routeData = (String) ActionRouter.getRouteData(intent);
        if (!TextUtils.isEmpty(routeData)) {
            try {
                JSONObject object = new JSONObject(routeData);
                // optString gives "" for a missing key, so a route without "type" reaches parseType,
                // which gives -1.
                type = object.optString("type");
                title = object.optString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            type = intent.getStringExtra("type");
            title = intent.getStringExtra("title");
        }
        // The parsed type selects one JSON literal; an unmatched type, including the -1 from
        // parseType, falls to default.
        switch (parseType(type)) {

            case 1:// 考试须知
                articleJsonStr = "[{\"id\":2,\"pid\":1,\"title\":\"报名条件\",\"isclass\":0,\"sinfo\":\"身体情况及年龄条件\"},{\"id\":3,\"pid\":1,\"title\":\"择校指南\",\"isclass\":0,\"sinfo\":\"教你如何选择好驾校\"},{\"id\":4,\"pid\":1,\"title\":\"学车费用\",\"isclass\":0,\"sinfo\":\"学车费用组成及退费\"},{\"id\":6,\"pid\":1,\"title\":\"体检事项\",\"isclass\":0,\"sinfo\":\"学车体检项目及规定\"},{\"id\":8,\"pid\":1,\"title\":\"学车流程\",\"isclass\":0,\"sinfo\":\"考试顺序及考核内容\"},{\"id\":9,\"pid\":1,\"title\":\"作弊与处罚\",\"isclass\":0,\"sinfo\":\"违反考试纪律处罚规定\"},{\"id\":746,\"pid\":1,\"title\":\"准驾车型及代号\",\"isclass\":0,\"sinfo\":\"什么驾照开什么类型的车\"}]";
                break;
            case 2:// 科目二要领

                articleJsonStr = "[{\"id\":83,\"pid\":82,\"title\":\"考前准备\",\"isclass\":0,\"sinfo\":\"做好准备 淡定考试\"},{\"id\":212,\"pid\":82,\"title\":\"合格标准\",\"isclass\":0,\"sinfo\":\"考试合格的评分标准\"},{\"id\":602,\"pid\":82,\"title\":\"坡道定点停车和起步\",\"isclass\":0,\"sinfo\":\"坡道定点停车和起步要领\"},{\"id\":603,\"pid\":82,\"title\":\"侧方停车\",\"isclass\":0,\"sinfo\":\"考试要领 过关技巧\"},{\"id\":604,\"pid\":82,\"title\":\"曲线行驶\",\"isclass\":0,\"sinfo\":\"考试技巧 评分标准\"},{\"id\":605,\"pid\":82,\"title\":\"直角转弯\",\"isclass\":0,\"sinfo\":\"评分标准 驾驶技巧图解\"},{\"id\":606,\"pid\":82,\"title\":\"倒车入库\",\"isclass\":0,\"sinfo\":\"操作方法 评分标准\"}]";
                break;
            case 3:// 科目三要领
                articleJsonStr = "[{\"id\":608,\"pid\":607,\"title\":\"评判标准\",\"isclass\":0,\"sinfo\":\"科目三考试评分标准\"},{\"id\":609,\"pid\":607,\"title\":\"16项秘籍\",\"isclass\":1,\"sinfo\":\"科三考试16项不传秘技\"},{\"id\":626,\"pid\":607,\"title\":\"夜考注意事项\",\"isclass\":0,\"sinfo\":\"夜考时要注意的事项\"},{\"id\":627,\"pid\":607,\"title\":\"路考口诀\",\"isclass\":0,\"sinfo\":\"路考口诀 学车要领\"},{\"id\":628,\"pid\":607,\"title\":\"经验分享\",\"isclass\":0,\"sinfo\":\"考试经验 注意细节\"},{\"id\":629,\"pid\":607,\"title\":\"拒绝恐惧\",\"isclass\":0,\"sinfo\":\"胆大心细 拒绝恐惧\"}]";
                break;
            case 10:// 科目一要领
                articleJsonStr = "[{\"id\":11,\"pid\":10,\"title\":\"合格标准\",\"isclass\":0,\"sinfo\":\"考试内容及合格标准\"},{\"id\":47,\"pid\":10,\"title\":\"扣分细则\",\"isclass\":0,\"sinfo\":\"2015交规扣分标准\"},{\"id\":48,\"pid\":10,\"title\":\"手势口诀\",\"isclass\":0,\"sinfo\":\"八种交警手势信号口诀\"},{\"id\":70,\"pid\":10,\"title\":\"考试技巧\",\"isclass\":0,\"sinfo\":\"100%通过理论考试技巧\"},{\"id\":81,\"pid\":10,\"title\":\"酒驾要点\",\"isclass\":0,\"sinfo\":\"最新酒驾知识要点总结\"},{\"id\":747,\"pid\":10,\"title\":\"交规巧记\",\"isclass\":0,\"sinfo\":\"交通安全规范要点巧记\"},{\"id\":748,\"pid\":10,\"title\":\"处罚相关题巧记\",\"isclass\":0,\"sinfo\":\"处罚题目要点快速巧记\"},{\"id\":749,\"pid\":10,\"title\":\"罚款金额题巧记\",\"isclass\":0,\"sinfo\":\"罚款题目要点快速巧记\"},{\"id\":750,\"pid\":10,\"title\":\"最低、最高时速题巧记\",\"isclass\":0,\"sinfo\":\"最低、最高时速题目快速巧记\"},{\"id\":751,\"pid\":10,\"title\":\"安全距离题巧记\",\"isclass\":0,\"sinfo\":\"安全距离题目要点快速巧记\"},{\"id\":752,\"pid\":10,\"title\":\"日期类题目巧记\",\"isclass\":0,\"sinfo\":\"日期类型题目要点快速巧记\"},{\"id\":753,\"pid\":10,\"title\":\"易混淆知识点\",\"isclass\":0,\"sinfo\":\"各类容易混淆的知识要点巧记\"}]";
                break;
            case 316:// 科目三16项秘籍
                articleJsonStr = "[{\"id\":610,\"pid\":609,\"title\":\"上车准备\",\"isclass\":0,\"sinfo\":\"上车前的准备事项\"},{\"id\":611,\"pid\":609,\"title\":\"起步\",\"isclass\":0,\"sinfo\":\"发动汽车，使汽车开始走动\"},{\"id\":612,\"pid\":609,\"title\":\"直线行驶\",\"isclass\":0,\"sinfo\":\"了解行驶速度、注意观察路状\"},{\"id\":613,\"pid\":609,\"title\":\"变更车道\",\"isclass\":0,\"sinfo\":\"变更车道技巧，操作方法\"},{\"id\":614,\"pid\":609,\"title\":\"靠边停车\",\"isclass\":0,\"sinfo\":\"靠边停车操作步骤\"},{\"id\":615,\"pid\":609,\"title\":\"通过路口\",\"isclass\":0,\"sinfo\":\"操作方法，注意事项\"},{\"id\":616,\"pid\":609,\"title\":\"路口左转弯\",\"isclass\":0,\"sinfo\":\"注意事项，评分标准\"},{\"id\":617,\"pid\":609,\"title\":\"路口右转弯\",\"isclass\":0,\"sinfo\":\"注意事项，评分标准\"},{\"id\":618,\"pid\":609,\"title\":\"通过人行横道线\",\"isclass\":0,\"sinfo\":\"学车中的通过人行横道线\"},{\"id\":619,\"pid\":609,\"title\":\"通过学校区域\",\"isclass\":0,\"sinfo\":\"通过学校区域的要求、方法\"},{\"id\":620,\"pid\":609,\"title\":\"通过公共汽车站\",\"isclass\":0,\"sinfo\":\"通过公共汽车站要求、方法\"},{\"id\":621,\"pid\":609,\"title\":\"会车\",\"isclass\":0,\"sinfo\":\"会车技巧、攻略\"},{\"id\":622,\"pid\":609,\"title\":\"超车\",\"isclass\":0,\"sinfo\":\"超车技巧\"},{\"id\":623,\"pid\":609,\"title\":\"掉头\",\"isclass\":0,\"sinfo\":\"掉头技巧，操作方法\"},{\"id\":624,\"pid\":609,\"title\":\"百米加减档\",\"isclass\":0,\"sinfo\":\"百米加减档方法\"},{\"id\":625,\"pid\":609,\"title\":\"夜间行驶\",\"isclass\":0,\"sinfo\":\"夜间行驶考试技巧\"}]";
                break;
            case 630:// 科目四考试攻略
                articleJsonStr = "[{\"id\":632,\"pid\":630,\"title\":\"合格标准\",\"isclass\":0,\"sinfo\":\"考试内容 题目构成\"},{\"id\":632,\"pid\":630,\"title\":\"科目四是什么\",\"isclass\":0,\"sinfo\":\"考试内容 题目构成\"},{\"id\":633,\"pid\":630,\"title\":\"考试流程\",\"isclass\":0,\"sinfo\":\"上机考试 考试流程\"},{\"id\":634,\"pid\":630,\"title\":\"经验分享\",\"isclass\":0,\"sinfo\":\"优秀考生的经验分享\"},{\"id\":635,\"pid\":630,\"title\":\"下载地址\",\"isclass\":0,\"sinfo\":\"下载地址\"}]";
                break;
            case 636:// 驾照管理
                articleJsonStr = "[{\"id\":637,\"pid\":636,\"title\":\"驾照年审、年检\",\"isclass\":0,\"sinfo\":\"驾照年审年检流程须知\"},{\"id\":638,\"pid\":636,\"title\":\"驾照换证\",\"isclass\":0,\"sinfo\":\"驾照各种换证须知\"},{\"id\":639,\"pid\":636,\"title\":\"驾照遗失\",\"isclass\":0,\"sinfo\":\"驾照遗失补办须知\"},{\"id\":640,\"pid\":636,\"title\":\"驾照挂失\",\"isclass\":0,\"sinfo\":\"驾照挂失办理须知\"},{\"id\":641,\"pid\":636,\"title\":\"实用驾车技巧\",\"isclass\":0,\"sinfo\":\"驾车常识技巧经验分享\"},{\"id\":647,\"pid\":636,\"title\":\"各种停车技巧\",\"isclass\":0,\"sinfo\":\"各种停车技巧大全\"}]";
                break;
            case 641:// 实用驾车技巧
                articleJsonStr = "[{\"id\":642,\"pid\":641,\"title\":\"车辆基本操作\",\"isclass\":0,\"sinfo\":\"正确驾驶车辆基本操作详解\"},{\"id\":643,\"pid\":641,\"title\":\"隧道行驶注意事项\",\"isclass\":0,\"sinfo\":\"隧道驾驶安全注意事项\"},{\"id\":644,\"pid\":641,\"title\":\"特殊天气驾驶技巧\",\"isclass\":0,\"sinfo\":\"雨天、雾天、雪天等天气行车技巧\"},{\"id\":645,\"pid\":641,\"title\":\"夜间行驶技巧\",\"isclass\":0,\"sinfo\":\"夜间行车安全驾驶技巧\"},{\"id\":646,\"pid\":641,\"title\":\"刹车技巧\",\"isclass\":0,\"sinfo\":\"正确操作刹车技巧解读\"}]";
                break;

            case 647:// 各种停车技巧
                articleJsonStr = "[{\"id\":648,\"pid\":647,\"title\":\"基本停车\",\"isclass\":0,\"sinfo\":\"泊车基础步骤巧解读\"},{\"id\":649,\"pid\":647,\"title\":\"垂直式停车位\",\"isclass\":0,\"sinfo\":\"垂直式停车位泊车技巧\"},{\"id\":650,\"pid\":647,\"title\":\"侧方停车位\",\"isclass\":0,\"sinfo\":\"侧方停车方法详解\"},{\"id\":651,\"pid\":647,\"title\":\"斜线停车位\",\"isclass\":0,\"sinfo\":\"斜线停车位泊车技巧\"},{\"id\":652,\"pid\":647,\"title\":\"串联式停车\",\"isclass\":0,\"sinfo\":\"串联式停车技巧详解\"},{\"id\":653,\"pid\":647,\"title\":\"并联式停车\",\"isclass\":0,\"sinfo\":\"并联式停车技巧与方法\"},{\"id\":654,\"pid\":647,\"title\":\"地下车库停车位\",\"isclass\":0,\"sinfo\":\"地下车库停车方法巧解读\"},{\"id\":655,\"pid\":647,\"title\":\"非字形车位\",\"isclass\":0,\"sinfo\":\"非字形车位停车方法\"}]";
                break;
            case 656:// 交通法规
                articleJsonStr = "[{\"id\":657,\"pid\":656,\"title\":\"2013年《机动车驾驶证申领和使用规定》\",\"isclass\":0,\"sinfo\":\"驾驶证申领和使用规定\"},{\"id\":659,\"pid\":656,\"title\":\"中华人民共和国道路交通安全法（2011修正）\",\"isclass\":0,\"sinfo\":\"道路交通安全法\"},{\"id\":661,\"pid\":656,\"title\":\"道路交通安全违法行为处理程序规定\",\"isclass\":0,\"sinfo\":\"安全违法行为处理程序\"},{\"id\":662,\"pid\":656,\"title\":\"道路交通事故处理程序规定\",\"isclass\":0,\"sinfo\":\"事故处理程序规定\"},{\"id\":663,\"pid\":656,\"title\":\"酒驾新规\",\"isclass\":0,\"sinfo\":\"酒驾最新处罚条文\"}]";
                break;
            // Leaves articleJsonStr empty, so the JSONArray constructor below throws, the
            // exception is caught, and the list ends up empty.
            default:
                break;
        }

        // Runs before parsing and regardless of the outcome, so the title shows even when the
        // no-data toast follows.
        setTitle(title);
        try {
            // A parse error or a missing key in any entry stops the loop at that point; entries
            // already added stay, so a bad item truncates the list rather than clearing it.
            JSONArray array = new JSONArray(articleJsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jSubItem = array.getJSONObject(i);
                Article item = new Article();
                // getInt and getString throw when the key is missing, unlike the optString calls
                // used for the route data.
                item.setId(jSubItem.getInt("id"));
                item.setPid(jSubItem.getInt("pid"));
                // isclass is stored on the item, but the click handler below chooses the target by
                // id alone.
                item.setIsclass(jSubItem.getInt("isclass"));
                item.setSinfo(jSubItem.getString("sinfo"));
                item.setTitle(jSubItem.getString("title"));
                articles.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With nothing parsed only a toast appears; the list view is never looked up, so no
        // adapter or click listener is set.
        if (articles.size() == 0) {
            TipUtils.showToastRes(mContext, R.string.no_data);
        } else {
            listView = (ListView) findViewById(R.id.listView1);
            adapter = new ArticleAdapter(ArticleListActivity.this, articles);
            listView.setAdapter(adapter);
            // Divider height is given in pixels, so this draws a one-pixel line between rows.
            listView.setDividerHeight(1);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Items that have sub-lists open another list, the rest open the article page
                    switch (articles.get(position).getId()) {
                        // The row with id 609 maps to type 316, whose literal holds the sixteen
                        // entries with ids 610 to 625, so a sub-list's type need not equal the id
                        // of the row that opens it.
                        case 609:
                            goToArticleList(String.valueOf(316), articles.get(position).getTitle());
                            break;
                        // For 641 and 647 the row id and the type of the sub-list are the same
                        // number.
                        case 641:
                            goToArticleList("641", articles.get(position).getTitle());
                            break;
                        case 647:
                            goToArticleList("647", articles.get(position).getTitle());
                            break;
                        default:
                            // Every other id opens the article as a local page, using the row's
                            // title and url.
                            WebNavigator.openLocalPage(ArticleListActivity.this, articles.get(position).getTitle(),
                                    articles.get(position).getUrl());
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reads the type as a decimal number; text that is missing or not a number gives -1, which
     * matches no case label.
     */
    private static int parseType(String type) {
        try {
            // For example "316" gives 316, while "abc", " 316" with a space, or a null type all
            // throw NumberFormatException and give -1.
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Starts a new instance of this activity on top of the current one, so backing out returns to
     * the parent list; the new instance reads these two extras in initView.
     */
    private void goToArticleList(String id, String title) {
        Intent intent = new Intent(ArticleListActivity.this,
                ArticleListActivity.class);
        // Passed as a string because initView reads the type with getStringExtra and parses it
        // afterward.
        intent.putExtra("type", id);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
