/*
 * Builds fresh, ordered lists of SimplePlace stops for four routes, with one static method per
 * route and a helper that supplies the language code for every text lookup. Each route method
 * creates its places from fixed pairs of numbers given to the SimplePlace constructor. It fills
 * title, description and verseDescription by resource name through ResourcesUtils, using the
 * current language code, then sets book id 44 and a fixed chapter and verse. It appends the places
 * to a new ArrayList in variable order. No state is kept between calls, and some stops reuse the
 * number pair or the texts of an earlier stop in the same route.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.app.Activity;

import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.vallerio.models.SimplePlace;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has no fields, so each method works only from its Activity argument and the literal
 * values in its body. Two calls in a row return separate lists of separate SimplePlace objects.
 */
public class MissionRepository {

    /**
     * Returns 15 places, p1 to p15, in that list order. The activity is used only to resolve
     * resource strings and the language code. Eleven places make three resource lookups each, and
     * the four return stops p10 to p13 make one each, for 37 lookups in all. Each lookup is
     * preceded by its own getLocaleCode call.
     */
    public static List<SimplePlace> getFirstMissionPlaces(Activity context){
        List<SimplePlace> places = new ArrayList<>();
        // p1's pair, 36.1940 and 36.1550, appears again unchanged in p15. It is also the first
        // pair of the third route and the second pair of the second route, so the same point
        // occurs in three of the four lists.
        SimplePlace p1 = new SimplePlace(36.1940,36.1550);
        SimplePlace p2 = new SimplePlace(36.0820,35.9770);
        SimplePlace p3 = new SimplePlace(35.1700,33.9050);
        SimplePlace p4 = new SimplePlace(34.7710,32.4290);
        SimplePlace p5 = new SimplePlace(36.9690,30.8770);
        SimplePlace p6 = new SimplePlace(38.3020,31.1790);
        SimplePlace p7 = new SimplePlace(37.8810,32.4980);
        SimplePlace p8 = new SimplePlace(37.5860,32.4470);
        SimplePlace p9 = new SimplePlace(37.3700,33.2660);
        // p10 to p13 repeat the pairs of p8, p7, p6 and p5 in that reversed order. For example,
        // p10 and p8 both get 37.5860 and 32.4470, and p13 and p5 both get 36.9690 and 30.8770, so
        // the list walks back over earlier stops.
        SimplePlace p10 = new SimplePlace(37.5860,32.4470);
        SimplePlace p11 = new SimplePlace(37.8810,32.4980);
        SimplePlace p12 = new SimplePlace(38.3020,31.1790);
        SimplePlace p13 = new SimplePlace(36.9690,30.8770);
        // p14 is Attalia, with texts and a verse reference of its own (m1_place15).
        SimplePlace p14 = new SimplePlace(36.9100,30.7610);
        // p15 is built from the same pair as p1 and so closes the list on the point it opened
        // with. Its texts and verse are its own, set further down.
        SimplePlace p15 = new SimplePlace(36.1940,36.1550);

        // Each text field is fetched by resource name. The language code is read again for every
        // lookup rather than once per method, so "m1_place1_title" is resolved against whatever
        // LocaleUtils reports at that moment.
        p1.title = ResourcesUtils.getStringFromResourceName(context,"m1_place1_title",getLocaleCode(context));
        p1.description = ResourcesUtils.getStringFromResourceName(context,"m1_place1_description",getLocaleCode(context));
        p1.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place1_verse_description",getLocaleCode(context));
        // bookId is 44 for every place built in all four methods. Only chapterNumber and
        // verseNumber differ between stops, here 13 and 1.
        p1.bookId = 44;
        p1.chapterNumber = 13;
        p1.verseNumber = 1;

        p2.title = ResourcesUtils.getStringFromResourceName(context,"m1_place2_title",getLocaleCode(context));
        p2.description = ResourcesUtils.getStringFromResourceName(context,"m1_place2_description",getLocaleCode(context));
        p2.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place2_verse_description",getLocaleCode(context));
        // p2 and p3 both point at chapter 13 verse 4, so two neighbouring stops share one
        // reference. They differ only in their texts and number pairs.
        p2.bookId = 44;
        p2.chapterNumber = 13;
        p2.verseNumber = 4;

        p3.title = ResourcesUtils.getStringFromResourceName(context,"m1_place3_title",getLocaleCode(context));
        p3.description = ResourcesUtils.getStringFromResourceName(context,"m1_place3_description",getLocaleCode(context));
        p3.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place3_verse_description",getLocaleCode(context));
        p3.bookId = 44;
        p3.chapterNumber = 13;
        p3.verseNumber = 4;

        p4.title = ResourcesUtils.getStringFromResourceName(context,"m1_place4_title",getLocaleCode(context));
        p4.description = ResourcesUtils.getStringFromResourceName(context,"m1_place4_description",getLocaleCode(context));
        p4.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place4_verse_description",getLocaleCode(context));
        p4.bookId = 44;
        p4.chapterNumber = 13;
        p4.verseNumber = 6;

        // From p5 on, the key number runs one ahead of the variable number: p5 reads m1_place6_*,
        // p9 reads m1_place10_*, and p14 and p15 read m1_place15_* and m1_place16_*. This method
        // therefore never reads m1_place5_* or m1_place11_* to m1_place14_*. Any new or reordered
        // string must follow this offset, not the variable number.
        p5.title = ResourcesUtils.getStringFromResourceName(context,"m1_place6_title",getLocaleCode(context));
        p5.description = ResourcesUtils.getStringFromResourceName(context,"m1_place6_description",getLocaleCode(context));
        p5.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place6_verse_description",getLocaleCode(context));
        p5.bookId = 44;
        p5.chapterNumber = 13;
        p5.verseNumber = 13;

        p6.title = ResourcesUtils.getStringFromResourceName(context,"m1_place7_title",getLocaleCode(context));
        p6.description = ResourcesUtils.getStringFromResourceName(context,"m1_place7_description",getLocaleCode(context));
        p6.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place7_verse_description",getLocaleCode(context));
        p6.bookId = 44;
        // p6 gets chapter 14 verse 21, while p7 and p8 after it get 14:1 and 14:8. Chapter and
        // verse therefore do not rise in list order, and sorting the result by them would reorder
        // the route.
        p6.chapterNumber = 14;
        p6.verseNumber = 21;

        p7.title = ResourcesUtils.getStringFromResourceName(context,"m1_place8_title",getLocaleCode(context));
        p7.description = ResourcesUtils.getStringFromResourceName(context,"m1_place8_description",getLocaleCode(context));
        p7.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place8_verse_description",getLocaleCode(context));
        p7.bookId = 44;
        p7.chapterNumber = 14;
        p7.verseNumber = 1;

        p8.title = ResourcesUtils.getStringFromResourceName(context,"m1_place9_title",getLocaleCode(context));
        p8.description = ResourcesUtils.getStringFromResourceName(context,"m1_place9_description",getLocaleCode(context));
        p8.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place9_verse_description",getLocaleCode(context));
        p8.bookId = 44;
        p8.chapterNumber = 14;
        p8.verseNumber = 8;

        p9.title = ResourcesUtils.getStringFromResourceName(context,"m1_place10_title",getLocaleCode(context));
        p9.description = ResourcesUtils.getStringFromResourceName(context,"m1_place10_description",getLocaleCode(context));
        p9.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place10_verse_description",getLocaleCode(context));
        p9.bookId = 44;
        p9.chapterNumber = 14;
        p9.verseNumber = 20;

        // Way back: revisited stops reuse the texts of the outbound ones
        p10.title = ResourcesUtils.getStringFromResourceName(context,"m1_place9_title",getLocaleCode(context));
        // Copying from p8 needs p8's fields assigned first, which is why the return stops are
        // filled only after p5 to p9. Only the title is looked up again, with p8's own key
        // m1_place9_title. The copied values are Strings and ints, so later reassigning a field of
        // p8 does not change p10.
        p10.description = p8.description;
        p10.verseDescription = p8.verseDescription;
        p10.bookId = p8.bookId;
        p10.chapterNumber = p8.chapterNumber;
        p10.verseNumber = p8.verseNumber;

        // p11 mirrors p7 in the same way, and its title reuses p7's key m1_place8_title. This
        // matches the pair its constructor shares with p7.
        p11.title = ResourcesUtils.getStringFromResourceName(context,"m1_place8_title",getLocaleCode(context));
        p11.description = p7.description;
        p11.verseDescription = p7.verseDescription;
        p11.bookId = p7.bookId;
        p11.chapterNumber = p7.chapterNumber;
        p11.verseNumber = p7.verseNumber;

        // p12 copies p6, whose texts came from the m1_place7 keys. It therefore shows chapter 14
        // verse 21 a second time in this list.
        p12.title = ResourcesUtils.getStringFromResourceName(context,"m1_place7_title",getLocaleCode(context));
        p12.description = p6.description;
        p12.verseDescription = p6.verseDescription;
        p12.bookId = p6.bookId;
        p12.chapterNumber = p6.chapterNumber;
        p12.verseNumber = p6.verseNumber;

        // p13 copies p5 and reuses the m1_place6 title key. This is the last stop filled by
        // copying, so every field read here must already be set on p5 above.
        p13.title = ResourcesUtils.getStringFromResourceName(context,"m1_place6_title",getLocaleCode(context));
        p13.description = p5.description;
        p13.verseDescription = p5.verseDescription;
        p13.bookId = p5.bookId;
        p13.chapterNumber = p5.chapterNumber;
        p13.verseNumber = p5.verseNumber;

        // Unlike p10 to p13, nothing here is copied. p14 depends on all three m1_place15 strings
        // being present as resources.
        p14.title = ResourcesUtils.getStringFromResourceName(context,"m1_place15_title",getLocaleCode(context));
        p14.description = ResourcesUtils.getStringFromResourceName(context,"m1_place15_description",getLocaleCode(context));
        p14.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place15_verse_description",getLocaleCode(context));
        p14.bookId = 44;
        p14.chapterNumber = 14;
        p14.verseNumber = 25;

        // p15 shares p1's pair but not its texts. It reads m1_place16_* and points at chapter 14
        // verse 27, where p1 points at 13:1.
        p15.title = ResourcesUtils.getStringFromResourceName(context,"m1_place16_title",getLocaleCode(context));
        p15.description = ResourcesUtils.getStringFromResourceName(context,"m1_place16_description",getLocaleCode(context));
        p15.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m1_place16_verse_description",getLocaleCode(context));
        p15.bookId = 44;
        p15.chapterNumber = 14;
        p15.verseNumber = 27;

        // The order of these adds is the order callers receive: index 0 is p1 and index 14 is p15.
        // A new stop has to be both built above and added here at its position.
        places.add(p1);
        places.add(p2);
        places.add(p3);
        places.add(p4);
        places.add(p5);
        places.add(p6);
        places.add(p7);
        places.add(p8);
        places.add(p9);
        places.add(p10);
        places.add(p11);
        places.add(p12);
        places.add(p13);
        places.add(p14);
        places.add(p15);

        // The returned ArrayList is created on this call. Callers may add, remove or change
        // entries without affecting what the next call returns.
        return places;
    }

