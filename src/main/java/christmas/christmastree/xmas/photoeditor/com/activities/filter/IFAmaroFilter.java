/*
 * Four steps in order: exposure +0.25, which multiplies each channel by 2^0.25 ≈ 1.19; contrast
 * 0.9; saturation 1.3; and a channel scale of red 0.95, green 1 and blue 1.08.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Amaro: brighter and more saturated, with a light cool cast.
 */
public class IFAmaroFilter extends IFFilterGroup {

    public IFAmaroFilter(Context context) {
        super(new GPUImageExposureFilter(0.25f), new GPUImageContrastFilter(0.9f),
                new GPUImageSaturationFilter(1.3f), new GPUImageRGBFilter(0.95f, 1.0f, 1.08f));
    }
}
