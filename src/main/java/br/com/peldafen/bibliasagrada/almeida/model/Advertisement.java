package br.com.peldafen.bibliasagrada.almeida.model;

/**
 * Another app offered in the "more apps" list: its image, name, description and package.
 */
public class Advertisement {
    private String image;
    private String name;
    private String description;
    private String packageName;

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
