/*
 * Turns a list of question beans into answer-sheet grid cells, each labelled with its question
 * number offset by startPosition and coloured by the question's answer status. Cell size and
 * colours are resolved once in the constructor. getView reuses a recycled cell's ViewHolder from
 * its tag, and ButterKnife filled that holder's views through BaseViewHolder. The report, paper
 * and skin flags are only stored by their setters and read back by the two getters.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.TestQuestionBean;

public class AnswerSheetAdapter extends CustomBaseAdapter<TestQuestionBean> {
    /** 当前练习的开始位置 */
    private int startPosition;
    /**
     * Incremented in getView each time a cell with status "1" is drawn, so redrawing the same cell
     * counts it again.
     */
    private int rightCount=0;

    /**
     * Cell width and height in pixels, applied to every newly inflated cell in getView.
     */
    private final int d50;
    private final int d40;
    private final int colorNormal;//默认颜色
    private final int colorRed;
    private final int colorC;
    private final int colorGreen;
    private final int colorWhite;
    private boolean report;//是否是报告页面
    private boolean paper;//是否是试卷列表页面
    private boolean changeSkin;
    private boolean defaultSkin;//是否是默认皮肤
    /**
     * Resolves sizes and colours once so getView does no resource lookups; startPosition shifts
     * every displayed number.
     */
    public AnswerSheetAdapter(Context context,int startPosition) {
        super(context);
        d50 = context.getResources().getDimensionPixelSize(R.dimen.d_50);
        d40 = context.getResources().getDimensionPixelSize(R.dimen.d_40);
        colorNormal = context.getResources().getColor(R.color.color_6);
        colorRed = context.getResources().getColor(R.color.color_main_bottom_text);
        colorC=context.getResources().getColor(R.color.cccccc);
        colorGreen = context.getResources().getColor(R.color.color_main_bottom_text);
        colorWhite = context.getResources().getColor(R.color.white);
        this.startPosition=startPosition;
    }
    /**
     * With no offset, the first question is labelled 1.
     */
    public AnswerSheetAdapter(Context context) {
        this(context,0);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled cell already carries its holder in the tag, set when it was first inflated.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            // Inflated without a parent, so the layout params are set by hand to give each grid
            // cell the d50 by d40 size.
            convertView = inflater.inflate(R.layout.item_answer, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(d50, d40);
            convertView.setLayoutParams(layoutParams);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        data=getData(position);
        // The label is 1-based: with startPosition 0, position 4 shows "5".
        vh.tvAnswerNum.setText(String.valueOf(startPosition + position + 1));
        // Cells are styled by status only when getIsAnswer() is non-null. Status "1" is a right
        // answer, "0" a wrong one, "notAnalysis" has its own background, and any other value,
        // including null, gets the unchecked style. A null getIsAnswer() gets the layout's own look.
        if(data.getIsAnswer()!=null){
            if ("1".equals(data.getAnswerStatus())) {//答对
                vh.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_right);
                vh.tvAnswerNum.setTextColor(colorWhite);
                rightCount++;
            }else if("0".equals(data.getAnswerStatus())){
                showErrorStatus(vh);
            }else if("notAnalysis".equals(data.getAnswerStatus())){
                vh.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_notshowanalysis);
                vh.tvAnswerNum.setTextColor(colorNormal);
            }else {
                vh.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_uncheck);
                vh.tvAnswerNum.setTextColor(colorNormal);
            }
        } else {
            // The plain grey fill replaces any status drawable a recycled cell kept from an
            // earlier position.
            vh.ll_answer_root_box.setBackgroundColor(0xFFEEEEEE);
            vh.tvAnswerNum.setTextColor(colorNormal);
        }

        return convertView;
    }

    /**
     * Wrong-answer style: error background with a white number, the same text colour as a right
     * answer.
     */
    private void showErrorStatus(ViewHolder vh) {
        vh.ll_answer_root_box.setBackgroundResource(R.drawable.bg_answer_error);
        vh.tvAnswerNum.setTextColor(colorWhite);
    }

    public void setPaper(boolean paper) {
        this.paper = paper;
    }

    public boolean isPaper() {
        return paper;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public boolean isReport() {
        return report;
    }
    public void setChangeSkin(boolean changeSkin) {
        this.changeSkin = changeSkin;
    }

    /**
     * Fields stay package-visible so the binder can assign them when BaseViewHolder's constructor
     * binds the view.
     */
    static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.ll_answer_root_box)
        LinearLayout ll_answer_root_box;
        @Bind(R.id.tv_answer_num)
        TextView tvAnswerNum;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
