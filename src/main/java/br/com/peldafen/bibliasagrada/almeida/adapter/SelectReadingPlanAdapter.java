package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingPlan;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.ResourcesUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for selecting a reading plan
 */
public class SelectReadingPlanAdapter extends ArrayAdapter<ReadingPlan> {

    /** Contexto atual */
    private Context ctx;

    /** Preference Utility */
    private SharedPreferencesUtils pref = null;

    /** Selected (by user) indexes */
    private List<Integer> selectedIndexes = new ArrayList<>();

    private int savedThemeColor;

    /**
     * Default Constructor
     *
     * @param context
     *            Current Context
     * @param resource
     *            id do Layout
     * @param textViewResourceId
     *            TextView ID
     * @param listPlan
     *            List of Plan
     */
    public SelectReadingPlanAdapter(Context context, int resource, int textViewResourceId, List<ReadingPlan> listPlan) {

        super(context, resource, textViewResourceId, listPlan);

        // ctx must be set before getSpUtil runs, because the preferences helper is built from it.
        ctx = context;

        // The saved theme color is read once here, so a theme change shows only in adapters
        // created afterwards.
        int textColor = context.getResources().getColor(R.color.theme);
        savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
        if (savedThemeColor == 0) {
            savedThemeColor = textColor;
        }
    }

    private SharedPreferencesUtils getSpUtil() {

        if (pref == null) {

            pref = new SharedPreferencesUtils(this.ctx);
        }

        return pref;
    }

    public String getLocaleCode() {
        return getSpUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    /**
     * Binds one plan row: an optional background image, then the title and subtitle in white.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Compraring the old view with the new, if the old != null we reuse the
        // old View (better performance)
        LayoutInflater mInflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        if (convertView == null) {
            v = mInflater.inflate(R.layout.select_reading_plan_row, null);
        } else {
            v = convertView;
        }

        ReadingPlan plan = super.getItem(position);

        int themeColor = getSpUtil().getInt("THEME_COLOR", 0);

        if (themeColor == 0) {

            themeColor = ctx.getResources().getColor(R.color.theme);
        }

        // Background image of the plan, if available
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.background);

        // If no drawable has that name, the background is cleared, so a recycled row does not keep
        // the previous plan's image.
        Drawable dr = ResourcesUtils.getDrawableByName(ctx, plan.backgroundImage);

        if(dr != null) {

            layout.setBackground(dr);
        } else {
            layout.setBackground(null);
        }

        TextView title = (TextView) v.findViewById(R.id.readingPlanTitle);

        title.setTextColor(Color.WHITE);
        title.setTypeface(null, Typeface.BOLD);
        String tmpTitle = getLocaleCode();

        // Title and subtitle hold resource names, which are resolved in the device's current
        // language rather than the stored translation locale.
        title.setText(ResourcesUtils.getStringFromResourceName(
                this.ctx, plan.getTitulo(), LocaleUtils.getCurrentLanguageCode(this.ctx)));

        TextView subtitle = (TextView) v.findViewById(R.id.readingPlanSubTitle);
        subtitle.setText(ResourcesUtils.getStringFromResourceName(
                this.ctx, plan.getSubtitulo(), LocaleUtils.getCurrentLanguageCode(this.ctx))) ;

        subtitle.setTextColor(Color.WHITE);

        TextView id = (TextView) v.findViewById(R.id.readingPlanId);

        return v;
    }
}
