/*
 * Base of the screens that take a photo: startSelectImage opens the system picker for an image,
 * and the picked image is loaded, shrunk and kept as JPEG bytes in photo, with ivSet raised above
 * 0, before doFinalProcess runs for the subclass to show or hand on the photo. A cancelled pick
 * leaves photo and ivSet as they were.
 */
package kr.co.cymenix.s;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

public class ImageSelectHelperActivity extends AppCompatActivity {

    public int ivSet = 0;
    public byte[] photo = null;

    ActivityResultLauncher<String> startActivity_image = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            if (uri == null) return;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) return;
                photo = Util.bitmapToByteArray(Util.resizeBitmap(bitmap, 1024, 80), 80);
                ivSet = 1;
                doFinalProcess();
            } catch (Exception e) {
                common.showNotify(ImageSelectHelperActivity.this, e.getMessage());
            }
        }
    });

    public void startSelectImage() {
        startActivity_image.launch("image/*");
    }

    public void doFinalProcess() {
    }
}
