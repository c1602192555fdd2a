/*
 * Downloads an image from a URL in the background, decodes it into a Bitmap, and on the UI thread
 * puts it into an ImageView and shows a prepared AlertDialog with recoloured buttons. onPreExecute
 * blanks the ImageView, doInBackground uses the url field rather than the execute parameters, and
 * onPostExecute shows the dialog only when decoding produced a bitmap, so a failed download leaves
 * the dialog hidden.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDialogLoadTask extends AdvancedAsyncTask<String, Integer, Bitmap>  {
	
	    private ImageView imageView;
		private AlertDialog dialog;
		/**
		 * Fixed at construction; the values passed to execute are ignored.
		 */
		private final String url;
		private final int textColor;
		
	    public ImageDialogLoadTask(Activity activity, ImageView image, AlertDialog dialog, String url, int textColor) {
	        super(QueuePriority.HIGH, ThreadPriority.HIGH);
	        imageView = image;
	        this.dialog = dialog;
	        this.url = url;
	        this.textColor = textColor;
	    }

	    /**
	     * Buffers the whole response in memory, then decodes it; returns null on any exception or
	     * when BitmapFactory cannot decode the bytes.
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
	            // Reads in 2048-byte chunks until read returns -1.
	            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
	                result.write(buffer, 0, len);
	            }
	            byte[] image = result.toByteArray();
	            return BitmapFactory.decodeByteArray(image, 0, image.length);
	        } catch (Exception exc) {

	        } finally {
	            // Runs on success and on failure; errors from close are ignored.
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
	        // A null url yields a null bitmap, so the dialog is never shown.
	        if(this.url != null){
	        	return downloadBitmap(this.url);
	        }
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if (bitmap != null) {
	            // Any exception while filling or showing the dialog is swallowed.
	            try
				{
				imageView.setImageBitmap(bitmap);
	            // The dialog is shown before getButton because AlertDialog creates its buttons
	            // only when shown, and getButton returns null before that.
	            dialog.show();
	            
	    		Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    	    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    	    positiveButton.setTextColor(textColor);
				negativeButton.setTextColor(textColor);
				}
			catch(Exception e){}
	        }
	    }

	    @Override
	    protected void onPreExecute() {
	        // Clears the previous image so a stale bitmap is not visible while loading.
	        imageView.setImageBitmap(null);
	    }

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
}
