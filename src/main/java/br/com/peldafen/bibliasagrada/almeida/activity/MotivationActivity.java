/*
 * Shows a random motivational image downloaded from a web service, and lets the user choose which
 * categories may be picked, share the image or save it to the gallery. onCreate fills the
 * localized category names and wires the views. After a short delay on the main looper it starts a
 * worker thread, which picks an enabled category, asks that category's endpoint for JSON, takes
 * the first image URL from it and passes it back to the UI thread for Glide to load. Each
 * category's on/off state and the opening-message flag are stored in the preferences from
 * getSpUtil(). Each category is keyed by its localized name, and the flag by SHOW_OPENING_MESSAGE.
 * Share and save both read the bitmap currently shown, so they need the ImageView to hold a
 * BitmapDrawable.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import br.com.peldafen.bibliasagrada.almeida.R;

import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.GooglePlayUtils;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MotivationActivity extends BaseAppCompatActivity {

    /**
     * Localized display names set by initCategories. Each name is also the preference key for that
     * category's on/off state, so stored choices are tied to the current language's strings. Its
     * position selects the endpoint at the same index in apiUrls.
     */
    private String[] categories;
    /**
     * One endpoint per category, matched to categories by index. loadRandomMotivation checks the
     * chosen index against this array's length, so a category at a position past its end never
     * triggers a load.
     */
    private final String[] apiUrls = new String[]{
            "https://imagens.example/api/random.php?config=oracao&limit=1",
            "https://imagens.example/api/random.php?config=oracao&limit=1",
            "https://imagens.example/api/random.php?config=oracao&limit=1",
            "https://imagens.example/api/random.php?config=oracao&limit=1",
            "https://imagens.example/api/random.php?config=oracao&limit=1"
    };
    private ImageView imageView;
    private CheckBox showMessageCheckBox;
    /**
     * Preference key for the opening-message checkbox state; initViews reads it with a default of
     * false.
     */
    public static String SHOW_OPENING_MESSAGE = "SHOW_OPENING_MESSAGE";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * onDestroy removes this from handler when both are set, then nulls both fields.
     */
    private Runnable pendingRunnable;

    /**
     * The order here must match apiUrls: the first name pairs with apiUrls[0], the second with
     * apiUrls[1], and so on. onCreate calls this before initViews and scheduleLoad, which both
     * depend on it.
     */
    private void initCategories() {
        categories = new String[]{
                getString(R.string.motivation_category_friendship),
                getString(R.string.motivation_category_relationships),
                getString(R.string.motivation_category_love),
                getString(R.string.motivation_category_family),
                getString(R.string.motivation_category_dedication)
        };
    }

    /**
     * Runs when no category is enabled. Only the background turns black; any drawable already
     * shown stays in place.
     */
    private void clearImageBackground() {
        if (imageView != null) {
            imageView.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Reached on the UI thread through runOnUiThread. fetchImageUrl returns null on any failure or
     * on an empty images array, and in that case the old drawable is removed and the background
     * turned black, so a stale image is not left on screen.
     */
    private void loadMotivationImage(String urlImage) {
        if (isFinishing()) return;

        if (urlImage != null && !urlImage.isEmpty()) {
            loadImage(urlImage);
        } else {
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * The checks are repeated because this is a separate entry point. Glide.with(this) ties the
     * request to this activity, and any exception while starting it is swallowed, which leaves the
     * view unchanged.
     */
    private void loadImage(String urlImage) {
        try {
            if (urlImage == null || urlImage.isEmpty() || imageView == null || isFinishing()) {
                return;
            }

            Glide.with(this)
                    .load(urlImage)
                    .into(imageView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs when loadRandomMotivation throws. Unlike the empty-URL case in loadMotivationImage, it
     * keeps the current drawable and only changes the background.
     */
    private void clearImageOnError() {
        if (imageView != null && !isFinishing()) {
            imageView.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Runs on the thread started by loadInBackground, so the network call stays off the main
     * thread and every view change goes through runOnUiThread.
     */
    private void loadRandomMotivation() {
        try {
            List<Integer> enabledIndexes = getEnabledCategoryIndexes();

            if (enabledIndexes.isEmpty()) {
                runOnUiThread(this::clearImageBackground);
                return;
            }

            // Math.random() is in [0,1), so scaling by the size and truncating gives an index from
            // 0 to size-1. With three enabled categories, 0.7 becomes 2.1, then 2, which picks the
            // third enabled index.
            int randomIndex = (int) (Math.random() * enabledIndexes.size());
            int categoryIndex = enabledIndexes.get(randomIndex);

            // If the index falls outside apiUrls, nothing is posted and the screen keeps whatever
            // it showed.
            if (categoryIndex >= 0 && categoryIndex < apiUrls.length) {
                String urlImage = fetchImageUrl(apiUrls[categoryIndex]);
                runOnUiThread(() -> loadMotivationImage(urlImage));
            }

        } catch (Exception e) {
            runOnUiThread(this::clearImageOnError);
        }
    }

    /**
     * Shown by getEnabledCategoryIndexes when every stored category flag is false; failures while
     * building or showing the dialog are ignored.
     */
    private void showNoCategoriesMessage() {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.menu_dashboard_item_motivation))
                    .setMessage(getString(R.string.activity_motivation_must_choose_a_category))
                    .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Listener for cbShowMessages; unchecking only stores false and shows nothing.
     */
    private void onShowOpeningChanged(CompoundButton buttonView, boolean isChecked) {
        if (getSpUtil() != null) {
            // The preference stores the box state. Checking the box stores true and then shows the
            // opening dialog.
            getSpUtil().putBoolean(SHOW_OPENING_MESSAGE, isChecked);

            if (isChecked) {
                showOpeningMessageDialog();
            }
        }
    }

    /**
     * Runs after the box has already changed, so the count includes the new state. A count of 0
     * means the user just unchecked the last box. Re-checking it fires this listener again,
     * synchronously, with isChecked true and a count of 1, which stores true for that category.
     * The outer call then returns without storing false, so at least one category always stays
     * enabled through this popup.
     */
    private void onCategoryChecked(List<CheckBox> checkBoxes, CheckBox checkBox,
                                   String category, CompoundButton buttonView, boolean isChecked) {
        int checkedCount = 0;
        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()) {
                checkedCount++;
            }
        }

        if (checkedCount == 0) {
            checkBox.setChecked(true);
            Toast.makeText(this, getString(R.string.activity_motivation_must_choose_a_category), Toast.LENGTH_SHORT).show();
            return;
        }

        if (getSpUtil() != null) {
            getSpUtil().putBoolean(category, isChecked);
        }
    }

    /**
     * Uses a default of true, so a category that was never toggled counts as enabled; with fresh
     * preferences every index from 0 to categories.length-1 is returned. It returns an empty list
     * without showing the dialog when categories or the preferences are missing. It posts
     * showNoCategoriesMessage only when the preferences exist and every flag is false.
     */
    private List<Integer> getEnabledCategoryIndexes() {
        List<Integer> indexes = new ArrayList<>();

        if (categories == null || getSpUtil() == null) {
            return indexes;
        }

        for (int i = 0; i < categories.length; i++) {
            try {
                boolean enabled = getSpUtil().getBoolean(categories[i], true);
                if (enabled) {
                    indexes.add(i);
                }
            } catch (Exception ignored) {
            }
        }

        if (indexes.isEmpty() && !isFinishing()) {
            runOnUiThread(this::showNoCategoriesMessage);
        }

        return indexes;
    }

    /**
     * The site row in the categories popup opens a confirmation dialog instead of going straight
     * to the browser.
     */
    private void onSiteClick(View v) {
        showContactDialog("https://imagens.example");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the try, so any exception from the three init steps becomes a
        // toast and skips scheduleLoad. One such exception is the RuntimeException initViews
        // throws when imgMotivation is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivation);

        try {
            initCategories();
            initViews();
            scheduleLoad();
        } catch (Exception e) {
            Toast.makeText(this, "Erro ao inicializar", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Waits 100 ms on the main looper; loadInBackground then moves the actual work onto a new
     * thread.
     */
    private void scheduleLoad() {
        new Handler(Looper.getMainLooper()).postDelayed(this::loadInBackground, 100);
    }

    /**
     * Reads views from activity_motivation, so it must run after setContentView. A saved color of
     * 0 leaves llPoint with its layout background, while ibShare and bHome get the saved color as
     * is.
     */
    private void initViews() {
        LinearLayout ll = findViewById(R.id.llPoint);
        if (ll != null) {
            int savedColor = getSavedThemeColor();
            if (savedColor != 0) {
                ll.setBackgroundColor(savedColor);
            }
        }

        imageView = findViewById(R.id.imgMotivation);
        if (imageView == null) {
            // Caught by onCreate, which then skips scheduling the load because the screen has
            // nothing to draw into.
            throw new RuntimeException("imgMotivation não encontrado no layout");
        }

        // Full width, adjustViewBounds and FIT_CENTER together let the view's height follow the
        // image's aspect ratio.
        imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        showMessageCheckBox = findViewById(R.id.cbShowMessages);
        if (showMessageCheckBox != null && getSpUtil() != null) {
            boolean showOpeningMessage = getSpUtil().getBoolean(SHOW_OPENING_MESSAGE, false);
            showMessageCheckBox.setChecked(showOpeningMessage);
            // The listener is attached after setChecked, so restoring the saved state does not
            // store it again or pop up the opening dialog.
            showMessageCheckBox.setOnCheckedChangeListener(this::onShowOpeningChanged);
        }

        ImageButton ibShare = findViewById(R.id.ibShare);
        if (ibShare != null) {
            ibShare.setBackgroundColor(getSavedThemeColor());
            // This button opens the category chooser; sharing is wired to vwShare below.
            ibShare.setOnClickListener(this::showCategoriesPopup);
        }
        View vwShare = findViewById(R.id.vwShare);
        if (vwShare != null) {
            vwShare.setOnClickListener(this::onShareClick);
        }

        View vwSave = findViewById(R.id.vwSave);
        if (vwSave != null) {
            vwSave.setOnClickListener(this::onSaveClick);
        }
        Button bHome = findViewById(R.id.bHome);
        if (bHome != null) {
            bHome.setBackgroundColor(getSavedThemeColor());
            bHome.setText(getString(R.string.main_dashboard_menu_home));
            bHome.setTextColor(Color.WHITE);
            bHome.setOnClickListener(this::onHomeClick);
        }
    }

    /**
     * Each call starts a new, uncancelled thread. If the result arrives after the activity starts
     * finishing, loadMotivationImage and loadImage drop it through their isFinishing checks.
     */
    private void loadInBackground() {
        new Thread(this::loadRandomMotivation).start();
    }

    /**
     * Starts the dashboard and finishes this activity, so going back does not return here.
     */
    private void onHomeClick(View v) {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    private void onShareClick(View v) {
        shareImage();
    }

    private void onSaveClick(View v) {
        saveImage();
    }

    /**
     * Writes the displayed bitmap as a PNG to images/share.png under the cache directory,
     * overwriting the previous share each time. It then exposes the file through FileProvider with
     * the authority packageName + ".provider", which must match a provider declared in the
     * manifest or getUriForFile throws. FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read
     * that content URI. The stream is flushed before the intent is sent and closed in finally.
     */
    private void shareImage() {
        FileOutputStream fos = null;

        try {
            if (imageView == null) {
                Toast.makeText(this, "Erro: Imagem não disponível", Toast.LENGTH_SHORT).show();
                return;
            }

            Drawable drawable = imageView.getDrawable();
            if (drawable == null || !(drawable instanceof BitmapDrawable)) {
                Toast.makeText(this, "Erro: Imagem inválida para compartilhar", Toast.LENGTH_SHORT).show();
                return;
            }

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                Toast.makeText(this, "Erro: Bitmap inválido", Toast.LENGTH_SHORT).show();
                return;
            }

            File imagesFolder = new File(getCacheDir(), "images");
            if (!imagesFolder.exists()) {
                if (!imagesFolder.mkdirs()) {
                    Toast.makeText(this, "Erro ao criar diretório", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            File imageFile = new File(imagesFolder, "share.png");
            fos = new FileOutputStream(imageFile);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            Uri imageUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", imageFile);

            String playStoreUrl = GooglePlayUtils.getGooglePlayUrl(getPackageName());
            String preferAndroid = getString(R.string.activity_translation_share);

            // Builds the message sent with the image: two blank lines, the store label and its
            // URL, a blank line, then the text from activity_translation_share and the fdroid_link
            // string on separate lines.
            String shareText = "\n\n" +
                    getString(R.string.lbl_play_store_links) + ":\n" +
                    playStoreUrl + "\n\n" +
                    preferAndroid + "\n" +
                    getString(R.string.fdroid_link);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.activity_translation_share_with)));

        } catch (Exception e) {
            Toast.makeText(this, "Erro ao compartilhar: " + e.getLocalizedMessage(),
                    Toast.LENGTH_SHORT).show();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Inserts a MediaStore row named motivacao_ plus the current millisecond time, such as
     * motivacao_1700000000000.png, then writes the PNG into the content URI that the resolver
     * returns. Any exception is shown in a toast, and the stream is closed in finally.
     */
    private void saveImage() {
        OutputStream fos = null;

        try {
            if (imageView == null) {
                Toast.makeText(this, "Erro: Imagem não disponível", Toast.LENGTH_SHORT).show();
                return;
            }

            Drawable drawable = imageView.getDrawable();
            if (drawable == null || !(drawable instanceof BitmapDrawable)) {
                Toast.makeText(this, "Imagem inválida", Toast.LENGTH_SHORT).show();
                return;
            }

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                Toast.makeText(this, "Erro: Bitmap inválido", Toast.LENGTH_SHORT).show();
                return;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "motivacao_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // The RELATIVE_PATH column exists only from Android Q, so older versions save to the
            // default images location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Motivation");
            }

            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri == null) {
                Toast.makeText(this, "Erro ao salvar imagem", Toast.LENGTH_SHORT).show();
                return;
            }

            fos = getContentResolver().openOutputStream(uri);
            if (fos == null) {
                Toast.makeText(this, "Erro ao abrir stream", Toast.LENGTH_SHORT).show();
                return;
            }

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            Toast.makeText(this, getString(R.string.image_saved), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Toast.makeText(this, "Erro: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Builds a custom dialog in code: a title bar in the theme color, the opening message and an
     * OK button. Padding values are raw pixels. Setting a white GradientDrawable with a 48 px
     * radius as the window background gives the dialog its rounded corners. Only
     * onShowOpeningChanged calls it, when the box becomes checked.
     */
    private void showOpeningMessageDialog() {
        if (isFinishing()) return;

        try {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(0, 0, 0, 0);
            layout.setBackgroundColor(Color.WHITE);

            TextView tvTitle = new TextView(this);
            tvTitle.setText(getString(R.string.activity_motivation_pontos));
            tvTitle.setBackgroundColor(getSavedThemeColor());
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(18f);
            tvTitle.setPadding(40, 32, 40, 32);
            tvTitle.setTypeface(null, android.graphics.Typeface.BOLD);

            TextView tvMessage = new TextView(this);
            tvMessage.setText(getString(R.string.opening_message));
            tvMessage.setTextSize(16f);
            tvMessage.setTextColor(0xFF333333);
            tvMessage.setPadding(40, 32, 40, 32);

            Button btnOk = new Button(this);
            btnOk.setText("OK");
            btnOk.setBackgroundColor(Color.TRANSPARENT);
            btnOk.setTextColor(getSavedThemeColor());
            btnOk.setPadding(32, 16, 32, 32);
            btnOk.setAllCaps(false);

            layout.addView(tvTitle);
            layout.addView(tvMessage);
            layout.addView(btnOk);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            AlertDialog dialog = builder.create();

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setCornerRadius(48);

            android.view.Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(drawable);
            }

            btnOk.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Built the same way as the opening dialog, with two right-aligned buttons. The update button
     * hands siteUrl to openLinkInBrowser, and the close button just dismisses.
     */
    private void showContactDialog(String siteUrl) {
        if (isFinishing() || siteUrl == null) return;

        try {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(0, 0, 0, 0);
            layout.setBackgroundColor(Color.WHITE);

            TextView tvTitle = new TextView(this);
            tvTitle.setText(getString(R.string.content_motivation_msg_title));
            tvTitle.setBackgroundColor(getSavedThemeColor());
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(18f);
            tvTitle.setPadding(40, 32, 40, 32);
            tvTitle.setTypeface(null, android.graphics.Typeface.BOLD);

            TextView tvMessage = new TextView(this);
            tvMessage.setText(getString(R.string.content_motivation_msg_intro));
            tvMessage.setTextSize(16f);
            tvMessage.setTextColor(0xFF333333);
            tvMessage.setPadding(40, 32, 40, 32);

            LinearLayout buttonLayout = new LinearLayout(this);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setGravity(Gravity.END);
            buttonLayout.setPadding(0, 0, 0, 32);

            Button btnAtualizar = new Button(this);
            btnAtualizar.setText(getString(R.string.btn_update));
            btnAtualizar.setAllCaps(false);
            btnAtualizar.setTextColor(getSavedThemeColor());
            btnAtualizar.setBackgroundColor(Color.TRANSPARENT);
            btnAtualizar.setPadding(32, 16, 32, 16);

            Button btnFechar = new Button(this);
            btnFechar.setText(getString(R.string.btn_close));
            btnFechar.setAllCaps(false);
            btnFechar.setBackgroundColor(Color.TRANSPARENT);
            btnFechar.setTextColor(getSavedThemeColor());
            btnFechar.setPadding(32, 16, 32, 16);

            buttonLayout.addView(btnAtualizar);
            buttonLayout.addView(btnFechar);

            layout.addView(tvTitle);
            layout.addView(tvMessage);
            layout.addView(buttonLayout);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            AlertDialog dialog = builder.create();

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setCornerRadius(48);

            android.view.Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(drawable);
            }

            btnAtualizar.setOnClickListener(view ->
                    openLinkInBrowser(siteUrl, dialog, view)
            );
            btnFechar.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * If no app handles ACTION_VIEW, startActivity throws and the catch shows a toast. The dismiss
     * is skipped then, so the dialog stays open only when opening the link fails.
     */
    private void openLinkInBrowser(String siteUrl, AlertDialog dialog, View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
            startActivity(intent);
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(this, "Erro ao abrir link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a dropdown under the anchor with one checkbox per category, each showing its stored
     * state with a default of true. Changes only affect the next load; the current image is left
     * alone. Construction failures are ignored, and then no popup appears.
     */
    private void showCategoriesPopup(View anchor) {
        if (anchor == null || isFinishing()) return;

        try {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(30, 30, 30, 30);

            TextView title = new TextView(this);
            title.setText(getString(R.string.motivation_choose_a_category));
            title.setTextColor(Color.BLACK);
            title.setTypeface(null, android.graphics.Typeface.BOLD);
            title.setPadding(20, 20, 20, 20);
            title.setTextSize(18f);
            layout.addView(title);

            View separator = new View(this);
            LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1
            );
            separator.setLayoutParams(sepParams);
            separator.setBackgroundColor(Color.parseColor("#DDDDDD"));
            layout.addView(separator);

            // Shared by every checkbox listener in this popup, so onCategoryChecked can count all
            // boxes. Listeners fire only when the user toggles a box, which happens after the loop
            // has filled the list.
            List<CheckBox> checkBoxes = new ArrayList<>();

            if (categories != null && getSpUtil() != null) {
                for (String category : categories) {
                    CheckBox cb = new CheckBox(this);
                    cb.setText(category);
                    cb.setTextSize(16f);
                    cb.setPadding(10, 20, 10, 20);

                    boolean checked = getSpUtil().getBoolean(category, true);
                    // Set before the listener is attached, so restoring the stored state writes
                    // nothing back.
                    cb.setChecked(checked);
                    layout.addView(cb);

                    checkBoxes.add(cb);
                    cb.setOnCheckedChangeListener((buttonView, isChecked) ->
                            onCategoryChecked(checkBoxes, cb, category, buttonView, isChecked)
                    );
                }
            }

            View separator2 = new View(this);
            separator2.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1
            ));
            separator2.setBackgroundColor(Color.parseColor("#DDDDDD"));
            layout.addView(separator2);

            TextView website = new TextView(this);
            website.setText("Imagens.example");
            website.setTextColor(Color.BLACK);
            website.setTypeface(null, android.graphics.Typeface.BOLD);
            website.setAllCaps(false);
            website.setPadding(10, 20, 10, 20);
            website.setOnClickListener(this::onSiteClick);
            layout.addView(website);

            PopupWindow popupWindow = new PopupWindow(
                    layout,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );
            popupWindow.setElevation(10);
            popupWindow.showAsDropDown(anchor, 0, 10);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on the worker thread, with connect and read timeouts of 10 seconds each. It expects a
     * JSON object with an "images" array and returns the image_url of the first element. It
     * returns null on any failure: a network error, an error HTTP status (getInputStream throws
     * then), invalid JSON, or a missing or empty array.
     */
    private String fetchImageUrl(String apiUrl) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String imageUrl = null;

        try {
            URL url = new URL(apiUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();

            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            // Lines are joined without separators, which leaves the JSON parseable.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            JSONObject jsonObject = new JSONObject(response.toString());
            JSONArray imagesArray = jsonObject.optJSONArray("images");
            if (imagesArray != null && imagesArray.length() > 0) {
                JSONObject firstImage = imagesArray.getJSONObject(0);
                // With a fallback of null, a missing key gives null rather than an empty string.
                imageUrl = firstImage.optString("image_url", null);

                // Upgrade plain HTTP image links to HTTPS
                if (imageUrl != null && imageUrl.startsWith("http://")) {
                    // replace changes every occurrence in the string, not just the prefix.
                    imageUrl = imageUrl.replace("http://", "https://");
                }
            }

        } catch (Exception ignored) {
        } finally {
            try {
                if (reader != null) reader.close();
                if (urlConnection != null) urlConnection.disconnect();
            } catch (Exception ignored) {
            }
        }
        return imageUrl;
    }

    @Override
    protected void onDestroy() {
        // Clears the pending callback and drops both references before super.onDestroy; any
        // failure here is ignored so super.onDestroy still runs.
        try {
            if (pendingRunnable != null && handler != null) {
                handler.removeCallbacks(pendingRunnable);
            }
            handler = null;
            pendingRunnable = null;
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * Back behaves like the home button: it opens DashboardActivity through ActivityUtils and
     * closes this screen.
     */
    @Override
    public void onMyBackPressed() {
        ActivityUtils.callActivityWithNoFlags(this, DashboardActivity.class);
        finish();
    }
}
