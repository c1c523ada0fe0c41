/*
 * Displays a local image from the intent's data URI. GIFs load into a WebView. Other image types
 * except TIFF are decoded off the main thread by ImageLoadTask, downsampled by powers of two
 * toward 800 by 800, passed through ExifUtil and shown in a zoomable PhotoView. Missing data,
 * unsupported types, missing files and failed bitmap decodes end in showError, which hides the
 * image and loading panel and shows the error text. The public setters for finishOnBack and
 * saveEnabled change back handling and reveal the save menu item, whose action saveImage is an
 * empty hook.
 */
package com.dalvavio.fileviewer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;

public class ImageViewerBaseActivity extends AppCompatActivity {

    /**
     * When this or saveEnabled is true, back calls finish directly and the save menu item is made
     * visible.
     */
    private boolean finishOnBack;
    private boolean saveEnabled;
    /**
     * Kept so onPause can cancel the decode when the activity finishes.
     */
    private ImageLoadTask loadTask;

    private View mainContainer;
    protected View imageView;
    private WebView gifView;

    /**
     * Returns the largest power of two that, after dividing, keeps both halved dimensions above
     * the request, so the decoded image is never smaller than requested. Example: a 4000x3000
     * image with an 800x800 request has halves 2000 and 1500. With 1 both exceed 800, so the size
     * becomes 2. Then 1000 and 750 fail on height, giving 2 and a decoded size of 2000x1500. An
     * image already within bounds gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int inHeight = options.outHeight;
        final int inWidth = options.outWidth;
        int inSampleSize = 1;

        if (inHeight > reqHeight || inWidth > reqWidth) {

            final int halfHeight = inHeight / 2;
            final int halfWidth = inWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(Uri imageUri,
                                         int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, giving
        // calculateInSampleSize the size to work from. If the file cannot be decoded, these are
        // set to -1 and the sample size stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUri.getPath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap bm = null;

        // An OutOfMemoryError is logged and swallowed, so null is returned, just as decodeFile
        // returns null for undecodable data. ImageLoadTask then shows the error view.
        try {
            bm = BitmapFactory.decodeFile(imageUri.getPath(), options);
        } catch (OutOfMemoryError e) {
            DalvavioTrace.error("ImageViewerBaseActivit", "decodeSampledBitmapFromResource: " + e.getMessage());
        }

        return bm;
    }

    private void loadImage(Uri data) {
        if (data != null) {
            final File img = new File(data.getPath());
            final PhotoView mPhotoView = (PhotoView) findViewById(ViewIds.imageView);
            loadTask = new ImageLoadTask(mPhotoView, img);
            // THREAD_POOL_EXECUTOR runs this decode in parallel with other AsyncTasks instead of
            // queueing it on the default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);

        } else {
            showError();
        }
    }

    private void showError() {
        findViewById(ViewIds.imageviewer_loadingPanel).setVisibility(View.GONE);
        findViewById(ViewIds.imageView).setVisibility(View.GONE);
        TextView errorMsg = (TextView) findViewById(ViewIds.errorMsg);
        errorMsg.setVisibility(View.VISIBLE);
    }

    public void setFinishOnBack(boolean b) {
        finishOnBack = b;
    }

    public void setSaveEnabled(boolean b) {
        this.saveEnabled = b;
    }

    @Override
    public void onBackPressed() {
        // Default back handling applies only when both flags are false. Otherwise the activity is
        // finished directly.
        if(!finishOnBack && !saveEnabled) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_image_viewer);

        mainContainer = findViewById(ViewIds.main_container);

        imageView = findViewById(ViewIds.imageView);

        gifView = (WebView) findViewById(ViewIds.gif_webview);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        // Accepts any image/ MIME type except those containing "tiff". Every other case, including
        // a null path, shows the error view.
        if (intent != null
                && intent.getType() != null
                && intent.getData() != null
                && intent.getData().getPath() != null
                && intent.getType().startsWith("image/")
                && !intent.getType().contains("tiff")) {

            final File img = new File(intent.getData().getPath());
            if (img.exists()) {
                setTitle(intent.getData().getLastPathSegment());

                // A GIF is loaded from the full data string rather than the path. The PhotoView is
                // hidden and the loading panel removed straight away, without waiting for the
                // WebView.
                if (intent.getType().contains("gif")) {

                    // clear the in-memory cache
                    gifView.clearCache(false);

                    // load gif
                    gifView.loadUrl(intent.getDataString());

                    gifView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

                    // use available space
                    gifView.getSettings().setUseWideViewPort(true);
                    gifView.getSettings().setLoadWithOverviewMode(true);

                    // enable zooming
                    gifView.getSettings().setSupportZoom(true);
                    gifView.getSettings().setBuiltInZoomControls(true);
                    gifView.getSettings().setDisplayZoomControls(false);

                    imageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.VISIBLE);
                    findViewById(ViewIds.imageviewer_loadingPanel).setVisibility(View.GONE);
                } else {
                    gifView.setVisibility(View.GONE);
                    // Decoding runs in the background, and the loading panel stays visible until
                    // ImageLoadTask finishes.
                    loadImage(intent.getData());
                }
            } else {
                showError();
            }
        } else {
            showError();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(MenuIds.menu_image_file_viewer, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuId = item.getItemId();
        if (menuId == ViewIds.menu_image_file_viewer_save) {
            saveImage(getIntent().getData());
            return true;
        } else if (menuId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancel AsyncTask if the activity is finished
        if (isFinishing() && loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            final MenuItem saveItem = menu.findItem(ViewIds.menu_image_file_viewer_save);
            // The item is only ever made visible here, never hidden, so with both flags false it
            // keeps the visibility set in the menu resource.
            if (saveItem != null && (finishOnBack || saveEnabled)) {
                saveItem.setVisible(true);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hook checked after decoding. Returning false keeps the PhotoView hidden even though its
     * bitmap was set.
     */
    protected boolean shouldShowImage() {
        return true;
    }

