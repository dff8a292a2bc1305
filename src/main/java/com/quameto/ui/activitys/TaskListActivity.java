/*
 * Shows the user's coin tasks fetched from the network, listing daily tasks first and new-user
 * tasks after them. onResume builds a TaskListRequest and passes it to updateData, which loads
 * through the model that getNetWorkModel creates once and then reuses. The response arrives in
 * onReceiveData, which may remove two daily task types before handing the data to the adapter.
 * Each unfinished row stores its task type id as a view tag, and a tap reads that tag back to
 * share the app, close the screen, or route an Action built by getAction. The request reads the
 * type field that initViews sets from the intent.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Action;
import com.quameto.bean.TaskList;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils2;
import com.quameto.common.ShareHelper;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.account.AccountManager;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaskListActivity extends BaseNetWorkActivity<TaskList, TaskListActivity.TaskListRequest> {

    private ListView lvTask;
    private TaskListAdapter mAdapter;
    private SimpleNetworkModel<TaskList, TaskListRequest> mNetWorkModel;
    /**
     * Last response received, after any pruning done in onReceiveData.
     */
    private TaskList mTaskList;
    /**
     * Value of the intent extra "type"; it may be null, and TaskListRequest forwards it only when
     * it equals "1".
     */
    private String type;

    @Override
    protected void initViews() {
        GetRootView().setBackgroundColor(0xffffffff);
        lvTask = (ListView) findViewById(R.id.lvTask);
        mAdapter = new TaskListAdapter();
        lvTask.setAdapter(mAdapter);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new request is built on every resume, so the list reloads each time the screen returns
        // to the front and the account token is read again.
        updateData(new TaskListRequest());
    }

    @Override
    protected DataLoader<TaskList, TaskListRequest> getNetWorkModel() {
        // Created on first use and reused afterwards; the anonymous subclass exists only to name
        // TaskListApi as the model class.
        if (mNetWorkModel == null) {
            mNetWorkModel = new SimpleNetworkModel<TaskList, TaskListRequest>(this) {
                @Override
                protected Class getModelClass() {
                    return TaskListApi.class;
                }
            };
        }
        return mNetWorkModel;
    }

    @Override
    protected String getSubTitle() {
        return "金币任务";
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_task;
    }

    @Override
    public void onReceiveData(TaskList responseEntity) {
        // The pruning edits the response's own daily list in place through the iterator, so the
        // adapter's count already reflects it. For example, daily type ids [101, 108, 109, 1]
        // become [101, 1]. A null or empty list skips the loop.
        mTaskList = responseEntity;
        // 满足条件时移除类型为108和109的每日任务
        if (CommonUtils2.isAdvancedLevel(mContext) && mTaskList != null && mTaskList.getDailytasklist() != null && mTaskList.getDailytasklist().size() > 0) {
            Iterator<TaskList.TasklistEntity> it = mTaskList.getDailytasklist().iterator();
            while (it.hasNext()) {
                TaskList.TasklistEntity tasklistEntity = it.next();
                if ((tasklistEntity.getTypeid() == 108)
                        || tasklistEntity.getTypeid() == 109) {
                    it.remove();
                }
            }
        }
        mAdapter.setTaskList(mTaskList);
    }

    /**
     * Builds a "loadpage" action from a task type id. For ids 2, 3, 102 and 107 it starts
     * GroupDetailActivity itself, as a side effect, and returns an action with no page type. Ids
     * not listed also get an action with no page type.
     */
    private Action getAction(int typeId) {
        Action action = new Action();
        action.setActiontype("loadpage");
        switch (typeId) {
            case 1:
                action.setPagetype("usercenter");
                break;
            case 4:
                action.setPagetype("bindcoachlist");
                break;
            case 101: //报名信息
                action.setPagetype("my_signup");
                break;
            case 103: //学车档案
                action.setPagetype("learnrecord");
                break;
            case 104: //学车直播
                action.setPagetype("drivelive");
                // The drive-live page gets a CollectItem carrying info id "225" and a title as its
                // extra parameter.
                CollectItem item = new CollectItem();
                item.setInfoid("225");
                item.setTitle("学车直播");
                action.setExtparam(item);
                break;
            case 105: //学车PK
                action.setPagetype("pkhome");
                break;
            case 2:
            case 3:
            case 102:
            case 107:
                // The group screen opens here, when getAction is called, not through ActionRouter.
                Intent intent = new Intent(mContext, GroupDetailActivity.class);
                intent.putExtra("infoid", "225");
                intent.putExtra("title", "说说");
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case 108:
                action.setPagetype("ready_to_test");
                // Types 108 and 109 open the same page type and differ only in the Integer passed
                // as the extra parameter.
                Integer groupId = new Integer(1);
                action.setExtparam(groupId);
                break;
            case 109:
                action.setPagetype("ready_to_test");
                Integer id = new Integer(4);
                action.setExtparam(id);
                break;
            case 110:
            case 111:
                action.setPagetype("h5_convert_native");
                break;
        }

        return action;
    }


    /**
     * Maps list positions onto two lists: the daily tasks first, then the new-user tasks, with no
     * separate header rows.
     */
    public class TaskListAdapter extends BaseAdapter {

        private TaskList taskList;

        public void setTaskList(TaskList taskList) {
            this.taskList = taskList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Adds the sizes of both lists and counts a null list as zero; 3 daily tasks and 2 new
            // ones give 5 rows. The count is above zero only when taskList is non-null, so getView
            // can use taskList without a null check.
            return 0 + (taskList != null && taskList.getDailytasklist() != null ? taskList.getDailytasklist().size() : 0) + (taskList != null && taskList.getNewtasklist() != null ? taskList.getNewtasklist().size() : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the task entity.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a freshly inflated row gets a holder and a click listener; a recycled row
            // reuses both. The listener reads the tag when the row is clicked, so it always acts
            // on the task most recently bound to that row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.activity_task_item, null);
                viewHolder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.imvLogo);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.txvDesc);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.txvTitle);
                viewHolder.headerView = (TextView) convertView.findViewById(R.id.txvHeaderTitle);
                viewHolder.doButton = (Button) convertView.findViewById(R.id.btnDo);
                viewHolder.finishImage = (ImageView) convertView.findViewById(R.id.imvDoFinish);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is keyed by the row's own id and holds the type id of an
                        // unfinished task, or null for a finished one, so tapping a finished row
                        // does nothing.
                        if (null != view.getTag(view.getId())) {
                            int typeid = (int) view.getTag(view.getId());
                            StatisticsLogger.logEventPair("Tab_ClickGoToTask",String.valueOf(typeid));
                            // Type 106 shares the app and type 101 just closes this screen, so the
                            // click path never passes 101 to getAction.
                            if (typeid == 106) {
                                ShareHelper.shareApp(mContext);
                            } else if (typeid == 101) {
                                finish();
                            } else {
                                ActionRouter.handleAction(mContext, getAction(typeid));
                            }

                        }
                    }
                });
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Position 0 starts the daily group when there are daily tasks. Position equal to the
            // daily count is the first new-user row. With 3 daily tasks, position 3 gets the
            // "新手任务" header.
            int dailySize = taskList.getDailytasklist() != null ? taskList.getDailytasklist().size() : 0;
            // With no daily tasks, dailySize is 0, so position 0 falls to the next branch and
            // shows the new-user header.
            if (position == 0 && dailySize > 0) {
                viewHolder.headerView.setText("每日任务");
                viewHolder.headerView.setVisibility(View.VISIBLE);
            } else if (dailySize == position) {
                viewHolder.headerView.setText("新手任务");
                viewHolder.headerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.headerView.setVisibility(View.GONE);
            }
            TaskList.TasklistEntity tasklistEntity = null;
            if (position < dailySize) {
                tasklistEntity = taskList.getDailytasklist().get(position);

            } else {
                // New-user tasks are indexed after the daily block; with 3 daily tasks, position 4
                // reads new-list index 1.
                tasklistEntity = taskList.getNewtasklist().get(position - dailySize);
            }
            // This is the tag the click listener reads; a finished task stores null here.
            convertView.setTag(convertView.getId(), (tasklistEntity.getIsfinish() ? null : tasklistEntity.getTypeid()));
            // An empty icon URL clears the image view.
            if (!TextUtils.isEmpty(tasklistEntity.getIconurl())) {
                viewHolder.logoView.setImageURI(Uri.parse(tasklistEntity.getIconurl()));
            } else {
                viewHolder.logoView.setImageURI((Uri) null);
            }
            // A finished task shows the done image and hides the action button; an unfinished one
            // does the opposite.
            viewHolder.finishImage.setVisibility(tasklistEntity.getIsfinish() ? View.VISIBLE : View.GONE);
            viewHolder.doButton.setVisibility(tasklistEntity.getIsfinish() ? View.GONE : View.VISIBLE);
            // Shows the coin reward, e.g. a coin value of 20 gives "奖励20金币".
            viewHolder.descView.setText("奖励" + tasklistEntity.getCoin() + "金币");
            viewHolder.titleView.setText(tasklistEntity.getTitle());
            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView logoView;
            TextView titleView, descView, headerView;
            Button doButton;
            ImageView finishImage;
        }
    }

    /**
     * An inner class, so it reads mContext and the activity's type field when it is built. The
     * account token is sent under the "userid" key.
     */
    public class TaskListRequest extends BaseRequest {
        public TaskListRequest() {
            setTailUrl("apicoin/tasklist");
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", AccountManager.getInstance(mContext).getToken());
            if (null != type && "1".equals(type)) {
                params.put("type", type);
            }
            setPostParams(params);
        }


        @Override
        protected Map<String, String> buildParams() {
            // The stored post parameters are reused as the built parameters, so getUrl and the
            // POST body draw on the same map.
            return getPostParams();
        }

        @Override
        public String getUrl() {
            // Combines the request path with those parameters through CommonUtils2.
            return CommonUtils2.getOpUrlWithParams(getPath(), buildParams());
        }
    }

    /**
     * Has no body; only its Class object is used, returned by getModelClass.
     */
    public class TaskListApi extends ApiBase<TaskList> {

    }


}
