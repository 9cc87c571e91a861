/*
 * Plain holder for one recording's name, extension, date, length and file, filled through setters
 * and read back through getters. Nothing is checked, so a field stays null or zero until it is
 * set.
 */
package ixrerio.ohara.gravardorvoz.Construtores.Audios;

import java.io.File;
import java.util.Date;

/**
 * One recording in the audios list, as FactoryAudios reads it from disk. duracao is in ms.
 */
public class ObjectAudio {
    /**
     * Name without its extension: the audios tab tests find rows by "entrevista", not
     * "entrevista.wav".
     */
    private String nome;
    private String extensao;
    private Date data;
    private long duracao;
    private File caminho;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getExtensao() {
        return extensao;
    }

    public void setExtensao(String extensao) {
        this.extensao = extensao;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public long getDuracao() {
        return duracao;
    }

    public void setDuracao(long duracao) {
        this.duracao = duracao;
    }

    public File getCaminho() {
        return caminho;
    }

    public void setCaminho(File caminho) {
        this.caminho = caminho;
    }
}
