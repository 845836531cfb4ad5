package android.support.v8.renderscript;

/**
 * Stand-in for the support library's RenderScript element type (not available to this build).
 * Only U8_4, four bytes per pixel, is used: the stand-in allocations hold ARGB ints.
 */
public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
