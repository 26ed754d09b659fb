/*
 * Drives an ExpandableListView from a list of TestDataBean: each bean is a group and its
 * sonKnowledges are the group's children. Group and child rows are recycled and filled again on
 * each call, each with a title and a count line built by countText. The group's arrow takes its
 * selected state from the bean's flag, not from the expand state the list passes in. The data list
 * is kept by reference, and the adapter has no method of its own to replace it.
 */
package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.bean.TestDataBean;

import java.util.List;

/**
 * Knowledge tree: a group per knowledge point (its arrow follows the bean's selected flag), a child per
 * section, each with its question count. With csType 我的收藏 the counts read as collected questions.
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<TestDataBean> datas;
    /**
     * Null, as the two-argument constructor passes, or any other value gives the "共" prefix. Only
     * "我的收藏" switches it to "收藏".
     */
    private String csType;

    public MyExpandableListViewAdapter(Context mContext, List<TestDataBean> datas) {
        this(mContext, datas, null);
    }

    public MyExpandableListViewAdapter(Context mContext, List<TestDataBean> datas, String csType) {
        inflater = LayoutInflater.from(mContext);
        this.datas = datas;
        this.csType = csType;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose sonKnowledges is null counts as having no children instead of throwing.
        List<TestDataBean.ChildTestData> children = datas.get(groupPosition).getSonKnowledges();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no null guard. It relies on childPosition staying below getChildrenCount, which is 0
        // when the list is null.
        return datas.get(groupPosition).getSonKnowledges().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only together with the group
        // id. hasStableIds returns false, so the list does not treat these ids as lasting across
        // data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_knowledge_group_layout, parent, false);
        }
        TestDataBean bean = datas.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_knowledgeTitle)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_knowledgeNum)).setText(countText(bean.getTotalQuestion()));
        // The arrow follows bean.isSelected(), not isExpanded, so the arrow and the open state
        // agree only when the flag is updated with each expand or collapse.
        convertView.findViewById(R.id.img_knowledgeArrow).setSelected(bean.isSelected());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_knowledge_child_layout, parent, false);
        }
        TestDataBean.ChildTestData child = datas.get(groupPosition).getSonKnowledges().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_sectionTitle)).setText(child.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_sectionNum)).setText(countText(child.getTotalQuestion()));
        return convertView;
    }

    private String countText(String num) {
        // The result is the prefix, then the number text (or "0" when it is null), then "题". For
        // example, "12" with csType "我的收藏" gives "收藏12题", and with a null csType it gives "共12题".
        return ("我的收藏".equals(csType) ? "收藏" : "共") + (num == null ? "0" : num) + "题";
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked, so the list hands those clicks to its
        // child-click listener.
        return true;
    }
}
