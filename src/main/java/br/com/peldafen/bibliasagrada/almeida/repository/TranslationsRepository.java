/*
 * Builds a fixed, ordered list of Bible translations grouped by language, and reads the stored
 * locale code that is passed along whenever a language label is fetched. getAllBibleTranslations
 * first calls getLocaleCode, which reads the "TRANSLATION_LOCALE_CODE" preference through a
 * SharedPreferencesUtils helper created on first use. It then appends one header row for each
 * language, followed by that language's translation rows. The locale code only reaches the
 * ResourcesUtils label lookups, so the entries, their order and their flags are hard-coded and the
 * same on every call. The only state kept between calls is the cached preferences helper.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.model.BibleTranslation;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * No list is cached here, only the preferences helper, so every call to getAllBibleTranslations
 * rebuilds each BibleTranslation object from scratch. Changing a returned list has no effect on
 * later calls.
 */
public class TranslationsRepository {

    /**
     * Stays null until getLocaleCode runs for the first time, either directly or through
     * getAllBibleTranslations. After that it is reused for the lifetime of this repository object.
     */
    private SharedPreferencesUtils sharedPreferencesUtil;

    /**
     * Builds the helper from the first Activity it receives and hands back that same helper on
     * every later call. The Activity passed in later is ignored, so a repository kept across
     * screens keeps reading through the helper built from the first one.
     */
    private SharedPreferencesUtils getSPUtil(Activity context) {
        // Only the first call constructs a helper; every later call skips straight to the return.
        if (sharedPreferencesUtil == null) {
            this.sharedPreferencesUtil = new SharedPreferencesUtils(context);
        }
        return sharedPreferencesUtil;
    }

