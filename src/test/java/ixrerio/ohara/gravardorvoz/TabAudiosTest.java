/*
 * Tests the audios tab (tab 1) from the outside. They check that it lists the recordings folder,
 * and that a row click opens a player box. They also check a popup menu, opened by a long press or
 * by the box's options button, that plays, renames, shares or deletes. Each test first creates two
 * audios with known lengths, plus two entries that must be left out. Then abrirAudios grants the
 * permissions and switches tabs before the list is read. Rows are found by name through linha,
 * never by a fixed index, so the assertions do not depend on list order.
 */
package ixrerio.ohara.gravardorvoz;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixrerio.ohara.gravardorvoz.Construtores.Audios.ObjectAudio;

public class TabAudiosTest extends AppTest {
    private File entrevista;
    private File aula;
    /**
     * Set only by abrirAudios, so any test that touches it must call that first.
     */
    private ListView lista;

    @Before
    public void arquivos() throws Exception {
        entrevista = audio("entrevista.wav", 65000);
        // Upper-case extension on purpose: the list shows "mp3" and the box shows "aula.mp3".
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, so the row reads "01:02:05 sec".
        aula = audio("aula.MP3", 3725000);
        // Neither a non-audio file nor a directory with an audio extension may appear: the listing
        // test expects exactly three rows.
        new File(pasta(), "notas.txt").createNewFile();
        new File(pasta(), "pasta.ogg").mkdir();
    }

    private void abrirAudios() {
        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        abrir();
        tabHost.setCurrentTab(1);
        // Runs main-looper tasks posted during the first 100 ms, before the list view is fetched.
        esperar(100);
        lista = view(R.id.listViewAudios);
    }

