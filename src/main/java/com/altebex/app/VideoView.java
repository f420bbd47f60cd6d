/*
 * Extends the platform VideoView so the playback screen can pin the view's measured size and its
 * surface buffer size, or leave measuring to the platform, and hear when media is prepared. The
 * size setters only store numbers, and setPlayMode's requestLayout is what makes onMeasure read
 * them.
 */
package com.altebex.app;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View.OnClickListener;

// 播放界面的视频控件：媒体播放交给系统的VideoView，这里加上尺寸、播放模式和播放回调
public class VideoView extends android.widget.VideoView
{
	/**
	 * Read only in mode 0; left unset they stay 0, so the view measures 0 by 0.
	 */
	private int mVideoWidth, mVideoHeight;
	/**
	 * In mode 0 this is the surface holder's fixed buffer size, independent of the measured size.
	 */
	private int mSurfaceWidth, mSurfaceHeight;
	// 0 铺满设定的宽高，其他值按视频比例显示
	private int mPlayMode;

	public VideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// name: 视频名称，暂未使用
	public void setVideoURI(Uri uri, String name)
	{
		setVideoURI(uri);
	}

	public void setmVideoWidth(int width)
	{
		mVideoWidth = width;
	}

	public void setmVideoHeight(int height)
	{
		mVideoHeight = height;
	}

	public void setmSurfaceWidth(int width)
	{
		mSurfaceWidth = width;
	}

	public void setmSurfaceHeight(int height)
	{
		mSurfaceHeight = height;
	}

	public void setPlayMode(int mode)
	{
		mPlayMode = mode;
		// Re-measure now, since onMeasure picks its branch from this mode.
		requestLayout();
	}

	// 点击视频区域时通知控制栏
	public void setOnControllerListener(OnClickListener listener)
	{
		setOnClickListener(listener);
	}

	// 视频准备好后告知当前位置和总时长
	public void setOnPlay(final PlayVideoViewActivity.OnPlay onPlay)
	{
		setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			public void onPrepared(MediaPlayer mp)
			{
				onPlay.onComplent(getCurrentPosition(), getDuration());
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (mPlayMode == 0)
		{
			setMeasuredDimension(mVideoWidth, mVideoHeight);
			getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
