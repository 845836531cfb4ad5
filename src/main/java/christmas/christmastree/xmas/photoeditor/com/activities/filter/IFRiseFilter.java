/*
 * Exposure +0.2 (about ×1.15) comes first, then white balance at 6200 K with no tint, then
 * contrast and saturation both eased to 0.9. Mid grey 0.5 reaches about 0.57 before the warming
 * step.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Rise: a soft warm glow, brighter and gentler.
 */
public class IFRiseFilter extends IFFilterGroup {

    public IFRiseFilter(Context context) {
        super(new GPUImageExposureFilter(0.2f), new GPUImageWhiteBalanceFilter(6200f, 0f),
                new GPUImageContrastFilter(0.9f), new GPUImageSaturationFilter(0.9f));
    }
}
