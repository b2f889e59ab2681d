// Stands in for the image pipeline's progressive JPEG config: a(scans) next scan to decode, b(scan) its quality.
package com.facebook.imagepipeline.g;

import com.facebook.imagepipeline.i.h;

public interface e {
    int a(int noOfCompletedScans);

    h b(int scanNumber);
}
