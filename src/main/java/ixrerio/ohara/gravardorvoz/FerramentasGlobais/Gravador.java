/*
 * Records audio from the microphone into a timestamped file in the app's recordings folder. The
 * directory must be set with gerarDiretorioGravacao before iniciarGravacao. iniciarGravacao reads
 * the saved format and bitrate from Preferencias, builds the file name and starts a MediaRecorder.
 * pararGravacao stops and releases the recorder and returns the file, and deletarAudio removes the
 * last file named, through the shared path field.
 */
package ixrerio.ohara.gravardorvoz.FerramentasGlobais;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ixrerio.ohara.gravardorvoz.Construtores.Audios.FactoryAudios;
import ixrerio.ohara.gravardorvoz.Construtores.Config.FactoryConfiguracoes;

public class Gravador{
    private MediaRecorder gravador = null;
    private String caminhoAudio = null;
    private String extensao;
    private int bitRate;
    private File dir;
    private Context c;

    public Gravador(Context c) {
        this.c = c;
    }

    /**
     * False when the recorder can't be prepared, for example when the file can't be created; the
     * recorder is then released and nothing is recording.
     */
    public boolean iniciarGravacao(){
        // The saved format is used only as the file extension; the container and encoder set below
        // are fixed.
        extensao = new Preferencias().getPreferencia(c, new FactoryConfiguracoes(c).formatoSaida());
        String bitRateBruto = new Preferencias().getPreferencia(c, new FactoryConfiguracoes(c).qualidadeBitRate());
        // A bitrate label that doesn't match falls back to 44100 inside getBitrateParseado.
        bitRate = new FactoryConfiguracoes(c).getBitrateParseado(bitRateBruto);

        caminhoAudio = nomeFile();
        gravador = new MediaRecorder();

        // MediaRecorder needs the source, then the output format, then the encoder and file, all
        // before prepare; calling these out of order throws IllegalStateException.
        gravador.setAudioSource(MediaRecorder.AudioSource.MIC);
        gravador.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        gravador.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        gravador.setOutputFile(caminhoAudio);
        gravador.setAudioEncodingBitRate(bitRate);
        try {
            gravador.prepare();
            gravador.start();
        } catch (IOException e) {
            e.printStackTrace();
            gravador.release();
            // Cleared so the return value reports failure.
            gravador = null;
        }
        return gravador != null;
    }

    /**
     * Valid only after iniciarGravacao has returned true. The returned File points at the path that
     * was just recorded.
     */
    public File pararGravacao(){
        gravador.stop();
        gravador.release();
        gravador = null;
        return new File(caminhoAudio);
    }

    public boolean deletarAudio(){
        // Deletes whatever path the last iniciarGravacao built, whether or not the recording
        // finished.
        return new File(caminhoAudio).delete();
    }

    public void gerarDiretorioGravacao(Context c){
        dir = new FactoryAudios(c).getDiretorioAudios();
    }

    private String nomeFile(){
        Date today = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat("yyMMdd-HHmmss");
        String dataFormatada = df.format(today);

        // Produces dir/REC_yyMMdd-HHmmss.ext, so two starts within the same second produce the
        // same name.
        return dir.getAbsolutePath() + "/REC_" + dataFormatada + "." + extensao;
    }


}
