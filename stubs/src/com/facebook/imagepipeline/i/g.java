// Stands in for the image pipeline's immutable quality info: keeps its three values.
package com.facebook.imagepipeline.i;

public class g implements h {

    public final int quality;
    public final boolean goodEnoughQuality;
    public final boolean fullQuality;

    private g(int quality, boolean goodEnoughQuality, boolean fullQuality) {
        this.quality = quality;
        this.goodEnoughQuality = goodEnoughQuality;
        this.fullQuality = fullQuality;
    }

    public static h a(int quality, boolean goodEnoughQuality, boolean fullQuality) {
        return new g(quality, goodEnoughQuality, fullQuality);
    }
}
