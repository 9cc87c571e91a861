/*
 * Tests TelaPrincipal as a whole. It checks the three tabs and which one is highlighted, and that
 * default settings are stored only on the first launch. It checks that the settings list shows
 * each option and saves a choice, and that the next recording uses it. It also checks that a tab
 * change stops the record tab's player, and how bitrate labels are parsed. guardado reads the
 * stored values through the same keys the app uses.
 */
package ixrerio.ohara.gravardorvoz;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.ArrayList;
import java.util.List;

import ixrerio.ohara.gravardorvoz.Construtores.Config.FactoryConfiguracoes;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.Preferencias;

public class TelaPrincipalTest extends AppTest {

    /**
     * Exactly the current tab has select_box, and every other tab has noselect_box.
     */
    private void assertAbaAtual(int atual) {
        TabWidget abas = tabHost.getTabWidget();
        for (int i = 0; i < abas.getTabCount(); i++) {
            assertEquals(i == atual ? R.drawable.select_box : R.drawable.noselect_box, fundo(abas.getChildTabViewAt(i)));
        }
    }

    private String guardado(boolean formato) {
        FactoryConfiguracoes f = new FactoryConfiguracoes(RuntimeEnvironment.getApplication());
        // formato picks the output-format key, otherwise the bitrate key.
        return new Preferencias().getPreferencia(RuntimeEnvironment.getApplication(), formato ? f.formatoSaida() : f.qualidadeBitRate());
    }

    /** The settings tab's row i as the list shows it. */
    private View ajuste(int i) {
        ListView lista = view(R.id.tabConfig_listaConfig);
        return lista.getAdapter().getView(i, null, lista);
    }

    @Test
    public void abreComTresAbas() {
        abrir();
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        assertEquals(tela.getString(R.string.tab_audios),
                ((TextView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.text_tabSpec)).getText());
        assertAbaAtual(0);
        assertNotNull(view(R.id.timerGravacao));
        assertNotNull(view(R.id.btnGravar));
    }

    @Test
    public void guardaOsPadroesSoNaPrimeiraVez() {
        abrir();
        // Defaults stored on first launch: "wav" and "8 KHz".
        assertEquals("wav", guardado(true));
        assertEquals("8 KHz", guardado(false));
        FactoryConfiguracoes f = new FactoryConfiguracoes(tela);
        new Preferencias().salvarPreferencia(tela, f.formatoSaida(), "mp3");
        abrir();
        // The saved "mp3" survives a second launch, so the defaults do not overwrite it. The
        // spinner shows mp3 at position 1 of its options.
        assertEquals("mp3", guardado(true));
        assertEquals(1, ((Spinner) ajuste(0).findViewById(R.id.tab_config_spinnerData)).getSelectedItemPosition());
    }

    @Test
    public void ajustesListadosEGuardadosValemParaAProximaGravacao() {
        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        abrir();
        String[] titulos = {tela.getString(R.string.config_title_formatoSaida), tela.getString(R.string.config_title_formatoBitRate)};
        String[] descricoes = {tela.getString(R.string.config_descr_formatoSaida), tela.getString(R.string.config_descr_formatoBitRate)};
        int[] opcoes = {R.array.config_descr_formatoSaida, R.array.congig_decr_bitrate};
        for (int i = 0; i < 2; i++) {
            View linha = ajuste(i);
            assertEquals(titulos[i], ((TextView) linha.findViewById(R.id.tab_config_dropdowntitle)).getText());
            assertEquals(descricoes[i], ((TextView) linha.findViewById(R.id.tab_config_dropdowndata)).getText());
            Spinner sp = linha.findViewById(R.id.tab_config_spinnerData);
            assertEquals(tela.getResources().getStringArray(opcoes[i]).length, sp.getCount());
            assertEquals(0, sp.getSelectedItemPosition());
            // Choosing position 2 in each spinner stores "ogg" and "400 KHz".
            sp.getOnItemSelectedListener().onItemSelected(sp, null, 2, 2);
        }
        assertEquals("ogg", guardado(true));
        assertEquals("400 KHz", guardado(false));

        ShadowMediaRecorder rec = iniciarGravacao();
        // The next recording reads those values: "400 KHz" becomes 400000 bit/s and the file ends
        // in ".ogg".
        assertEquals(400000, rec.getAudioEncodingBitRate());
        assertTrue(rec.getOutputPath().endsWith(".ogg"));
    }

    @Test
    public void trocarDeAbaMoveODestaqueEParaOPlayer() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // players.get(0) is the record tab's player, released (END) when tab 2 is selected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        permitir(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        abrir();
        gravar(5000);
        tocar(R.id.playRecord);
        tabHost.setCurrentTab(2);
        assertAbaAtual(2);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void bitrateDoRotuloOuPadrao() {
        FactoryConfiguracoes f = new FactoryConfiguracoes(RuntimeEnvironment.getApplication());
        // The comma is a decimal point and KHz is times 1000: 2.15 × 1000 = 2150. An empty label
        // falls back to 44100.
        assertEquals(2150, f.getBitrateParseado("2,15 KHz"));
        assertEquals(44100, f.getBitrateParseado(""));
    }
}
