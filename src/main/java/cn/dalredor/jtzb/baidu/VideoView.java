/*
 * setVideo builds the player and sets its source. surfaceCreated, reached through the holder
 * callback that the constructor registers, attaches the display, prepares synchronously and
 * starts. onCompletion releases the player and then calls the listener.
 */
package cn.dalredor.jtzb.baidu;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one asset on its own surface, starting once the surface exists, and tells its listener when
 * the video has ended.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
	public interface OnFinishListener {
		void onVideoFinish();
	}

	private OnFinishListener listener;
	MediaPlayer player;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * Must come before the surface exists, since surfaceCreated is the only place playback starts
	 * and it returns early while player is null.
	 */
	public void setVideo(AssetFileDescriptor afd) throws IOException {
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player == null) {
			return;
		}
		player.setDisplay(holder);
		try {
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed prepare leaves the player unstarted, so onCompletion does not fire and the
			// listener is not told.
			return;
		}
		player.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		player = null;
		if (listener != null) {
			listener.onVideoFinish();
		}
	}
}
