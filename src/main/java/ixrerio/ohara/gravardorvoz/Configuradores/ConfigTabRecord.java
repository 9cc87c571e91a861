/*
 * Drives the recording tab: the record button starts and stops a Gravador recording with an
 * on-screen timer, and a finished recording enables the play and delete buttons for it. Two flags
 * carry the state: FLAG_REC is true while recording, and FLAG_AUDIOEXISTE is true while a kept
 * recording exists. verificarBotoes turns FLAG_AUDIOEXISTE into button icons and clickability.
 * Each button first checks the permission it needs and, if it is missing, asks for it instead of
 * acting. Stopping a recording or deleting it rebuilds the list in the audios tab, and
 * iniciarTabRecord must run before any click.
 */
package ixrerio.ohara.gravardorvoz.Configuradores;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.util.ArrayList;

import ixrerio.ohara.gravardorvoz.Construtores.Audios.AdapterAudios;
import ixrerio.ohara.gravardorvoz.Construtores.Audios.FactoryAudios;
import ixrerio.ohara.gravardorvoz.Construtores.Audios.ObjectAudio;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.AndroidUtils;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.ControladorTimer;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.Gravador;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.Permissoes;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.PlayerAudio;
import ixrerio.ohara.gravardorvoz.R;

public class ConfigTabRecord implements View.OnClickListener {
    private TabHost tabHost;
    private Button btnRecord;
    private Button btnDeleteRec;
    private Button btnPlay;
    /**
     * True from a successful recording start until that recording is stopped.
     */
    private Boolean FLAG_REC = false;
    /**
     * True only between stopping a recording and either deleting it or starting a new one.
     */
    private Boolean FLAG_AUDIOEXISTE = false;
    private Chronometer timer;
    private ControladorTimer timerControl;
    private Gravador gravador;
    private File audioGravado;
    private Permissoes perm = new Permissoes();
    private Context context;
    private AndroidUtils utils;
    /**
     * Non-null only while the last recording is being played back.
     */
    private PlayerAudio player;


    public ConfigTabRecord(TabHost tabHost){
        this.tabHost = tabHost;
        this.context = tabHost.getContext();
        // The timer is found here, before iniciarTabRecord wraps it in a ControladorTimer.
        timer = tabHost.findViewById(R.id.timerGravacao);
    }

    public void iniciarTabRecord(){
        // Localizando views
        btnRecord = tabHost.findViewById(R.id.btnGravar);
        btnDeleteRec = tabHost.findViewById(R.id.deleteRecord);
        btnPlay = tabHost.findViewById(R.id.playRecord);
        // Criando ouvintes
        btnDeleteRec.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        //definindo capacidade de clique dos botões
        btnPlay.setClickable(false);
        btnDeleteRec.setClickable(false);
        //Instanciando componentes auxiliares
        gravador = new Gravador(tabHost.getContext());
        gravador.gerarDiretorioGravacao(tabHost.getContext());
        timerControl = new ControladorTimer(timer);
        utils = new AndroidUtils(tabHost.getContext());
    }

    @Override
    public void onClick(View view){
        // Without the permission a tap only requests it, so the user has to tap again after
        // granting it. Play and delete need write permission, while recording needs the recording
        // permission.
        switch (view.getId())
        {
            case R.id.btnGravar:
                if (perm.getGravacao(tabHost.getContext())){
                    rotinaGravacao();
                }else{
                    perm.permissaoGravacao(tabHost.getContext());
                }
                break;
            case R.id.deleteRecord:
                if (perm.getEscrita(tabHost.getContext())){
                    rotinaDelecao();
                }else{
                    perm.permissaoEscritaExterna(tabHost.getContext());
                }
                break;
            case R.id.playRecord:
                if (perm.getEscrita(tabHost.getContext())){
                    rotinaPlayer();
                }else {
                    perm.permissaoEscritaExterna(tabHost.getContext());
                }
                break;
        }
    }
    // metodo que contém a lógica de execução do botão gravar: inicia a gravação ou, se já gravando, a encerra
    public void rotinaGravacao(){
        if (FLAG_REC){
            // Stop branch: the file returned by the gravador becomes the one that play and delete
            // act on.
            audioGravado = gravador.pararGravacao();
            timerControl.stopTimer();
            utils.gerarBackgroundRes(btnRecord,R.drawable.icon);
            FLAG_REC = false;
            FLAG_AUDIOEXISTE = true;
            verificarBotoes();
            // The audios tab list is rebuilt so that the new file shows up there.
            atualizarListaAudios();
        }else{
            // Any playback of the previous recording is stopped before recording begins.
            desativarPlayer();
            // The folder is made again here, as the permission may have been granted after start.
            gravador.gerarDiretorioGravacao(tabHost.getContext());
            // If the start fails, nothing changes: the flags, timer and icons stay as they were.
            if (!gravador.iniciarGravacao()) {
                return;
            }
            timerControl.initTimer();
            utils.gerarBackgroundRes(btnRecord,R.drawable.ico_record_stop);
            FLAG_REC = true;
            // A new recording hides the previous one, because play and delete stay disabled until
            // the new one stops.
            FLAG_AUDIOEXISTE = false;
            verificarBotoes();
        }
    }

