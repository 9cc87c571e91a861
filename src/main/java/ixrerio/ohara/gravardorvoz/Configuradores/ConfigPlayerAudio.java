/*
 * Shows a player box for one audio file inside a given parent layout and plays the file with a
 * seek bar that follows it. gerarCaixaPlayer must run first, because it fills the parent, wires
 * the play button and starts playback. After that, the play button toggles between the start and
 * stop branches of ativarPlayer. While playing, a Runnable reposts itself on a Handler every 100
 * ms and copies the player's position into the seek bar, and releasing a drag on the bar hands the
 * new position back to the player. ConfigTabHost calls desativarPlayer on tab changes, and
 * desativarBox also empties the parent.
 */
package ixrerio.ohara.gravardorvoz.Configuradores;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ixrerio.ohara.gravardorvoz.Construtores.Audios.ObjectAudio;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.AndroidUtils;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.PlayerAudio;
import ixrerio.ohara.gravardorvoz.R;

public class ConfigPlayerAudio implements View.OnClickListener{

    private AlertDialog alertDialog;
    private Button boxPlayer_play;
    private SeekBar seekBar;
    private PlayerAudio player;
    private AndroidUtils utils;
    private View boxPlayer;
    private ListView viewClicada;
    private ObjectAudio audio;
    private Handler handler;
    private RelativeLayout layoutPai;

    public ConfigPlayerAudio(ListView viewClicada, ObjectAudio audio) {
        this.viewClicada = viewClicada;
        this.audio = audio;
        utils = new AndroidUtils(viewClicada.getContext());
    }

    public View gerarCaixaPlayer(RelativeLayout layoutPai) {
        this.layoutPai = layoutPai;
        // Any playback of an earlier box is stopped first, which leaves player null so that
        // ativarPlayer(0) below takes its start branch.
        desativarPlayer();
        layoutPai.removeAllViews();
        // With a non-null root and no attach flag, inflate attaches the layout to layoutPai and
        // returns layoutPai itself, so boxPlayer is the parent and the lookups below search inside
        // it.
        boxPlayer = ((LayoutInflater) layoutPai.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.box_player, layoutPai);
        seekBar = boxPlayer.findViewById(R.id.boxPlayer_seekBar);
        boxPlayer_play = boxPlayer.findViewById(R.id.boxPlayer_btnPlay);
        boxPlayer_play.setOnClickListener(this);
        TextView nomeAudio = boxPlayer.findViewById(R.id.boxPlayer_NomeAudio);
        // Example: the name "nota" with the extension "MP3" shows as "nota.mp3".
        nomeAudio.setText(audio.getNome()+"."+audio.getExtensao().toLowerCase());

        // Playback starts at 0 ms as soon as the box is built.
        ativarPlayer(0);
        return boxPlayer;
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.boxPlayer_btnPlay:
                // The play button toggles: ativarPlayer starts playback when no player exists and
                // stops it otherwise.
                ativarPlayer(0);
                break;

            case R.id.menuRename_sair:
                alertDialog.dismiss();
                break;

            default:
                break;
        }
    }

    private void mudarCursorPlayer(int pos){
        if (player == null){
            player = new PlayerAudio(audio.getCaminho().getPath());
            player.tocarPlayer();
            seekBar.setMax(player.getPlayer().getDuration());
            seekBar.setProgress(pos);
            player.mudarPlayer(pos);
            handler = new Handler();
            handler.removeCallbacks(threadSincronizacaoSeekBarComPlayer);
            handler.postDelayed(threadSincronizacaoSeekBarComPlayer,100);
        }else {
            desativarPlayer();
            mudarCursorPlayer(pos);
        }
    }

    /**
     * pos is in milliseconds, the unit of MediaPlayer.getDuration, which also sets the bar's
     * maximum, so bar progress and player position share one scale. The icon is switched to stop
     * before the file is opened and is set back if opening fails.
     */
    public void ativarPlayer(int pos) {
        if (player == null){
            utils.gerarBackgroundRes(boxPlayer_play,R.drawable.ic_player_stop);
            player = new PlayerAudio(audio.getCaminho().getPath());
            player.tocarPlayer();
            // A file that can't be opened leaves no player, so the box shows play again.
            if (!player.checarPlayer()) {
                player = null;
                utils.gerarBackgroundRes(boxPlayer_play,R.drawable.ic_play_on);
                return;
            }
            player.mudarPlayer(pos);
            seekBar.setMax(player.getPlayer().getDuration());
            seekBar.setProgress(pos);
            // At the end of the file the player is released and the bar and icon are reset, so the
            // next tap starts again from 0.
            player.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer mediaPlayer){
                    desativarPlayer();
                    seekBar.setProgress(0);
                    utils.gerarBackgroundRes(boxPlayer_play,R.drawable.ic_play_on);
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int pos;

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the released position is used and changes during the drag are ignored,
                    // so the player moves once per drag. Example: on a 30000 ms file, releasing at
                    // the middle gives 15000, which is passed to mudarPlayer. The null check
                    // covers a drag after playback has ended.
                    pos = seekBar.getProgress();
                    seekBar.setProgress(pos);
                    if (player != null) {
                        player.mudarPlayer(pos);
                    }
                }
            });
            // A fresh Handler is made on each start, and the first sync runs 100 ms later.
            handler = new Handler();
            handler.removeCallbacks(threadSincronizacaoSeekBarComPlayer);
            handler.postDelayed(threadSincronizacaoSeekBarComPlayer,100);
        }else {
            // Tapping while playing stops playback and rewinds the bar to 0.
            desativarPlayer();
            utils.gerarBackgroundRes(boxPlayer_play,R.drawable.ic_play_on);
            seekBar.setProgress(0);
        }

    }

    public void desativarPlayer() {
        if (player != null){
            // Callbacks are removed before stopping so the sync Runnable does not run against a
            // stopped player. handler is set whenever player is non-null, because both start paths
            // assign it after creating a player that they keep.
            handler.removeCallbacks(threadSincronizacaoSeekBarComPlayer);
            seekBar.setProgress(0);
            player.stopPlayer();
            player = null;
        }

    }

    /**
     * Requires gerarCaixaPlayer to have run, since layoutPai and seekBar are set there. Removing
     * the listener leaves the bar with no handlers once the box is gone.
     */
    public void desativarBox() {
        desativarPlayer();
        layoutPai.removeAllViews();
        seekBar.setOnSeekBarChangeListener(null);
    }

    private Runnable threadSincronizacaoSeekBarComPlayer  = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = player.getPlayer();
            // Rescheduling only while playing ends the loop by itself once playback pauses or
            // finishes. The maximum is read again on each tick.
            if (mp.isPlaying()){
                int mediaPos_new = mp.getCurrentPosition();
                int mediaMax_new = mp.getDuration();
                seekBar.setMax(mediaMax_new);
                seekBar.setProgress(mediaPos_new);
                handler.postDelayed(this,100);
            }
        }
    };
}
