// Stands in for the cloud upload's options: only the cancellation signal is used here.
package com.c.a.e;

import java.util.Map;

public class l {

    final g cancellationSignal;

    public l(Map<String, String> params, String mimeType, boolean checkCrc, Object progressHandler,
             g cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
    }
}
