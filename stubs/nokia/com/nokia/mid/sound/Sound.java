// Stand-in for the Nokia handset's own sound class, which no package serves: it keeps the sound's
// data and state so the game's NokiaSoundPlayer runs off the handset, and makes no sound itself.
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;

	/** State while a sound plays; NokiaSoundPlayer treats every other state as stopped. */
	private static final int SOUND_PLAYING = 0;
	private static final int SOUND_STOPPED = 1;
	private static final int SOUND_RELEASED = 3;

	private byte[] data;
	private int state = SOUND_STOPPED;
	private int gain;

	public Sound(byte[] data, int type) {
		if (data == null)
			throw new IllegalArgumentException("no sound data");
		this.data = data;
	}

	public int getState() {
		return state;
	}

	public void play(int loops) {
		if (state == SOUND_RELEASED)
			throw new IllegalStateException("sound released");
		state = SOUND_PLAYING;
	}

	public void stop() {
		if (state == SOUND_PLAYING)
			state = SOUND_STOPPED;
	}

	/**
	 * Only stored here; the Nokia class sets the playback volume with it.
	 */
	public void setGain(int gain) {
		this.gain = gain;
	}

	public void release() {
		data = null;
		state = SOUND_RELEASED;
	}
}
