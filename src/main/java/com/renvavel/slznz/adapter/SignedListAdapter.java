/*
 * Drives a RecyclerView of sign-in dates from a list of SignedBean, passing row clicks to an
 * OnItemClick listener. setSelected rewrites the signed flag of every bean so at most one is
 * marked, and each row shows that flag as the selected state of its date text and icon.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.SignedBean;

import java.util.List;

/**
 * 签到列表适配器
 */
public class SignedListAdapter extends RecyclerView.Adapter<SignedListViewHolder> {

    private LayoutInflater inflater;
    private List<SignedBean> data;
    /**
     * Handed to each holder when it is created, so setOnItemClick must be called before the first
     * rows are built; holders made earlier keep the old listener.
     */
    private OnItemClick click;

    public SignedListAdapter(Context mContext , List<SignedBean> data){
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClick(OnItemClick click){
        this.click = click;
    }

    public void setSelected(int position){
        // For five items, setSelected(2) sets item 2 to signed and items 0, 1, 3 and 4 to
        // unsigned; a position past the end unmarks all, and a negative one changes no flag but
        // still redraws.
        if (position >= 0){
            int j = data.size();
            for (int i = 0 ; i < j ; i++) {
                data.get(i).setSigned(i == position);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public SignedListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_signed_layout , parent , false);
        return new SignedListViewHolder(view , click);
    }

    @Override
    public void onBindViewHolder(SignedListViewHolder holder, int position) {
        SignedBean bean = data.get(position);
        holder.tv_signedDate.setText(bean.getDate());
        holder.tv_signedDate.setSelected(bean.isSigned());
        holder.img_signed.setSelected(bean.isSigned());
    }

    public interface OnItemClick{
        public void onClick(View view , int position);
    }
}
