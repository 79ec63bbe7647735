package core.common.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solmevan.main.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the main thread and sets them on ImageViews on the main thread.
 */
public class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shown while loading and on failure; none when negative. */
    private final int placeholder;

    public ImageLoader(int placeholder) {
        this.placeholder = placeholder;
    }

    public void displayImage(final String url, final ImageView view) {
        if (placeholder >= 0) {
            view.setImageResource(placeholder);
        }
        // The tag marks the URL the view waits for, so a recycled view keeps only its latest image.
        view.setTag(R.id.image_loader_url, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // the placeholder stays
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url.equals(view.getTag(R.id.image_loader_url))) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
