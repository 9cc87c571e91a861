/*
 * Main screen. onCreate stores default settings, builds the three tabs, then sets up the recording
 * tab, the settings list and the audios tab, and finally wires tab changes to stop playback. This
 * order matters because gerarTabHost inflates the tab content and the later lookups search inside
 * it. mostrarMenuOption shows the actions menu for one audio item and passes the chosen action to
 * its ControleTabAudios along with the item's index. Sharing is handled here by sending the file
 * through an ACTION_SEND intent.
 */
package ixrerio.ohara.gravardorvoz;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TabHost;

import java.io.File;
import java.util.ArrayList;

import ixrerio.ohara.gravardorvoz.Configuradores.ConfigPlayerAudio;
import ixrerio.ohara.gravardorvoz.Configuradores.ConfigTabHost;
import ixrerio.ohara.gravardorvoz.Configuradores.ConfigTabRecord;
import ixrerio.ohara.gravardorvoz.Configuradores.ControleTabAudios;
import ixrerio.ohara.gravardorvoz.Construtores.Audios.ObjectAudio;
import ixrerio.ohara.gravardorvoz.Construtores.Config.AdapterConfiguracoes;
import ixrerio.ohara.gravardorvoz.Construtores.Config.FactoryConfiguracoes;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.Preferencias;

public class TelaPrincipal extends AppCompatActivity{

    private TabHost tabHost;
    private ConfigPlayerAudio configAudios;
    private ConfigTabHost configurarTabHost;
    private ListView lv;
    private ArrayList<ObjectAudio> audios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_principal);
        // Runs first, so the defaults are stored before any tab is set up.
        setarPreferenciaInicial();

        //inflando tabHost e instanciando Classe de configuração da tabHost
        tabHost = findViewById(R.id.tabHost_TelaPrincipal);
        configurarTabHost = new ConfigTabHost(tabHost);
        // Inflates each tab's layout into its container; ConfigTabRecord and the settings list
        // below find their views in that content.
        configurarTabHost.gerarTabHost();


        //Inflar aba de record
        ConfigTabRecord configRecord = new ConfigTabRecord(tabHost);
        configRecord.iniciarTabRecord();

        //Inflar adapter da aba de configurações
        ListView listaConfig = tabHost.findViewById(R.id.tabConfig_listaConfig);
        listaConfig.setAdapter(new AdapterConfiguracoes(this));

        //Inflar aba audios
        ControleTabAudios tabAudios = new ControleTabAudios(tabHost);
        tabAudios.gerarTabAudios();

        //Eventos de troca de tab da aplicação
        configurarTabHost.eventoTrocaTabs(configRecord,configAudios);
    }

    //Lançando Popup Menu na aba audios
    public void mostrarMenuOption(final View itemPopup, final int pos, final ControleTabAudios controleBox){
        // The menu is anchored at the item view that was tapped.
        PopupMenu popup = new PopupMenu(itemPopup.getContext(), itemPopup);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_audios, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean onMenuItemClick(MenuItem menuItem){
                switch (menuItem.getItemId()){
                    case R.id.menuAudio_play:
                        // pos is the item's index in the list held by controleBox, and every
                        // action receives that same index.
                        controleBox.iniciarBoxPlayer(pos);
                        break;
                    case R.id.menuAudio_renomear:
                        controleBox.alertaRename(pos);
                        break;
                    case R.id.menuAudio_compartilhar:
                        compartilharAudio(controleBox.getAudios().get(pos));
                        break;
                    case R.id.menuAudio_excluir:
                        controleBox.deletarAudio(pos);
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    //Compartilhando audio
    private void compartilharAudio(ObjectAudio audio){
        //Pegando caminho absoluto do audio
        File sharePath = audio.getCaminho();
        Uri uri = Uri.fromFile(sharePath);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The intent is started directly, without a chooser.
        startActivity(share);
    }

    private void setarPreferenciaInicial(){
        Preferencias prefs = new Preferencias();
        // Each setting gets a default only when its stored value is empty, so a user's choice is
        // kept. On first run the output format becomes "wav" and the bit rate "8 KHz", and later
        // runs change nothing.
        if (prefs.getPreferencia(this,new FactoryConfiguracoes(this).formatoSaida()).isEmpty()){
            prefs.salvarPreferencia(this,new FactoryConfiguracoes(this).formatoSaida(), "wav");
        }

        if (prefs.getPreferencia(this,new FactoryConfiguracoes(this).qualidadeBitRate()).isEmpty()){
            prefs.salvarPreferencia(this,new FactoryConfiguracoes(this).qualidadeBitRate(), "8 KHz");
        }
    }

}
