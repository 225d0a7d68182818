package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * The one player that chat voice messages share: playing a clip replaces the one before it.
 */
public class AudioPlayer {
    private static AudioPlayer instance;
    private final MediaPlayer player = new MediaPlayer();

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
        }
    }

    public void reset() {
        player.reset();
    }

    /** Plays the clip once it is prepared; an error that comes while loading goes to onError. */
    public void play(Context context, Uri uri, MediaPlayer.OnErrorListener onError, MediaPlayer.OnCompletionListener onCompletion) {
        player.setOnErrorListener(onError);
        player.setOnCompletionListener(onCompletion);
        player.setOnPreparedListener(MediaPlayer::start);
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }
}
