/*
 * Fixes one language setup as compile-time constants: a language name and code, a speaker code and
 * name, an audio file name, and four playback flags.
 */
package app.config;

public class LanguageConfig {
    public static final String languageName = "Português";
    public static final String languageCode = "pt";
    public static final String speakerCode = "ALM";
    public static final String speakerName = "Almeida";
    public static final String audioFileName = "pt_alm.mp3";
    public static final boolean showSubtitles = true;
    public static final boolean autoPlay = true;
    public static final boolean repeatEnabled = true;
    public static final boolean premiumOnly = false;
}
