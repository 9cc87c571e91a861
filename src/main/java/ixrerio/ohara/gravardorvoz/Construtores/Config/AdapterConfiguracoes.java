/*
 * Lists the app's settings in a list view. The constructor builds the settings once through
 * FactoryConfiguracoes, and getView inflates one row per setting. A setting with spinner options
 * gets a dropdown row: its spinner is filled with those options, set to the value saved in
 * Preferencias, and saves each new choice back there under the setting's type key. A setting
 * without options gets the switch layout, with no data bound to it.
 */
package ixrerio.ohara.gravardorvoz.Construtores.Config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import ixrerio.ohara.gravardorvoz.FerramentasGlobais.AndroidUtils;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.Preferencias;
import ixrerio.ohara.gravardorvoz.R;

public class AdapterConfiguracoes extends BaseAdapter {
    private Context c;
    /**
     * Fixed at construction, and its order (output format, then bitrate) is the row order.
     */
    private ArrayList<ObjectConfig> configuracoes;

    public AdapterConfiguracoes(Context c) {
        this.c = c;
        this.configuracoes = new FactoryConfiguracoes(c).gerarConfiguracoes();
    }


    @Override
    public int getCount() {
        return this.configuracoes.size();
    }

    @Override
    public Object getItem(int i) {
        return this.configuracoes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, since the list never changes after construction.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the recycled view passed in is not reused.
        View viewInflada;
        ObjectConfig config = this.configuracoes.get(i);

        AndroidUtils utils = new AndroidUtils(c);

        // A null options list selects the switch layout, and any non-null list, even an empty one,
        // selects the dropdown.
        if(config.getOptionsSpinner() == null){
            viewInflada = utils.inflarView(R.layout.tab_config_adapterswitch,null);
        }else {
            viewInflada = utils.inflarView(R.layout.tab_config_adapterdropdown, null);
            inflarSpinnerOptions(viewInflada, config);
        }
        return viewInflada;
    }

    private void inflarSpinnerOptions(View v, final ObjectConfig config){
        TextView title = v.findViewById(R.id.tab_config_dropdowntitle);
        title.setText(config.getNomeConfiguracao());

        TextView descricao = v.findViewById(R.id.tab_config_dropdowndata);
        descricao.setText(config.getDescrConfiguracao());

        Spinner sp = v.findViewById(R.id.tab_config_spinnerData);
        final ArrayList<String> dataSpinner = config.getOptionsSpinner();
        ArrayAdapter<String> listSpinner = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_dropdown_item,dataSpinner);

        sp.setAdapter(listSpinner);
        // The saved choice is applied before the selection listener is attached.
        setarSpinnerPreDefinido(config, sp, dataSpinner);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                Preferencias preferencias = new Preferencias();
                // pos indexes the same list the ArrayAdapter shows, so it maps straight back to
                // the option text that gets saved.
                String selecionado = dataSpinner.get(pos);
                preferencias.salvarPreferencia(c,config, selecionado);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setarSpinnerPreDefinido(ObjectConfig config, Spinner sp, ArrayList<String> dataSpinner){
        String opt = new Preferencias().getPreferencia(c,config);
        // If the saved value matches no option, the spinner keeps its default first item; if
        // several options match, the last match wins.
        for(int k = 0; k < dataSpinner.size(); k++) {
            if(dataSpinner.get(k).equals(opt))
                sp.setSelection(k);
        }
    }

}
