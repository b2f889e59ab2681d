// Stands in for the JS bridge's callback: a(data) hands an answer on.
package com.b.a.a;

public interface e {
    void a(String data);
}
