/*
 * Lists download groups, with parentState choosing among three row styles. State 1 shows the group
 * name under the file icon with size and progress views hidden. State 0 shows a downloading row
 * with count, total size, downloaded size and a progress bar. Any other state shows a caching row
 * with only its label and count. Each branch sets the visibility of the views it uses, because
 * rows are recycled across states.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.CourseParentBean;
import com.renvavel.slznz.utils.DownStringUtils;

import java.util.List;

/**
 * 正在下载列表的适配器
 */
public class DownFileListAdapter extends BaseAdapter {
    private Context mContext;//上下文对象
    private List<CourseParentBean> datas;//适配器中的数据
    public DownFileListAdapter(Context mContext, List<CourseParentBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }
    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated once; all eleven views are looked up here and cached in the holder tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cache_list,null);
            //初始化视图
            holder.rl_check_box = (RelativeLayout) convertView.findViewById(R.id.rl_check_box);
            holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_current_size = (TextView) convertView.findViewById(R.id.tv_current_size);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
            holder.tv_download_count_info = (TextView) convertView.findViewById(R.id.tv_download_count_info);
            holder.tv_download_size = (TextView) convertView.findViewById(R.id.tv_download_size);
            holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        CourseParentBean parentBean = datas.get(position);
        // A null group leaves a recycled row as the previous group left it.
        if(parentBean!=null){
            int parentState = parentBean.getParentState();//父节点的类型
            // State 1: the group name with the file icon, and the size, progress and count views
            // hidden.
            if(parentState == 1){
                holder.iv_icon.setImageResource(R.drawable.down_file);
                holder.tv_name.setText(parentBean.getParentName());
                //隐藏一部分
                holder.tv_size.setVisibility(View.GONE);
                holder.tv_current_size.setVisibility(View.GONE);
                holder.tv_progress.setVisibility(View.GONE);
                holder.pb_progress.setVisibility(View.GONE);
                holder.tv_download_count_info.setVisibility(View.VISIBLE);
                holder.tv_download_size.setVisibility(View.VISIBLE);
                holder.tv_count.setVisibility(View.GONE);
                // The two info lines are shown but cleared to empty text in this state.
                holder.tv_download_count_info.setText("");
                holder.tv_download_size.setText("");
            }else {
                //设置名称
                holder.tv_name.setText("正在缓存");
                //设置图片
                holder.iv_icon.setImageResource(R.drawable.caching_file);
                //显示或隐藏
                holder.tv_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setVisibility(View.VISIBLE);
                holder.tv_download_count_info.setVisibility(View.VISIBLE);
                // The per-group download size line stays hidden in every caching row.
                holder.tv_download_size.setVisibility(View.GONE);
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.tv_size.setVisibility(View.VISIBLE);
                holder.tv_current_size.setVisibility(View.VISIBLE);
                //进入真正等待的进度
                if(parentState==0){
                    //文件的总数量
                    holder.tv_count.setText("("+parentBean.getParentSumCount()+")");
                    //进度条的最大值（以 KB 计）
                    holder.pb_progress.setMax((int) (Long.parseLong(parentBean.getParentSize()) / 1024));//文件总长度
                    //名称
                    holder.tv_name.setText(parentBean.getParentName());
                    //显示总文件的总长度
                    holder.tv_size.setText(DownStringUtils.formatFileSize(Long.parseLong(parentBean.getParentSize())));
                    //当前进度
                    holder.tv_current_size.setText(DownStringUtils.formatFileSize(Long.parseLong(parentBean.getParentProgress())));
                    //显示当前进度
                    holder.pb_progress.setProgress((int) (Long.parseLong(parentBean.getParentProgress()) / 1024));

                }else {//其它状态
                    // Any other state keeps only the label, icon and file count visible, hiding
                    // the views the shared block just showed.
                    holder.tv_size.setVisibility(View.GONE);
                    holder.tv_current_size.setVisibility(View.GONE);
                    holder.tv_download_count_info.setVisibility(View.GONE);
                    holder.tv_progress.setVisibility(View.GONE);
                    holder.pb_progress.setVisibility(View.GONE);
                    // The count is shown in parentheses, so 3 files appear as "(3)".
                    holder.tv_count.setText("("+parentBean.getParentSumCount()+")");

                }
            }
        }

        return convertView;
    }
    /**
     * 视图类
     */
    private class ViewHolder{
        RelativeLayout rl_check_box;//选择框
        ImageView img_check;//选中图标
        ImageView iv_icon;//左侧的图片
        TextView tv_name;
        TextView tv_count;//数量
        TextView tv_current_size;//当前文件大小
        TextView tv_size;//文件大小
        ProgressBar pb_progress;//进度条
        TextView tv_download_count_info;//正在下载的个数提示消息
        TextView tv_download_size;//正在下载的尺寸以及百分比
        TextView tv_progress;//下载的进度
    }
}
