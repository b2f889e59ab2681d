// Stands in for the image pipeline's supplier: get() gives the value.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
