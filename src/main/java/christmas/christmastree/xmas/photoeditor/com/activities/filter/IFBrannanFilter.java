/*
 * Raises contrast to 1.4 about mid grey, keeps 60% of the colour away from grey, then scales red
 * and green by 1.05 and blue by 0.9. A channel at 0.25 drops to 0.15 from the contrast step.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Brannan: hard contrast, muted colours and a yellow-green metallic tint.
 */
public class IFBrannanFilter extends IFFilterGroup {

    public IFBrannanFilter(Context context) {
        super(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(0.6f),
                new GPUImageRGBFilter(1.05f, 1.05f, 0.9f));
    }
}
