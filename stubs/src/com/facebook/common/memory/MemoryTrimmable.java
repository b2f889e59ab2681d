// Stands in for the image pipeline's memory-trimmable registry (registered with NoOpMemoryTrimmableRegistry; nothing is trimmed here).
package com.facebook.common.memory;

/**
 * No trim method, unlike Fresco's, which declares trim(MemoryTrimType).
 */
public interface MemoryTrimmable {
}