    /**
     * Returns 19 places, p1 to p19. Each makes three lookups under keys m2_place1 to m2_place19,
     * whose numbers match the variable numbers, for 57 lookups in all. No place copies fields from
     * another.
     */
    public static List<SimplePlace> getSeccondMissionPlaces(Activity context){
        List<SimplePlace> places = new ArrayList<>();
        // p1's pair is the same as p31 of the third route, and p19's pair is the same as p1 of the
        // last route and p30 of the third, so these points recur across the lists.
        SimplePlace p1 = new SimplePlace(31.7550,35.1700);
        SimplePlace p2 = new SimplePlace(36.1940,36.1550);
        SimplePlace p3 = new SimplePlace(36.9290,34.8710);
        // p4 to p7 use the pairs of p9, p8, p7 and p6 from the first route, in that order. The
        // matching points therefore appear here in reverse of their first-route order.
        SimplePlace p4 = new SimplePlace(37.3700,33.2660);
        SimplePlace p5 = new SimplePlace(37.5860,32.4470);
        SimplePlace p6 = new SimplePlace(37.8810,32.4980);
        SimplePlace p7 = new SimplePlace(38.3020,31.1790);
        // 39.552 is written with three decimals, but it is the same double as 39.5520, which the
        // third route uses for its p5 and p20.
        SimplePlace p8 = new SimplePlace(39.552,26.1020);
        SimplePlace p9 = new SimplePlace(40.9330,24.4130);
        SimplePlace p10 = new SimplePlace(41.0280,24.3770);
        SimplePlace p11 = new SimplePlace(40.8280,23.8400);
        SimplePlace p12 = new SimplePlace(40.6290,23.4460);
        SimplePlace p13 = new SimplePlace(40.6370,22.9450);
        SimplePlace p14 = new SimplePlace(40.4880,22.1240);
        SimplePlace p15 = new SimplePlace(37.9770,23.7310);
        SimplePlace p16 = new SimplePlace(37.9360,22.9310);
        SimplePlace p17 = new SimplePlace(37.8840,22.9930);
        SimplePlace p18 = new SimplePlace(37.9150,27.3050);
        SimplePlace p19 = new SimplePlace(32.4990,34.9040);

        // Here the key number always equals the variable number, so m2_place8_* belongs to p8.
        // This is different from the offset used in the first route.
        p1.title = ResourcesUtils.getStringFromResourceName(context,"m2_place1_title",getLocaleCode(context));
        p1.description = ResourcesUtils.getStringFromResourceName(context,"m2_place1_description",getLocaleCode(context));
        p1.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place1_verse_description",getLocaleCode(context));
        p1.bookId = 44;
        p1.chapterNumber = 15;
        p1.verseNumber = 22;

        p2.title = ResourcesUtils.getStringFromResourceName(context,"m2_place2_title",getLocaleCode(context));
        p2.description = ResourcesUtils.getStringFromResourceName(context,"m2_place2_description",getLocaleCode(context));
        p2.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place2_verse_description",getLocaleCode(context));
        p2.bookId = 44;
        p2.chapterNumber = 15;
        p2.verseNumber = 36;

        p3.title = ResourcesUtils.getStringFromResourceName(context,"m2_place3_title",getLocaleCode(context));
        p3.description = ResourcesUtils.getStringFromResourceName(context,"m2_place3_description",getLocaleCode(context));
        p3.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place3_verse_description",getLocaleCode(context));
        p3.bookId = 44;
        p3.chapterNumber = 15;
        p3.verseNumber = 41;

        p4.title = ResourcesUtils.getStringFromResourceName(context,"m2_place4_title",getLocaleCode(context));
        p4.description = ResourcesUtils.getStringFromResourceName(context,"m2_place4_description",getLocaleCode(context));
        p4.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place4_verse_description",getLocaleCode(context));
        p4.bookId = 44;
        // p4 to p7 all point at chapter 16 verse 1, four stops sharing one reference. A verse
        // reference alone cannot tell them apart, only their texts and number pairs.
        p4.chapterNumber = 16;
        p4.verseNumber = 1;

        p5.title = ResourcesUtils.getStringFromResourceName(context,"m2_place5_title",getLocaleCode(context));
        p5.description = ResourcesUtils.getStringFromResourceName(context,"m2_place5_description",getLocaleCode(context));
        p5.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place5_verse_description",getLocaleCode(context));
        p5.bookId = 44;
        p5.chapterNumber = 16;
        p5.verseNumber = 1;

        p6.title = ResourcesUtils.getStringFromResourceName(context,"m2_place6_title",getLocaleCode(context));
        p6.description = ResourcesUtils.getStringFromResourceName(context,"m2_place6_description",getLocaleCode(context));
        p6.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place6_verse_description",getLocaleCode(context));
        p6.bookId = 44;
        p6.chapterNumber = 16;
        p6.verseNumber = 1;

        p7.title = ResourcesUtils.getStringFromResourceName(context,"m2_place7_title",getLocaleCode(context));
        p7.description = ResourcesUtils.getStringFromResourceName(context,"m2_place7_description",getLocaleCode(context));
        p7.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place7_verse_description",getLocaleCode(context));
        p7.bookId = 44;
        p7.chapterNumber = 16;
        p7.verseNumber = 1;

        // From p8 the verses step forward within chapter 16, to 9 and then to 11 and 12 for p9 and
        // p10.
        p8.title = ResourcesUtils.getStringFromResourceName(context,"m2_place8_title",getLocaleCode(context));
        p8.description = ResourcesUtils.getStringFromResourceName(context,"m2_place8_description",getLocaleCode(context));
        p8.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place8_verse_description",getLocaleCode(context));
        p8.bookId = 44;
        p8.chapterNumber = 16;
        p8.verseNumber = 9;

        p9.title = ResourcesUtils.getStringFromResourceName(context,"m2_place9_title",getLocaleCode(context));
        p9.description = ResourcesUtils.getStringFromResourceName(context,"m2_place9_description",getLocaleCode(context));
        p9.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place9_verse_description",getLocaleCode(context));
        p9.bookId = 44;
        p9.chapterNumber = 16;
        p9.verseNumber = 11;

        p10.title = ResourcesUtils.getStringFromResourceName(context,"m2_place10_title",getLocaleCode(context));
        p10.description = ResourcesUtils.getStringFromResourceName(context,"m2_place10_description",getLocaleCode(context));
        p10.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place10_verse_description",getLocaleCode(context));
        p10.bookId = 44;
        p10.chapterNumber = 16;
        p10.verseNumber = 12;

        p11.title = ResourcesUtils.getStringFromResourceName(context,"m2_place11_title",getLocaleCode(context));
        p11.description = ResourcesUtils.getStringFromResourceName(context,"m2_place11_description",getLocaleCode(context));
        p11.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place11_verse_description",getLocaleCode(context));
        p11.bookId = 44;
        // p11, p12 and p13 all point at chapter 17 verse 1. p14 and p15 then move on to verses 10
        // and 15.
        p11.chapterNumber = 17;
        p11.verseNumber = 1;

        p12.title = ResourcesUtils.getStringFromResourceName(context,"m2_place12_title",getLocaleCode(context));
        p12.description = ResourcesUtils.getStringFromResourceName(context,"m2_place12_description",getLocaleCode(context));
        p12.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place12_verse_description",getLocaleCode(context));
        p12.bookId = 44;
        p12.chapterNumber = 17;
        p12.verseNumber = 1;

        p13.title = ResourcesUtils.getStringFromResourceName(context,"m2_place13_title",getLocaleCode(context));
        p13.description = ResourcesUtils.getStringFromResourceName(context,"m2_place13_description",getLocaleCode(context));
        p13.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place13_verse_description",getLocaleCode(context));
        p13.bookId = 44;
        p13.chapterNumber = 17;
        p13.verseNumber = 1;

        p14.title = ResourcesUtils.getStringFromResourceName(context,"m2_place14_title",getLocaleCode(context));
        p14.description = ResourcesUtils.getStringFromResourceName(context,"m2_place14_description",getLocaleCode(context));
        p14.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place14_verse_description",getLocaleCode(context));
        p14.bookId = 44;
        p14.chapterNumber = 17;
        p14.verseNumber = 10;

        p15.title = ResourcesUtils.getStringFromResourceName(context,"m2_place15_title",getLocaleCode(context));
        p15.description = ResourcesUtils.getStringFromResourceName(context,"m2_place15_description",getLocaleCode(context));
        p15.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place15_verse_description",getLocaleCode(context));
        p15.bookId = 44;
        p15.chapterNumber = 17;
        p15.verseNumber = 15;

        p16.title = ResourcesUtils.getStringFromResourceName(context,"m2_place16_title",getLocaleCode(context));
        p16.description = ResourcesUtils.getStringFromResourceName(context,"m2_place16_description",getLocaleCode(context));
        p16.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place16_verse_description",getLocaleCode(context));
        p16.bookId = 44;
        // p16 to p19 all fall in chapter 18, at verses 1, 18, 19 and 22. Chapter and verse rise
        // steadily through the end of this list.
        p16.chapterNumber = 18;
        p16.verseNumber = 1;

        p17.title = ResourcesUtils.getStringFromResourceName(context,"m2_place17_title",getLocaleCode(context));
        p17.description = ResourcesUtils.getStringFromResourceName(context,"m2_place17_description",getLocaleCode(context));
        p17.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place17_verse_description",getLocaleCode(context));
        p17.bookId = 44;
        p17.chapterNumber = 18;
        p17.verseNumber = 18;

        p18.title = ResourcesUtils.getStringFromResourceName(context,"m2_place18_title",getLocaleCode(context));
        p18.description = ResourcesUtils.getStringFromResourceName(context,"m2_place18_description",getLocaleCode(context));
        p18.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place18_verse_description",getLocaleCode(context));
        p18.bookId = 44;
        p18.chapterNumber = 18;
        p18.verseNumber = 19;

        p19.title = ResourcesUtils.getStringFromResourceName(context,"m2_place19_title",getLocaleCode(context));
        p19.description = ResourcesUtils.getStringFromResourceName(context,"m2_place19_description",getLocaleCode(context));
        p19.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m2_place19_verse_description",getLocaleCode(context));
        p19.bookId = 44;
        p19.chapterNumber = 18;
        p19.verseNumber = 22;

        // Adds all 19 places in variable order, so index n holds p(n+1).
        places.add(p1);
        places.add(p2);
        places.add(p3);
        places.add(p4);
        places.add(p5);
        places.add(p6);
        places.add(p7);
        places.add(p8);
        places.add(p9);
        places.add(p10);
        places.add(p11);
        places.add(p12);
        places.add(p13);
        places.add(p14);
        places.add(p15);
        places.add(p16);
        places.add(p17);
        places.add(p18);
        places.add(p19);

        return places;
    }

