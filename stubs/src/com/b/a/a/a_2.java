// Stands in for the JS bridge's handler: receives a page message's data and a callback that answers the page.
package com.b.a.a;

public interface a_2 {
    void a(com.a.a.e data, e callback);
}