    /**
     * The off branch also stops playback, so disabling play never leaves sound running.
     */
    private void verificarBotoes(){
        if (FLAG_AUDIOEXISTE){
            utils.gerarBackgroundRes(btnDeleteRec,R.drawable.ic_delete_on);
            utils.gerarBackgroundRes(btnPlay,R.drawable.ic_play_on);
            btnDeleteRec.setClickable(true);
            btnPlay.setClickable(true);
        }else {
            desativarPlayer();
            utils.gerarBackgroundRes(btnDeleteRec,R.drawable.ic_delete_off);
            utils.gerarBackgroundRes(btnPlay,R.drawable.ic_play_off);
            btnDeleteRec.setClickable(false);
            btnPlay.setClickable(false);
        }
    }

    /**
     * ConfigTabHost also calls this on each tab change. It acts only while playing. During
     * recording, player is null, because starting a recording stops playback and play is
     * unclickable, so a tab change leaves the recording and its timer running.
     */
    public void desativarPlayer(){
        if (player != null){
            player.stopPlayer();
            // The timer counts playback time here, so it stops together with the player.
            timerControl.stopTimer();
            player = null;
        }

    }

    /**
     * Does nothing unless a kept audio exists, but the buttons are re-synced either way. Clearing
     * audioGravado matches the now-disabled play button.
     */
    public void rotinaDelecao(){
        if (FLAG_AUDIOEXISTE){
            desativarPlayer();
            // The timer display is reset, since the time it shows belonged to the deleted
            // recording.
            timerControl.zerarTimer();
            gravador.deletarAudio();
            audioGravado = null;
            FLAG_AUDIOEXISTE = false;
            atualizarListaAudios();
        }
        verificarBotoes();
    }

    /**
     * Precondition: audioGravado is set, which holds only while btnPlay is clickable. Calling
     * this again stops playback.
     */
    public void rotinaPlayer(){
        if (player == null){
            // Each tap made with no player opens the file again and plays it from the start.
            player = new PlayerAudio(audioGravado.getPath());
            player.tocarPlayer();
            // If the file can't be played, the icon stays as play and nothing else changes.
            if (!player.checarPlayer()) {
                player = null;
                return;
            }
            timerControl.initTimer();
            utils.gerarBackgroundRes(btnPlay,R.drawable.ic_player_stop);
            // At the end of the file the player is released, which also stops the timer, and the
            // icon returns to play.
            player.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer mp){
                    desativarPlayer();
                    utils.gerarBackgroundRes(btnPlay,R.drawable.ic_play_on);
                }
            });
        }else {
            desativarPlayer();
            utils.gerarBackgroundRes(btnPlay,R.drawable.ic_play_on);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void atualizarListaAudios(){
        // The list view lives in the audios tab and is reached through the shared tabHost. The
        // adapter is cleared first and then replaced by one over a freshly built list, so the list
        // shows the files as they are now, including one just recorded or deleted.
        ListView lv = tabHost.findViewById(R.id.listViewAudios);
        lv.setAdapter(null);
        ArrayList<ObjectAudio> audios = new FactoryAudios(tabHost.getContext()).gerarListaAudios();
        AdapterAudios adapterAudios = new AdapterAudios(lv.getContext(),audios);
        lv.setAdapter(adapterAudios);
        lv.deferNotifyDataSetChanged();
    }

    public boolean getFlagRec(){
        // True only between a successful recording start and the next stop.
        return FLAG_REC;
    }

}
