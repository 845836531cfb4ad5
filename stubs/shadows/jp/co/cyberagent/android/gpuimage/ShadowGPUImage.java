package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GPU under Robolectric: the host has no OpenGL ES, so GPUImage's
 * rendering is replaced and every "filtered" bitmap is a plain copy of the image it was given.
 * The last filter set is kept for tests ({@code Shadow.extract(gpuImage)}, then {@link #getFilter()}).
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    private GPUImageFilter filter;
    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return copy(image);
    }

    @Implementation
    protected static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
            GPUImage.ResponseListener<Bitmap> listener) {
        for (GPUImageFilter ignored : filters) {
            listener.response(copy(bitmap));
        }
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    private static Bitmap copy(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
    }
}