    /**
     * Empty hook, called from the save menu item with the intent's data URI.
     */
    protected void saveImage(Uri uri) { };

    // This task loads the image in the background.
    // The view is held in a weak reference so that it does not leak.
    class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {
        private final WeakReference<PhotoView> imageViewRef;
        private File file;
        /**
         * Recorded from the execute argument. The same URI's path was already used to build file.
         */
        private Uri requestedUri;

        public ImageLoadTask(PhotoView imageView, File imageFile) {
            super();
            imageViewRef = new WeakReference<>(imageView);
            file = imageFile;
        }

        @Override
        protected Bitmap doInBackground(Uri... uris) {
            // This 800 by 800 target feeds calculateInSampleSize, so for example a 4000x3000 file
            // decodes at 2000x1500.
            final int REQ_WIDTH = 800;
            final int REQ_HEIGHT = 800;
            requestedUri = uris[0];
            return decodeSampledBitmap(requestedUri, REQ_WIDTH, REQ_HEIGHT);
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // A null bitmap from a failed or out-of-memory decode, or a view that has already been
            // collected, ends in showError instead.
            if (imageViewRef != null && bm != null) {
                final PhotoView imageView = imageViewRef.get();
                if (imageView != null) {
                    // Rotate the bitmap if necessary
                    Bitmap picture = ExifUtil.rotateBitmap(file.getPath(), bm);

                    imageView.setImageBitmap(picture);

                    if(imageView != null) {
                        imageView.setMaximumScale(10f);
                        imageView.setVisibility(shouldShowImage() ? View.VISIBLE : View.GONE);
                    }

                    // we are done loading so hide the loading panel
                    findViewById(ViewIds.imageviewer_loadingPanel).setVisibility(View.GONE);
                } else {
                    ImageViewerBaseActivity.this.showError();
                }
            } else {
                ImageViewerBaseActivity.this.showError();
            }
        }
    }
}
