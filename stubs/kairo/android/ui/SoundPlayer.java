// Stand-in for the maker's engine (kairo.*), which cannot be had: keeps volume and mute, plays nothing.
package kairo.android.ui;

public final class SoundPlayer {
    private static SoundPlayer instance;
    private final int[] volume = new int[8];
    private final boolean[] muted = new boolean[8];

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void setVolume(int channel, int value) {
        volume[channel] = value;
    }

    public int getVolume(int channel) {
        return volume[channel];
    }

    public void setMuted(int channel, boolean mute) {
        muted[channel] = mute;
    }

    public boolean isMuted(int channel) {
        return muted[channel];
    }

    private final int[] playing = new int[8];

    /** Starts track id on the channel (-1 stops it); nothing is heard. */
    public void play(int channel, int id) {
        playing[channel] = id;
    }

    public int getPlaying(int channel) {
        return playing[channel];
    }

    /** The touch effect. */
    public void play() {
    }
}
