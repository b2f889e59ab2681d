// Stands in for the image pipeline's memory-trim registry: keeps what is registered.
package com.facebook.common.memory;

import java.util.ArrayList;
import java.util.List;

public class NoOpMemoryTrimmableRegistry {

    private static final NoOpMemoryTrimmableRegistry INSTANCE = new NoOpMemoryTrimmableRegistry();

    public final List<MemoryTrimmable> registered = new ArrayList<>();

    public static NoOpMemoryTrimmableRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps each, where Fresco's no-op registry ignores it.
     */
    public void registerMemoryTrimmable(MemoryTrimmable registry) {
        registered.add(registry);
    }
}
