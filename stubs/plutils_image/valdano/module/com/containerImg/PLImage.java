// Stand-in for the maker's image module (plutils_image), which no package registry serves.
// It only offers what the app calls: decode an image uri and show it in an ImageView.
package plutils_image.valdano.module.com.containerImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PLImage {

    private static final String TAG = "PLImage";
    private static final String ASSET_PREFIX = "/android_asset/";
    private static final int MAX_SIDE = 1024;

    private final Context context;
    private final Uri uri;

    public PLImage(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public PLImage getPicture() {
        return this;
    }

    public void draw(ImageView imageView) {
        try {
            // First pass reads only the bounds, to pick a sample size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open()) {
                BitmapFactory.decodeStream(in, null, options);
            }

            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read image " + uri, e);
        }
    }

    private InputStream open() throws IOException {
        String scheme = uri.getScheme();
        String path = uri.getPath();

        if ("content".equals(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("No stream for " + uri);
            }
            return in;
        }
        if ("file".equals(scheme) && path != null && path.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        return new FileInputStream(path);
    }
}
