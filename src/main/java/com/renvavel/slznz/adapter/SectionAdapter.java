/*
 * Lists the chapters of a playback in a ListView, each row showing page number, course title, a
 * thumbnail and either the chapter's start time or a playing badge. The list can be swapped
 * through setChapterList, which redraws; row views are bound by ButterKnife in the ViewHolder,
 * which is kept in the row's tag for reuse. Thumbnails come from the PlaybackDownloader's local
 * file for the playback id in MainConsts when one exists, otherwise Picasso loads the chapter's
 * thumb value directly.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvavel.slznz.R;
import com.renvavel.slznz.consts.MainConsts;
import com.renvavel.slznz.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.talkfun.sdk.module.ChapterEntity;
import com.talkfun.sdk.offline.PlaybackDownloader;

import java.util.List;

public class SectionAdapter extends BaseAdapter{

    private LayoutInflater layoutInflater;
    private List<ChapterEntity> chapterList;
    private Context mContext;
    public SectionAdapter(Context context,List<ChapterEntity> list){
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        chapterList = list;

    }

    /**
     * Replaces the list reference and redraws; the list must not be null because getCount reads
     * its size.
     */
    public void setChapterList(List<ChapterEntity> list){
        chapterList = list ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return chapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.section_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }
        ChapterEntity chapterEntity = chapterList.get(position);

        // The page string is parsed as an integer: page "3" takes the chapter branch, page "10001"
        // the blank whiteboard branch. A non-numeric or null page makes Integer.valueOf throw
        // NumberFormatException.
        if (Integer.valueOf(chapterEntity.getPage()) < 10000) {
            String sectionTime = TimeUtil.displayHHMMSS(chapterEntity.getTime());
            String pageNum = chapterEntity.getPage();
            // The page number is shown only when the chapter time could be formatted.
            if (sectionTime != null) {
                viewHolder.pageTv.setText(pageNum);
            } else {
                viewHolder.pageTv.setText("");
            }
            viewHolder.courseTv.setText(chapterEntity.getCourse());

            // Reset before loading so a recycled row never keeps the previous chapter's image or
            // gets its pending load, and rows without a thumb show the portrait.
            Picasso.with(mContext).cancelRequest(viewHolder.previewImg);
            viewHolder.previewImg.setImageResource(R.mipmap.portrait);

            // With no thumb the row keeps the portrait image set just above.
            if (chapterEntity.getThumb() != null) {
                String thumbnailPath = PlaybackDownloader.getInstance().getThumbnailPath(MainConsts.PlayBackID, chapterEntity.getThumb());
                // The downloaded copy is preferred and loaded through a file URI; without one the
                // thumb value itself is handed to Picasso.
                if (!TextUtils.isEmpty(thumbnailPath)) {
                    Picasso.with(mContext).load("file://" + thumbnailPath).into(viewHolder.previewImg);
                } else {
                    Picasso.with(mContext).load(chapterEntity.getThumb()).into(viewHolder.previewImg);
                }
            }

            // The current chapter gets the badge background, white text and selected state; the
            // other branch must reset every one of these, since a recycled row would otherwise
            // keep the highlight.
            if (chapterEntity.getIsCurrentItem()) {
                viewHolder.sectionNum.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.current_section_bg));
                viewHolder.sectionNum.setText("播放中");
                viewHolder.sectionNum.setTextColor(Color.WHITE);
                convertView.setSelected(true);
                convertView.setBackgroundResource(R.color.session_selected_color);
            } else {
                viewHolder.sectionNum.setBackgroundDrawable(null);
                viewHolder.sectionNum.setText(sectionTime);
                viewHolder.sectionNum.setTextColor(mContext.getResources().getColor(R.color.playback_session_time));
                convertView.setSelected(false);
                convertView.setBackgroundResource(R.color.transparent);
            }
        }else{
            // Clears every text, cancels any pending image load and shows the whiteboard
            // placeholder, also resetting selection so a recycled row carries nothing over.
            viewHolder.sectionNum.setText("");
            viewHolder.courseTv.setText("");
            viewHolder.pageTv.setText("");
            Picasso.with(mContext).cancelRequest(viewHolder.previewImg);
            viewHolder.previewImg.setImageResource(R.drawable.white_board_placeholder);
            viewHolder.sectionNum.setBackgroundDrawable(null);
            convertView.setSelected(false);
            convertView.setBackgroundResource(R.color.transparent);

        }
        return convertView;
    }

    /**
     * Fields are package-private so the ButterKnife binder can assign them; the constructor binds
     * them from the row view.
     */
    class ViewHolder {
        @Bind(R.id.section_num)
        TextView sectionNum;
        @Bind(R.id.page)
        TextView pageTv;
        @Bind(R.id.course)
        TextView courseTv;
        @Bind(R.id.preview)
        ImageView previewImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
