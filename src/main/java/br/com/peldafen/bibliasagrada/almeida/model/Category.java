package br.com.peldafen.bibliasagrada.almeida.model;

/**
 * A topic of the list of lists: its id in the topics database and its description.
 */
public class Category {

    private int id;
    private String description;

    public Category(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
