/*
 * Plays a video from a URL on a SurfaceView and keeps a SeekBar in step with playback and
 * buffering. play() registers a surface callback through creat() and starts a thread that waits
 * for surfaceCreated to build a MediaPlayer and set isCanPlay. That thread then, on the UI thread,
 * shows the loading view and begins asynchronous preparation. onPrepared seeks to the saved
 * position, hides the loading view and starts playback. A Timer ticks each second and, while
 * playing, posts to a Handler that moves the SeekBar.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.raltavan.views.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	/**
	 * Created in surfaceCreated and set to null by stop(); the timer task and the handler check it
	 * for null before using it.
	 */
	public MediaPlayer mediaPlayer; // 媒体播放器
	private int videoWidth;
	private int videoHeight;
	private SeekBar skbProgress;
	private Timer mTimer;
	private String videoUrl;// url
	private LoadingView loading;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set true once surfaceCreated has built a player; the thread started by play() polls it and
	 * only then begins loading.
	 */
	private boolean isCanPlay = false;
	/**
	 * Position in milliseconds passed to seekTo when preparation ends; 0 means start from the
	 * beginning and skips the seek.
	 */
	private int seekPosition = 0;
	/**
	 * Starts true and turns false in surfaceDestroyed; play() goes on past its guard only when no
	 * player exists or the surface has been destroyed.
	 */
	private boolean isDestroye = true;
	private Activity instance;

	@SuppressWarnings("deprecation")
	public Player(SurfaceView surfaceView, SeekBar skbProgress, String mviUrls,
			Activity mInstance, LoadingView loading) {
		this.videoUrl = mviUrls;
		this.skbProgress = skbProgress;
		this.loading = loading;
		this.surfaceHolder = surfaceView.getHolder();
		this.instance = mInstance;
		// The timer starts at once and ticks every 1000 ms until the activity is destroyed, even
		// before a MediaPlayer exists; the task itself skips ticks while mediaPlayer is null.
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, 0, 1000);

	}

	/**
	 * Every call that gets past the guard adds one more surface callback through creat() before
	 * waiting for a surface.
	 */
	public void play(final Activity context) {
		/**
		 * 播放器已存在且isDestroye仍为true时直接返回
		 * isDestroye在surface销毁时被置为false
		 */
		if (mediaPlayer != null && isDestroye) {
			return;
		}
		creat();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls every 500 ms with no time limit, so the thread lives until a surface has
				// been created.
				while (true) {
					/**
					 * 只有surface创建后才可以播放视频
					 */
					if (!isCanPlay) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						break;
					}
				}
				// With a null context nothing is posted, so preparation never starts.
				if (context != null) {
					context.runOnUiThread(new Runnable() {
						boolean isException = false;// 发生异常标志

						@Override
						public void run() {
							try {
								if (!instance.isFinishing()) {
									loading.show();
								}
								// reset() puts the player back in its idle state, which
								// setDataSource requires if the player was used before.
								mediaPlayer.reset();
								mediaPlayer.setDataSource(videoUrl);
								mediaPlayer.setDisplay(surfaceHolder);
								mediaPlayer.setLooping(false);
								// Returns at once; onPrepared fires when enough data is buffered,
								// and the loading view stays up until then.
								mediaPlayer.prepareAsync();// 进行缓冲
							} catch (Exception e) {
								isException = true;
								e.printStackTrace();
							} finally {
								if (isException) {
									new ToastUtils(context).show("視頻播放錯誤");
								}
							}
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 播放/暂停 由于需要做缓冲 所以调用此方法要进行判断是否初始化完毕
	 */
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause(); // 当在播放的时候 执行暂停
		} else if (mediaPlayer != null) {
			mediaPlayer.start(); // 再点击就执行播放
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// After release the field is nulled, so the timer task and handler skip their work and a
		// later play() passes its guard.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 创建SurfaceHolder.Callback监听
	 */
	public void creat() {
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				isDestroye = false;
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// 初始化一个MediaPlayer
				if (mediaPlayer != null) {
					// Releases the old player before replacing it, e.g. when the surface is
					// created again after being destroyed.
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				// 设置显示画面
				mediaPlayer.setDisplay(surfaceHolder);
				// 设置音频流类型
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// 监听缓冲
				mediaPlayer.setOnBufferingUpdateListener(Player.this);
				// 监听回调
				mediaPlayer.setOnPreparedListener(Player.this);
				isCanPlay = true;
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
									   int width, int height) {
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// 视频结束时回调
	}

	/**
	 * Starts playback only when both video dimensions are non-zero; a stream reporting 0 by 0 is
	 * left prepared but not started, with the loading view still shown.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 准备完毕后回调
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		if (videoHeight != 0 && videoWidth != 0) {
			// 跳到保存的位置
			if (seekPosition != 0) {
				mp.seekTo(seekPosition);
			}
			// 隐藏加载框
			if (loading != null) {
				loading.dismiss();
			}
			mp.start();// 播放
		}
		Log.e("mediaPlayer", "onPrepared");
	}

	/**
	 * bufferingProgress is a percentage from 0 to 100 and is used directly as the secondary
	 * progress value; it only rises, unless seekPosition is non-zero, in which case it is zeroed
	 * first so it follows the latest percentage.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
		// 缓冲更新
		if (seekPosition != 0) {
			skbProgress.setSecondaryProgress(0);
		}
		// 设置第二视频条的缓冲度
		if (skbProgress.getSecondaryProgress() < bufferingProgress) {
			skbProgress.setSecondaryProgress(bufferingProgress);
		}
		Log.d("11111"
				+ String.valueOf(skbProgress.getSecondaryProgress()), String
				.valueOf(bufferingProgress));
	}

	/**
	 * Runs on the Timer's thread; sends message 0 only while playing, so the bar stops moving
	 * during a pause, and cancels the timer once the activity is destroyed.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (instance.isDestroyed()) {
				mTimer.cancel();
				return;
			}
			if (mediaPlayer == null)
				return;
			if (mediaPlayer.isPlaying()) {
				handleProgress.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * A Handler built with no Looper argument uses the Looper of the thread that constructs the
	 * Player, so the SeekBar updates run on that thread.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				return;
			}

			if (msg.what == 1) {
				skbProgress.setProgress(mediaPlayer.getDuration());
			} else if (msg.what == 0) {
				// 进度条
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();

				if (duration > 0) {
					// Scales the position to the bar's range, e.g. max 1000, position 30000 ms and
					// duration 120000 ms give 1000 * 30000 / 120000 = 250.
					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
					Log.d(String.valueOf(position), String.valueOf(duration));
				}
			}
		}
	};

	public boolean isCanPlay() {
		return isCanPlay;
	}

	public void setCanPlay(boolean isCanPlay) {
		this.isCanPlay = isCanPlay;
	}

	/**
	 * Reads and writes seekPosition, which takes effect at the next onPrepared.
	 */
	public int getB() {
		return seekPosition;
	}

	public void setB(int seekPosition) {
		this.seekPosition = seekPosition;
	}

}
