/*
 * Plain data holder: each field is read and written only through its own getter and setter, with
 * no checks and nothing derived. A field that was never set keeps Java's default: null for the
 * strings, false for the flags and 0 for the icon. The first four fields describe one entry, and
 * the rest describe a dictionary as a whole.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

/**
 * A dictionary entry (id, title, text, favourite flag). The same class also describes a
 * dictionary to download: its table, name, icon and the display settings its screens follow.
 */
public class Dictionary {

    /**
     * The id is kept as a string, not a number.
     */
    private String id;
    private String title;
    private String description;
    private boolean favorite;

    private String tableName;
    private String appName;
    /**
     * Stays 0 until it is set, and 0 is not a valid Android resource id, so it has to be set
     * before anything uses it as one.
     */
    private int iconResourceId;
    private boolean showTitleNumbers;
    private boolean showAddToFavorite;
    private boolean showTitleInDetail;
    private boolean allowMultiLevel;
    private boolean hideDirectionalButtons;
    private boolean centerHorizontal;
    private boolean replaceTitle;
    private String newTitle;
    private boolean showPagination;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reports the flag as last given to setFavorite; nothing in this class stores it anywhere
     * else.
     */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public boolean isShowTitleNumbers() {
        return showTitleNumbers;
    }

    public boolean isShowAddToFavorite() {
        return showAddToFavorite;
    }

    public void setShowAddToFavorite(boolean showAddToFavorite) {
        this.showAddToFavorite = showAddToFavorite;
    }

    public boolean isShowTitleInDetail() {
        return showTitleInDetail;
    }

    public void setShowTitleInDetail(boolean showTitleInDetail) {
        this.showTitleInDetail = showTitleInDetail;
    }

    public boolean isAllowMultiLevel() {
        return allowMultiLevel;
    }

    public void setAllowMultiLevel(boolean allowMultiLevel) {
        this.allowMultiLevel = allowMultiLevel;
    }

    public boolean isHideDirectionalButtons() {
        return hideDirectionalButtons;
    }

    public boolean isCenterHorizontal() {
        return centerHorizontal;
    }

    public boolean isReplaceTitle() {
        return replaceTitle;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public boolean isShowPagination() {
        return showPagination;
    }

    public void setShowPagination(boolean showPagination) {
        this.showPagination = showPagination;
    }
}
