package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PaintImageUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Holds the full list (mObjects) and a filtered copy (mDisplayedObjects). getCount, getItem and
 * getView read only the displayed copy.
 */
public abstract class FilterableAdapter<ObjectType, ConstraintType> extends BaseAdapter implements Filterable {
    /**
     * The resource indicating what views to inflate to display the content of this
     * adapter.
     */
    private int mResourceId;

    /**
     * If the inflated resource is not a TextView, {@link #mTextResourceId} is used to find
     * a TextView inside the inflated views hierarchy. This field must contain the
     * identifier that matches the one defined in the resource file.
     */
    private int mTextResourceId = 0;

    /**
     * Contains the list of objects that represent the data of this adapter.
     */
    private List<ObjectType> mObjects;
    /**
     * Objects currently shown. It is replaced whole by filter results or by a fresh copy of
     * mObjects, never edited in place.
     */
    private List<ObjectType> mDisplayedObjects;

    /**
     * Lock guarding the filter state ({@link #mLastFilter} and {@link #mOutOfSync}).
     */
    private final Object mFilterLock = new Object();

    private boolean mNotifyOnChange = false;

    /**
     * The last constraint used to filter the list of objects
     */
    private CharSequence mLastFilter;

    /**
     * True when data changed while a filter was applied. This forces the next filter pass to rerun
     * even for the same constraint.
     */
    private Boolean mOutOfSync = false;

    private Context mContext;
    private Filter mFilter;

    private LayoutInflater mInflater;

    private int savedThemeColor;
    private int manipulatedColor;
    private SharedPreferencesUtils sharedPreferencesUtil;

    /**
     * Constructor
     *
     * @param context  The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     *                 instantiating views.
     */
    public FilterableAdapter(Context context, int resource, int textViewResourceId, List<ObjectType> objects) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mResourceId = resource;
        mTextResourceId = textViewResourceId;
        mObjects = objects != null ? objects : new ArrayList<ObjectType>();
        mDisplayedObjects = new ArrayList<ObjectType>(mObjects);

        int ctxColor = mContext.getResources().getColor(R.color.theme);
        savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
        if (savedThemeColor == 0) {
            savedThemeColor = ctxColor;
        }
        manipulatedColor = ColorUtils.manipulateColor(ctxColor, 0.6f);
    }

    private SharedPreferencesUtils getSpUtil() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(mContext);
        }
        return sharedPreferencesUtil;
    }

    /**
     * Notifies observers without reapplying the filter.
     */
    protected void doNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDisplayedObjects.size();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new ExtensibleFilter();
        return mFilter;
    }

    @Override
    public ObjectType getItem(int position) {
        return mDisplayedObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever filtering changes the displayed list.
        return position;
    }

    public abstract int getId();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView text;
        TextView header;

        if (convertView == null) {
            if (mResourceId != 0) {
                view = mInflater.inflate(mResourceId, parent, false);
            } else {
                throw new IllegalStateException(
                        "No view specified for this Adapter. " +
                                "Construct with resource ID, or override getView()");
            }
        } else {
            view = convertView;
        }

        try {
            // With no text resource id, the inflated view must itself be the TextView, and text
            // and header both point to it.
            if (mTextResourceId == 0) {
                text = (TextView) view;
                header = (TextView) view;
            } else {
                text = (TextView) view.findViewById(getId());
                header = (TextView) view.findViewById(mTextResourceId);
                Button btn = (Button) view.findViewById(R.id.dictItemImage);
                String idIcon = getSpUtil().getString("iconResourceIdStringDictionary", "");
                // The preference holds a drawable id as decimal text. It is empty until a
                // dictionary was downloaded; the row then keeps the layout's own image.
                if (!"".equals(idIcon)) {
                    btn.setBackgroundResource(Integer.parseInt(idIcon));
                }
                PaintImageUtils.paintButtonWithColor(btn, savedThemeColor);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "This Adapter needs a text view. " +
                            "Pass proper resource IDs on construction, or override getView()");
        }

        // Every item is assumed to be a Dictionary. Any other type throws ClassCastException here.
        Dictionary item = (Dictionary) getItem(position);

        text.setText(item.getId());
        header.setText(item.getTitle());

        //Aplica o modo de tela
        int screenMode = ScreenModeUtils.getScreenMode(getSpUtil());
        ScreenModeUtils.setScreenModeInView(screenMode, view);
        ScreenModeUtils.setScreenModeInView(screenMode, header);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        boolean outOfSync;
        synchronized (mFilterLock) {
            // A non-null last filter marks the data out of sync and reruns that filter. Otherwise
            // the displayed list is recopied at once. Observers are notified right away in both
            // cases.
            outOfSync = mOutOfSync = mLastFilter != null;
        }
        if (outOfSync) {
            getFilter().filter(mLastFilter);
        } else {
            // Copies under the same lock performFiltering uses on mObjects.
            synchronized (mObjects) {
                mDisplayedObjects = new ArrayList<ObjectType>(mObjects);
            }
        }
        doNotifyDataSetChanged();
    }

    /**
     * Filter that keeps the objects accepted by {@link #passesFilter(Object, Object)}.
     */
    protected class ExtensibleFilter extends Filter {
        /**
         * {@inheritDoc}
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Skip the work if the same filter is already applied and the data is in sync.
            synchronized (mFilterLock) {
                if (!mOutOfSync && mLastFilter != null && mLastFilter.equals(prefix)) {
                    // A null result tells publishResults to keep the current list and only notify.
                    return null;
                } else {
                    mOutOfSync = false;
                    // The constraint is recorded before filtering so later notifyDataSetChanged
                    // calls reapply it.
                    mLastFilter = prefix;
                }
            }
            List<ObjectType> allValues;
            synchronized (mObjects) {
                // Filtering works on a copy taken under the list lock, so mObjects itself is never
                // changed.
                allValues = new ArrayList<ObjectType>(mObjects);
            }

            // A null constraint shows every object and leaves mLastFilter null, so later data
            // changes recopy directly.
            if (prefix == null) {
                return resultsFromList(allValues);
            }

            // The constraint is parsed once and then tested against each object. Rejected objects
            // are removed through the iterator.
            ConstraintType filterConstraint = prepareFilter(prefix);

            for (ListIterator<ObjectType> itr = allValues.listIterator(); itr.hasNext();) {
                ObjectType obj = itr.next();
                if (!passesFilter(obj, filterConstraint)) {
                    itr.remove();
                }
            }

            return resultsFromList(allValues);
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null) {
                // Results replace the displayed list. Null results from a skipped run keep the
                // current list.
                mDisplayedObjects = (List<ObjectType>) results.values;
            }
            doNotifyDataSetChanged();
        }

        protected FilterResults resultsFromList(List<ObjectType> listOfResults) {
            FilterResults results = new FilterResults();
            results.values = listOfResults;
            results.count = listOfResults.size();
            return results;
        }
    }

    /**
     * Converts a char sequence to a parsed constraint type.
     */
    protected abstract ConstraintType prepareFilter(CharSequence filter);

    /**
     * Returns true if the object passes the given filter.
     */
    protected abstract boolean passesFilter(ObjectType objectToEvaluate, ConstraintType filter);
}
