/*
 * Loads assets as streamed Music or as pooled Sound effects; every Sound shares one SoundPool,
 * which plays up to 20 streams at once.
 */
package framework;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;

public class Audio {

	private final AssetManager assets;
	private final SoundPool soundPool;

	public Audio(Activity activity) {
		this.assets = activity.getAssets();
		this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	public Music newMusic(String assetFile) {
		// The player and the pool keep their own copy of the descriptor, so it is closed here.
		try (AssetFileDescriptor descriptor = assets.openFd(assetFile)) {
			return new Music(descriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + assetFile + "'", e);
		}
	}

	public Sound newSound(String assetFile, int priority) {
		try (AssetFileDescriptor descriptor = assets.openFd(assetFile)) {
			// load returns the pool's id for the sample, which Sound plays; SoundPool loads in the
			// background, so a play straight after may be silent.
			return new Sound(soundPool, soundPool.load(descriptor, priority));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + assetFile + "'", e);
		}
	}
}
