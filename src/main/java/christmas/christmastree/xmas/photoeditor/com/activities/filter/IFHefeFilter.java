/*
 * Contrast 1.3 and saturation 1.4 come first. White balance at 6000 K with no tint then warms the
 * picture, and the black vignette from IFFilterGroup darkens it from 0.35 to full at 0.9.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Hefe: punchy contrast and saturation, slightly warm, with a vignette.
 */
public class IFHefeFilter extends IFFilterGroup {

    public IFHefeFilter(Context context) {
        super(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.4f),
                new GPUImageWhiteBalanceFilter(6000f, 0f), vignette(0.35f, 0.9f));
    }
}
