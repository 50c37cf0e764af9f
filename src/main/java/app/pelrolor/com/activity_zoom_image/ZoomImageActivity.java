package app.pelrolor.com.activity_zoom_image;

import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;

import com.squareup.picasso.Picasso;

/**
 * Shows the image of the "image_url" extra full screen, with pinch zoom between 1x and 5x.
 */
public class ZoomImageActivity extends AppCompatActivity {

    private static final float MAX_ZOOM = 5f;
    private ImageView imageView;
    private final Matrix matrix = new Matrix();
    private float zoom = 1f;
    private ScaleGestureDetector scaleGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        imageView = findViewById(R.id.imgZoom);

        String image_url = getIntent().getStringExtra("image_url");
        // Picasso rejects an empty path, so an empty extra leaves the placeholder.
        if (!TextUtils.isEmpty(image_url)) {
            Picasso.get().load(image_url).placeholder(R.drawable.placeholder_image).into(imageView);
        }

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch starts from the fitted image; later ones keep the matrix.
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleGestureDetector.onTouchEvent(event);
    }
}
