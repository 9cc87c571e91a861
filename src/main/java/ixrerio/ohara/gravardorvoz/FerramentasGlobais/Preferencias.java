/*
 * Saves and reads the chosen value of each setting in one private SharedPreferences file, keyed by
 * the setting's type string. The file name is the app's shared_preference string with "config"
 * appended, so both methods must build it the same way.
 */
package ixrerio.ohara.gravardorvoz.FerramentasGlobais;

import android.content.Context;
import android.content.SharedPreferences;

import ixrerio.ohara.gravardorvoz.Construtores.Config.ObjectConfig;
import ixrerio.ohara.gravardorvoz.R;

public class Preferencias {
    public String getPreferencia(Context c, ObjectConfig config){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.shared_preference) + "config", Context.MODE_PRIVATE);

        // Returns the empty-string default when nothing is saved under this key.
        return sharedPref.getString(config.getTypeConfig(), "");
    }

    public void salvarPreferencia(Context c, ObjectConfig config, String selecao){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.shared_preference) + "config", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharedPref.edit();

        sharedEditor.putString(config.getTypeConfig(),selecao);
        // apply writes to disk asynchronously, but the new value is visible to reads right away.
        sharedEditor.apply();
    }
}
