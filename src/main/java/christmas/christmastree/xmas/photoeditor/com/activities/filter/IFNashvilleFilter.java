/*
 * Four steps: channel scale (red 1.15, green 1.02, blue 0.92), brightness +0.05, contrast 0.8 and
 * saturation 1.1. Black stays 0 through the scale, becomes 0.05, then (0.05 − 0.5) × 0.8 + 0.5 =
 * 0.14.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Nashville: a soft peachy-pink cast with lifted blacks.
 */
public class IFNashvilleFilter extends IFFilterGroup {

    public IFNashvilleFilter(Context context) {
        super(new GPUImageRGBFilter(1.15f, 1.02f, 0.92f), new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(0.8f), new GPUImageSaturationFilter(1.1f));
    }
}
