/*
 * Wraps a MediaPlayer for one asset track, prepared at construction. A MediaPlayer must be
 * prepared again after stop before it can start, so prepared tracks that; play prepares if needed
 * and then starts.
 */
package framework;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class Music {

	private final MediaPlayer mediaPlayer;
	// False after stop(), until play() prepares the player again.
	private boolean prepared;

	public Music(AssetFileDescriptor descriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			// prepare blocks until the track is ready; failures become a RuntimeException.
			mediaPlayer.prepare();
			prepared = true;
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music", e);
		}
	}

	public void play() {
		// Calling play while already playing does nothing, so the track does not restart.
		if (mediaPlayer.isPlaying())
			return;
		try {
			if (!prepared) {
				mediaPlayer.prepare();
				prepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	public void stop() {
		mediaPlayer.stop();
		prepared = false;
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}
}
