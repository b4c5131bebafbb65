/*
 * A dialog builder that shows its title, icon and message in views inflated from a custom layout
 * instead of the stock AlertDialog fields. When an image URI is given, the image is downloaded on
 * a background task and set into the dialog's image view once decoding finishes; otherwise that
 * view is hidden.
 */
package kr.co.cymenix.s;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class cDialog extends AlertDialog.Builder {

    private final Context mContext;
    private TextView mTitle;
    private ImageView mIcon;
    private TextView mMessage;
    private ImageView mImage;

    /**
     * The download starts as soon as the builder is constructed, before show is called, and the
     * image view becomes visible right away, empty until the bitmap arrives.
     */
    public cDialog(Context context, Uri image) {
        super(context);
        mContext = context;
        View customizedMessage = View.inflate(context, R.layout.layout_dialog_message, null);
        mTitle = customizedMessage.findViewById(R.id.dialogTitle);
        mIcon = customizedMessage.findViewById(R.id.dialogIcon);
        mMessage = customizedMessage.findViewById(R.id.message);
        mImage = customizedMessage.findViewById(R.id.dialogImage);

        if(image != null) {
            new DownloadFilesTask().execute(image.toString());
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }

        setView(customizedMessage);
    }

    /**
     * Each override writes into the inflated view rather than the builder's own title, message or
     * icon, and returns cDialog so calls can still be chained.
     */
    @Override
    public cDialog setTitle(int titleId) {
        mTitle.setText(titleId);
        return this;
    }

    @Override
    public cDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    @Override
    public cDialog setMessage(int messageId) {
        mMessage.setText(messageId);
        return this;
    }

    @Override
    public cDialog setMessage(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    @Override
    public cDialog setIcon(int iconId) {
        mIcon.setImageResource(iconId);
        return this;
    }

    @Override
    public cDialog setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
        return this;
    }

    /**
     * Fetches the first parameter as a URL and decodes the response body into a Bitmap, returning
     * null on a malformed URL or an I/O error.
     */
    private class DownloadFilesTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bmp = null;
            try {
                String img_url = params[0];

                URL url = new URL(img_url);
                URLConnection connection = url.openConnection();

                // decodeStream also returns null when the bytes are not a decodable image.
                try (InputStream in = connection.getInputStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bmp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread; a null bitmap leaves the visible image view empty.
            mImage.setImageBitmap(result);
        }

    }
}
