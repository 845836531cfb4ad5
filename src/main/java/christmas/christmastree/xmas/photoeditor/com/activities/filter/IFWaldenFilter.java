/*
 * Exposure +0.2 (about ×1.15) first, then red and green ×1.05 with blue ×0.85 for the yellow cast,
 * then saturation 0.85 and contrast 0.9. A blue of 0.6 ends up near 0.59 after the first two
 * steps.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Walden: bright, washed out and yellowish.
 */
public class IFWaldenFilter extends IFFilterGroup {

    public IFWaldenFilter(Context context) {
        super(new GPUImageExposureFilter(0.2f), new GPUImageRGBFilter(1.05f, 1.05f, 0.85f),
                new GPUImageSaturationFilter(0.85f), new GPUImageContrastFilter(0.9f));
    }
}
