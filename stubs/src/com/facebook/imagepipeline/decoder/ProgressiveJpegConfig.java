// Stands in for the image pipeline's progressive JPEG config: the next scan to decode, and a scan's quality.
package com.facebook.imagepipeline.decoder;

import com.facebook.imagepipeline.image.QualityInfo;

public interface ProgressiveJpegConfig {
    int getNextScanNumberToDecode(int noOfCompletedScans);

    QualityInfo getQualityInfo(int scanNumber);
}
