/*
 * One loaded SoundPool sample; play starts it once at normal rate, with equal left and right
 * volume.
 */
package framework;

import android.media.SoundPool;

public class Sound {

	private final SoundPool soundPool;
	private final int soundId;

	public Sound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	public void play(float volume) {
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
