/*
 * Fills a list view with the child sections of a course, each row showing a CourseBean's name,
 * completion and duration text. getItemViewType decides per item which of the two row layouts is
 * used. getView inflates that layout on first use and caches its views in the matching holder
 * class stored in the row tag. Both branches fill the same three text views by the same rules and
 * differ only in layout and view ids.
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
import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.utils.StringUtils;

import java.util.List;

/**
 * Course child list that uses two row layouts chosen by getCoursePlayStatus: "0" uses the playing
 * layout and "1" or any other value the unplayed one.
 */
public class CourseChildSelectionsAdapter extends BaseAdapter {
    private List<CourseBean> datas;
    private Context mContext;
    /**
     * Must equal the number of distinct values getItemViewType returns; both type constants lie in
     * 0 to TYPE_COUNT-1, as the list view requires.
     */
    private static final int TYPE_COUNT=2;
    private static final int TYPE_ONE=0;
    private static final int TYPE_TWO=1;
    /**
     * Overwritten at the start of each getView call and only meaningful within that call.
     */
    private int currentType;
    public CourseChildSelectionsAdapter(List<CourseBean> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null; it is stored as given, not copied.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // "0" maps to TYPE_ONE; "1" and any other value, including null, map to TYPE_TWO.
        String playStatus = datas.get(position).getCoursePlayStatus();
        if("0".equals(playStatus)){
            return TYPE_ONE;
        }else if("1".equals(playStatus)){
            return TYPE_TWO;
        }else{
            return TYPE_TWO;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list view only passes back a convertView of the same view type, so the tag cast
        // matches the holder class of this branch.
        currentType = getItemViewType(position);
        if(currentType == TYPE_ONE){
            ViewHolder1 holder1 = null;
            if(convertView == null){
                holder1 = new ViewHolder1();
                // Inflated with no parent, so the layout root's size attributes are not applied
                // against the list.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_selections_playing_layout,null);
                //初始化视图
                holder1.img_playStatus = (ImageView) convertView.findViewById(R.id.img_playStatus);
                holder1.tv_cs_name = (TextView) convertView.findViewById(R.id.tv_cs_name);
                holder1.tv_selectionComplete = (TextView) convertView.findViewById(R.id.tv_selectionComplete);
                holder1.tv_selectionTime = (TextView) convertView.findViewById(R.id.tv_selectionTime);
                holder1.tv_selectionDownStatus = (TextView) convertView.findViewById(R.id.tv_selectionDownStatus);
                convertView.setTag(holder1);
            }else {
                holder1 = (ViewHolder1) convertView.getTag();
            }
            CourseBean courseBean = datas.get(position);
            if(courseBean!=null){
                String cs_name = courseBean.getName();//名称
                String courseTime = courseBean.getFileTime();//时间
                String  courseComplete = courseBean.getCourseComplete();//完成度

                // Empty or null values leave the text untouched, so a recycled row can still show
                // the previous item's name, completion or time.
                if(!StringUtils.isEmpty(cs_name)){
                    holder1.tv_cs_name.setText(cs_name);
                }
                if(!StringUtils.isEmpty(courseComplete)){
                    holder1.tv_selectionComplete.setText(courseComplete);
                }
                if(!StringUtils.isEmpty(courseTime)){
                    holder1.tv_selectionTime.setText(courseTime);
                }
            }

        }else if(currentType == TYPE_TWO){
            ViewHolder2 holder2 = null;
            if(convertView == null){
                holder2 = new ViewHolder2();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_selections_unplay_layout,null);
                //初始化视图
                holder2.img_playStatus = (ImageView) convertView.findViewById(R.id.img_playStatus2);
                holder2.tv_cs_name = (TextView) convertView.findViewById(R.id.tv_cs_name2);
                holder2.tv_selectionComplete = (TextView) convertView.findViewById(R.id.tv_selectionComplete2);
                holder2.tv_selectionTime = (TextView) convertView.findViewById(R.id.tv_selectionTime2);
                holder2.tv_selectionDownStatus = (TextView) convertView.findViewById(R.id.tv_selectionDownStatus2);
                convertView.setTag(holder2);
            }else {
                holder2 = (ViewHolder2) convertView.getTag();
            }
            CourseBean courseBean = datas.get(position);
            // A null bean leaves the recycled row's text as it was.
            if(courseBean!=null){
                String cs_name = courseBean.getName();//名称
                String courseTime = courseBean.getFileTime();//时间
                String  courseComplete = courseBean.getCourseComplete();//完成度

                if(!StringUtils.isEmpty(cs_name)){
                    holder2.tv_cs_name.setText(cs_name);
                }
                if(!StringUtils.isEmpty(courseComplete)){
                    holder2.tv_selectionComplete.setText(courseComplete);
                }
                if(!StringUtils.isEmpty(courseTime)){
                    holder2.tv_selectionTime.setText(courseTime);
                }
            }
        }
        // getItemViewType returns only TYPE_ONE or TYPE_TWO, so one branch always runs and
        // convertView is set.
        return convertView;
    }

    /**
     * 正在播放的
     */
    private class ViewHolder1{
        ImageView img_playStatus;
        TextView tv_cs_name,tv_selectionComplete,tv_selectionTime,tv_selectionDownStatus;
    }
    /**
     * 播放完毕的
     */
    private class ViewHolder2{
        ImageView img_playStatus;
        TextView tv_cs_name,tv_selectionComplete,tv_selectionTime,tv_selectionDownStatus;
    }
}
