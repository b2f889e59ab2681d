// Stands in for the image pipeline's memory-trim registry: keeps what is registered.
package com.facebook.common.g;

import java.util.ArrayList;
import java.util.List;

public class d {

    private static final d INSTANCE = new d();

    public final List<b_2> registered = new ArrayList<>();

    public static d a() {
        return INSTANCE;
    }

    public void a(b_2 registry) {
        registered.add(registry);
    }
}
