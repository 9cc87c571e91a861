package ixrerio.ohara.gravardorvoz;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

import ixrerio.ohara.gravardorvoz.Configuradores.ConfigTabRecord;

/**
 * Launches TelaPrincipal as the host does and plays the user and the device: permissions, files
 * and what the media shadows report about them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TelaPrincipal tela;
    protected TabHost tabHost;

    protected void permitir(String... permissoes) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissoes);
    }

    protected void abrir() {
        tela = Robolectric.setupActivity(TelaPrincipal.class);
        tabHost = tela.findViewById(R.id.tabHost_TelaPrincipal);
    }

    protected <T extends View> T view(int id) {
        return tabHost.findViewById(id);
    }

    protected void tocar(int id) {
        view(id).performClick();
        esperar(0);
    }

    protected void esperar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected int fundo(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    protected static File pasta() {
        return new File(Environment.getExternalStorageDirectory(), "Audio/voiceRecord");
    }

    /** Writes the file and tells the decoder and the player what it holds. */
    protected static File audio(String nome, int ms) throws IOException {
        pasta().mkdirs();
        File f = new File(pasta(), nome);
        f.createNewFile();
        String p = f.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DATE, "20261217T101500");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return f;
    }

    protected ConfigTabRecord abaRecord() {
        return (ConfigTabRecord) shadowOf((View) view(R.id.btnGravar)).getOnClickListener();
    }

    /** The record tab's recorder, null while it isn't recording. */
    protected MediaRecorder recorder() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(abaRecord(), "gravador"), "gravador");
    }

    /** Taps record and returns the recorder that the tap started. */
    protected ShadowMediaRecorder iniciarGravacao() {
        tocar(R.id.btnGravar);
        return shadowOf(recorder());
    }

    /** Records a clip of ms: the recorder writes no audio, so the decoder and player are told here. */
    protected File gravar(int ms) throws IOException {
        File f = audio(new File(iniciarGravacao().getOutputPath()).getName(), ms);
        tocar(R.id.btnGravar);
        return f;
    }

    /**
     * The device's recorder, registered in robolectric.properties: as the framework's MediaRecorder
     * does, prepare opens the output file, and fails where it can't be created.
     */
    @Implements(MediaRecorder.class)
    public static class MediaRecorderReal extends ShadowMediaRecorder {
        @Implementation
        protected void prepare() {
            try {
                new RandomAccessFile(getOutputPath(), "rw").close();
            } catch (IOException e) {
                MediaRecorderReal.<RuntimeException>lancar(e);
            }
            super.prepare();
        }

        /** Throws the IOException that the framework's prepare declares and this override can't. */
        @SuppressWarnings("unchecked")
        private static <E extends Exception> void lancar(Exception e) throws E {
            throw (E) e;
        }
    }
}
