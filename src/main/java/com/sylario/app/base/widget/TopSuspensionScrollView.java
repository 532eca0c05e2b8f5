/*
 * ScrollView that reports its vertical scroll offset to a single OnScrollListener. Every touch
 * event reports the current offset directly. After ACTION_UP, the Handler reads getScrollY, first
 * after 20 ms and then every 5 ms while the value keeps changing, so motion after the finger lifts
 * is still reported. Polling stops once a read equals the previous one, and each poll reports
 * once.
 */
package com.sylario.app.base.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @ClassName : TopSuspensionScrollView
 * @Description: 可监听滑动情况的ScrollView
 */
public class TopSuspensionScrollView extends ScrollView
{
	private OnScrollListener onScrollListener;// 回调接口
	/**
	 * Shared by onTouchEvent and the handler; the handler compares each new read against this to
	 * decide whether scrolling is still moving.
	 */
	private int lastScrollY;// 上次滑动的距离

	public TopSuspensionScrollView(Context context)
	{
		super(context, null);
	}

	public TopSuspensionScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}

	public TopSuspensionScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 设置滚动接口
	 *
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener)
	{
		this.onScrollListener = onScrollListener;
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			int scrollY = getScrollY();

			// 如果y坐标发生过变化说明当前还是正在滚动
			if (lastScrollY != scrollY)
			{
				lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);//过5毫秒在发送
            }

			// 回调监听
			if (onScrollListener != null)
			{
				onScrollListener.onScroll(scrollY);
			}
		}

		;
	};

	public boolean onTouchEvent(MotionEvent ev)
	{
		// 如果设置了滚动监听则回调
		if (onScrollListener != null)
		{
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_UP:
				handler.sendMessageDelayed(handler.obtainMessage(), 20);
				break;
		}
		// Returning the superclass result keeps normal ScrollView scrolling and flinging.
		return super.onTouchEvent(ev);
	}

	public interface OnScrollListener
	{
		void onScroll(int scrollY);
	}
}
