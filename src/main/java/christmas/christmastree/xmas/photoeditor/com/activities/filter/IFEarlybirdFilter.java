/*
 * White balance at 6500 K, warmer than GPUImage's neutral 5000, with no tint. Saturation 0.75 and
 * contrast 0.9 follow, then the shared black vignette, which starts 0.3 from the centre and is
 * full by 0.85.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Earlybird: warm, washed-out vintage colours with a soft dark edge.
 */
public class IFEarlybirdFilter extends IFFilterGroup {

    public IFEarlybirdFilter(Context context) {
        super(new GPUImageWhiteBalanceFilter(6500f, 0f), new GPUImageSaturationFilter(0.75f),
                new GPUImageContrastFilter(0.9f), vignette(0.3f, 0.85f));
    }
}
