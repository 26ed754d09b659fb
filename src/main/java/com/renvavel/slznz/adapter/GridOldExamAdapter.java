/*
 * Fills each cell of the past-exam grid from one ExamBean: a year label taken from the start of
 * the knowledge code, plus the title.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.ExamBean;
import com.renvavel.slznz.utils.StringUtils;

import java.util.List;

/**
 * Grid of past exams: the year (the first four characters of the knowledge code) and the title.
 */
public class GridOldExamAdapter extends CustomBaseAdapter<ExamBean> {

    public GridOldExamAdapter(Context mContext, List<ExamBean> datas) {
        super(mContext);
        setDatas(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_oldexam_layout, parent, false);
        }
        data = getData(position);
        String code = data.getKnowledgeCode();
        TextView tvYear = (TextView) convertView.findViewById(R.id.tv_oldExamYear);
        // The label is the code's first four characters plus "年", used only when the code is
        // non-empty and at least four characters long; "ABCD12" gives "ABCD年" and "ABC" gives an
        // empty label. The length test keeps substring(0, 4) from throwing on a shorter code.
        tvYear.setText(!StringUtils.isEmpty(code) && code.length() > 3 ? code.substring(0, 4) + "年" : "");
        ((TextView) convertView.findViewById(R.id.tv_oldExamTitle)).setText(data.getTitle());
        return convertView;
    }
}
