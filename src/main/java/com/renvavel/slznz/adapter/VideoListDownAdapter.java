/*
 * Shows a RecyclerView of downloadable courses as either videos or audio, chosen by setModel. Each
 * row shows the course name with a leading video or audio icon and a size line built from the
 * matching size field of CourseBean. setDatalist swaps the list and redraws, while setModel does
 * not redraw by itself, so rows already shown keep the old mode until the adapter is notified.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.utils.DownStringUtils;

import java.util.List;

public class VideoListDownAdapter extends RecyclerView.Adapter<VideoListDownAdapter.ViewHolders> {

    private Context mContext;
    private List<CourseBean> datalist;
    /**
     * Starts in video mode.
     */
    private boolean isVideo=true;

    public void setModel(boolean video){
        this.isVideo=video;
    }


    public VideoListDownAdapter(Context ctx, List<CourseBean> list){
        this.mContext=ctx;
        this.datalist=list;
    }

    public void setDatalist(List<CourseBean> list) {
        this.datalist= list;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ViewHolders(LayoutInflater.from(mContext).inflate(R.layout.item_video_list_down,viewGroup,false));
    }


    @Override
    public void onBindViewHolder(ViewHolders viewHolders, int i) {
        CourseBean data=datalist.get(i);
        viewHolders.videoName.setText(data.getName());
        if(isVideo){
            setVideoAudioIcon(viewHolders.videoName,R.drawable.video_unimg);
            // The size carries a state: 0 shows a calculating message, -1 an unknown-size message,
            // and any other value is formatted by DownStringUtils; the plain number set first is
            // always overwritten by one of these branches.
            viewHolders.videoSize.setText(""+data.getSize());
            if(data.getSize()==0){
                viewHolders.videoSize.setText("正在计算...");
            }else if(data.getSize()==-1){
                viewHolders.videoSize.setText("未知大小");
            }else{
                viewHolders.videoSize.setText(DownStringUtils.formatFileSize(data.getSize()));
            }

        }else{
            // Audio mode reads getAudioSize with the same meanings for 0 and -1.
            setVideoAudioIcon(viewHolders.videoName,R.drawable.audio_unimg);
            viewHolders.videoSize.setText(""+data.getAudioSize());
            if(data.getAudioSize()==0){
                viewHolders.videoSize.setText("正在计算文件大小...");
            }else if(data.getAudioSize()==-1){
                viewHolders.videoSize.setText("未知大小");
            }else{
                viewHolders.videoSize.setText(DownStringUtils.formatFileSize(data.getAudioSize()));
            }
        }
    }
    private void setVideoAudioIcon(TextView tvName  , int drawableId){
        Drawable drawable = mContext.getResources().getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first; here
        // they are its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvName.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Views are bound by ButterKnife in the constructor; down, down_icon and tvStatus are not set
     * by this adapter.
     */
    public class ViewHolders extends RecyclerView.ViewHolder{
        @Bind(R.id.id_down)
        LinearLayout down;
        @Bind(R.id.id_video_name)
        TextView videoName;
        @Bind(R.id.id_video_size)
        TextView videoSize;
        @Bind(R.id.id_down_icon)
        ImageView down_icon;
        @Bind(R.id.id_status)
        TextView tvStatus;

        public ViewHolders(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
