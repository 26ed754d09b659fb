/*
 * Holds the date text and signed icons of one sign-in row and forwards clicks on the whole row to
 * the adapter's OnItemClick. The handler reads getAdapterPosition at click time, so it reports the
 * row's current position, which can be RecyclerView.NO_POSITION while a layout update is pending.
 */
package com.renvavel.slznz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavel.slznz.R;

/**
 * 签到日期列表
 */
public class SignedListViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_signedDate;
    public ImageView img_signed;
    public ImageView img_signed_left;
    public ImageView img_signed_right;

    public SignedListViewHolder(View itemView , final SignedListAdapter.OnItemClick click) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, clicks do nothing.
                if (click != null){
                    click.onClick(view,getAdapterPosition());
                }
            }
        });
        tv_signedDate = (TextView) itemView.findViewById(R.id.tv_signedDate);
        img_signed = (ImageView) itemView.findViewById(R.id.img_signed);
        img_signed_left = (ImageView) itemView.findViewById(R.id.img_signed_right);
        img_signed_right = (ImageView) itemView.findViewById(R.id.img_signed_right);
    }

}
