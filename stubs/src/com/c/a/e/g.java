// Stands in for the cloud upload's cancellation signal: a() says whether the upload is cancelled.
package com.c.a.e;

public interface g {
    boolean a();
}
