/*
 * Downloads a JSON array of content entries with Volley, builds a ContentItem from each entry and
 * loads its image. Items newer than the stored LAST_UPDATED time are handed to the
 * ContentController. One request queue and one ImageLoader are created lazily per helper and
 * reused. Requests carry the shared tag unless another is given. Parsed items pile up in the items
 * list across fetches. The image callback reads preferences and reports through controller, so the
 * helper must be built with the public constructor.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.ContentItem;

public class VolleyHelper {

    /**
     * Default tag for each request queued by addToQueue, and by addToQueueWithTag when its tag is
     * null or empty. It is also the log tag.
     */
    private static final String TAG = "f";
    /**
     * Entries are only added here and nothing in this class removes them, so a second fetch
     * appends to the first.
     */
    List<ContentItem> items = new ArrayList<ContentItem>();

    static String getTag() {
        return TAG;
    }

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    /**
     * Set only by the public constructor. The image callback dereferences it.
     */
    ContentController controller = null;

    private VolleyHelper() {
    }

    public <T> void addToQueue(Activity activity, Request<T> req) {
        req.setTag(TAG);
        getRequestQueue(activity).add(req);
    }

    public <T> void addToQueueWithTag(Activity activity, Request<T> req, String tag) {
        // TextUtils.isEmpty is true for both null and "", and either case falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue(activity).add(req);
    }

    public ImageLoader getImageLoader(Activity activity) {
        // Called for its side effect, so that mRequestQueue exists before the ImageLoader is built
        // on it.
        getRequestQueue(activity);
        if(mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
        }

        return mImageLoader;
    }

    public RequestQueue getRequestQueue(Activity activity) {
        // The queue is built from the activity of the first call and reused for all later calls.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(activity);
        }
        return mRequestQueue;
    }

    public void fetchItems(Activity activity, String url, String lastUpdated, String local){
        // onItemLoaded receives local and lastUpdated back in that order.
        addToQueue(activity, new JsonArrayRequest(url,
                new JsonResponseListener(this, activity, local, lastUpdated),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged and the controller is not told.
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                    }
                }
        ));
    }

    class JsonResponseListener implements Response.Listener<JSONArray>{

        final VolleyHelper helper;
        final Activity activity;
        final String local;
        final String lastUpdated;

        JsonResponseListener(VolleyHelper helper, Activity activity, String local, String lastUpdated) {

            this.helper = helper;
            this.activity = activity;
            this.local = local;
            this.lastUpdated = lastUpdated;
        }

        @Override
        public void onResponse(JSONArray response) {
            Log.d(TAG, response.toString());

            ContentItem contentItem;

            // Parsing json
            for (int i = 0; i < response.length(); i++) {
                try {

                    // Every getString runs before the add, so an element with a missing field is
                    // logged and skipped whole. The continue then moves past the image request,
                    // and the remaining elements still parse.
                    JSONObject obj = response.getJSONObject(i);
                    contentItem = new ContentItem();

                    contentItem.setUpdated(obj.getString("updated"));
                    contentItem.setImage(obj.getString("image"));
                    contentItem.setName(obj.getString("name"));
                    contentItem.setDescription(obj.getString("description"));
                    contentItem.setUrl(obj.getString("url"));

                    // Added before its image loads, whether or not it later passes the time check.
                    helper.items.add(contentItem);

                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }

                // Runs once per parsed element and asks for the image of the item just parsed.
                String url = contentItem.getImage();
                ImageLoader imageLoader = helper.getImageLoader(activity);
                // Each image listener holds its own item, so the callback knows which ContentItem
                // the bitmap belongs to.
                imageLoader.get(url, this.new ImageResponseListener(this, contentItem));

            }
        }

        class ImageResponseListener implements ImageLoader.ImageListener {

            final JsonResponseListener jsonListener;
            final ContentItem item;

            ImageResponseListener(JsonResponseListener jsonListener, ContentItem item) {

                this.jsonListener = jsonListener;
                this.item = item;
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // With nothing stored, LAST_UPDATED reads as 0, so any item with a positive time
                // passes.
                // Only items newer than the last stored update are handed on
                if (item.getUpdated().getTime() > helper.controller.getPreferences().getLong("LAST_UPDATED", 0L)){
                    // ImageLoader may call first with isImmediate true and a null bitmap when the
                    // image is not cached, then again once it loads. This check lets only the call
                    // that carries a bitmap through.
                    if (response.getBitmap() != null) {

                        item.setDrawable(new BitmapDrawable(jsonListener.activity.getResources(),response.getBitmap()));

                        helper.controller.onItemLoaded(jsonListener.activity, item, jsonListener.local, jsonListener.lastUpdated);

                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
    }

    /**
     * The only way to set controller.
     */
    public VolleyHelper(ContentController controller) {
        this.controller = controller;
    }

}
