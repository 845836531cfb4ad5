package christmas.christmastree.xmas.photoeditor.com.activities.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Lomo: vivid saturated colours, strong contrast and a heavy dark vignette.
 */
public class IFLomoFilter extends IFFilterGroup {

    public IFLomoFilter(Context context) {
        super(new GPUImageSaturationFilter(1.5f), new GPUImageContrastFilter(1.35f),
                vignette(0.25f, 0.75f));
    }
}
