/*
 * Wraps a RecyclerView in a vertical LinearLayout so that an empty-state view and a footer can sit
 * below the list. The constructor adds the RecyclerView first, with a vertical
 * LinearLayoutManager. Footer and empty views are then added in the order their setters are
 * called. notifyDataSetChanged switches between the list and the empty view by item count and
 * forwards to the adapter, so setAdapter must run before a non-empty refresh or an item change.
 */
package com.telreno.mylibrary.views.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class MyRecyclerView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    private View emptyView;
    private View footerView;
    private Context mContext;
    private RecyclerView.LayoutManager layoutManager;
    RecycleViewScrollHelper mScrollHelper;


    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mContext = context;
        initView();
    }

    private void initView() {
        mRecyclerView = new RecyclerView(mContext);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        addView(mRecyclerView);
    }


    public void setNotScroll() {
        // This replaces the current manager, including one given to setLayoutManager, with a
        // vertical linear one that refuses scrolling both ways. The list still lays out but does
        // not scroll by itself.
        layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Each call adds another view below the ones already present without removing an earlier
        // footer.
        addView(footerView);
    }

    public void notifyDataSetChanged(List data) {
        // A null list counts as empty.
        notifyDataSetChanged(data==null?0:data.size());
    }
    public void notifyDataSetChanged(int size) {
        // At a size of zero or less the adapter is not notified and the list is only hidden; the
        // next positive size shows it and notifies the adapter.
        if (size <= 0) {
            if (emptyView!=null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            this.mRecyclerView.setVisibility(View.GONE);
        } else {
            if (emptyView!=null) {
                emptyView.setVisibility(View.GONE);
            }
            this.mRecyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
    public void notifyItemChanged(int position){
        // Negative positions, such as RecyclerView.NO_POSITION, are ignored.
        if(position>=0)
            adapter.notifyItemChanged(position);
    }

    public void setEmptyView(View e) {
        emptyView = e;
        // The view starts hidden, so it appears only after a refresh reports no items.
        emptyView.setVisibility(View.GONE);
        addView(emptyView);
    }

    public void setEmptyView(int layoutId) {
        setEmptyView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }
    public void addOnScrollListener(RecyclerView.OnScrollListener listener){
        mRecyclerView.addOnScrollListener(listener);
    }
}
