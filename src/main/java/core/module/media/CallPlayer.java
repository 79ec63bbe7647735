package core.module.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.solmevan.main.R;

/**
 * Plays the fake call's sounds: a looping ring, then the caller's voice once.
 */
public class CallPlayer {

    private final Context context;
    private MediaPlayer player;

    public CallPlayer(Context context) {
        this.context = context;
    }

    /** Plays the given raw sound in a loop. */
    public void playRing(int rawRes) {
        play(rawRes, true);
    }

    /** Plays the caller's voice once: 0 a woman's voice, 1 a man's. */
    public void playAnswer(int sex) {
        play(sex == 1 ? R.raw.voice_man : R.raw.voice_woman, false);
    }

    /** Rings in a loop with the app's own ring. */
    public void playDefault() {
        play(R.raw.qq, true);
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void play(int rawRes, boolean loop) {
        release();
        // create() gives null when the sound cannot be prepared; then nothing plays.
        player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            player.setLooping(loop);
            player.start();
        }
    }
}
