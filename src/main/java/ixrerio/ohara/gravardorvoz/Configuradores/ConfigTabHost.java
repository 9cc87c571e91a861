package ixrerio.ohara.gravardorvoz.Configuradores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import ixrerio.ohara.gravardorvoz.R;

/**
 * Builds the three tabs and keeps the selected one highlighted.
 */
public class ConfigTabHost {

    private TabHost tabHost;
    private Context context;

    //Construtor recebe o TabHost presente no layout
    public ConfigTabHost(TabHost tabhost){
        this.tabHost = tabhost;
        context = tabhost.getContext();
    }

    public void gerarTabHost(){
        // setup() must come before any addTab when the TabHost isn't hosted by a TabActivity.
        tabHost.setup();
        //Criando as abas e atribuindo seus nomes aos seus indicadores.
        definirEstiloTabSpec("gravacoes",R.id.tab_record,context.getString(R.string.tab_record));
        definirEstiloTabSpec("listaAudio",R.id.tab_audios,context.getString(R.string.tab_audios));
        definirEstiloTabSpec("configuracoes",R.id.tab_config,context.getString(R.string.tab_config));
        //inflando cada tab format na raiz do tabHost
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.tab_gravador,tabHost.findViewById(R.id.tab_record));
        inflater.inflate(R.layout.tab_audios,tabHost.findViewById(R.id.tab_audios));
        inflater.inflate(R.layout.tab_configuracoes,tabHost.findViewById(R.id.tab_config));
    }

    private void definirEstiloTabSpec(String nome,int idLayoutTab, String nomeTab){
        // attachToRoot is false because addTab attaches the indicator itself; attaching it here as
        // well would give it two parents.
        View simbolotab = LayoutInflater.from(context).inflate(R.layout.activity_tab_principal_simbol,tabHost.getTabWidget(),false);
        TextView tv = simbolotab.findViewById(R.id.text_tabSpec);
        tv.setText(nomeTab);
        TabHost.TabSpec descritorAba = tabHost.newTabSpec(nome);
        descritorAba.setContent(idLayoutTab);
        descritorAba.setIndicator(simbolotab);
        tabHost.addTab(descritorAba);
    }

    public void eventoTrocaTabs(final ConfigTabRecord record,final ConfigPlayerAudio tabAudios){
        // Called once right away because the listener only fires on later tab changes, not for the
        // initial tab.
        switchTabs();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                switchTabs();
                // Both players are stopped on each tab change. tabAudios may be null and is then
                // skipped.
                record.desativarPlayer();
                if(tabAudios!=null){
                    tabAudios.desativarPlayer();
                }
            }
        });
    }

    /**
     * Resets every indicator before highlighting the current one, so exactly one tab shows as
     * selected.
     */
    private void switchTabs(){
        //Resetando o background de todas as tabs do layout
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++){
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.noselect_box);
        }
        //Setando a aba corrente selecionada
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.select_box);
    }

}
