/*
 * Asks at runtime for storage-write and microphone permissions and reports whether each is
 * granted. Both request methods do nothing when the permission is already held and otherwise
 * request it. They also show a long explanatory toast when the system says a rationale should be
 * shown. The result arrives in the calling Activity's onRequestPermissionsResult, with the shared
 * request code.
 */
package ixrerio.ohara.gravardorvoz.FerramentasGlobais;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import ixrerio.ohara.gravardorvoz.R;

public class Permissoes {
    /**
     * Both requests share this code, so the result callback can tell them apart only by the
     * permission names.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 128;

    public void permissaoEscritaExterna(Context c) {
        String permissao = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if(ContextCompat.checkSelfPermission(c,permissao) != PackageManager.PERMISSION_GRANTED){
            // The Context must be an Activity here; any other Context fails the cast.
            if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) c,permissao)){
                ActivityCompat.requestPermissions((Activity) c, new String[]{permissao}, REQUEST_PERMISSIONS_CODE);
                // The toast is shown after the request starts, so it appears alongside the system
                // dialog.
                Toast.makeText(c, c.getString(R.string.permissoes_explicacao), Toast.LENGTH_LONG).show();
            }else {
                // Reached on a first request, or after the user chose not to be asked again; in
                // that second case the system refuses without showing a dialog.
                ActivityCompat.requestPermissions((Activity) c, new String[]{permissao}, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    public void permissaoGravacao(Context c) {
        String permissao = Manifest.permission.RECORD_AUDIO;
        if(ContextCompat.checkSelfPermission(c,permissao) != PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) c,permissao)){
                ActivityCompat.requestPermissions((Activity) c, new String[]{permissao}, REQUEST_PERMISSIONS_CODE);
                Toast.makeText(c, c.getString(R.string.permissoes_explicacao), Toast.LENGTH_LONG).show();

            }else {
                ActivityCompat.requestPermissions((Activity) c, new String[]{permissao}, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    public boolean getEscrita(Context c){
        // Only checks the permission and never requests it.
        return ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean getGravacao(Context c){
        return ContextCompat.checkSelfPermission(c, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
