/*
 * Holds one process-wide Volley RequestQueue and ImageLoader behind a lazily created singleton.
 * The queue is built from the first Activity passed to getRequestQueue, addRequest,
 * addRequestWithTag or getImageLoader, and later contexts are ignored. Every request gets a tag,
 * so cancelAll can drop requests by tag.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/*
 * Classe singleton - quando uma classe é construída por este pattern, significa que somente será
 * criada uma instância na memória e toda solicitação através de getInstance() receberá a mesma instância
 */
public class VolleyRequestManager {

    public static final String TAG = "a0";

    private RequestQueue requestQueue;
    private static VolleyRequestManager instance;
    private ImageLoader imageLoader;

    /**
     * Synchronized, so two threads making the first call at the same time cannot each create an
     * instance.
     */
    public static synchronized VolleyRequestManager getInstance(Activity context) {
        if (instance == null) {
            instance = new VolleyRequestManager();
        }
        return instance;
    }

    public <T> void addRequest(Activity context,Request<T> request) {
        request.setTag(TAG);
        getRequestQueue(context).add(request);
    }

    public <T> void addRequestWithTag(Activity context, Request<T> request, String tag) {
        // A null or empty tag falls back to the shared TAG, so cancelAll(TAG) also cancels these
        // requests.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue(context).add(request);
    }

    /**
     * Does nothing before the queue exists, since no request can have been added yet.
     */
    public void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader(Activity context) {
        // Called first so the queue exists before the ImageLoader captures it. The loader caches
        // bitmaps in an LruBitmapCache.
        getRequestQueue(context);
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new LruBitmapCache());
        }
        return this.imageLoader;
    }

    public RequestQueue getRequestQueue(Activity context) {
        // Built on the first call from that Activity and reused for all later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
