// Stand-in for Android-Image-Cropper's CropImageView: shows a picture with the largest crop frame of a ratio, and crops to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout {
    private final ImageView imageView;
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private int aspectRatioX;
    private int aspectRatioY;
    private Guidelines guidelines = Guidelines.ON_TOUCH;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        setWillNotDraw(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        invalidate();
    }

    /** Fixes the crop frame to this width:height ratio; without one the frame is the whole picture. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The crop frame in picture pixels: the largest centred rectangle of the ratio. */
    public Rect getCropRect() {
        // The frame is always this centred largest rectangle and the view handles no touch,
        // whereas the library's crop window starts inset from the picture's edges and the user can
        // move and resize it.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if ((long) w * aspectRatioY > (long) h * aspectRatioX) {
                w = (int) ((long) h * aspectRatioX / aspectRatioY);
            } else {
                h = (int) ((long) w * aspectRatioY / aspectRatioX);
            }
        }
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + Math.max(w, 1), top + Math.max(h, 1));
    }

    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return r == null ? null : Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Rect r = getCropRect();
        if (r == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        float l = dx + r.left * scale;
        float t = dy + r.top * scale;
        float rr = dx + r.right * scale;
        float b = dy + r.bottom * scale;
        canvas.drawRect(l, t, rr, b, paint);
        // Guidelines show only for ON; ON_TOUCH, the default, draws none here because the frame is
        // never touched, whereas the library shows them while the user drags the window.
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + (rr - l) * i / 3, t, l + (rr - l) * i / 3, b, paint);
                canvas.drawLine(l, t + (b - t) * i / 3, rr, t + (b - t) * i / 3, paint);
            }
        }
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        /** The cropped picture, a file Uri. */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