    /**
     * Returns 31 places, p1 to p31. Every place reads its own m3_placeN keys except p20, which
     * reuses p5's title key and copies p5's description, so m3_place20_* is never read. The method
     * makes 30 × 3 = 90 full lookups plus p20's one title lookup, 91 in all.
     */
    public static List<SimplePlace> getThirdMissionPlaces(Activity context){
        List<SimplePlace> places = new ArrayList<>();
        // p1 repeats the first route's p1 pair, p2 the second route's p3, p3 the first route's p7,
        // and p4 the second route's p18.
        SimplePlace p1 = new SimplePlace(36.1940,36.1550);
        SimplePlace p2 = new SimplePlace(36.9290,34.8710);
        SimplePlace p3 = new SimplePlace(37.8810,32.4980);
        SimplePlace p4 = new SimplePlace(37.9150,27.3050);
        // p5 to p13 use the same pairs as p8 to p16 of the second route, in the same order. For
        // example, p12 and the second route's p15 both get 37.9770 and 23.7310.
        SimplePlace p5 = new SimplePlace(39.5520,26.1020);
        SimplePlace p6 = new SimplePlace(40.9330,24.4130);
        SimplePlace p7 = new SimplePlace(41.0280,24.3770);
        SimplePlace p8 = new SimplePlace(40.8280,23.8400);
        SimplePlace p9 = new SimplePlace(40.6290,23.4460);
        SimplePlace p10 = new SimplePlace(40.6370,22.9450);
        SimplePlace p11 = new SimplePlace(40.4880,22.1240);
        SimplePlace p12 = new SimplePlace(37.9770,23.7310);
        SimplePlace p13 = new SimplePlace(37.9360,22.9310);
        // From p14 to p20 the pairs run back from p11's down to p5's. For example, p14 repeats
        // 40.4880 and 22.1240, and p20 repeats 39.5520 and 26.1020. Unlike the first route, p14 to
        // p19 still read their own m3_place14 to m3_place19 texts.
        SimplePlace p14 = new SimplePlace(40.4880,22.1240);
        SimplePlace p15 = new SimplePlace(40.6370,22.9450);
        SimplePlace p16 = new SimplePlace(40.6290,23.4460);
        SimplePlace p17 = new SimplePlace(40.8280,23.8400);
        SimplePlace p18 = new SimplePlace(41.0280,24.3770);
        SimplePlace p19 = new SimplePlace(40.9330,24.4130);
        SimplePlace p20 = new SimplePlace(39.5520,26.1020);
        // p21 to p29 bring pairs not used earlier in this method. p30 and p31 repeat the second
        // route's p19 and p1 pairs.
        SimplePlace p21 = new SimplePlace(39.4880,26.3380);
        SimplePlace p22 = new SimplePlace(39.0920,26.5580);
        SimplePlace p23 = new SimplePlace(38.3780,26.1280);
        SimplePlace p24 = new SimplePlace(37.5160,27.2110);
        SimplePlace p25 = new SimplePlace(36.8940,27.2820);
        SimplePlace p26 = new SimplePlace(36.4230,28.2150);
        SimplePlace p27 = new SimplePlace(36.2730,29.3200);
        SimplePlace p28 = new SimplePlace(33.2700,35.2090);
        SimplePlace p29 = new SimplePlace(32.9320,35.0770);
        SimplePlace p30 = new SimplePlace(32.4990,34.9040);
        SimplePlace p31 = new SimplePlace(31.7550,35.1700);

        p1.title = ResourcesUtils.getStringFromResourceName(context,"m3_place1_title",getLocaleCode(context));
        p1.description = ResourcesUtils.getStringFromResourceName(context,"m3_place1_description",getLocaleCode(context));
        p1.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place1_verse_description",getLocaleCode(context));
        p1.bookId = 44;
        // p1, p2 and p3 all point at chapter 18 verse 23, so the list opens with three stops on
        // one reference.
        p1.chapterNumber = 18;
        p1.verseNumber = 23;

        p2.title = ResourcesUtils.getStringFromResourceName(context,"m3_place2_title",getLocaleCode(context));
        p2.description = ResourcesUtils.getStringFromResourceName(context,"m3_place2_description",getLocaleCode(context));
        p2.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place2_verse_description",getLocaleCode(context));
        p2.bookId = 44;
        p2.chapterNumber = 18;
        p2.verseNumber = 23;

        p3.title = ResourcesUtils.getStringFromResourceName(context,"m3_place3_title",getLocaleCode(context));
        p3.description = ResourcesUtils.getStringFromResourceName(context,"m3_place3_description",getLocaleCode(context));
        p3.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place3_verse_description",getLocaleCode(context));
        p3.bookId = 44;
        p3.chapterNumber = 18;
        p3.verseNumber = 23;

        p4.title = ResourcesUtils.getStringFromResourceName(context,"m3_place4_title",getLocaleCode(context));
        p4.description = ResourcesUtils.getStringFromResourceName(context,"m3_place4_description",getLocaleCode(context));
        p4.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place4_verse_description",getLocaleCode(context));
        p4.bookId = 44;
        p4.chapterNumber = 19;
        p4.verseNumber = 1;

        p5.title = ResourcesUtils.getStringFromResourceName(context,"m3_place5_title",getLocaleCode(context));
        p5.description = ResourcesUtils.getStringFromResourceName(context,"m3_place5_description",getLocaleCode(context));
        p5.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place5_verse_description",getLocaleCode(context));
        p5.bookId = 44;
        // Every place from p5 through p20 gets chapter 20 verse 1, sixteen places on one
        // reference. Only from p21 on does the verse move forward.
        p5.chapterNumber = 20;
        p5.verseNumber = 1;

        p6.title = ResourcesUtils.getStringFromResourceName(context,"m3_place6_title",getLocaleCode(context));
        p6.description = ResourcesUtils.getStringFromResourceName(context,"m3_place6_description",getLocaleCode(context));
        p6.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place6_verse_description",getLocaleCode(context));
        p6.bookId = 44;
        p6.chapterNumber = 20;
        p6.verseNumber = 1;

        p7.title = ResourcesUtils.getStringFromResourceName(context,"m3_place7_title",getLocaleCode(context));
        p7.description = ResourcesUtils.getStringFromResourceName(context,"m3_place7_description",getLocaleCode(context));
        p7.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place7_verse_description",getLocaleCode(context));
        p7.bookId = 44;
        p7.chapterNumber = 20;
        p7.verseNumber = 1;

        p8.title = ResourcesUtils.getStringFromResourceName(context,"m3_place8_title",getLocaleCode(context));
        p8.description = ResourcesUtils.getStringFromResourceName(context,"m3_place8_description",getLocaleCode(context));
        p8.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place8_verse_description",getLocaleCode(context));
        p8.bookId = 44;
        p8.chapterNumber = 20;
        p8.verseNumber = 1;

        p9.title = ResourcesUtils.getStringFromResourceName(context,"m3_place9_title",getLocaleCode(context));
        p9.description = ResourcesUtils.getStringFromResourceName(context,"m3_place9_description",getLocaleCode(context));
        p9.verseDescription = ResourcesUtils.getStringFromResourceName(context,"m3_place9_verse_description",getLocaleCode(context));
        p9.bookId = 44;
        p9.chapterNumber = 20;
        p9.verseNumber = 1;

        p10.title =  ResourcesUtils.getStringFromResourceName(context,"m3_place10_title",getLocaleCode(context));
        p10.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place10_description",getLocaleCode(context));
        p10.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place10_verse_description",getLocaleCode(context));
        p10.bookId =  44;
        p10.chapterNumber =  20;
        p10.verseNumber =  1;

        p11.title = ResourcesUtils.getStringFromResourceName(context,"m3_place11_title",getLocaleCode(context));
        p11.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place11_description",getLocaleCode(context));
        p11.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place11_verse_description",getLocaleCode(context));
        p11.bookId =  44;
        p11.chapterNumber =  20;
        p11.verseNumber =  1;

        p12.title = ResourcesUtils.getStringFromResourceName(context,"m3_place12_title",getLocaleCode(context));
        p12.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place12_description",getLocaleCode(context));
        p12.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place12_verse_description",getLocaleCode(context));
        p12.bookId =  44;
        p12.chapterNumber =  20;
        p12.verseNumber =  1;

        p13.title = ResourcesUtils.getStringFromResourceName(context,"m3_place13_title",getLocaleCode(context));
        p13.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place13_description",getLocaleCode(context));
        p13.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place13_verse_description",getLocaleCode(context));
        p13.bookId =  44;
        p13.chapterNumber =  20;
        p13.verseNumber =  1;

        p14.title = ResourcesUtils.getStringFromResourceName(context,"m3_place14_title",getLocaleCode(context));
        p14.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place14_description",getLocaleCode(context));
        p14.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place14_verse_description",getLocaleCode(context));
        p14.bookId =  44;
        p14.chapterNumber =  20;
        p14.verseNumber =  1;

        p15.title = ResourcesUtils.getStringFromResourceName(context,"m3_place15_title",getLocaleCode(context));
        p15.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place15_description",getLocaleCode(context));
        p15.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place15_verse_description",getLocaleCode(context));
        p15.bookId =  44;
        p15.chapterNumber =  20;
        p15.verseNumber =  1;

        p16.title = ResourcesUtils.getStringFromResourceName(context,"m3_place16_title",getLocaleCode(context));
        p16.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place16_description",getLocaleCode(context));
        p16.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place16_verse_description",getLocaleCode(context));
        p16.bookId =  44;
        p16.chapterNumber =  20;
        p16.verseNumber =  1;

        p17.title = ResourcesUtils.getStringFromResourceName(context,"m3_place17_title",getLocaleCode(context));
        p17.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place17_description",getLocaleCode(context));
        p17.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place17_verse_description",getLocaleCode(context));
        p17.bookId =  44;
        p17.chapterNumber =  20;
        p17.verseNumber =  1;

        p18.title = ResourcesUtils.getStringFromResourceName(context,"m3_place18_title",getLocaleCode(context));
        p18.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place18_description",getLocaleCode(context));
        p18.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place18_verse_description",getLocaleCode(context));
        p18.bookId =  44;
        p18.chapterNumber =  20;
        p18.verseNumber =  1;

        p19.title = ResourcesUtils.getStringFromResourceName(context,"m3_place19_title",getLocaleCode(context));
        p19.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place19_description",getLocaleCode(context));
        p19.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place19_verse_description",getLocaleCode(context));
        p19.bookId =  44;
        p19.chapterNumber =  20;
        p19.verseNumber =  1;

        // Same stop as p5, revisited on the way back
        p20.title = ResourcesUtils.getStringFromResourceName(context,"m3_place5_title",getLocaleCode(context));
        // Copying p5's description needs p5 filled above. The verseDescription on the next line is
        // a fixed literal rather than a resource lookup, so it stays the same whatever
        // getLocaleCode returns. Chapter and verse are set to 20 and 1, as for p5.
        p20.description =  p5.description;
        p20.verseDescription =  "Atos 20:5-6";
        p20.bookId =  44;
        p20.chapterNumber =  20;
        p20.verseNumber =  1;

        // From p21 the references advance within chapter 20, to verses 13, 14, 15 and 17 for p21
        // to p24.
        p21.title = ResourcesUtils.getStringFromResourceName(context,"m3_place21_title",getLocaleCode(context));
        p21.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place21_description",getLocaleCode(context));
        p21.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place21_verse_description",getLocaleCode(context));
        p21.bookId =  44;
        p21.chapterNumber =  20;
        p21.verseNumber =  13;

        p22.title = ResourcesUtils.getStringFromResourceName(context,"m3_place22_title",getLocaleCode(context));
        p22.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place22_description",getLocaleCode(context));
        p22.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place22_verse_description",getLocaleCode(context));
        p22.bookId =  44;
        p22.chapterNumber =  20;
        p22.verseNumber =  14;

        p23.title = ResourcesUtils.getStringFromResourceName(context,"m3_place23_title",getLocaleCode(context));
        p23.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place23_description",getLocaleCode(context));
        p23.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place23_verse_description",getLocaleCode(context));
        p23.bookId =  44;
        p23.chapterNumber =  20;
        p23.verseNumber =  15;

        p24.title = ResourcesUtils.getStringFromResourceName(context,"m3_place24_title",getLocaleCode(context));
        p24.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place24_description",getLocaleCode(context));
        p24.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place24_verse_description",getLocaleCode(context));
        p24.bookId =  44;
        p24.chapterNumber =  20;
        p24.verseNumber =  17;

        p25.title = ResourcesUtils.getStringFromResourceName(context,"m3_place25_title",getLocaleCode(context));
        p25.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place25_description",getLocaleCode(context));
        p25.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place25_verse_description",getLocaleCode(context));
        p25.bookId =  44;
        // p25, p26 and p27 all point at chapter 21 verse 1. p28 to p31 then take verses 3, 7, 8
        // and 15.
        p25.chapterNumber =  21;
        p25.verseNumber =  1;

        p26.title = ResourcesUtils.getStringFromResourceName(context,"m3_place26_title",getLocaleCode(context));
        p26.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place26_description",getLocaleCode(context));
        p26.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place26_verse_description",getLocaleCode(context));
        p26.bookId =  44;
        p26.chapterNumber =  21;
        p26.verseNumber =  1;

        p27.title = ResourcesUtils.getStringFromResourceName(context,"m3_place27_title",getLocaleCode(context));
        p27.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place27_description",getLocaleCode(context));
        p27.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place27_verse_description",getLocaleCode(context));
        p27.bookId =  44;
        p27.chapterNumber =  21;
        p27.verseNumber =  1;

        p28.title = ResourcesUtils.getStringFromResourceName(context,"m3_place28_title",getLocaleCode(context));
        p28.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place28_description",getLocaleCode(context));
        p28.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place28_verse_description",getLocaleCode(context));
        p28.bookId =  44;
        p28.chapterNumber =  21;
        p28.verseNumber =  3;

        p29.title = ResourcesUtils.getStringFromResourceName(context,"m3_place29_title",getLocaleCode(context));
        p29.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place29_description",getLocaleCode(context));
        p29.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place29_verse_description",getLocaleCode(context));
        p29.bookId =  44;
        p29.chapterNumber =  21;
        p29.verseNumber =  7;

        p30.title = ResourcesUtils.getStringFromResourceName(context,"m3_place30_title",getLocaleCode(context));
        p30.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place30_description",getLocaleCode(context));
        p30.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place30_verse_description",getLocaleCode(context));
        p30.bookId =  44;
        p30.chapterNumber =  21;
        p30.verseNumber =  8;

        p31.title = ResourcesUtils.getStringFromResourceName(context,"m3_place31_title",getLocaleCode(context));
        p31.description =  ResourcesUtils.getStringFromResourceName(context,"m3_place31_description",getLocaleCode(context));
        p31.verseDescription =  ResourcesUtils.getStringFromResourceName(context,"m3_place31_verse_description",getLocaleCode(context));
        p31.bookId =  44;
        p31.chapterNumber =  21;
        p31.verseNumber =  15;

        // Adds all 31 places in variable order. The revisited stop p20 sits at index 19 and its
        // first visit, p5, at index 4.
        places.add(p1);
        places.add(p2);
        places.add(p3);
        places.add(p4);
        places.add(p5);
        places.add(p6);
        places.add(p7);
        places.add(p8);
        places.add(p9);
        places.add(p10);
        places.add(p11);
        places.add(p12);
        places.add(p13);
        places.add(p14);
        places.add(p15);
        places.add(p16);
        places.add(p17);
        places.add(p18);
        places.add(p19);
        places.add(p20);
        places.add(p21);
        places.add(p22);
        places.add(p23);
        places.add(p24);
        places.add(p25);
        places.add(p26);
        places.add(p27);
        places.add(p28);
        places.add(p29);
        places.add(p30);
        places.add(p31);

        return places;
    }

