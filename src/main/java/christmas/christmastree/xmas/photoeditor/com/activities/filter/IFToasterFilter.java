/*
 * White balance at 8000 K, the warmest setting among these filters, then contrast 1.2. The
 * vignette is built here rather than with the shared helper, so its edge colour can be (0.3, 0.12,
 * 0) instead of black.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Toaster: a burnt, very warm look fading to a brown edge.
 */
public class IFToasterFilter extends IFFilterGroup {

    public IFToasterFilter(Context context) {
        super(new GPUImageWhiteBalanceFilter(8000f, 0f), new GPUImageContrastFilter(1.2f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.3f, 0.12f, 0f}, 0.2f, 0.8f));
    }
}
