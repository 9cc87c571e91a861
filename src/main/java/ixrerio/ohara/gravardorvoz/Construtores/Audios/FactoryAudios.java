/*
 * Finds the recordings in the Audio/voiceRecord folder on external storage and builds an
 * ObjectAudio for each. The constructor fixes that folder, asks for write permission, and creates
 * the folder when permission is held. gerarListaAudios keeps only non-folder files ending in mp3,
 * wav or ogg via gerarAudiosValidos. For each, it takes the name and extension from the path and
 * the date and duration from MediaMetadataRetriever. Without write permission it returns an empty
 * list.
 */
package ixrerio.ohara.gravardorvoz.Construtores.Audios;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ixrerio.ohara.gravardorvoz.FerramentasGlobais.Permissoes;

public class FactoryAudios {
    private File diretorioAudios;
    private Permissoes perm = new Permissoes();
    private Context context;

    public FactoryAudios(Context context) {
        this.context = context;
        diretorioAudios = new File(Environment.getExternalStorageDirectory(), "/Audio/voiceRecord");

        perm.permissaoEscritaExterna(context);
        // The folder is created only when getEscrita reports permission. Otherwise
        // permissaoEscritaExterna is called a second time and the folder is left as is.
        if (perm.getEscrita(context)) {
            if (!diretorioAudios.exists()) {
                diretorioAudios.mkdirs();
            }

        } else {
            perm.permissaoEscritaExterna(context);
        }
    }

    public File getDiretorioAudios() {
        return diretorioAudios;
    }

    public boolean verificarDiretorioAudio() {
        return diretorioAudios.exists();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public ArrayList<ObjectAudio> gerarListaAudios() {

        ArrayList<ObjectAudio> audios = new ArrayList<>();

        // Without permission the result is an empty list rather than null, so callers can always
        // set it on an adapter.
        if (perm.getEscrita(context)) {
            ArrayList<File> audiosValidos = gerarAudiosValidos();

            // Entries follow listFiles order, which File does not guarantee to be sorted.
            for (File audio : audiosValidos) {
                ObjectAudio objectAudio = new ObjectAudio();
                objectAudio.setExtensao(getExtensaoFile(audio));
                objectAudio.setNome(getNomeFile(audio));
                objectAudio.setData(getDataFile(audio));
                objectAudio.setDuracao(getDuracaoFile(audio));
                objectAudio.setCaminho(audio);
                audios.add(objectAudio);
            }
        }

        return audios;
    }

    public ArrayList<File> gerarAudiosValidos() {
        ArrayList<File> audios = new ArrayList<>();
        File[] arquivos = diretorioAudios.listFiles();
        // null when the folder couldn't be made: there is nothing to list.
        if (arquivos == null) {
            return audios;
        }

        // percorrer a lista de arquivos
        for (File f : arquivos) {

            File audioValido = retornarArquivoAudio(f);

            if (audioValido != null) {
                audios.add(audioValido);
            }
        }

        return audios;
    }

    // retornar o arquivo somente se for um arquivo válido e de extensão válida
    private File retornarArquivoAudio(File f) {
        String ext;

        if (!f.isDirectory()) {
            ext = getExtensaoFile(f);
            // The extension is already lowercased, so "take.MP3" is accepted. A path with no dot
            // yields null and is rejected, as is "take.mp3.bak".
            if ("mp3".equals(ext) || "wav".equals(ext) || "ogg".equals(ext)) {
                return f;
            }
        }

        return null;
    }

    // retorna a extensao do arquivo audio
    private String getExtensaoFile(File audio) {
        String path = audio.getPath();
        String extensao = null;
        // i > 0 also skips a dot at index 0; the search runs over the whole path, not just the
        // file name.
        int i = path.lastIndexOf('.');
        if (i > 0) {
            extensao = path.substring(i + 1).toLowerCase();
        }

        return extensao;
    }

    private String getNomeFile(File audio) {
        String path = audio.getAbsolutePath();
        // The text after the last slash, cut at the last dot: ".../take 2.mp3" gives "take 2".
        String nome = path.substring(path.lastIndexOf("/") + 1);
        return nome.substring(0, nome.lastIndexOf('.'));
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private Date getDataFile(File f) {
        Date inputDate = null;

        // The Uri is built from a plain file path and handed to setDataSource together with the
        // context.
        Uri uri = Uri.parse(f.getAbsolutePath());
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        mmr.setDataSource(context, uri);
        String dateStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
        try {
            mmr.release();
            // The expected form is eight date digits, a literal T, then six time digits. With no
            // date, or on a ParseException, the Date returned is null.
            if (dateStr != null) {
                inputDate = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault()).parse(dateStr);
            }
        } catch (ParseException | IOException e) {
            e.printStackTrace();
        }

        return inputDate;
    }

    private long getDuracaoFile(File f) {
        Uri uri = Uri.parse(f.getAbsolutePath());
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        // Opens the file a second time just for the duration; the retriever from getDataFile has
        // already been released.
        mmr.setDataSource(context, uri);
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The duration metadata is milliseconds given as text. It is parsed as an int and widened
        // to long; with no duration it is 0.
        return durationStr != null ? Integer.parseInt(durationStr) : 0;
    }
}
