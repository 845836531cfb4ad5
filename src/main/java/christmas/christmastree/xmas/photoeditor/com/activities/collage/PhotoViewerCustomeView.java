/*
 * Shows one photo decoded from a file path and lets the user pan it with one finger, pinch to zoom
 * and twist to rotate. The bitmap is loaded lazily by initImage once both a path and a laid-out
 * size exist, so setImagePath and onSizeChanged can arrive in either order. Every touch goes first
 * to handleDrag, which updates the pan offsets, and then to the scale and rotation detectors,
 * whose callbacks replace the zoom and angle. onDraw composes pan, zoom and rotation into one
 * canvas transform around a fitted, centred destination rectangle.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PhotoViewerCustomeView extends View implements ScaleGestureDetector.OnScaleGestureListener,
        RotationGestureDetector.OnRotationGestureListener {
    public static final float DEFAULT_SCALE = 1;
    /**
     * Set only by onSizeChanged; a value above zero tells setImagePath that layout has already
     * happened.
     */
    int viewWidth;
    int viewHeight;
    private int lastX;
    private int lastY;

    private String imagePath;

    private Bitmap bitmapImage;
    /**
     * Always covers the whole bitmap, since the CROP path of calculateSrcRect is not used here.
     */
    private Rect rectSource;
    private Rect rectDest;

    /**
     * Pan offsets in pixels, accumulated by handleDrag and never reset by this class.
     */
    private float tx = 0;
    private float ty = 0;
    private float scale = DEFAULT_SCALE;
    private float rotation = 0.0f;
    private int color = Color.TRANSPARENT;

    private RotationGestureDetector rotationGestureDetector;
    private ScaleGestureDetector detector;
    /**
     * Cleared by the scale and rotation callbacks, so after a pinch or twist further moves do not
     * pan until the next ACTION_DOWN.
     */
    private boolean isDragging = false;

    public PhotoViewerCustomeView(Context context) {
        super(context);
        if (rotationGestureDetector == null) {
            // Each constructor registers this view as listener of both detectors.
            rotationGestureDetector = new RotationGestureDetector(this);
        }
        if (detector == null) {
            detector = new ScaleGestureDetector(this);
        }
    }

    public PhotoViewerCustomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (rotationGestureDetector == null) {
            rotationGestureDetector = new RotationGestureDetector(this);
        }
        if (detector == null) {
            detector = new ScaleGestureDetector(this);
        }
    }

    public PhotoViewerCustomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (rotationGestureDetector == null) {
            rotationGestureDetector = new RotationGestureDetector(this);
        }
        if (detector == null) {
            detector = new ScaleGestureDetector(this);
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;

        // Before the first layout nothing is decoded here; onSizeChanged will load the image
        // later. Once a bitmap exists, a new path is not reloaded unless destroyIntantiation has
        // cleared it.
        if (viewWidth > 0 & viewHeight > 0) {
            initImage(getWidth(), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmapImage != null) {
            canvas.drawColor(color);
            canvas.save();
            // Translation is applied first, so zoom and rotation pivot on the view centre moved by
            // the pan, which is where the centred image sits.
            canvas.translate(tx, ty);
            canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.rotate(rotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawBitmap(bitmapImage, rectSource, rectDest, null);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    public enum ScalingLogic {
        CROP, FIT
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleDrag(event);
        detector.onTouchEvent(event);
        rotationGestureDetector.onTouchEvent(event);
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        initImage(w, h);
        invalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void initImage(int w, int h) {
        // Decoding happens at most once per bitmap; later size changes keep the old rectDest.
        if (imagePath != null && bitmapImage == null) {
            bitmapImage = BitmapFactory.decodeFile(imagePath);
            // A missing or unreadable file leaves the view empty.
            if (bitmapImage == null) {
                return;
            }
            rectSource = new Rect(0, 0, bitmapImage.getWidth(), bitmapImage.getHeight());
            rectDest = getScaledRect(rectSource, w, h, ScalingLogic.FIT);
            // Centres the fitted rectangle: a 400x200 image in a 300x300 view gets a 300x150
            // rectangle moved to (0,75).
            rectDest.offsetTo((w - rectDest.width()) / 2, (h - rectDest.height()) / 2);
            invalidate();
        }
    }

    public static Rect getScaledRect(Rect rectSource, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        return calculateDstRect(rectSource.width(), rectSource.height(), dstWidth, dstHeight, scalingLogic);
    }

    /**
     * Example for CROP: source 400x200 and target 300x300 give target aspect 1, so a 200-wide
     * strip starting at x=100 is kept, that is (100,0,300,200). FIT keeps the whole source.
     */
    public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        final Rect srcRect;
        if (scalingLogic == ScalingLogic.CROP) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                final int srcRectWidth = (int) (srcHeight * dstAspect);
                final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                srcRect = new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                final int srcRectHeight = (int) (srcWidth / dstAspect);
                final int srcRectTop = (srcHeight - srcRectHeight) / 2;

                srcRect = new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
            }
        } else {
            srcRect = new Rect(0, 0, srcWidth, srcHeight);
        }
        return srcRect;
    }

    public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        final Rect dstRect;
        if (scalingLogic == ScalingLogic.FIT) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;
            // A wider source fills the target width and shrinks its height; otherwise it fills the
            // height. Example: 400x200 into 300x300 gives 300x150. Any mode other than FIT
            // stretches to the full target.
            if (srcAspect > dstAspect) {
                dstRect = new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
            } else {
                dstRect = new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
            }
        } else {
            dstRect = new Rect(0, 0, dstWidth, dstHeight);
        }
        return dstRect;
    }

    @Override
    public void OnScale(ScaleGestureDetector scaleDetector) {
        // The detector's value replaces the scale outright rather than multiplying the current
        // one.
        scale = scaleDetector.getScale();
        isDragging = false;
    }

    private void handleDrag(MotionEvent event) {
        // cases fall through into each other
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                isDragging = true;
            case MotionEvent.ACTION_UP:
                lastX = (int) event.getX();
                lastY = (int) event.getY();

            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    int offsetX = (int) (event.getX() - lastX);
                    int offsetY = (int) (event.getY() - lastY);
                    tx += offsetX;
                    ty += offsetY;
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                }
            case MotionEvent.ACTION_POINTER_UP:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
        }
    }

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        // The detector's angle replaces the rotation, and dragging stops as for scaling.
        rotation = rotationDetector.getAngle();
        isDragging = false;
    }

    public void destroyIntantiation() {
        if (bitmapImage != null) {
            // After recycling, onDraw skips drawing; the path is kept, so a later size change
            // decodes the file again.
            bitmapImage.recycle();
            bitmapImage = null;
            System.gc();
        }
    }

    /**
     * Returns null before loading, after a failed decode or after destroyIntantiation.
     */
    public Bitmap getBitmapImage() {
        return bitmapImage;
    }
}