    private int linha(String nome) {
        Adapter adapter = lista.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((ObjectAudio) adapter.getItem(i)).getNome().equals(nome)) {
                return i;
            }
        }
        // -1 means no row has that name, which the delete test uses to prove removal.
        return -1;
    }

    private String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Calls the long-click listener directly, with pos as both position and id. The wait first
     * runs pending looper work so the row child exists.
     */
    private void pressionar(int pos) {
        esperar(100);
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(pos), pos, pos);
    }

    /**
     * Uses the last popup shown, so it must follow the press or button that opened that menu.
     */
    private void escolher(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        esperar(0);
    }

    private View caixa() {
        // The player box is added inside this container. A child count of 0 means no box is open.
        return view(R.id.listviewPlayerAudio);
    }

    @Test
    public void listaSoOsAudiosDaPasta() throws Exception {
        // No metadata is registered for this file, so its row shows zero length and an empty date.
        new File(pasta(), "bruto.wav").createNewFile();
        abrirAudios();
        Map<String, String> linhas = new HashMap<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View v = lista.getAdapter().getView(i, null, lista);
            linhas.put(texto(v, R.id.listAudio_nomeAudio), texto(v, R.id.simbol_nomeAudio) + " "
                    + texto(v, R.id.listAudio_duracao) + " " + texto(v, R.id.adapterAudio_data));
        }
        Map<String, String> esperado = new HashMap<>();
        esperado.put("entrevista", "wav 01:05 sec 17 December 2026");
        esperado.put("aula", "mp3 01:02:05 sec 17 December 2026");
        esperado.put("bruto", "wav 00:00 sec ");
        assertEquals(esperado, linhas);
    }

    @Test
    public void semPermissaoAListaFicaVazia() {
        // No permission was granted, so the list stays empty even though the folder holds audios.
        abrir();
        assertEquals(0, ((ListView) view(R.id.listViewAudios)).getAdapter().getCount());
    }

    @Test
    public void caixaDoPlayerTocaBuscaEAlterna() {
        abrirAudios();
        shadowOf(lista).performItemClick(linha("entrevista"));
        assertEquals("entrevista.wav", texto(caixa(), R.id.boxPlayer_NomeAudio));
        SeekBar barra = caixa().findViewById(R.id.boxPlayer_seekBar);
        Button play = caixa().findViewById(R.id.boxPlayer_btnPlay);
        // The seek bar's maximum is the clip length in ms (65000), and the stop icon means the
        // clip is playing.
        assertEquals(65000, barra.getMax());
        assertEquals(R.drawable.ic_player_stop, fundo(play));
        esperar(1000);
        assertEquals(1000, barra.getProgress());

        barra.setProgress(30000);
        // The new position only takes effect when tracking stops. One more second after 30000
        // gives 31000.
        shadowOf(barra).getOnSeekBarChangeListener().onStopTrackingTouch(barra);
        esperar(1000);
        assertEquals(31000, barra.getProgress());

        // Tapping while playing stops the clip and rewinds the bar to 0. The second tap plays it
        // again.
        play.performClick();
        assertEquals(0, barra.getProgress());
        assertEquals(R.drawable.ic_play_on, fundo(play));
        play.performClick();
        assertEquals(R.drawable.ic_player_stop, fundo(play));
        // 66000 ms runs past the 65000 ms clip, so playback ends on its own, with the bar at 0 and
        // the play icon back.
        esperar(66000);
        assertEquals(0, barra.getProgress());
        assertEquals(R.drawable.ic_play_on, fundo(play));
        // A seek after the clip has ended, which passes as long as nothing throws.
        shadowOf(barra).getOnSeekBarChangeListener().onStopTrackingTouch(barra);
    }

    @Test
    public void outraLinhaSubstituiACaixaEParaOAudioAnterior() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Shadows are recorded in creation order: index 0 is the entrevista player and index 1 is
        // the aula player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        abrirAudios();
        shadowOf(lista).performItemClick(linha("entrevista"));
        shadowOf(lista).performItemClick(linha("aula"));
        assertEquals("aula.mp3", texto(caixa(), R.id.boxPlayer_NomeAudio));
        // The box is replaced, not stacked, and the previous player is released (state END).
        assertEquals(1, ((ViewGroup) caixa()).getChildCount());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(players.get(1).isReallyPlaying());
    }

    @Test
    public void menuPeloToqueLongoEPelaCaixa() {
        abrirAudios();
        int pos = linha("aula");
        pressionar(pos);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu must hold exactly these four items, in this order.
        int[] itens = {R.id.menuAudio_play, R.id.menuAudio_renomear, R.id.menuAudio_compartilhar, R.id.menuAudio_excluir};
        assertEquals(itens.length, menu.getMenu().size());
        for (int i = 0; i < itens.length; i++) {
            assertEquals(itens[i], menu.getMenu().getItem(i).getItemId());
        }
        escolher(R.id.menuAudio_play);
        assertEquals("aula.mp3", texto(caixa(), R.id.boxPlayer_NomeAudio));

        caixa().findViewById(R.id.boxPlayer_btnOptions).performClick();
        // The options button opens its own popup, so the delete below acts on aula through the
        // box.
        assertNotSame(menu, ShadowPopupMenu.getLatestPopupMenu());
        escolher(R.id.menuAudio_excluir);
        assertFalse(aula.exists());
        assertTrue(entrevista.exists());
    }

    @Test
    public void renomeiaComNomeValidoERecusaOInvalido() throws Exception {
        // An existing name, used to check that a rename cannot overwrite another recording.
        File ditado = audio("ditado.wav", 2000);
        abrirAudios();
        pressionar(linha("entrevista"));
        escolher(R.id.menuAudio_renomear);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        EditText campo = dialogo.findViewById(R.id.menuRename_nomeTexto);
        // The hint is the current name without its extension.
        assertEquals("entrevista", campo.getHint().toString());

        // Rejected inputs: empty, a name containing a dot, and a name already taken. Each one
        // shows the error toast and tints the field. The dialog stays open and no file changes.
        for (String invalido : new String[]{"", "a.b", "ditado"}) {
            campo.setText(invalido);
            dialogo.findViewById(R.id.menuRename_salvar).performClick();
            assertEquals(tela.getString(R.string.menuAudio_ErroFormato), ShadowToast.getTextOfLatestToast());
            assertEquals(tela.getColor(R.color.colorSecundary), ((ColorDrawable) campo.getBackground()).getColor());
            assertTrue(dialogo.isShowing());
        }
        assertTrue(entrevista.exists());
        assertTrue(ditado.exists());

        // Spaces, underscores and hyphens are accepted, and the rename keeps the ".wav" extension.
        campo.setText("take_2 final-B");
        dialogo.findViewById(R.id.menuRename_salvar).performClick();
        assertFalse(dialogo.isShowing());
        assertFalse(entrevista.exists());
        assertTrue(new File(pasta(), "take_2 final-B.wav").exists());
        assertTrue(linha("take_2 final-B") >= 0);
        // Shadow media info is keyed by path, so the renamed file needs it registered again.
        audio("take_2 final-B.wav", 65000);

        pressionar(0);
        escolher(R.id.menuAudio_renomear);
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // The exit button closes the dialog without renaming.
        dialogo.findViewById(R.id.menuRename_sair).performClick();
        assertFalse(dialogo.isShowing());
    }

    @Test
    public void compartilhaOArquivo() {
        abrirAudios();
        pressionar(linha("aula"));
        escolher(R.id.menuAudio_compartilhar);
        Intent envio = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("audio/*", envio.getType());
        // The shared stream is the file's own file URI, sent with a generic audio type.
        assertEquals(Uri.fromFile(aula), envio.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void apagaDaListaEFechaACaixa() {
        abrirAudios();
        // The box is opened first, so the delete below must also close it: the container must end
        // with no children.
        shadowOf(lista).performItemClick(linha("entrevista"));
        pressionar(linha("entrevista"));
        escolher(R.id.menuAudio_excluir);
        assertFalse(entrevista.exists());
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(-1, linha("entrevista"));
        assertEquals(tela.getString(R.string.menuAudio_msgDeletado), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) caixa()).getChildCount());
    }
}
