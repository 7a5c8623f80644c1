/*
 * Picks the frame for a given time from a list of frames of equal duration.
 */
package app.graphics;

public class Animation {

	private final float frameDuration;
	private final Texture[] frames;

	public Animation(float frameDuration, Texture... frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
	}

	// Mode 0 loops; any other mode stops on the last frame.
	public Texture getKeyFrame(float stateTime, int mode) {
		// With duration 0.1, 3 frames and time 0.45, frame is 4: looping gives 1, non-looping
		// gives 2.
		int frame = (int) (stateTime / frameDuration);
		if (mode == 0)
			frame = frame % frames.length;
		else
			frame = Math.min(frame, frames.length - 1);
		return frames[frame];
	}
}
