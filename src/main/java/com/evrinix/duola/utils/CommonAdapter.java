/*
 * Base adapter for list rows that share one layout: getView obtains a ViewHolder through
 * ViewHolder.get with the layout id and any recycled convertView, then passes it, the position and
 * the item to the subclass's convert. getCount and getItem read the data list, or a fixed count
 * when limitCount is set.
 */
package com.evrinix.duola.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 公共Adapter封装
 * 
 * @param <T>
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	/** 上下文 */
	private Context mContext;
	/** 布局加载 */
	private LayoutInflater inflater;
	/** 资源Id */
	private int itemLayoutId;
	/** 数据源 */
	private List<T> datas;
	/** 指定Item显示个数 */
	private int limitCount = -1;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		LayoutInflater.from(this.mContext);
		this.datas = datas;
		this.itemLayoutId = itemLayoutId;
	}

	/** 设置数据源 */
	@SuppressWarnings("unused")
	private void setDatas(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/** 根据postion删除item */
	@SuppressWarnings("unused")
	private void removeItem(int position) {
		// datas is a List, so remove(int) removes by index, not by value; an index outside the
		// list throws.
		datas.remove(position);
		notifyDataSetChanged();
	}

	/** 设置显示的条目。比如数据源只有3条，但是想模拟Listview滑动，所以显示的是30条数据 */
	@SuppressWarnings("unused")
	private CommonAdapter<T> setLimitCount(int limitCount) {
		this.limitCount = limitCount;
		notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		// A limitCount of -1 means no limit; any other value is the row count reported to the
		// list, e.g. 30 rows over a 3-item list.
		return limitCount == -1 ? datas.size() : limitCount;
	}

	@Override
	public T getItem(int position) {
		return limitCount == -1 ? datas.get(position) : datas.get(limitCount
				% datas.size());
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so an item's id changes when items before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, position, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, int position, T item);

	private ViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return ViewHolder.get(mContext, convertView, parent, itemLayoutId,
				position);
	}

}
