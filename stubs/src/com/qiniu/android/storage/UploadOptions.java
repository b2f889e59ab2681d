// Stands in for the cloud upload's options: only the cancellation signal is used here.
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {

    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc, Object progressHandler,
                         UpCancellationSignal cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
    }
}
