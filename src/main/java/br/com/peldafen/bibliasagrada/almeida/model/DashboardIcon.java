package br.com.peldafen.bibliasagrada.almeida.model;

/**
 * One cell of the dashboard grid: the screen it opens, its image and its label.
 */
public class DashboardIcon {
    private final int id;
    private final int imageResource;
    private final String label;

    public DashboardIcon(int id, int imageResource, String label) {
        this.id = id;
        this.imageResource = imageResource;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getLabel() {
        return label;
    }
}
