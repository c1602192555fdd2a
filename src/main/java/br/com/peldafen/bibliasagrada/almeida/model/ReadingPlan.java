/*
 * Plain holder for a reading plan's fields, all of them public. Only titulo and subtitulo have
 * getters, and the other fields are read and written directly.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class ReadingPlan {
    public int id;
    public String nomeTabela;
    public long dataInicio;
    public String titulo;
    public int duracaoDias;
    public int capitulosDia;
    public int totalCapitulos;
    public String subtitulo;
    public int duracaoDiasCustomizado;
    public boolean isAtivo;
    public int ultimoCapituloLido;
    public int ultimoLivroLido;
    public String backgroundImage;

    public String getSubtitulo() {
        return subtitulo;
    }

    public String getTitulo() {
        return titulo;
    }


}
