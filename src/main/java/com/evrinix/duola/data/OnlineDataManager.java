/*
 * Keeps a list of weakly held DataCallback listeners and passes each BaseResponse to them on the
 * UI thread. Listeners are added at most once and removed by reference identity, in a list wrapped
 * by Collections.synchronizedList. notifyCallbacks posts its work to the Activity held by
 * DuolaController and walks a snapshot of the list.
 */
package com.evrinix.duola.data;

import android.app.Activity;

import com.evrinix.bean.BaseResponse;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: OnlineDataManager
 * @Description: 监听结果回调
 */
public final class OnlineDataManager
{
	private static int maxCallbackCount = 200;
	//自定义标签
	private String logTag = "OnlineDataManager";
	//用于记录此manager里面注册的监听者，弱引用，避免内存泄露
	private List<WeakReference<DataCallback>> callbacks;

	public OnlineDataManager()
	{
		this.callbacks = Collections.synchronizedList(new ArrayList<WeakReference<DataCallback>>());
	}

	/**
	 * 功能描述：添加监听事件
	 * @param callback
	 */
	public final void addCallback(DataCallback callback)
	{
		// Comparison is by reference, so adding the same listener twice keeps one entry.
		boolean existing = false;
		for (WeakReference<?> wrCallback : this.callbacks)
		{
			//对比已经存在的监听中是否存在传入的监听
			if (wrCallback.get() == callback)
			{
				existing = true;
				break;
			}
		}
		if (!existing)
		{
			WeakReference<DataCallback> weakReference = new WeakReference<DataCallback>(callback);
			this.callbacks.add(weakReference);
		}
	}

	/**
	 * 功能描述：移除现有监听
	 * @param callback
	 */
	public final void removeCallback(DataCallback callback)
	{
		for (WeakReference<DataCallback> wrCallback : this.callbacks)
		{
			if (wrCallback.get() == callback)
			{
				this.callbacks.remove(wrCallback);
				break;
			}
		}
	}

	/**
	 * The context from DuolaController must be an Activity for the cast, and every listener then
	 * runs on its UI thread. A null rsp makes each live listener get onFailure instead of
	 * onResponse.
	 */
	public final void notifyCallbacks(final BaseResponse rsp)
	{
		((Activity)DuolaController.getInstance().getContext()).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A copy is walked, so a listener may add or remove listeners from its callback.
				Iterator<WeakReference<DataCallback>> internalIterator;
				synchronized (callbacks)
				{
					internalIterator = new ArrayList<WeakReference<DataCallback>>(callbacks).iterator();
				}
				while (internalIterator.hasNext())
				{
					WeakReference<DataCallback> wrCallback = internalIterator.next();
					// A listener that has been garbage collected yields null here and is skipped,
					// though its entry stays in the list.
					DataCallback callback = wrCallback.get();
					Logger.forTag(logTag).error("enter here onHandleMsg | " + rsp);
					if (callback != null)
					{
						if (rsp != null)
						{
							callback.onResponse(rsp);
						}
						else
						{
							callback.onFailure();
						}
					}
				}
			}
		});
	}
}
