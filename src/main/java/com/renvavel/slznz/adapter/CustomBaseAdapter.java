package com.renvavel.slznz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a List<T>, kept by reference. Subclasses inflate rows with inflater and may keep the
 * row being bound in data.
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected T data;
    private List<T> datas = new ArrayList<>();

    public CustomBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return getData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
