package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.model.SearchableItem;

import java.text.Normalizer;
import java.util.List;

/**
 * Adapter para busca ignorando os acentos
 */
public class AccentInsensitiveAdapter<ObjectType> extends FilterableArrayAdapter<ObjectType, String> {

    private int maxResults;

    public AccentInsensitiveAdapter(Context context, int resource, int textViewResourceId, int maxResults,
                                    List<ObjectType> objects) {
        super(context, resource, textViewResourceId, objects);
        this.maxResults = maxResults;
    }

    /**
     * Null is treated as empty text. NFD splits accented letters into a base letter plus combining
     * marks, and the regex then strips the marks. For example, "Ação" becomes "Acao".
     */
    public static String removeAccents(String text) {
        if(text==null){
            text="";
        }

        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    @Override
    protected boolean matches(ObjectType object, String constraint) {
        // Every item must be a SearchableItem, or this cast throws. A null item becomes an empty
        // one and matches only an empty constraint.
        SearchableItem searchableObject = (SearchableItem) object;

        searchableObject = searchableObject == null ? new SearchableItem(0, "") : searchableObject;
        final String searchText = searchableObject.getSearchText().toLowerCase();

        String accentlessText = removeAccents(searchText);

        // The item text loses its accents, as normalizeConstraint strips the constraint's, so an
        // accented or accentless query matches either spelling.
        if(accentlessText.contains(constraint)) {
            return true;
        }

        // split("") yields single characters, so this loop matches only an empty or one-character
        // constraint. For example, "fé" gives ["f", "é"], and the constraint "f" matches.
        String[] splitSearchText = searchText.split("");

        for(String s : splitSearchText) {
            if(s.startsWith(constraint)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected String normalizeConstraint(CharSequence constraint) {
        if(constraint==null){
            constraint = "";
        }
        return removeAccents(constraint.toString().toLowerCase());
    }

    @Override
    public int getMaxResults() {
        return maxResults;
    }

    @Override
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }
}
