/*
 * Feeds a ListView with search results, one row per SearchBean, keeping each inflated row's
 * ViewHolder in the view's tag so recycled rows skip inflation and lookups. getCount, getItem and
 * getItemId read straight from the list passed to the constructor, so whoever owns that list must
 * notify the adapter after changing it. Each row fills only the parent image and parent name; the
 * other three text views are looked up but never set here.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.SearchBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.telreno.mylibrary.http.utils.ImageUtils;

import java.util.List;

/**
 * 免费课程搜索适配器
 */
public class SearchCourseAdapter extends BaseAdapter{


    private Context mContext;
    /**
     * Held by reference, so changes made by the caller show up on the next refresh; a null list
     * makes getCount throw.
     */
    private List<SearchBean> datas;

    public SearchCourseAdapter(Context mContext , List<SearchBean> datas){
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its views; a recycled row brings its holder
        // back through getTag.
        if (view == null){
            holder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_free_course_layout , null);
            holder.img_itemCourseIcon = (ImageView) view.findViewById(R.id.img_itemCourseIcon);
            holder.tv_itemCourseName = (TextView) view.findViewById(R.id.tv_itemCourseName);
            holder.tv_itemCourseDes = (TextView) view.findViewById(R.id.tv_itemCourseDes);
            holder.tv_itemCourseNum = (TextView) view.findViewById(R.id.tv_itemCourseNum);
            holder.tv_itemStudentNum = (TextView) view.findViewById(R.id.tv_itemStudentNum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SearchBean courseBean = datas.get(position);
        // A null entry leaves the row showing whatever an earlier item bound into it.
        if (courseBean != null){
            String name = courseBean.getParentName();
            String iconUrl = courseBean.getParentImage();
            // Stored paths are relative and get the resource base URL prefixed; an empty path
            // still calls displayImage with null so the default course image replaces any picture
            // left in a recycled row.
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageUtils.displayImage(Constants.BASE_RES_URL + iconUrl, holder.img_itemCourseIcon, R.drawable.default_item_free_course);
            } else {
                ImageUtils.displayImage(null, holder.img_itemCourseIcon, R.drawable.default_item_free_course);
            }
            if (!StringUtils.isEmpty(name)) {
                holder.tv_itemCourseName.setText(name);
            } else {
                // Cleared rather than skipped so a recycled row never keeps an earlier name.
                holder.tv_itemCourseName.setText("");
            }
        }
        return view;
    }

    private class ViewHolder{
        ImageView img_itemCourseIcon;
        TextView tv_itemCourseName;
        TextView tv_itemCourseDes;
        TextView tv_itemCourseNum;
        TextView tv_itemStudentNum;
    }
}
