/*
 * Binds CourseItem rows (name, tags, licence type and price) for a ListView, and routes clicks
 * through ActionRouter. setData supplies the list together with a school name. getView builds each
 * row once with click listeners that read the holder's current position, then rebinds the data on
 * every call. The two build methods copy the item's fields into a DetailRequest and attach it to
 * the item's detail or signup Action.
 */
package com.quameto.mvp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Action;
import com.quameto.bean.school.CourseItem;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils;
import com.quameto.common.request.DetailRequest;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.zgz.R;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

    private Context context;
    List<CourseItem> courses;
    /**
     * School name copied into every DetailRequest as jxname; set only through setData.
     */
    String jxName;

    public CourseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return courses != null ? courses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CourseViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_class_type, null);
            holder = new CourseViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tags = (TextView) convertView.findViewById(R.id.tv_tags);
            holder.carType = (TextView) convertView.findViewById(R.id.tv_car_type);
            holder.price = (TextView) convertView.findViewById(R.id.tv_course_price);
            holder.normalPrice = (TextView) convertView.findViewById(R.id.tv_course_normal_price);
            holder.applyButton = (android.widget.Button) convertView.findViewById(R.id.btn_apply);

            // These listeners are attached only when the row is first inflated. They read
            // holder.position when clicked, so a reused row opens the course it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 埋点， 课程查看
                    StatisticsLogger.logClickEvent("", "");
                    Action action = buildDetailAction(courses, holder.position);
                    ActionRouter.route(context, action);
                }
            });
            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsLogger.logClickEvent("", "");
                    Action action = buildSignupAction(courses, holder.position);
                    ActionRouter.route(context, action);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }
        // Updated on every bind so that the click listeners above point at this position.
        holder.position = position;

        //填充数据
        CourseItem item = courses.get(position);
        holder.name.setText(item.getName());
        holder.tags.setText(CommonUtils.fullWidthCommas(item.getTags()));
        holder.carType.setText(item.getLicensetype());
        ApiClassTypeDetail.ClassTypeDetail.InfoEntity.ActivityInfoEntity activity = item.getActivity();
        // No activity or type 0 shows the plain normal price. Type 3 shows the activity's normal
        // price with no strike-through. Any other type shows the activity price and reveals the
        // normal price struck through beside it.
        if (activity == null || activity.type == 0) {
            holder.price.setText(item.getNormalprice());
            holder.normalPrice.setVisibility(View.GONE);
        } else {
            if (activity.type == 3) {
                holder.price.setText(activity.normalprice);
                holder.normalPrice.setVisibility(View.GONE);
            } else {
                holder.price.setText(activity.activityprice);
                // The empty-string concatenation makes sure a String is passed to setText.
                holder.normalPrice.setText(activity.normalprice + "");
                holder.normalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.normalPrice.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Fills the detail Action's extparam. jxid and infoid are taken from the signup action's
     * extparam, so both actions must be present on the item.
     */
    private Action buildDetailAction(List<CourseItem> courses, int position) {
        Action<DetailRequest> action = courses.get(position).getDetialaction();
        //创建request
        DetailRequest request = new DetailRequest();

        request.detailType = "";
        request.jxid = courses.get(position).getSingupaction().extparam.jxid;
        request.infoid = courses.get(position).getSingupaction().extparam.infoid;
        request.classType = courses.get(position).getName();
        request.isyouhui = courses.get(position).isyouhui();
        request.carType = courses.get(position).getLicensetype();
        request.nomalprice = courses.get(position).getNormalprice();
        request.yhuiprice = courses.get(position).getYhuiprice();
        request.jxname = jxName;
        action.setExtparam(request);

        return action;
    }

    /**
     * Same fields as buildDetailAction, plus the activity type, prize name and price difference
     * when an activity exists.
     */
    private Action buildSignupAction(List<CourseItem> courses, int position) {
        Action<DetailRequest> action = courses.get(position).getSingupaction();
        //创建request
        DetailRequest request = new DetailRequest();

        if (courses.get(position).getActivity() != null) {
            request.type = courses.get(position).getActivity().type;
            request.prizename = courses.get(position).getActivity().prizename;
            request.diffprice = courses.get(position).getActivity().diffprice;
        }
        request.detailType = "";
        request.jxid = courses.get(position).getSingupaction().extparam.jxid;
        request.infoid = courses.get(position).getSingupaction().extparam.infoid;
        request.classType = courses.get(position).getName();
        request.isyouhui = courses.get(position).isyouhui();
        request.carType = courses.get(position).getLicensetype();
        request.nomalprice = courses.get(position).getNormalprice();
        request.yhuiprice = courses.get(position).getYhuiprice();
        // This assignment comes after the activity block, so the item-level diffprice replaces any
        // value copied from the activity.
        request.diffprice = courses.get(position).getDiffprice();
        request.jxname = jxName;
        action.setExtparam(request);

        return action;
    }

    /**
     * Stores the school name and the list, then refreshes the list; a null list makes getCount
     * return 0.
     */
    public void setData(String jxname, List<CourseItem> data) {
        jxName = jxname;
        courses = data;
        notifyDataSetChanged();
    }

    class CourseViewHolder {
        public TextView name;
        public TextView tags;
        public TextView carType;
        public TextView price;
        public TextView normalPrice;
        public Button applyButton;
        /**
         * Row index that was last bound, read by the click listeners.
         */
        public int position;
    }

}
