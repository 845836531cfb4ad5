package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Base of the IF photo filters: a chain of GPUImage stock filters run in the given order.
 */
public class IFFilterGroup extends GPUImageFilterGroup {

    protected IFFilterGroup(GPUImageFilter... steps) {
        super(new ArrayList<GPUImageFilter>(Arrays.asList(steps)));
    }

    /** A black edge, growing from {@code start} to full at {@code end} (distance from the centre, 0..~0.7). */
    protected static GPUImageVignetteFilter vignette(float start, float end) {
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, start, end);
    }
}
