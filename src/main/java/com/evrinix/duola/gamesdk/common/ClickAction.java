/*
 * Base click listener that drops any click arriving within 800 ms of the previous one. Subclasses
 * put their work in onThrottledClick.
 */
package com.evrinix.duola.gamesdk.common;

import android.view.View;

@SuppressWarnings("unused")
public abstract class ClickAction  implements View.OnClickListener{
	/**
	 * Static, so one 800 ms window is shared by every ClickAction instance across all buttons.
	 */
	private static long lastClickTime = 0;
	// 800 毫秒内的重复点击被忽略
	@Override
	public void onClick(View v)
	{
		if ( isRapidClick() == false )
		{
			onThrottledClick();
		}
	}
	
	private static boolean isRapidClick()
	{
		boolean isClicked = false;
		if ( System.currentTimeMillis() - lastClickTime < 800 )
		{
			isClicked = true;
		}
		// Updated even for ignored clicks, so taps every 500 ms keep being ignored after the
		// first.
		lastClickTime = System.currentTimeMillis();
		return isClicked;
	}
	
	public abstract void onThrottledClick();
}
