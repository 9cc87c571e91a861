/*
 * Lists the saved recordings in a tab and handles tapping, long-pressing, deleting and renaming
 * them. gerarTabAudios must run first: it fills the shared audios list from FactoryAudios, puts it
 * in an AdapterAudios on the ListView and installs the listeners. A tap or long press reloads
 * audios from the folder before acting. A tap opens a player box through iniciarBoxPlayer, while a
 * long press or the box's options button passes the position and this controller to
 * TelaPrincipal.mostrarMenuOption. deletarAudio and renomearFile change the file on disk, rebuild
 * the adapter, and close any open player box.
 */
package ixrerio.ohara.gravardorvoz.Configuradores;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ixrerio.ohara.gravardorvoz.Construtores.Audios.AdapterAudios;
import ixrerio.ohara.gravardorvoz.Construtores.Audios.FactoryAudios;
import ixrerio.ohara.gravardorvoz.Construtores.Audios.ObjectAudio;
import ixrerio.ohara.gravardorvoz.FerramentasGlobais.AndroidUtils;
import ixrerio.ohara.gravardorvoz.R;
import ixrerio.ohara.gravardorvoz.TelaPrincipal;

public class ControleTabAudios {

    /**
     * The root the list view and player area are looked up from. Its context is also used for
     * dialogs and casting to TelaPrincipal.
     */
    private TabHost tabHost;
    private ListView lv;
    /**
     * The list every position argument indexes into. The click listeners replace it with a fresh
     * read of the folder.
     */
    private ArrayList<ObjectAudio> audios;
    /**
     * The player box now shown, or null when none is open. Delete and rename reset it to null.
     */
    ConfigPlayerAudio configAudios;
    /**
     * The rename dialog most recently built; its button listeners dismiss it through this field.
     */
    private AlertDialog alertDialog;

    @TargetApi(Build.VERSION_CODES.N)
    public ControleTabAudios(TabHost tabHost) {
        this.tabHost = tabHost;
        // The tab's layout must contain listViewAudios, since lv is looked up only here.
        lv = tabHost.findViewById(R.id.listViewAudios);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public void gerarTabAudios() {
        // The list is empty, not null, when storage permission is missing, so the view then shows
        // no rows.
        audios = new FactoryAudios(tabHost.getContext()).gerarListaAudios();
        AdapterAudios adapterAudios = new AdapterAudios(tabHost.getContext(), audios);
        lv.setAdapter(adapterAudios);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Reading the folder again means the tapped position is looked up in the current
                // files.
                audios = new FactoryAudios(tabHost.getContext()).gerarListaAudios();
                iniciarBoxPlayer(position);
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {

                audios = new FactoryAudios(tabHost.getContext()).gerarListaAudios();

                ((TelaPrincipal) tabHost.getContext()).mostrarMenuOption(view, position, ControleTabAudios.this);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });
    }

    public void iniciarBoxPlayer(final int pos) {
        // The box being replaced stops its playback, so two recordings never play at once.
        if (configAudios != null) {
            configAudios.desativarPlayer();
        }
        // The box plays audios.get(pos); a pos outside the list throws IndexOutOfBoundsException.
        configAudios = new ConfigPlayerAudio(lv, audios.get(pos));
        // The options button in the new box opens the same menu as a long press, using the pos
        // captured here.
        configAudios.gerarCaixaPlayer(tabHost.findViewById(R.id.listviewPlayerAudio))
                .findViewById(R.id.boxPlayer_btnOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TelaPrincipal) tabHost.getContext()).mostrarMenuOption(v, pos, ControleTabAudios.this);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.N)
    public void deletarAudio(int pos) {
        audios.get(pos).getCaminho().delete();
        audios.remove(pos);
        AdapterAudios adapterAudios = new AdapterAudios(tabHost.getContext(), audios);
        lv.invalidateViews();
        lv.setAdapter(adapterAudios);
        lv.deferNotifyDataSetChanged();
        Toast.makeText(lv.getContext(), lv.getContext().getText(R.string.menuAudio_msgDeletado), Toast.LENGTH_SHORT).show();

        // The open box's options button still holds its old position, which may now point at
        // another recording, so the box is closed.
        if (configAudios != null) {
            configAudios.desativarBox();
            configAudios = null;
        }
    }

    public ArrayList<ObjectAudio> getAudios() {
        return audios;
    }

    /**
     * Builds and shows a rename dialog whose text field hints the current name. Save calls
     * renomearFile and Exit only dismisses. Returns the inflated dialog view.
     */
    public View alertaRename(final int pos) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(tabHost.getContext());
        final View viewInflada = new AndroidUtils(tabHost.getContext()).inflarView(R.layout.layout_rename, null);
        dialogBuilder.setView(viewInflada);
        dialogBuilder.setTitle(tabHost.getContext().getString(R.string.menu_rename));

        alertDialog = dialogBuilder.create();
        final EditText editText = viewInflada.findViewById(R.id.menuRename_nomeTexto);
        editText.setHint(audios.get(pos).getNome());
        final Button btnSair = viewInflada.findViewById(R.id.menuRename_sair);
        final Button btnSalvar = viewInflada.findViewById(R.id.menuRename_salvar);
        btnSair.setText(tabHost.getContext().getString(R.string.menu_rename_exit));
        btnSalvar.setText(tabHost.getContext().getString(R.string.menu_rename_salvar));

        btnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renomearFile(editText, pos, alertDialog);
                // This runs after every Save press, whether or not renomearFile accepted the name.
                if (configAudios != null) {
                    configAudios.desativarBox();
                    configAudios = null;
                }
            }
        });

        alertDialog.show();
        return viewInflada;
    }

    private boolean verificarNome(String nome) {
        // The star alone would accept "", so isEmpty rejects it. For example, "take 2" passes,
        // while "take.2" fails because the class has no dot.
        return nome.matches("[a-zA-Z0-9-_ ]*") && !nome.isEmpty();
    }

    private void renomearFile(EditText et, int pos, AlertDialog alertDialog) {
        String nome = String.valueOf(et.getText());
        File f = audios.get(pos).getCaminho();
        File pathPai = f.getParentFile();
        // The extension is kept and the file stays in its folder, e.g. "x.mp3" renamed to
        // "take 2" becomes "take 2.mp3". A name already taken is refused, so no file is replaced.
        File novoNome = new File(pathPai, nome + "." + audios.get(pos).getExtensao());
        if (verificarNome(nome) && !novoNome.exists()) {
            f.renameTo(novoNome);

            // The stored name is updated in memory rather than by reloading the folder, and the
            // caminho field still holds the old File.
            audios.get(pos).setNome(nome);
            AdapterAudios adapterAudios = new AdapterAudios(tabHost.getContext(), audios);
            lv.invalidateViews();
            // Clearing the adapter first makes the list build every row again from the new
            // adapter.
            lv.setAdapter(null);
            lv.setAdapter(adapterAudios);
            lv.deferNotifyDataSetChanged();
            // The dialog closes only on success; on a refused name it stays open so the user can
            // try again.
            alertDialog.dismiss();
        } else {
            Toast.makeText(et.getContext(), et.getContext().getString(R.string.menuAudio_ErroFormato), Toast.LENGTH_SHORT).show();
            // The field is marked with colorSecundary through gerarFundoCor while the dialog stays
            // open.
            new AndroidUtils(et.getContext()).gerarFundoCor(et, R.color.colorSecundary);
        }
    }


}