    /**
     * Returns a new flat list that interleaves header rows and translation rows: 27 headers and 41
     * translations, 68 elements in all. Each language contributes one header followed by its
     * entries. filesPath is copied unchanged into every translation row. context is used both for
     * the preference read and for every label lookup, so it must be usable by both helpers.
     */
    public List<BibleTranslation> getAllBibleTranslations(Activity context, String filesPath) {
        // Read once, up front, so every label lookup below uses the same code. When nothing is
        // stored under the preference key, the default "pt" applies.
        String localeCode = getLocaleCode(context);

        // A fresh ArrayList on each call, owned by the caller. Positions quoted in the comments
        // below follow the append order, for example index 0 is the Portuguese header and index 1
        // is ALM.
        List<BibleTranslation> list = new ArrayList<>();

        // PT
        BibleTranslation headerTranslation = new BibleTranslation();
        // Header text comes from the same resource name and locale code as the language field of
        // the entries beneath it, so this header and the four PT entries pass identical arguments
        // to ResourcesUtils.
        headerTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_portuguese", localeCode));
        // Header rows get no locale, abbreviation, file path, URL or flags here, so they carry
        // whatever defaults BibleTranslation gives those fields. Code that reads the list has to
        // check the header flag before trusting those fields.
        headerTranslation.setHeader(true);
        // Appending the header before its entries is what groups the list. An entry added ahead of
        // its header would appear to belong to the previous language.
        list.add(headerTranslation);

        // First real translation, at index 1 of the returned list.
        BibleTranslation almeida = new BibleTranslation();
        // The locale field is a hard-coded short language code and does not depend on localeCode,
        // which only changes how the label text is fetched.
        almeida.setLocale("pt");
        // Both testament flags false marks a full Bible. Of the 41 entries, only ALE and MAK set
        // the old-only flag, and only REC and UKR set the new-only flag; no entry sets both.
        almeida.setOnlyOldTestment(false);
        almeida.setOnlyNewTestment(false);
        almeida.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_portuguese", localeCode));
        almeida.setTranslationAbbreviation("ALM");
        almeida.setTranslation("Almeida");
        // ALM and KJV are the only two entries given true for setEmbbeded; the other 39 get false.
        almeida.setEmbbeded(true);
        // Every entry receives the same filesPath with nothing appended, so entries are told apart
        // by abbreviation and locale, not by this path.
        almeida.setFilePath(filesPath);
        // Every URL in the list is the empty string rather than null, so a null check will not
        // flag any entry.
        almeida.setUrl("");
        // ALM and KJV are also the only entries set mostReaded true, the same two that are
        // embedded.
        almeida.setMostReaded(true);
        list.add(almeida);

        // Index 2. This entry and the next two differ from ALM only in abbreviation, display name,
        // and false for both the embedded and mostReaded flags.
        BibleTranslation linguagem = new BibleTranslation();
        linguagem.setLocale("pt");
        linguagem.setOnlyOldTestment(false);
        linguagem.setOnlyNewTestment(false);
        linguagem.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_portuguese", localeCode));
        linguagem.setTranslationAbbreviation("LAT");
        linguagem.setTranslation("Linguagem Atual");
        linguagem.setEmbbeded(false);
        linguagem.setFilePath(filesPath);
        linguagem.setUrl("");
        linguagem.setMostReaded(false);
        list.add(linguagem);

        // Index 3 in the returned list.
        BibleTranslation palavraViva = new BibleTranslation();
        palavraViva.setLocale("pt");
        palavraViva.setOnlyOldTestment(false);
        palavraViva.setOnlyNewTestment(false);
        palavraViva.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_portuguese", localeCode));
        palavraViva.setTranslationAbbreviation("VIV");
        palavraViva.setTranslation("Palavra Viva");
        palavraViva.setEmbbeded(false);
        palavraViva.setFilePath(filesPath);
        palavraViva.setUrl("");
        palavraViva.setMostReaded(false);
        list.add(palavraViva);

        // Index 4, the last of the four PT entries; the English header follows at index 5.
        BibleTranslation almeidaAtualizada = new BibleTranslation();
        almeidaAtualizada.setLocale("pt");
        almeidaAtualizada.setOnlyOldTestment(false);
        almeidaAtualizada.setOnlyNewTestment(false);
        almeidaAtualizada.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_portuguese", localeCode));
        almeidaAtualizada.setTranslationAbbreviation("JFA");
        almeidaAtualizada.setTranslation("João F. Almeida");
        almeidaAtualizada.setEmbbeded(false);
        almeidaAtualizada.setFilePath(filesPath);
        almeidaAtualizada.setUrl("");
        almeidaAtualizada.setMostReaded(false);
        list.add(almeidaAtualizada);

        // EN
        BibleTranslation enHeaderTranslation = new BibleTranslation();
        // The English group takes two slots: the header at index 5 and KJV at index 6.
        enHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_english", localeCode));
        enHeaderTranslation.setHeader(true);
        list.add(enHeaderTranslation);

        BibleTranslation kjv = new BibleTranslation();
        kjv.setLocale("en");
        kjv.setOnlyOldTestment(false);
        kjv.setOnlyNewTestment(false);
        kjv.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_english", localeCode));
        kjv.setTranslationAbbreviation("KJV");
        kjv.setTranslation("King James Version");
        // Embedded like ALM, so both entries flagged true sit in the first two language groups.
        kjv.setEmbbeded(true);
        kjv.setFilePath(filesPath);
        kjv.setUrl("");
        // The second and last entry marked mostReaded.
        kjv.setMostReaded(true);
        list.add(kjv);

        // ES
        BibleTranslation esHeaderTranslation = new BibleTranslation();
        // Spanish group: header at index 7, RVES at index 8.
        esHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_spanish", localeCode));
        esHeaderTranslation.setHeader(true);
        list.add(esHeaderTranslation);

        // Abbreviations in this list are three or four characters long. RVES, UNIS, LUTN and ELBN
        // are the four-letter ones.
        BibleTranslation rves = new BibleTranslation();
        rves.setLocale("es");
        rves.setOnlyOldTestment(false);
        rves.setOnlyNewTestment(false);
        rves.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_spanish", localeCode));
        rves.setTranslationAbbreviation("RVES");
        rves.setTranslation("Reina Valera");
        rves.setEmbbeded(false);
        rves.setFilePath(filesPath);
        rves.setUrl("");
        rves.setMostReaded(false);
        list.add(rves);

        // ZH - CHINESE
        BibleTranslation zhHeaderTranslation = new BibleTranslation();
        // Chinese header at index 9; UNIS follows at index 10.
        zhHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_chinese", localeCode));
        zhHeaderTranslation.setHeader(true);
        list.add(zhHeaderTranslation);

        // From Spanish through Danish, each group is a header plus exactly one entry, so each of
        // these languages takes two consecutive slots.
        BibleTranslation uns = new BibleTranslation();
        uns.setLocale("zh");
        uns.setOnlyOldTestment(false);
        uns.setOnlyNewTestment(false);
        uns.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_chinese", localeCode));
        uns.setTranslationAbbreviation("UNIS");
        uns.setTranslation("Chinese Simplified - UNIS");
        uns.setEmbbeded(false);
        uns.setFilePath(filesPath);
        uns.setUrl("");
        uns.setMostReaded(false);
        list.add(uns);

        // KO - KOREAN
        BibleTranslation koHeaderTranslation = new BibleTranslation();
        // Korean header at index 11, KOR at index 12.
        koHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_korean", localeCode));
        koHeaderTranslation.setHeader(true);
        list.add(koHeaderTranslation);

        BibleTranslation kor = new BibleTranslation();
        kor.setLocale("ko");
        kor.setOnlyOldTestment(false);
        kor.setOnlyNewTestment(false);
        kor.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_korean", localeCode));
        kor.setTranslationAbbreviation("KOR");
        kor.setTranslation("Korean");
        kor.setEmbbeded(false);
        kor.setFilePath(filesPath);
        kor.setUrl("");
        kor.setMostReaded(false);
        list.add(kor);

        // AR - ARABIC
        BibleTranslation arHeaderTranslation = new BibleTranslation();
        // Arabic header at index 13, SVD at index 14.
        arHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_arabic", localeCode));
        arHeaderTranslation.setHeader(true);
        list.add(arHeaderTranslation);

        BibleTranslation svd = new BibleTranslation();
        svd.setLocale("ar");
        svd.setOnlyOldTestment(false);
        svd.setOnlyNewTestment(false);
        svd.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_arabic", localeCode));
        svd.setTranslationAbbreviation("SVD");
        svd.setTranslation("Smith and Van Dyke");
        svd.setEmbbeded(false);
        svd.setFilePath(filesPath);
        svd.setUrl("");
        svd.setMostReaded(false);
        list.add(svd);

        // JA - JAPANESE
        BibleTranslation jaHeaderTranslation = new BibleTranslation();
        // Japanese header at index 15, JPN at index 16.
        jaHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_japanese", localeCode));
        jaHeaderTranslation.setHeader(true);
        list.add(jaHeaderTranslation);

        BibleTranslation jpn = new BibleTranslation();
        jpn.setLocale("ja");
        jpn.setOnlyOldTestment(false);
        jpn.setOnlyNewTestment(false);
        jpn.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_japanese", localeCode));
        jpn.setTranslationAbbreviation("JPN");
        jpn.setTranslation("Japanese");
        jpn.setEmbbeded(false);
        jpn.setFilePath(filesPath);
        jpn.setUrl("");
        jpn.setMostReaded(false);
        list.add(jpn);

        // AF - AFRIKAANS
        BibleTranslation afHeaderTranslation = new BibleTranslation();
        // Afrikaans header at index 17, AFR at index 18.
        afHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_afrikaans", localeCode));
        afHeaderTranslation.setHeader(true);
        list.add(afHeaderTranslation);

        BibleTranslation afr = new BibleTranslation();
        afr.setLocale("af");
        afr.setOnlyOldTestment(false);
        afr.setOnlyNewTestment(false);
        afr.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_afrikaans", localeCode));
        afr.setTranslationAbbreviation("AFR");
        afr.setTranslation("Afrikaans");
        afr.setEmbbeded(false);
        afr.setFilePath(filesPath);
        afr.setUrl("");
        afr.setMostReaded(false);
        list.add(afr);

        // DA - DANISH
        BibleTranslation daHeaderTranslation = new BibleTranslation();
        // Danish header at index 19, DAN at index 20; the German group starts right after, at
        // index 21.
        daHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_danish", localeCode));
        daHeaderTranslation.setHeader(true);
        list.add(daHeaderTranslation);

        BibleTranslation dan = new BibleTranslation();
        dan.setLocale("da");
        dan.setOnlyOldTestment(false);
        dan.setOnlyNewTestment(false);
        dan.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_danish", localeCode));
        dan.setTranslationAbbreviation("DAN");
        dan.setTranslation("Danish");
        dan.setEmbbeded(false);
        dan.setFilePath(filesPath);
        dan.setUrl("");
        dan.setMostReaded(false);
        list.add(dan);

        // DE - GERMAN
        BibleTranslation deHeaderTranslation = new BibleTranslation();
        // German header at index 21, followed by four entries at indices 22 to 25 in the order
        // LUTN, ELBN, ELB, LUT. Entries within a group keep this append order and are not sorted
        // by name or year.
        deHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_german", localeCode));
        deHeaderTranslation.setHeader(true);
        list.add(deHeaderTranslation);

        BibleTranslation lutn = new BibleTranslation();
        lutn.setLocale("de");
        lutn.setOnlyOldTestment(false);
        lutn.setOnlyNewTestment(false);
        lutn.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_german", localeCode));
        lutn.setTranslationAbbreviation("LUTN");
        lutn.setTranslation("Luther (1912)");
        lutn.setEmbbeded(false);
        lutn.setFilePath(filesPath);
        lutn.setUrl("");
        lutn.setMostReaded(false);
        list.add(lutn);

        // ELBN and ELB share a display prefix and differ only in abbreviation and the year in the
        // display string. The abbreviation is the field that tells them apart.
        BibleTranslation elbn = new BibleTranslation();
        elbn.setLocale("de");
        elbn.setOnlyOldTestment(false);
        elbn.setOnlyNewTestment(false);
        elbn.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_german", localeCode));
        elbn.setTranslationAbbreviation("ELBN");
        elbn.setTranslation("Elberfelder (1905)");
        elbn.setEmbbeded(false);
        elbn.setFilePath(filesPath);
        elbn.setUrl("");
        elbn.setMostReaded(false);
        list.add(elbn);

        BibleTranslation elb = new BibleTranslation();
        elb.setLocale("de");
        elb.setOnlyOldTestment(false);
        elb.setOnlyNewTestment(false);
        elb.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_german", localeCode));
        elb.setTranslationAbbreviation("ELB");
        elb.setTranslation("Elberfelder (1871)");
        elb.setEmbbeded(false);
        elb.setFilePath(filesPath);
        elb.setUrl("");
        elb.setMostReaded(false);
        list.add(elb);

        // Last German entry, at index 25.
        BibleTranslation lut = new BibleTranslation();
        lut.setLocale("de");
        lut.setOnlyOldTestment(false);
        lut.setOnlyNewTestment(false);
        lut.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_german", localeCode));
        lut.setTranslationAbbreviation("LUT");
        lut.setTranslation("Luther (1545)");
        lut.setEmbbeded(false);
        lut.setFilePath(filesPath);
        lut.setUrl("");
        lut.setMostReaded(false);
        list.add(lut);

        // FI - FINNISH
        BibleTranslation fiHeaderTranslation = new BibleTranslation();
        // Finnish header at index 26, FPR at index 27, FIN at index 28.
        fiHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_finnish", localeCode));
        fiHeaderTranslation.setHeader(true);
        list.add(fiHeaderTranslation);

        BibleTranslation fpr = new BibleTranslation();
        fpr.setLocale("fi");
        fpr.setOnlyOldTestment(false);
        fpr.setOnlyNewTestment(false);
        fpr.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_finnish", localeCode));
        fpr.setTranslationAbbreviation("FPR");
        fpr.setTranslation("Pyhä Raamattu (1933/1938)");
        fpr.setEmbbeded(false);
        fpr.setFilePath(filesPath);
        fpr.setUrl("");
        fpr.setMostReaded(false);
        list.add(fpr);

        BibleTranslation fin = new BibleTranslation();
        fin.setLocale("fi");
        fin.setOnlyOldTestment(false);
        fin.setOnlyNewTestment(false);
        fin.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_finnish", localeCode));
        fin.setTranslationAbbreviation("FIN");
        fin.setTranslation("Finnish Bible (1776)");
        fin.setEmbbeded(false);
        fin.setFilePath(filesPath);
        fin.setUrl("");
        fin.setMostReaded(false);
        list.add(fin);

        // FR - FRENCH
        BibleTranslation frHeaderTranslation = new BibleTranslation();
        // French header at index 29, with three entries at indices 30 to 32.
        frHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_french", localeCode));
        frHeaderTranslation.setHeader(true);
        list.add(frHeaderTranslation);

        BibleTranslation ost = new BibleTranslation();
        ost.setLocale("fr");
        ost.setOnlyOldTestment(false);
        ost.setOnlyNewTestment(false);
        ost.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_french", localeCode));
        ost.setTranslationAbbreviation("OST");
        ost.setTranslation("Ostervald (1996)");
        ost.setEmbbeded(false);
        ost.setFilePath(filesPath);
        ost.setUrl("");
        ost.setMostReaded(false);
        list.add(ost);

        BibleTranslation lsg = new BibleTranslation();
        lsg.setLocale("fr");
        lsg.setOnlyOldTestment(false);
        lsg.setOnlyNewTestment(false);
        lsg.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_french", localeCode));
        lsg.setTranslationAbbreviation("LSG");
        lsg.setTranslation("Louis Segond (1910)");
        lsg.setEmbbeded(false);
        lsg.setFilePath(filesPath);
        lsg.setUrl("");
        lsg.setMostReaded(false);
        list.add(lsg);

        BibleTranslation mrt = new BibleTranslation();
        mrt.setLocale("fr");
        mrt.setOnlyOldTestment(false);
        mrt.setOnlyNewTestment(false);
        mrt.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_french", localeCode));
        mrt.setTranslationAbbreviation("MRT");
        mrt.setTranslation("Martin (1744)");
        mrt.setEmbbeded(false);
        mrt.setFilePath(filesPath);
        mrt.setUrl("");
        mrt.setMostReaded(false);
        list.add(mrt);

        // IT - ITALIAN
        BibleTranslation itHeaderTranslation = new BibleTranslation();
        // Italian header at index 33, RIV at index 34, DIO at index 35.
        itHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_italian", localeCode));
        itHeaderTranslation.setHeader(true);
        list.add(itHeaderTranslation);

        BibleTranslation riv = new BibleTranslation();
        riv.setLocale("it");
        riv.setOnlyOldTestment(false);
        riv.setOnlyNewTestment(false);
        riv.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_italian", localeCode));
        riv.setTranslationAbbreviation("RIV");
        riv.setTranslation("Riveduta");
        riv.setEmbbeded(false);
        riv.setFilePath(filesPath);
        riv.setUrl("");
        riv.setMostReaded(false);
        list.add(riv);

        BibleTranslation dio = new BibleTranslation();
        dio.setLocale("it");
        dio.setOnlyOldTestment(false);
        dio.setOnlyNewTestment(false);
        dio.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_italian", localeCode));
        dio.setTranslationAbbreviation("DIO");
        dio.setTranslation("Giovanni Diodatti");
        dio.setEmbbeded(false);
        dio.setFilePath(filesPath);
        dio.setUrl("");
        dio.setMostReaded(false);
        list.add(dio);

        // IW - HEBREW
        BibleTranslation iwHeaderTranslation = new BibleTranslation();
        // Hebrew header at index 36, with MOD at index 37 and ALE at index 38.
        iwHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_hebrew", localeCode));
        iwHeaderTranslation.setHeader(true);
        list.add(iwHeaderTranslation);

        BibleTranslation mod = new BibleTranslation();
        // Hebrew entries store "iw", the legacy ISO 639 code for Hebrew, rather than "he".
        mod.setLocale("iw");
        mod.setOnlyOldTestment(false);
        mod.setOnlyNewTestment(false);
        mod.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_hebrew", localeCode));
        // "MOD" is used again as the Greek abbreviation at index 48, so the abbreviation alone
        // does not identify an entry. The pair of locale and abbreviation ("iw"/"MOD" versus
        // "el"/"MOD") does.
        mod.setTranslationAbbreviation("MOD");
        mod.setTranslation("Modern");
        mod.setEmbbeded(false);
        mod.setFilePath(filesPath);
        mod.setUrl("");
        mod.setMostReaded(false);
        list.add(mod);

        BibleTranslation ale = new BibleTranslation();
        ale.setLocale("iw");
        // One of the two old-only entries; the other is MAK at index 57. Its new-only flag stays
        // false.
        ale.setOnlyOldTestment(true);
        ale.setOnlyNewTestment(false);
        ale.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_hebrew", localeCode));
        ale.setTranslationAbbreviation("ALE");
        ale.setTranslation("Old Test. Aleppo Codex");
        ale.setEmbbeded(false);
        ale.setFilePath(filesPath);
        ale.setUrl("");
        ale.setMostReaded(false);
        list.add(ale);

        // NO - NORWEGIAN
        BibleTranslation noHeaderTranslation = new BibleTranslation();
        // Norwegian header at index 39, DNB at index 40.
        noHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_norwegian", localeCode));
        noHeaderTranslation.setHeader(true);
        list.add(noHeaderTranslation);

        BibleTranslation no = new BibleTranslation();
        no.setLocale("no");
        no.setOnlyOldTestment(false);
        no.setOnlyNewTestment(false);
        no.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_norwegian", localeCode));
        no.setTranslationAbbreviation("DNB");
        no.setTranslation("Det Norsk Bibelselskap (1930)");
        no.setEmbbeded(false);
        no.setFilePath(filesPath);
        no.setUrl("");
        no.setMostReaded(false);
        list.add(no);

        // SV - SWEDISH
        BibleTranslation svHeaderTranslation = new BibleTranslation();
        // Swedish header at index 41, SWE at index 42.
        svHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_swedish", localeCode));
        svHeaderTranslation.setHeader(true);
        list.add(svHeaderTranslation);

        BibleTranslation swe = new BibleTranslation();
        swe.setLocale("sv");
        swe.setOnlyOldTestment(false);
        swe.setOnlyNewTestment(false);
        swe.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_swedish", localeCode));
        swe.setTranslationAbbreviation("SWE");
        swe.setTranslation("Swedish (1917)");
        swe.setEmbbeded(false);
        swe.setFilePath(filesPath);
        swe.setUrl("");
        swe.setMostReaded(false);
        list.add(swe);

        // TR - TURKISH
        BibleTranslation trHeaderTranslation = new BibleTranslation();
        // Turkish header at index 43, TUR at index 44.
        trHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_turkish", localeCode));
        trHeaderTranslation.setHeader(true);
        list.add(trHeaderTranslation);

        BibleTranslation tur = new BibleTranslation();
        tur.setLocale("tr");
        tur.setOnlyOldTestment(false);
        tur.setOnlyNewTestment(false);
        tur.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_turkish", localeCode));
        tur.setTranslationAbbreviation("TUR");
        tur.setTranslation("Turkish");
        tur.setEmbbeded(false);
        tur.setFilePath(filesPath);
        tur.setUrl("");
        tur.setMostReaded(false);
        list.add(tur);

        // VI - VIETNAMESE
        BibleTranslation viHeaderTranslation = new BibleTranslation();
        // Vietnamese header at index 45, VIE at index 46. Both this header and the VIE entry pass
        // the exact resource name "language_vietnam", so the lookup depends on a resource with
        // that name.
        viHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_vietnam", localeCode));
        viHeaderTranslation.setHeader(true);
        list.add(viHeaderTranslation);

        BibleTranslation vie = new BibleTranslation();
        vie.setLocale("vi");
        vie.setOnlyOldTestment(false);
        vie.setOnlyNewTestment(false);
        vie.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_vietnam", localeCode));
        vie.setTranslationAbbreviation("VIE");
        vie.setTranslation("Vietnamese");
        vie.setEmbbeded(false);
        vie.setFilePath(filesPath);
        vie.setUrl("");
        vie.setMostReaded(false);
        list.add(vie);

        // EL - GREEK
        BibleTranslation elHeaderTranslation = new BibleTranslation();
        // Greek header at index 47, MOD at index 48, REC at index 49.
        elHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_greek", localeCode));
        elHeaderTranslation.setHeader(true);
        list.add(elHeaderTranslation);

        BibleTranslation elmod = new BibleTranslation();
        elmod.setLocale("el");
        elmod.setOnlyOldTestment(false);
        elmod.setOnlyNewTestment(false);
        elmod.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_greek", localeCode));
        elmod.setTranslationAbbreviation("MOD");
        elmod.setTranslation("Mordern");
        elmod.setEmbbeded(false);
        elmod.setFilePath(filesPath);
        elmod.setUrl("");
        elmod.setMostReaded(false);
        list.add(elmod);

        BibleTranslation erec = new BibleTranslation();
        erec.setLocale("el");
        erec.setOnlyOldTestment(false);
        // One of the two new-only entries; the other is UKR at index 60.
        erec.setOnlyNewTestment(true);
        erec.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_greek", localeCode));
        erec.setTranslationAbbreviation("REC");
        erec.setTranslation("Textus Receptus (1550/1894)");
        erec.setEmbbeded(false);
        erec.setFilePath(filesPath);
        erec.setUrl("");
        erec.setMostReaded(false);
        list.add(erec);

        // HU - HUNGARIAN
        BibleTranslation huHeaderTranslation = new BibleTranslation();
        // Hungarian header at index 50, KAR at index 51.
        huHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_hungarian", localeCode));
        huHeaderTranslation.setHeader(true);
        list.add(huHeaderTranslation);

        BibleTranslation kar = new BibleTranslation();
        kar.setLocale("hu");
        kar.setOnlyOldTestment(false);
        kar.setOnlyNewTestment(false);
        kar.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_hungarian", localeCode));
        kar.setTranslationAbbreviation("KAR");
        kar.setTranslation("Karoli");
        kar.setEmbbeded(false);
        kar.setFilePath(filesPath);
        kar.setUrl("");
        kar.setMostReaded(false);
        list.add(kar);

        // HI - HINDI
        BibleTranslation hiHeaderTranslation = new BibleTranslation();
        // Hindi header at index 52, HIN at index 53.
        hiHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_hindi", localeCode));
        hiHeaderTranslation.setHeader(true);
        list.add(hiHeaderTranslation);

        BibleTranslation hin = new BibleTranslation();
        hin.setLocale("hi");
        hin.setOnlyOldTestment(false);
        hin.setOnlyNewTestment(false);
        hin.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_hindi", localeCode));
        hin.setTranslationAbbreviation("HIN");
        hin.setTranslation("Hindi");
        hin.setEmbbeded(false);
        hin.setFilePath(filesPath);
        hin.setUrl("");
        hin.setMostReaded(false);
        list.add(hin);

        // RO - ROMANIAN
        BibleTranslation roHeaderTranslation = new BibleTranslation();
        // Romanian header at index 54, COR at index 55.
        roHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_romanian", localeCode));
        roHeaderTranslation.setHeader(true);
        list.add(roHeaderTranslation);

        BibleTranslation cor = new BibleTranslation();
        cor.setLocale("ro");
        cor.setOnlyOldTestment(false);
        cor.setOnlyNewTestment(false);
        cor.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_romanian", localeCode));
        cor.setTranslationAbbreviation("COR");
        cor.setTranslation("Cornilescu");
        cor.setEmbbeded(false);
        cor.setFilePath(filesPath);
        cor.setUrl("");
        cor.setMostReaded(false);
        list.add(cor);

        // RU - RUSSIAN
        BibleTranslation ruHeaderTranslation = new BibleTranslation();
        // Russian header at index 56, MAK at index 57, SYN at index 58.
        ruHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_russian", localeCode));
        ruHeaderTranslation.setHeader(true);
        list.add(ruHeaderTranslation);

        BibleTranslation mak = new BibleTranslation();
        mak.setLocale("ru");
        // Old-only, like ALE. Russian is the only group where one entry is old-only and the other
        // is a full Bible.
        mak.setOnlyOldTestment(true);
        mak.setOnlyNewTestment(false);
        mak.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_russian", localeCode));
        mak.setTranslationAbbreviation("MAK");
        mak.setTranslation("Makarij Transtaltion");
        mak.setEmbbeded(false);
        mak.setFilePath(filesPath);
        mak.setUrl("");
        mak.setMostReaded(false);
        list.add(mak);

        BibleTranslation syn = new BibleTranslation();
        syn.setLocale("ru");
        syn.setOnlyOldTestment(false);
        syn.setOnlyNewTestment(false);
        syn.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_russian", localeCode));
        syn.setTranslationAbbreviation("SYN");
        syn.setTranslation("Synodal Translation 1876");
        syn.setEmbbeded(false);
        syn.setFilePath(filesPath);
        syn.setUrl("");
        syn.setMostReaded(false);
        list.add(syn);

        // UK - UKRAINIAN
        BibleTranslation ukHeaderTranslation = new BibleTranslation();
        // Ukrainian header at index 59, UKR at index 60.
        ukHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_ukrainian", localeCode));
        ukHeaderTranslation.setHeader(true);
        list.add(ukHeaderTranslation);

        BibleTranslation ukr = new BibleTranslation();
        ukr.setLocale("uk");
        ukr.setOnlyOldTestment(false);
        // New-only, like REC. UKR is the only entry in its group, so this group offers no full
        // Bible.
        ukr.setOnlyNewTestment(true);
        ukr.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_ukrainian", localeCode));
        ukr.setTranslationAbbreviation("UKR");
        ukr.setTranslation("NT - P. Kulish 1871");
        ukr.setEmbbeded(false);
        ukr.setFilePath(filesPath);
        ukr.setUrl("");
        ukr.setMostReaded(false);
        list.add(ukr);

        // LATIN
        BibleTranslation srHeaderTranslation = new BibleTranslation();
        // Latin header at index 61, NVU at index 62, VCL at index 63. The header reads
        // "language_latin", but its two entries store locale "sr", so any filter on the locale
        // field sees them under "sr".
        srHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_latin", localeCode));
        srHeaderTranslation.setHeader(true);
        list.add(srHeaderTranslation);

        BibleTranslation nvu = new BibleTranslation();
        nvu.setLocale("sr");
        nvu.setOnlyOldTestment(false);
        nvu.setOnlyNewTestment(false);
        nvu.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_latin", localeCode));
        nvu.setTranslationAbbreviation("NVU");
        nvu.setTranslation("Nova Vulgata");
        nvu.setEmbbeded(false);
        nvu.setFilePath(filesPath);
        nvu.setUrl("");
        nvu.setMostReaded(false);
        list.add(nvu);

        BibleTranslation vcl = new BibleTranslation();
        vcl.setLocale("sr");
        vcl.setOnlyOldTestment(false);
        vcl.setOnlyNewTestment(false);
        vcl.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_latin", localeCode));
        vcl.setTranslationAbbreviation("VCL");
        vcl.setTranslation("Vulgata Clementina 1871");
        vcl.setEmbbeded(false);
        vcl.setFilePath(filesPath);
        vcl.setUrl("");
        vcl.setMostReaded(false);
        list.add(vcl);

        // CS - CZECH
        BibleTranslation csHeaderTranslation = new BibleTranslation();
        // Czech header at index 64, BKR at index 65.
        csHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_czech", localeCode));
        csHeaderTranslation.setHeader(true);
        list.add(csHeaderTranslation);

        BibleTranslation bkr = new BibleTranslation();
        bkr.setLocale("cs");
        bkr.setOnlyOldTestment(false);
        bkr.setOnlyNewTestment(false);
        bkr.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_czech", localeCode));
        bkr.setTranslationAbbreviation("BKR");
        bkr.setTranslation("Czech");
        bkr.setEmbbeded(false);
        bkr.setFilePath(filesPath);
        bkr.setUrl("");
        bkr.setMostReaded(false);
        list.add(bkr);

        // HR - CROATIAN
        BibleTranslation hrHeaderTranslation = new BibleTranslation();
        // Croatian header at index 66, CRO at index 67, the final element.
        hrHeaderTranslation.setHeaderDescription(ResourcesUtils.getStringFromResourceName(context, "language_croatian", localeCode));
        hrHeaderTranslation.setHeader(true);
        list.add(hrHeaderTranslation);

        BibleTranslation cro = new BibleTranslation();
        cro.setLocale("hr");
        cro.setOnlyOldTestment(false);
        cro.setOnlyNewTestment(false);
        cro.setLanguage(ResourcesUtils.getStringFromResourceName(context, "language_croatian", localeCode));
        cro.setTranslationAbbreviation("CRO");
        cro.setTranslation("Croatian");
        cro.setEmbbeded(false);
        cro.setFilePath(filesPath);
        cro.setUrl("");
        cro.setMostReaded(false);
        list.add(cro);

        // Returned as built: 68 elements, ending with CRO at index 67.
        return list;
    }

    /**
     * Public so callers can get the same code used for the labels. It goes through getSPUtil, so
     * the first Activity ever passed decides which helper is read.
     */
    public String getLocaleCode(Activity context) {
        // Returns "pt" when no value is stored under "TRANSLATION_LOCALE_CODE"; nothing in this
        // class writes that key.
        return getSPUtil(context).getString("TRANSLATION_LOCALE_CODE", "pt");
    }
}
