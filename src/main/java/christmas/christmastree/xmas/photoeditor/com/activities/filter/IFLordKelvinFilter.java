/*
 * Scales red by 1.25, green by 1.05 and blue by 0.75, then applies contrast 1.1 and saturation
 * 1.2. Saturation comes last, so it strengthens the cast that the channel scale made.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Lord Kelvin: a strong orange-yellow cast, saturated.
 */
public class IFLordKelvinFilter extends IFFilterGroup {

    public IFLordKelvinFilter(Context context) {
        super(new GPUImageRGBFilter(1.25f, 1.05f, 0.75f), new GPUImageContrastFilter(1.1f),
                new GPUImageSaturationFilter(1.2f));
    }
}