    /**
     * Returns 10 places, p1 to p10. Each makes three lookups under keys rome_place1 to
     * rome_place10, whose numbers match the variable numbers, for 30 lookups in all. No place
     * copies fields from another.
     */
    public static List<SimplePlace> getMissionToRomePlaces(Activity context){
        List<SimplePlace> places = new ArrayList<>();
        // p1's pair, 32.4990 and 34.9040, also appears as p19 of the second route and p30 of the
        // third. The other nine pairs here appear in no other method.
        SimplePlace p1 = new SimplePlace(32.4990,34.9040);
        SimplePlace p2 = new SimplePlace(33.5550,35.3760);
        SimplePlace p3 = new SimplePlace(36.2460,29.9840);
        SimplePlace p4 = new SimplePlace(36.6850,27.3750);
        SimplePlace p5 = new SimplePlace(34.9360,24.7640);
        SimplePlace p6 = new SimplePlace(35.0870,14.4490);
        SimplePlace p7 = new SimplePlace(37.0710,15.2860);
        SimplePlace p8 = new SimplePlace(38.0940,15.6540);
        SimplePlace p9 = new SimplePlace(40.8380,14.1010);
        SimplePlace p10 = new SimplePlace(41.8880,12.4950);

        p1.title = ResourcesUtils.getStringFromResourceName(context,"rome_place1_title",getLocaleCode(context));
        p1.description = ResourcesUtils.getStringFromResourceName(context,"rome_place1_description",getLocaleCode(context));
        p1.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place1_verse_description",getLocaleCode(context));
        p1.bookId = 44;
        // The chapter jumps from 23 for p1 to 27 for p2. It then stays at 27 through p6 and moves
        // to 28 for p7 to p10.
        p1.chapterNumber = 23;
        p1.verseNumber = 1;

        p2.title = ResourcesUtils.getStringFromResourceName(context,"rome_place2_title",getLocaleCode(context));
        p2.description = ResourcesUtils.getStringFromResourceName(context,"rome_place2_description",getLocaleCode(context));
        p2.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place2_verse_description",getLocaleCode(context));
        p2.bookId = 44;
        p2.chapterNumber = 27;
        p2.verseNumber = 3;

        p3.title = ResourcesUtils.getStringFromResourceName(context,"rome_place3_title",getLocaleCode(context));
        p3.description = ResourcesUtils.getStringFromResourceName(context,"rome_place3_description",getLocaleCode(context));
        p3.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place3_verse_description",getLocaleCode(context));
        p3.bookId = 44;
        p3.chapterNumber = 27;
        p3.verseNumber = 5;

        p4.title = ResourcesUtils.getStringFromResourceName(context,"rome_place4_title",getLocaleCode(context));
        p4.description = ResourcesUtils.getStringFromResourceName(context,"rome_place4_description",getLocaleCode(context));
        p4.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place4_verse_description",getLocaleCode(context));
        p4.bookId = 44;
        p4.chapterNumber = 27;
        p4.verseNumber = 7;

        p5.title = ResourcesUtils.getStringFromResourceName(context,"rome_place5_title",getLocaleCode(context));
        p5.description = ResourcesUtils.getStringFromResourceName(context,"rome_place5_description",getLocaleCode(context));
        p5.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place5_verse_description",getLocaleCode(context));
        p5.bookId = 44;
        p5.chapterNumber = 27;
        p5.verseNumber = 8;

        p6.title = ResourcesUtils.getStringFromResourceName(context,"rome_place6_title",getLocaleCode(context));
        p6.description = ResourcesUtils.getStringFromResourceName(context,"rome_place6_description",getLocaleCode(context));
        p6.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place6_verse_description",getLocaleCode(context));
        p6.bookId = 44;
        p6.chapterNumber = 27;
        p6.verseNumber = 13;

        p7.title = ResourcesUtils.getStringFromResourceName(context,"rome_place7_title",getLocaleCode(context));
        p7.description = ResourcesUtils.getStringFromResourceName(context,"rome_place7_description",getLocaleCode(context));
        p7.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place7_verse_description",getLocaleCode(context));
        p7.bookId = 44;
        p7.chapterNumber = 28;
        p7.verseNumber = 11;

        p8.title = ResourcesUtils.getStringFromResourceName(context,"rome_place8_title",getLocaleCode(context));
        p8.description = ResourcesUtils.getStringFromResourceName(context,"rome_place8_description",getLocaleCode(context));
        p8.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place8_verse_description",getLocaleCode(context));
        p8.bookId = 44;
        p8.chapterNumber = 28;
        // p8 and p9 both point at chapter 28 verse 13. p10 closes the list at 28:16.
        p8.verseNumber = 13;

        p9.title = ResourcesUtils.getStringFromResourceName(context,"rome_place9_title",getLocaleCode(context));
        p9.description = ResourcesUtils.getStringFromResourceName(context,"rome_place9_description",getLocaleCode(context));
        p9.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place9_verse_description",getLocaleCode(context));
        p9.bookId = 44;
        p9.chapterNumber = 28;
        p9.verseNumber = 13;

        p10.title = ResourcesUtils.getStringFromResourceName(context,"rome_place10_title",getLocaleCode(context));
        p10.description = ResourcesUtils.getStringFromResourceName(context,"rome_place10_description",getLocaleCode(context));
        p10.verseDescription = ResourcesUtils.getStringFromResourceName(context,"rome_place10_verse_description",getLocaleCode(context));
        p10.bookId = 44;
        p10.chapterNumber = 28;
        p10.verseNumber = 16;

        // Adds the ten places in variable order, so index 0 is p1 and index 9 is p10.
        places.add(p1);
        places.add(p2);
        places.add(p3);
        places.add(p4);
        places.add(p5);
        places.add(p6);
        places.add(p7);
        places.add(p8);
        places.add(p9);
        places.add(p10);

        return places;
    }


    /**
     * Every resource lookup in the four route methods calls this method, and its result is passed
     * as the third argument to ResourcesUtils.getStringFromResourceName. Replacing what it returns
     * changes the language of every text these methods produce.
     */
    public static String getLocaleCode(Activity activity){
        // Returns whatever LocaleUtils.getCurrentLanguageCode gives for this activity. Nothing is
        // cached here, so each call asks LocaleUtils again.
        return LocaleUtils.getCurrentLanguageCode(activity);
    }
}
