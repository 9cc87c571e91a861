/*
 * Binds a list of ObjectAudio to list rows, each showing the extension, duration, date and name of
 * one recording. It keeps the caller's list reference rather than a copy, and the item id is just
 * the position.
 */
package ixrerio.ohara.gravardorvoz.Construtores.Audios;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ixrerio.ohara.gravardorvoz.FerramentasGlobais.AndroidUtils;
import ixrerio.ohara.gravardorvoz.R;

public class AdapterAudios extends BaseAdapter {
    private ArrayList<ObjectAudio> listaAudios;
    private Context context;
    private AndroidUtils androidUtils;

    public AdapterAudios(Context context, ArrayList<ObjectAudio> listaAudios) {
        this.context = context;
        androidUtils = new AndroidUtils(context);
        this.listaAudios = listaAudios;
    }

    @Override
    public int getCount() {
        return listaAudios.size();
    }

    @Override
    public Object getItem(int i) {
        return listaAudios.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(int posicao, View viewReciclada, ViewGroup viewGroup) {
        ObjectAudio audioSelecionado = listaAudios.get(posicao);
        // A fresh row is inflated on every call and viewReciclada is ignored, so rows are never
        // reused.
        View view = androidUtils.inflarView(R.layout.adapter_audios, null);

        setSimbolImagem(view, audioSelecionado);
        setDuracao(view, audioSelecionado);
        setData(view, audioSelecionado);
        setNomeFile(view, audioSelecionado);

        return view;
    }

    private void setNomeFile(View viewInflada, ObjectAudio audio) {
        TextView nomeArquivo = viewInflada.findViewById(R.id.listAudio_nomeAudio);
        nomeArquivo.setText(audio.getNome());
    }

    private void setSimbolImagem(View viewInflada, ObjectAudio audio) {
        TextView tv_iconAudioExtensao = viewInflada.findViewById(R.id.simbol_nomeAudio);
        tv_iconAudioExtensao.setText(audio.getExtensao());
    }

    private void setDuracao(View viewInflada, ObjectAudio audio) {
        TextView tv_duracao = viewInflada.findViewById(R.id.listAudio_duracao);
        long millSecond = audio.getDuracao();
        // The minutes and seconds wrap at 60 while the hours don't. For example, 3 723 000 ms
        // gives "01:02:03 sec", and 125 000 ms, under an hour, gives "02:05 sec".
        long second = TimeUnit.MILLISECONDS.toSeconds(millSecond) % 60;
        long minute = TimeUnit.MILLISECONDS.toMinutes(millSecond) % 60;
        long hour = TimeUnit.MILLISECONDS.toHours(millSecond);

        if (hour <= 0) {
            tv_duracao.setText(String.format("%02d:%02d sec", minute, second));
        } else {
            tv_duracao.setText(String.format("%02d:%02d:%02d sec", hour, minute, second));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void setData(View viewInflada, ObjectAudio audio) {
        TextView tv_data = viewInflada.findViewById(R.id.adapterAudio_data);

        // A file with no readable date shows none.
        if (audio.getData() == null) {
            return;
        }
        // Day, full month name in the device's default locale, then four-digit year.
        String formattedDate = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                .format(audio.getData());
        tv_data.setText(formattedDate);
    }

}
