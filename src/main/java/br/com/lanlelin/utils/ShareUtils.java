/*
 * Shares a text message as plain text, as a rendered JPEG card or as spoken audio, and also offers
 * a separate app-link share. shareEverything shows a three-row dialog; the row position picks
 * shareWithoutFacebook, shareMessageInImageOriginal or TtsUtils.shareTtsAudio, and the dialog then
 * dismisses itself. For the image, createBitmap draws the message (wrapped at 45 characters by
 * ShareMessageSpliterUtils) with an icon and the AppInfo credits. The card is written to a file in
 * external storage, and a content or file URI is handed to a chooser. For text, one explicit send
 * intent is built per receiving package, leaving out one hard-coded package.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import androidx.core.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lanlelin.utils.adapter.ShareArrayAdapter;
import br.com.lanlelin.utils.model.AppInfo;
import br.com.lanlelin.utils.model.ShareItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareUtils
{
    public static int MY_PERMISSIONS_REQUEST_READ_CONTACTS;

    /**
     * Renders a white card with the icon near the top, then the message lines (the first bold at
     * 1.5 times size), then the platform description, a credit line and the app URL wrapped at 45
     * characters. Sizes follow screen density: with density 2 the base text size is 20 px, lines
     * advance 24 px and the card is (20 + 10) × lines + 500 px tall. Returns null when the context
     * has no resources. The context must be an Activity because of the width lookup.
     */
    private static Bitmap createBitmap(Context context, String message, String appFullUrl, int drawableRsrc, AppInfo appInfo)
    {
        Resources res = context.getResources();
        Bitmap myBitmap = null;
        Bitmap myBitmap32 = null;

        if (res != null) {
            float mFontScale;
            String[] verses;

            // Fallback density, used only if reading the display metrics throws a
            // NullPointerException.
            float scale = 1.75f;
            try {
                scale = res.getDisplayMetrics().density;
            } catch (NullPointerException npe) {
                // keep the default scale
            }
            final int NORMAL_TEXT_SIZE = (int)(scale * 10);

            // Messages under 45 characters are drawn as one line. Longer ones are wrapped, and
            // each newline in them starts a separate line.
            if (message.length() < 45) {
                verses = (message != null) ? new String[] { message } : null;
            } else {
                verses = ShareMessageSpliterUtils.breakString(message, 45);
            }

            // Half the screen width plus 100 px; on a 1080 px wide screen the card is 640 px wide.
            int width = (DisplayUtils.getWidth((Activity)context) / 2) + 100;

            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            myBitmap = Bitmap.createBitmap(width, (NORMAL_TEXT_SIZE + 10) * verses.length + 500, conf);
            // Canvas drawing needs a mutable bitmap, which copy with true guarantees; this copy is
            // the bitmap that gets returned.
            myBitmap32 = myBitmap.copy(myBitmap.getConfig(), true);
            Canvas canvas = new Canvas(myBitmap32);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(61, 61, 61));
            paint.setTextSize(NORMAL_TEXT_SIZE);

            Rect bounds = new Rect();
            paint.getTextBounds(message, 0, message.length(), bounds);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);

            // Create the background image that will include the text
            canvas.drawPaint(paint);

            // Draw the image near the top center
            paint.setColor(Color.BLACK);

            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), drawableRsrc);
            int IMAGE_SIZE = 150;
            int iconSize = IMAGE_SIZE - 30;
            // The icon is scaled to 150 × 150. Its left edge is (width − 120) / 2, for example 260
            // on a 640 px card, and its top is one base text size down.
            Bitmap icon32 = Bitmap.createScaledBitmap(icon, IMAGE_SIZE, IMAGE_SIZE, false);
            int left = (width - iconSize) / 2;
            int top = NORMAL_TEXT_SIZE;

            canvas.drawBitmap(icon32, left, top, null);

            int diff = NORMAL_TEXT_SIZE;
            // The first baseline is at base size + 250, e.g. 270 with size 20, which is about 100
            // px below the icon's bottom edge.
            int j = diff + 250;

            for (int i = 0; i < verses.length; i++) {
                String verse = verses[i];

                if (i == 0) {
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    mFontScale = 1.5f;
                    paint.setTextSize(mFontScale * NORMAL_TEXT_SIZE);
                } else {
                    paint.setTypeface(Typeface.DEFAULT);
                    paint.setTextSize(NORMAL_TEXT_SIZE);
                }

                canvas.drawText(verse, NORMAL_TEXT_SIZE, j, paint);

                double comerTexto = 1.2;
                // Every line advances by 1.2 times the base size, even after the larger bold first
                // line.
                j += (int) (comerTexto * diff);
            }

            int counter = j;
            double biggerTextDouble = 1.2;
            int lineSpacing = (int) (biggerTextDouble * diff);
            // Footer lines use the same 1.2-times spacing. The credit line sits two spacings below
            // the platform line, and the URL starts one spacing below the credit.
            counter += lineSpacing;
            // The footer keeps the text size set by the last message line: 1.5 times base when the
            // message is a single line, the base size otherwise.
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(Color.BLACK);
            canvas.drawText(appInfo.getAppPlatformDescription(), NORMAL_TEXT_SIZE, counter, paint);
            counter += lineSpacing + lineSpacing;
            String created = appInfo.getAppName() + " " + appInfo.getBy() + " " + appInfo.getPublisherName() + ".";
            canvas.drawText(created, NORMAL_TEXT_SIZE, counter, paint);
            paint.setTypeface(Typeface.DEFAULT);

            paint.setColor(Color.BLACK);
            counter += lineSpacing;

            String appUrl = appInfo.getAppUrl();
            String[] lineLongUrl = (appUrl != null) ? ShareMessageSpliterUtils.breakString(appUrl, 45) : null;

            for (String line : lineLongUrl) {
                canvas.drawText(line, NORMAL_TEXT_SIZE, counter, paint);
                counter += lineSpacing;
            }
        }

        return myBitmap32;
    }

    /**
     * Shares plain text made of the caption, a colon and newline, the store link for packName, a
     * blank line, the see-more label and url. The caption also titles the chooser.
     */
    public static void shareAppLinkWithDescription(Activity activity, String packName, String url, String caption)
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, caption + ":\n"
            + GooglePlayUtils.getGooglePlayUrl(packName) + "\n\n"
            + activity.getString(br.com.lanlelin.utils.R.string.see_more_at) + "\n" + url);
        activity.startActivity( Intent.createChooser(sendIntent, caption) );
    }

    /**
     * Builds the share dialog with a custom title coloured by backgroundColor and a list of three
     * ShareItem rows.
     */
    public static void shareEverything(final Activity activity, final String message,
        final int imgRsrc, final AppInfo appInfo, final String shareVia, final String bibleTranslationLocale,
        final float speechRate, int backgroundColor)
    {
        View menuItems = View.inflate(activity, R.layout.listview, null);

        final ListView listView = (ListView) menuItems.findViewById(R.id.listView);
        listView.setDivider(null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View widgetTitle = inflater.inflate(R.layout.custom_dialog_title, null);

        builder.setCustomTitle(widgetTitle);
        LinearLayout fr = (LinearLayout) widgetTitle.findViewById(br.com.lanlelin.utils.R.id.dialogTitleBackground);
        fr.setBackgroundColor(backgroundColor);

        TextView title = (TextView) widgetTitle.findViewById(R.id.dialogTitle);
        title.setText(activity.getString(R.string.share_as));

        final AlertDialog alert = builder.create();
        // Zero padding lets the list fill the dialog body.
        alert.setView(menuItems, 0, 0, 0, 0);

        String audio = activity.getString(br.com.lanlelin.utils.R.string.audio);
        String image = activity.getString(br.com.lanlelin.utils.R.string.image);
        String facebook = activity.getString(br.com.lanlelin.utils.R.string.facebook);
        String facebookLite = activity.getString(br.com.lanlelin.utils.R.string.facebook_lite);
        String whatsApp = activity.getString(br.com.lanlelin.utils.R.string.whatsapp);
        String messenger = activity.getString(br.com.lanlelin.utils.R.string.messenger);
        String messengerLite = activity.getString(br.com.lanlelin.utils.R.string.messenger_lite);
        String viber = activity.getString(br.com.lanlelin.utils.R.string.viber);
        String line = activity.getString(br.com.lanlelin.utils.R.string.line);
        String weChat = activity.getString(br.com.lanlelin.utils.R.string.wechat);
        String telegram = activity.getString(br.com.lanlelin.utils.R.string.telegram);
        String shareText = activity.getString(R.string.text);

        ArrayList<ShareItem> shareItems = new ArrayList<>();

        // Row 0 is text, row 1 is image and row 2 is audio. The click listener dispatches on these
        // positions, so the order of these adds must match it.
        shareItems.add(new ShareItem(activity.getResources().getDrawable(R.drawable.text), shareText, "other-apps"));
        shareItems.add(new ShareItem(activity.getResources().getDrawable(R.drawable.image), image, "image"));
        shareItems.add(new ShareItem(activity.getResources().getDrawable(R.drawable.share_audio), audio, "audio"));

        ShareArrayAdapter adapter = new ShareArrayAdapter(activity, R.layout.item_share_row, shareItems);
        listView.setAdapter(adapter);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (position == 0) {
                    shareWithoutFacebook(activity, appInfo.getPublisherName(), appInfo.getAppName(), message, activity.getString(R.string.share_via));

                } else if (position == 1) {
                    String generatingShareImage = activity.getString(R.string.generating_share_image);
                    shareMessageInImageOriginal(activity, message, generatingShareImage, imgRsrc, appInfo, activity.getString(R.string.share_via));

                } else if (position == 2) {
                    // The locale string is used only as a language code, with no country.
                    Locale locale = new Locale(bibleTranslationLocale);
                    TtsUtils.shareTtsAudio(activity, locale, message, speechRate);
                }

                // The dialog closes after any row is handled. The share itself continues in the
                // chooser or, for audio, asynchronously in TtsUtils.
                if (alert.isShowing()) {
                    alert.dismiss();
                }
            }
        });

        alert.show();
    }

    /**
     * Shows the caption as a toast, renders the card and writes it as a quality-100 JPEG to
     * shared.jpg in the external storage root, replacing any earlier file. The share goes ahead
     * even if writing fails, because IO errors are only printed.
     */
    public static void shareMessageInImageOriginal(Activity activity, String message, String caption, int imgRsrc, AppInfo appInfo, String shareVia)
    {
        ToastUtils.showLong(activity, caption);

        List<Intent> shareIntents = new ArrayList<>();

        Bitmap bitmap = createBitmap(activity, message, appInfo.getPublisherUrl(), imgRsrc, appInfo);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        File destination = new File(Environment.getExternalStorageDirectory() + File.separator + "shared.jpg");

        Uri imgUri;
        // From Android 7 a file URI passed to another app is rejected, so the URI comes from the
        // FileProvider registered under the package name plus ".provider"; earlier releases use a
        // plain file URI. The URI is derived before the file is written because only the path is
        // needed.
        boolean isNougatOrAbove = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;

        imgUri = (isNougatOrAbove)
            ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", destination)
            : Uri.fromFile(destination);

        if (destination.exists() && destination.isFile()) {
            destination.delete();
        }

        // Store image to default external storage directory
        FileOutputStream fo = null;

        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Create the share intent and start the share activity
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // Lets the receiving app read the content URI without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntents.add(shareIntent);

        activity.startActivity(Intent.createChooser(shareIntent, shareVia));
    }

    /**
     * Queries every activity that accepts a plain-text send and creates one explicit intent per
     * match, skipping one hard-coded package. Each intent carries appName, a dash, publisherName,
     * a blank line and the message. A package with several matching activities gets several
     * identical entries, and if nothing remains no chooser opens.
     */
    public static void shareWithoutFacebook(Activity activity, String publisherName, String appName, String messageToShare, String shareVia)
    {
        List<Intent> shareIntents = new ArrayList<>();
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activitiesWithoutFacebook = pm.queryIntentActivities(waIntent, 0);

        for (final ResolveInfo app : activitiesWithoutFacebook) {
            String name = app.activityInfo.packageName;

            if (!name.equals("com.facebook.katana")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String found = appName + " - " + publisherName + "\n\n" + messageToShare;
                shareIntent.putExtra(Intent.EXTRA_TEXT, found);
                shareIntent.setPackage(name);
                shareIntents.add(shareIntent);
            }
        }

        if (shareIntents.size() > 0) {
            // A chooser needs one target intent, so the first is removed and used as the target
            // and the rest are offered as initial intents.
            Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), shareVia);
            Parcelable[] intentArray = shareIntents.toArray(new Parcelable[]{});
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            activity.startActivity(chooserIntent);
        }
    }
}
