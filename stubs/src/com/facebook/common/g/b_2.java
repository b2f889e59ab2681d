// Stands in for the image pipeline's memory-trimmable registry (registered with d; nothing is trimmed here).
package com.facebook.common.g;

public interface b_2 {
}
