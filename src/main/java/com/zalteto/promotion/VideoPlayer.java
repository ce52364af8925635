/*
 * Prepares a looping MediaPlayer for a video URL under a deadline and exposes the outcome as an
 * integer state that other code polls. state is 0 while preparing, 1 once prepared, 2 after an
 * error and 3 when the CountDownTimer expires first. isPrepared means any state above 0; isPlaying
 * means state 1. The listener hears onVideoReady, onVideoError or onVideoFinished for these
 * outcomes. A static slot lets one prepared player be handed to the promotion screen.
 */
package com.zalteto.promotion;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.SystemClock;

import java.io.IOException;

public class VideoPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	static final String TAG = "VideoPlayer";
	/**
	 * Set by Promotion.showAd before it starts PromotionActivity, and cleared by
	 * Promotion.onDestroy.
	 */
	private static VideoPlayer instance;
	private MediaPlayer player;
	private long timeout;
	private VideoListener listener;
	private String url;
	private CountDownTimer timer;
	private int state = 0;
	private long startTime;

	public VideoPlayer(long timeout, String url) {
		this.timeout = timeout;
		this.url = url;
	}

	public interface VideoListener {
		public void onVideoReady(VideoPlayer player);

		public void onVideoError(VideoPlayer player, int errorcode);

		public void onVideoFinished(VideoPlayer player);
	}

	public static VideoPlayer getInstance() {
		return instance;
	}
	
	public static void setInstance(VideoPlayer player) {
		instance = player;
	}

	public void start() {
		prepare(this.url);
	}

	public boolean isPrepared() {
		// Any state greater than 0 means the player is "prepared"
		return state > 0;
	}

	public boolean isPlaying() {
		return isPrepared() && state == 1;
	}

	/**
	 * Resets the state and starts the deadline before the player exists, so even a prepareAsync
	 * that never answers ends in state 3. With a 5000 ms timeout the timer ticks every 2500 ms and
	 * finishes after 5 s; onTick does nothing.
	 */
	private void prepare(String url) {
		this.state = 0;
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.timer = new CountDownTimer(this.timeout, this.timeout / 2) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// If the state didn't change, a timeout happened. If the ready callback
				// was called, it would've switched to 1.
				if (state == 0) {
					// Sets state to failure
					state = 3;
					releasePlayer();
					// Notify the listener
					if (listener != null) {
						listener.onVideoFinished(VideoPlayer.this);
					}
				}
			}
		};
		this.timer.start();
		
		// Releases any earlier player before replacing it, so its callbacks can't reach this
		// object later.
		if (this.player != null) {
			releasePlayer();
		}
		
		try {
			this.player = new MediaPlayer();
			this.player.setLooping(true);
			this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.player.setOnPreparedListener(this);
			this.player.setOnErrorListener(this);
			this.player.setDataSource(url);
			this.player.prepareAsync();
			this.startTime = SystemClock.elapsedRealtime();
		} catch (IOException e) {
			e.printStackTrace();
			state = 2;
			if (this.listener != null) {
				this.listener.onVideoError(this, -1);
			}
		}
	}

	/**
	 * Drops the listener too, so no later callback reaches the former owner; the state is left as
	 * it is.
	 */
	public void stop() {
		releasePlayer();
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.listener = null;
	}

	/**
	 * Listeners are detached before release so that no callback arrives for a released player.
	 */
	private void releasePlayer() {		
		if (this.player != null) {
			this.player.setOnPreparedListener(null);
			this.player.setOnErrorListener(null);
			this.player.setOnBufferingUpdateListener(null);
			this.player.release();
			this.player = null;
		}
	}

	public void setListener(VideoListener listener) {
		this.listener = listener;
	}

	public MediaPlayer getPlayer() {
		return this.player;
	}

	/**
	 * Cancels the deadline so a timeout can't overwrite state 2, reports MediaPlayer's what code,
	 * then releases the player.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.state = 2;
		if (this.timer != null) {
			this.timer.cancel();
		}
		if (this.listener != null) {
			this.listener.onVideoError(this, what);
		}
		releasePlayer();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The state is set first so pollers see success. The listeners removed below mean later
		// playback errors are no longer reported through onError.
		this.state = 1;
		if (this.timer != null) {
			this.timer.cancel();
		}
		if (this.listener != null) {
			this.listener.onVideoReady(this);
		}
		this.player.setOnErrorListener(null);
		this.player.setOnPreparedListener(null);
	}
}
