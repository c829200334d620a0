/*
 * Backs an Android list or grid with a List of items and one row layout. getCount and getItem read
 * the list directly, getView reuses a recycled row or inflates a new one, and subclasses fill it
 * in buildView.
 */
package com.zalremex.mediaplayer.discovery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListBasedAdapter<T> extends BaseAdapter {

    private List<T> dataList;
    private int itemLayoutId;
    private Context context;
    private final LayoutInflater layoutInflater;

    public BaseListBasedAdapter(List<T> dataList, int itemLayoutId, Context context) {
        this.dataList = dataList;
        this.itemLayoutId = itemLayoutId;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to the same list object the adapter holds, so the list handed to the constructor
     * grows too; notifyDataSetChanged makes the attached view re-query getCount and redraw.
     */
    public void addMoreContent(List<T> moreContent) {
        dataList().addAll(moreContent);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void dataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewToUse = viewToUse(convertView);
        T data = dataList.get(position);

        buildView(data, viewToUse);

        return viewToUse;
    }

    /**
     * convertView is a row returned earlier by getView, so only a null one needs inflating; new
     * rows are inflated without a parent.
     */
    protected View viewToUse(View convertView) {
        return convertView == null ? layoutInflater.inflate(itemLayoutId, null) : convertView;
    }

    protected abstract void buildView(T item, View view);

    protected Context adapterContext() {
        return context;
    }

    protected LayoutInflater layoutInflater() {
        return layoutInflater;
    }

    protected List<T> dataList() {
        return dataList;
    }
}
