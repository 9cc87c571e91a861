/*
 * Builds the two setting objects, output format and bitrate quality, from string and array
 * resources, and turns a chosen bitrate label into a number. Each builder sets the display name,
 * the description, the type string that Preferencias uses as its storage key, and the spinner
 * options. Gravador calls the same builders to read the saved values back, so the type strings
 * must match between the settings list and recording.
 */
package ixrerio.ohara.gravardorvoz.Construtores.Config;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import ixrerio.ohara.gravardorvoz.R;

public class FactoryConfiguracoes {
    private Context c;
    private ArrayList<ObjectConfig> objectConfigs;

    public FactoryConfiguracoes(Context c) {
        this.c = c;
        this.objectConfigs = new ArrayList<>();
    }

    /**
     * Appends to the instance's list, so the order added here is the order shown in the settings
     * list.
     */
    public ArrayList<ObjectConfig> gerarConfiguracoes(){


        objectConfigs.add(formatoSaida());
        objectConfigs.add(qualidadeBitRate());

        return objectConfigs;
    }

    public ObjectConfig formatoSaida(){
        ObjectConfig saida = new ObjectConfig();
        saida.setNomeConfiguracao(c.getResources().getString(R.string.config_title_formatoSaida));
        saida.setTypeConfig(c.getResources().getString(R.string.config_title_formatoTitle));
        saida.setDescrConfiguracao(c.getResources().getString(R.string.config_descr_formatoSaida));

        String[] format = c.getResources().getStringArray(R.array.config_descr_formatoSaida);
        // Copied into an ArrayList because ObjectConfig holds its options as an ArrayList.
        ArrayList<String> extensoes = new ArrayList<>(Arrays.asList(format));
        saida.setOptionsSpinner(extensoes);

        return saida;
    }

    public ObjectConfig qualidadeBitRate(){
        ObjectConfig saida = new ObjectConfig();
        saida.setNomeConfiguracao(c.getResources().getString(R.string.config_title_formatoBitRate));
        saida.setTypeConfig(c.getResources().getString(R.string.config_title_bitrateTitle));
        saida.setDescrConfiguracao(c.getResources().getString(R.string.config_descr_formatoBitRate));

        String[] bitrate = c.getResources().getStringArray(R.array.congig_decr_bitrate);
        ArrayList<String> bitrateLista = new ArrayList<>(Arrays.asList(bitrate));
        saida.setOptionsSpinner(bitrateLista);

        return saida;
    }



    public int getBitrateParseado(String opcaoBitrate){
        // Any label not matched below, including a setting that was never saved, keeps this
        // default.
        int bitrate = 44100;
        switch (opcaoBitrate){
            case "8 KHz":
                bitrate = 8000;
                break;
            // Labels are matched on their exact displayed text, so "2,15 KHz" gives 2150, while a
            // label edited in the resources falls through to the default.
            case "2,15 KHz":
                bitrate = 2150;
                break;
            case "400 KHz":
                bitrate = 400000;
                break;
            case "1 MHz":
                bitrate = 1000000;
                break;
            case "5 MHz":
                bitrate = 5000000;
                break;
        }
        return bitrate;
    }
}
