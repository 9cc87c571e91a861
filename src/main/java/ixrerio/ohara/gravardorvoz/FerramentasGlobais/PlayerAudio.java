/*
 * Plays one audio file path with a MediaPlayer that is created on demand and kept in a single
 * field. tocarPlayer toggles: it starts playback when no player exists, and stops and releases the
 * player otherwise. checarPlayer reports which of these applies. The pause, resume and seek
 * methods all act on that same player.
 */
package ixrerio.ohara.gravardorvoz.FerramentasGlobais;

import android.media.MediaPlayer;

import java.io.IOException;

public class PlayerAudio {
    private MediaPlayer player = null;
    private String audio;


    public PlayerAudio(String audio) {
        this.audio = audio;
    }

    public void tocarPlayer(){
        // After playback completes, the player is stopped but not released, so this branch still
        // runs and frees it.
        if(checarPlayer())
            stopPlayer();
        else{
            iniciandoPlayer();
        }
    }

    public boolean checarPlayer(){
        return player != null;
    }

    private void iniciandoPlayer(){
        player = new MediaPlayer();
        try {
            player.setDataSource(this.audio);
            player.prepare();
            player.start();

            // Attached after start; the listener stops the player but leaves the field set.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.stop();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // Released and cleared so that checarPlayer reports no player after a failed load.
            player.release();
            player = null;
        }

    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void stopPlayer(){
        if(player != null){
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * true pauses; false seeks to the current position and resumes from there. Both need an
     * existing player.
     */
    public void pausePlayer(Boolean b){
        if(b)
            player.pause();
        else{
            int length = player.getCurrentPosition();
            player.seekTo(length);
            player.start();
        }
    }

    /**
     * Unlike positionPlayer, this does not check for a null player.
     */
    public void mudarPlayer(int pos){
        player.pause();
        player.seekTo(pos);
        player.start();

    }

    public void positionPlayer(int time){
        // Does nothing when no player exists.
        if(player != null){
            player.pause();
            player.seekTo(time);
            player.start();
        }
    }
}
