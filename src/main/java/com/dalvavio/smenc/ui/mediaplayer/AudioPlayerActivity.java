/*
 * Plays one audio file with a MediaPlayer that is created in onCreate and released in onDestroy. A
 * single button pauses and resumes that player. Playback starts right after a synchronous prepare.
 * If that fails, the activity stays open with an error title and the button disabled.
 */
package com.dalvavio.smenc.ui.mediaplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.AuthenticatedActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;

/**
 * Plays the audio file handed in as "KEY_INTENT_FILE_INFO" from its local (decrypted) copy.
 */
public class AudioPlayerActivity extends AuthenticatedActivity {

    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        FileInfo fileInfo = (FileInfo) getIntent().getSerializableExtra("KEY_INTENT_FILE_INFO");
        TextView title = findViewById(R.id.audio_title);
        final Button playPause = findViewById(R.id.audio_play_pause);
        // All three inputs are required: FileInfo supplies the title, and the path of the intent's
        // data URI is the source played. If any is missing, the activity closes before a player
        // exists.
        if (fileInfo == null || fileInfo.getLocalPath() == null || getIntent().getData() == null) {
            finish();
            return;
        }
        title.setText(fileInfo.getName());
        player = new MediaPlayer();
        try {
            player.setDataSource(getIntent().getData().getPath()); // the copy to play (decrypted from an encrypted file)
            // prepare blocks the UI thread until the source is ready. It must succeed before
            // start, or start throws IllegalStateException, which the catch also handles.
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            DalvavioTrace.error("AudioPlayerActivity", "cannot play " + fileInfo.getName(), e);
            title.setText(R.string.error_no_viewer);
            playPause.setEnabled(false);
        }
        playPause.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // player stays null when onCreate returned early, hence the check. A player whose prepare
        // failed is still released here.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
