// Stands in for the image pipeline's supplier: b() gives the value.
package com.facebook.common.d;

public interface k<T> {
    T b();
}
