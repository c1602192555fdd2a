/*
 * Fills a color spinner. Each row shows a color name from the given array beside a button painted
 * with a fixed color resource chosen by the row's position. The closed view and the dropdown both
 * go through createColorView, so they look the same. Each row is then passed to
 * ViewUtils.applyBorder together with the selected index.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.util.ViewUtils;

public class ColorPickerAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] colorNames;
    /**
     * Index given at construction and never changed afterwards, so every row receives the same
     * value.
     */
    private int selectedIndex;

    public ColorPickerAdapter(Context context, int textViewResourceId, String[] objects, int selectedIndex) {
        super(context, textViewResourceId, objects);
        this.colorNames = objects;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return createColorView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return createColorView(pos, cnvtView, prnt);
    }

    /**
     * Inflates a fresh row on every call, using the parent's layout params without attaching it.
     * convertView is not reused, so nothing from an earlier row carries over.
     */
    public View createColorView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_color_row, parent, false);

        TextView colorDescription = (TextView) view.findViewById(R.id.colorDescription);
        // colorNames is the same array handed to the superclass, so position must be below its
        // length or this throws ArrayIndexOutOfBoundsException.
        colorDescription.setText(colorNames[position]);

        Button buttonColor = (Button) view.findViewById(R.id.buttonColor);

        // The color depends only on the position, not on the name text, so the names array must
        // list its colors in this same order. Positions 0 to 9 use the platform gray and color2 to
        // color10, positions 10 to 19 use theme resources, and a position of 20 or more keeps the
        // layout's own background.
        switch (position) { //position delimita a cor conforme o valor de 0 à 19
            case 0:
                buttonColor.setBackgroundResource(android.R.color.darker_gray);
                break;
            case 1:
                buttonColor.setBackgroundResource(R.color.color2);
                break;
            case 2:
                buttonColor.setBackgroundResource(R.color.color3);
                break;
            case 3:
                buttonColor.setBackgroundResource(R.color.color4);
                break;
            case 4:
                buttonColor.setBackgroundResource(R.color.color5);
                break;
            case 5:
                buttonColor.setBackgroundResource(R.color.color6);
                break;
            case 6:
                buttonColor.setBackgroundResource(R.color.color7);
                break;
            case 7:
                buttonColor.setBackgroundResource(R.color.color8);
                break;
            case 8:
                buttonColor.setBackgroundResource(R.color.color9);
                break;
            case 9:
                buttonColor.setBackgroundResource(R.color.color10);
                break;
            case 10:
                buttonColor.setBackgroundResource(R.color.theme53);
                break;
            case 11:
                buttonColor.setBackgroundResource(R.color.theme56);
                break;
            case 12:
                buttonColor.setBackgroundResource(R.color.theme15);
                break;
            case 13:
                buttonColor.setBackgroundResource(R.color.theme39);
                break;
            case 14:
                buttonColor.setBackgroundResource(R.color.theme33);
                break;
            case 15:
                buttonColor.setBackgroundResource(R.color.theme25);
                break;
            case 16:
                buttonColor.setBackgroundResource(R.color.theme20);
                break;
            case 17:
                buttonColor.setBackgroundResource(R.color.theme31);
                break;
            case 18:
                buttonColor.setBackgroundResource(R.color.theme24);
                break;
            case 19:
                buttonColor.setBackgroundResource(R.color.theme47);
                break;
        }

        // Gets the same selectedIndex for every position, along with this row's view.
        ViewUtils.applyBorder(selectedIndex, view);

        return view;
    }

}
