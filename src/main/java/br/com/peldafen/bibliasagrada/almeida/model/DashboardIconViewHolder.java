/*
 * Caches the title and image views of one dashboard item and fills them in build. The constructor
 * looks both views up once in the given item view. build stores the id, sets the image resource
 * and tints the image and the title text with the given color after ColorUtils.manipulateColor
 * with factor 0.7.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.ColorUtils;

public class DashboardIconViewHolder{

    private int id;
    private TextView titleText;
    private ImageView image;

    public DashboardIconViewHolder(View view){
        this.titleText = (TextView) view.findViewById(R.id.item_title);
        this.image     = (ImageView) view.findViewById(R.id.item_img);
    }

    public void build(Context context, int id, int image, String title, int color){
        int colorManipulated = ColorUtils.manipulateColor(color, 0.7f);

        this.id = id;

        this.image.setImageResource(image);
        // mutate() gives this drawable its own state, so the color filter does not carry over to
        // other views loaded from the same image resource.
        this.image.getDrawable().mutate().setColorFilter(colorManipulated, PorterDuff.Mode.SRC_ATOP);
        this.titleText.setText(title);
        this.titleText.setTextColor(colorManipulated);
    }

}
