/*
 * Downloads an image from a URL in the background, decodes it into a Bitmap and sets it into an
 * ImageView on the UI thread. The ImageView is blanked in onPreExecute and filled only when
 * decoding succeeds, so a failed load leaves it empty.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask extends AdvancedAsyncTask<String, Integer, Bitmap>  {
	
	    private ImageView imageView;
		private final String url;
		
	    public ImageLoadTask(Activity activity, ImageView image, String url) {
	        super(QueuePriority.HIGH, ThreadPriority.HIGH);
	        imageView = image;
	        this.url = url;
	    }

	    /**
	     * Copies the response into memory in 2048-byte chunks, then decodes it; any exception,
	     * including a failed decode, gives null.
	     */
	    private Bitmap downloadBitmap(String url) {
	        InputStream in = null;
	        ByteArrayOutputStream result = null;
	        try {
	            URL imageUrl = new URL(url);
	            HttpURLConnection connection =
	                    (HttpURLConnection) imageUrl.openConnection();
	            in = connection.getInputStream();
	            connection.getContentLength();
	            result = new ByteArrayOutputStream();
	            byte[] buffer = new byte[2048];
	            int len;
	            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
	                result.write(buffer, 0, len);
	            }
	            byte[] image = result.toByteArray();
	            return BitmapFactory.decodeByteArray(image, 0, image.length);
	        } catch (Exception exc) {

	        } finally {
	            // Streams are closed whether or not the download succeeded; close errors are
	            // ignored.
	            try {
	                if (result != null) {
	                    result.close();
	                }
	                if (in != null) in.close();
	            } catch (IOException e1) { }
	        }
	        return null;
	    }

	    @Override
	    protected Bitmap doInBackground(String... params) {
	        Log.d("doInBackground", "starting download of image");
	        // The url field is used instead of the execute parameters; a null url makes new URL
	        // throw, which the catch turns into a null result.
	        return downloadBitmap(this.url);
	    }

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        // A null bitmap keeps the view blank, as onPreExecute left it.
	        if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
	        }
	    }

	    @Override
	    protected void onPreExecute() {
	        imageView.setImageBitmap(null);
	    }

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
}
