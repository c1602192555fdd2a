/*
 * Holds the metadata of one Bible translation, such as its language, locale, name, abbreviation,
 * URL, header text and a set of flags, and builds audio file paths from it. Both path methods join
 * filePath and the locale directly, with no separator between them. filePath therefore needs its
 * own trailing separator for the file to sit inside that folder. The verse audio path adds an
 * underscore and the lowercased abbreviation, and the dictionary path puts the fixed prefix
 * "dicionario_" before the locale. Every flag starts as false until a setter changes it.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class BibleTranslation {
    private String language;
    private String locale;
    private String translation;
    private String translationAbbreviation;
    private String url;
    private String headerDescription;
    /**
     * Used as a raw string prefix by both path methods. If it is null, StringBuilder writes the
     * text "null" at the start of the path.
     */
    private String filePath;
    private boolean header = false;
    private boolean active = false;
    private boolean onlyNewTestment = false;
    private boolean onlyOldTestment = false;
    private boolean mostReaded = false;
    private boolean isEmbbeded = false;
    private boolean requiresLogin = false;
    private boolean defaultTranslation = false;

    /**
     * Example: filePath "/audio/" and locale "pt" give "/audio/dicionario_pt.mp3". A null locale
     * is appended as "null".
     */
    public String getDictionaryMp3FilePath() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.filePath);
        sb.append("dicionario_");
        sb.append(this.locale);
        sb.append(".mp3");
        return sb.toString();
    }

    public String getHeaderDescription() {
        return headerDescription;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocale() {
        return locale;
    }

    public String getTranslation() {
        return translation;
    }

    public String getTranslationAbbreviation() {
        return translationAbbreviation;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Example: filePath "/audio/", locale "en" and abbreviation "ABC" give "/audio/en_abc.mp3".
     * With a null abbreviation the result is "/audio/en_.mp3" and no exception is thrown.
     */
    public String getVerseMp3FilePath() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.filePath);
        sb.append(this.locale);
        sb.append("_");
        if(this.translationAbbreviation != null) {
            sb.append(this.translationAbbreviation.toLowerCase());
        }
        sb.append(".mp3");
        return sb.toString();
    }

    public boolean isEmbbeded() {
        return isEmbbeded;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isMostReaded() {
        return mostReaded;
    }

    public boolean isOnlyNewTestment() {
        return onlyNewTestment;
    }

    public boolean isOnlyOldTestment() {
        return onlyOldTestment;
    }

    public void setEmbbeded(boolean embbeded) {
        isEmbbeded = embbeded;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setHeaderDescription(String headerDescription) {
        this.headerDescription = headerDescription;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMostReaded(boolean mostReaded) {
        this.mostReaded = mostReaded;
    }

    public void setOnlyNewTestment(boolean onlyNewTestment) {
        this.onlyNewTestment = onlyNewTestment;
    }

    public void setOnlyOldTestment(boolean onlyOldTestment) {
        this.onlyOldTestment = onlyOldTestment;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setTranslationAbbreviation(String translationAbbreviation) {
        this.translationAbbreviation = translationAbbreviation;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
