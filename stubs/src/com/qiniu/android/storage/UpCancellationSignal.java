// Stands in for the cloud upload's cancellation signal: isCancelled() says whether the upload is cancelled.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
