/*
 * Contrast and saturation both go to 0.8, then white balance at 6000 K warms the picture. Last
 * comes a black vignette that begins 0.4 from the centre and is full only at 1.0.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Sierra: faded, slightly warm colours with a light vignette.
 */
public class IFSierraFilter extends IFFilterGroup {

    public IFSierraFilter(Context context) {
        super(new GPUImageContrastFilter(0.8f), new GPUImageSaturationFilter(0.8f),
                new GPUImageWhiteBalanceFilter(6000f, 0f), vignette(0.4f, 1.0f));
    }
}
