package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.model.Category;

import java.util.List;

/**
 * FilterableAdapter whose rows show a Category: its id in the view given by getId(), its
 * description in the text view, and the Category itself as the row's tag.
 */
public abstract class ThatFilterableAdapter<ObjectType, ConstraintType> extends FilterableAdapter<ObjectType, ConstraintType> {

    private int mResourceId;
    private int mTextResourceId;

    public ThatFilterableAdapter(Context context, int resource, int textViewResourceId, List<ObjectType> objects) {
        super(context, resource, textViewResourceId, objects);
        mResourceId = resource;
        mTextResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(mResourceId, parent, false);
        }
        Category category = (Category) getItem(position);
        ((TextView) view.findViewById(getId())).setText(Integer.toString(category.getId()));
        ((TextView) view.findViewById(mTextResourceId)).setText(category.getDescription());
        view.setTag(category);
        return view;
    }
}
