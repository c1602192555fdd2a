/*
 * Filters Category objects by text while ignoring case and accents. prepareFilter lowercases the
 * typed filter and strips its diacritics. passesFilter applies the same steps to each item's
 * description, so both sides are compared in the same form. getId returns the list item id given
 * to the constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.model.Category;

import java.text.Normalizer;
import java.util.List;

public class ListOfListFilterableAdapter<ObjectType>
        extends ThatFilterableAdapter<ObjectType, String> {

    private int listItemId;

    public ListOfListFilterableAdapter(Context context,
                                       int dropDownItemId,
                                       int sourceTextViewId,
                                       int listItemId,
                                       List<ObjectType> sourceObjectList) {
        super(context, dropDownItemId, sourceTextViewId, sourceObjectList);
        this.listItemId = listItemId;
    }

    /**
     * NFD splits an accented letter into its base letter and a combining mark, and the regex then
     * deletes the marks, so "Gênesis" becomes "Genesis"; null is treated as the empty string.
     */
    public static String removeDiacriticalMarks(String value) {
        // remove diacritical marks;
        value = (value == null ? "" : value);
        return Normalizer
                .normalize(value, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    @Override
    public int getId() {
        return listItemId;
    }

    @Override
    protected boolean passesFilter(ObjectType object, String filterContent) {
        // An item that is not a Category throws ClassCastException. A null item gets an empty
        // description, which passes only an empty filter.
        Category category = (Category) object;
        if (category == null) {
            category = new Category(0, "");
        }
        // The description is lowercased and stripped of accents, as prepareFilter does with the
        // filter.
        final String description = category.getDescription().toLowerCase();
        String newValue = removeDiacriticalMarks(description);
        if (newValue.contains(filterContent)) {
            // found it
            return true;
        }
        // ok, go a level deeper and
        // check for a prefix in the string
        String[] s = description.split("");
        for (String value : s) {
            if (value.startsWith(filterContent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String prepareFilter(CharSequence filter) {
        filter = filter == null ? "" : filter;
        return removeDiacriticalMarks(filter.toString().toLowerCase());
    }

}
