/*
 * Tests the record tab, which starts and stops a recording in the recordings folder. After a stop
 * the tab can play or delete the last file. The tests also check the permission requests, a folder
 * path that is a file, and a file the player cannot read. Each recording runs through AppTest's
 * MediaRecorderReal, so prepare creates the output file. The duration and player info for a clip
 * are registered by hand before recording stops.
 */
package ixrerio.ohara.gravardorvoz;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;

import ixrerio.ohara.gravardorvoz.FerramentasGlobais.PlayerAudio;

public class TabRecordTest extends AppTest {

    /**
     * Play and delete are switched together: both icons and both clickable flags must match the
     * same state.
     */
    private void assertBotoes(boolean ligados) {
        Button play = view(R.id.playRecord);
        Button delete = view(R.id.deleteRecord);
        assertEquals(ligados ? R.drawable.ic_play_on : R.drawable.ic_play_off, fundo(play));
        assertEquals(ligados ? R.drawable.ic_delete_on : R.drawable.ic_delete_off, fundo(delete));
        assertEquals(ligados, play.isClickable());
        assertEquals(ligados, delete.isClickable());
    }

    @Test
    public void gravaNaPastaComOsAjustesEGuardaOArquivo() throws Exception {
        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        abrir();
        ShadowMediaRecorder rec = iniciarGravacao();
        // Default settings: microphone, 3GPP, AMR-NB and 8000 bit/s, matching the stored "8 KHz"
        // default.
        assertEquals(MediaRecorder.AudioSource.MIC, rec.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, rec.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, rec.getAudioEncoder());
        assertEquals(8000, rec.getAudioEncodingBitRate());
        File saida = new File(rec.getOutputPath());
        assertEquals(pasta().getAbsoluteFile(), saida.getParentFile());
        // Name pattern REC_ plus two six-digit groups, with the extension from the "wav" default.
        assertTrue(saida.getName(), saida.getName().matches("REC_\\d{6}-\\d{6}\\.wav"));
        assertEquals(R.drawable.ico_record_stop, fundo(view(R.id.btnGravar)));
        // The host never shows its window, so the timer is told that it is on screen.
        TextView timer = view(R.id.timerGravacao);
        ReflectionHelpers.callInstanceMethod(timer, "onWindowVisibilityChanged", ClassParameter.from(int.class, View.VISIBLE));
        // Only whole seconds count: 2500 ms shows 02.
        esperar(2500);
        assertEquals("00: 00: 02", timer.getText().toString());

        // Registered before the stop tap, so the list that is refreshed on stop can read the
        // clip's length.
        audio(saida.getName(), 3000);
        tocar(R.id.btnGravar);
        assertEquals(R.drawable.icon, fundo(view(R.id.btnGravar)));
        assertBotoes(true);
        // Stopping adds the new file to the audios tab's list.
        assertEquals(1, ((ListView) view(R.id.listViewAudios)).getAdapter().getCount());
    }

    @Test
    public void tocaAUltimaGravacaoAteOFim() throws Exception {
        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        abrir();
        File f = gravar(5000);
        tocar(R.id.playRecord);
        // The tab's PlayerAudio is read by reflection, and its player must use the file just
        // recorded.
        MediaPlayer mp = ((PlayerAudio) ReflectionHelpers.getField(abaRecord(), "player")).getPlayer();
        assertEquals(DataSource.toDataSource(f.getAbsolutePath()), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.ic_player_stop, fundo(view(R.id.playRecord)));
        // Six seconds pass the 5000 ms clip. At completion the tab drops its player (null) and
        // shows the play icon again.
        esperar(6000);
        assertNull(ReflectionHelpers.getField(abaRecord(), "player"));
        assertEquals(R.drawable.ic_play_on, fundo(view(R.id.playRecord)));

        // Play and then stop by hand ends in the same state as playing to the end.
        tocar(R.id.playRecord);
        tocar(R.id.playRecord);
        assertNull(ReflectionHelpers.getField(abaRecord(), "player"));
        assertEquals(R.drawable.ic_play_on, fundo(view(R.id.playRecord)));
    }

    @Test
    public void apagaAUltimaGravacao() throws Exception {
        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        abrir();
        File f = gravar(3000);
        // Delete removes the file and resets the timer to zero. It turns both buttons off and
        // empties the audios list.
        tocar(R.id.deleteRecord);
        assertFalse(f.exists());
        assertEquals("00: 00: 00", ((TextView) view(R.id.timerGravacao)).getText().toString());
        assertBotoes(false);
        assertEquals(0, ((ListView) view(R.id.listViewAudios)).getAdapter().getCount());
    }

    @Test
    public void semPermissaoPedeEGravaDepoisDeConcedida() {
        abrir();
        tocar(R.id.btnGravar);
        // With no permissions, record asks for RECORD_AUDIO and creates no recorder. Play asks for
        // storage instead.
        assertEquals(RECORD_AUDIO, shadowOf(tela).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(recorder());

        tocar(R.id.playRecord);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(tela).getLastRequestedPermission().requestedPermissions[0]);

        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        // Once both permissions are granted, the next tap records, and prepare has created the
        // output file.
        assertTrue(new File(iniciarGravacao().getOutputPath()).exists());
    }

    @Test
    public void semPastaAListaFicaVaziaEAGravacaoNaoComeca() throws Exception {
        pasta().getParentFile().mkdirs();
        // A regular file takes the folder's path, so nothing can be listed, and prepare cannot
        // create the output.
        pasta().createNewFile();
        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        abrir();
        assertEquals(0, ((ListView) view(R.id.listViewAudios)).getAdapter().getCount());
        tocar(R.id.btnGravar);
        // A failed start leaves the idle icon and no recorder.
        assertEquals(R.drawable.icon, fundo(view(R.id.btnGravar)));
        assertNull(recorder());
    }

    @Test
    public void arquivoIlegivelNaoFicaComoTocando() throws Exception {
        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        abrir();
        File f = gravar(3000);
        // The player shadow throws on this data source, so setting it fails just as it would for
        // an unreadable file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(f.getAbsolutePath()), new IOException("ilegível"));
        tocar(R.id.playRecord);
        assertNull(ReflectionHelpers.getField(abaRecord(), "player"));
        assertEquals(R.drawable.ic_play_on, fundo(view(R.id.playRecord)));

        tabHost.setCurrentTab(1);
        esperar(100);
        shadowOf((ListView) view(R.id.listViewAudios)).performItemClick(0);
        // The audios tab's box must not show the stop icon for a clip that never started.
        assertEquals(R.drawable.ic_play_on, fundo(view(R.id.boxPlayer_btnPlay)));
    }
}
