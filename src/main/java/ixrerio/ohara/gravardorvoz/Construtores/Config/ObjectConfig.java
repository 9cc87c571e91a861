/*
 * Holds one setting: its display name, description, the type string used as its preference key,
 * and its list of choices. AdapterConfiguracoes treats a null choice list as a switch row and a
 * non-null one as a dropdown.
 */
package ixrerio.ohara.gravardorvoz.Construtores.Config;

import java.util.ArrayList;

public class ObjectConfig {
    private String nomeConfiguracao;
    private String descrConfiguracao;
    /**
     * Key under which Preferencias stores and reads this setting's chosen value.
     */
    private String typeConfig;
    private String marcadorPreferencia;
    /**
     * Null when unset; the text of each choice is also the value that gets saved.
     */
    private ArrayList<String> optionsSpinner;

    public String getNomeConfiguracao() {
        return nomeConfiguracao;
    }

    public void setNomeConfiguracao(String nomeConfiguracao) {
        this.nomeConfiguracao = nomeConfiguracao;
    }

    public String getDescrConfiguracao() {
        return descrConfiguracao;
    }

    public void setDescrConfiguracao(String descrConfiguracao) {
        this.descrConfiguracao = descrConfiguracao;
    }

    public String getTypeConfig() {
        return typeConfig;
    }

    public void setTypeConfig(String typeConfig) {
        this.typeConfig = typeConfig;
    }

    public ArrayList<String> getOptionsSpinner() {
        return optionsSpinner;
    }

    public void setOptionsSpinner(ArrayList<String> optionsSpinner) {
        this.optionsSpinner = optionsSpinner;
    }
}
