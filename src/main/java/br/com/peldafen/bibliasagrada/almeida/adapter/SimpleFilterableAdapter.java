package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;

import java.text.Normalizer;
import java.util.List;

/**
 * Simple ArrayAdapter for filtering a text based on the title of dictionary entries
 *
 * @param <ObjectType>
 *            Object Type
 */
public class SimpleFilterableAdapter<ObjectType> extends FilterableAdapter<ObjectType, String> {

    /** ID of object to use in filter */
    private int listItemId;

    /**
     * Default Constructor
     *
     * @param context
     *            Current Context
     * @param resource
     *            the resource ID for a layout file containing a layout to use when instantiating
     *            views.
     * @param textViewResourceId
     *            the id of the TextView within the layout resource to be populated
     * @param objects
     *            The objects to represent in the ListView.
     * @param listItemId
     *            Id of object use in filter
     */
    public SimpleFilterableAdapter(Context context, int resource, int textViewResourceId, int listItemId,
                                   List<ObjectType> objects) {

        super(context, resource, textViewResourceId, objects);
        this.listItemId = listItemId;
    }

    /**
     * Removes the diacritical marks (accents) of a string
     *
     * @param str
     *            String
     * @return String whithout diacritics
     */
    public static String removeDiacriticalMarks(String str) {
        // Null is treated as an empty string.
        if (str == null) {
            str = "";
        }

        // NFD splits an accented letter into its base letter plus a combining mark, and the marks
        // are then removed, so "ação" becomes "acao".
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    @Override
    public int getId() {
        return this.listItemId;
    }

    @Override
    protected boolean passesFilter(ObjectType object, String constraint) {

        // Every item must be a Dictionary; any other type throws ClassCastException.
        String name = ((Dictionary) object).getTitle().toLowerCase();
        if (name == null) {
            name = "";
        }

        // The title has its accents stripped, as prepareFilter strips the constraint's.
        if (removeDiacriticalMarks(name).contains(constraint)) {
            return true;

        } else {

            // check each single character of the title
            String[] strList = name.split("");
            for (String str : strList) {

                if (str.startsWith(constraint)) {

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected String prepareFilter(CharSequence constraint) {
        // A null constraint becomes "", and every title contains "", so all entries pass.
        return constraint != null ? removeDiacriticalMarks(constraint.toString().toLowerCase()) : "";
    }
}
