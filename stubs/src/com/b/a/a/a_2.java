// Stands in for the JS bridge's handler: receives a page message's data and a callback that answers the page.
package com.b.a.a;

import com.alibaba.fastjson.JSONObject;

public interface a_2 {
    void a(JSONObject data, e callback);
}
