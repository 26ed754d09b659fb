/*
 * Lists a question's answer options as rows that show the option text on a background marking the
 * correct option, the user's choice or neither. Rows are inflated once and their two views cached
 * in a holder kept in the row tag. Each call reads the option straight from the list passed to the
 * constructor.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.ChoiceOptionBean;
import com.renvavel.slznz.utils.StringUtils;

import java.util.List;

/**
 * 题目选项的列表
 */
public class ChoiceListAdapter extends BaseAdapter {
    private Context mContext;//上下文对象
    private List<ChoiceOptionBean> datas;//列表数据
    public ChoiceListAdapter(Context mContext, List<ChoiceOptionBean> datas){
        this.mContext = mContext;
        this.datas = datas;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // No row to reuse: inflate a new one and cache its views in the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_question_choice_layout,null);
            //初始化视图
            holder.rl_itemChoice = (RelativeLayout) convertView.findViewById(R.id.rl_itemChoice);
            holder.tv_itemChoice  = (TextView) convertView.findViewById(R.id.tv_itemChoice);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        ChoiceOptionBean option = datas.get(position);
        // A null option leaves a recycled row showing whatever the previous option set.
        if(option!=null){
            String content = option.getContent();
            if(!StringUtils.isEmpty(content)){
                holder.tv_itemChoice.setText(content);
            }else{
                // Cleared explicitly so a recycled row does not keep the previous option's text.
                holder.tv_itemChoice.setText("");
            }
            String status = option.getStatus();
            // Status "0" gives the green line, "1" the red line, "4" the third background, and any
            // other value, including null, plain white.
            if("0".equals(status)){
                //正确
                holder.rl_itemChoice.setBackgroundResource(R.drawable.green_line_bg);
            }else if("1".equals(status)){
                //用户选择的
                holder.rl_itemChoice.setBackgroundResource(R.drawable.red_line_bg);
            }else if("4".equals(status)){
                //用户选择的
                holder.rl_itemChoice.setBackgroundResource(R.drawable.circular_left_ff8bg);
            }else{
                //其他
                holder.rl_itemChoice.setBackgroundResource(R.color.white);
            }
        }
        return convertView;
    }
    private class ViewHolder{
        RelativeLayout rl_itemChoice;
        TextView tv_itemChoice;
    }
}
