// Stands in for the cloud upload's completion handler.
package com.c.a.e;

import org.json.JSONObject;

public interface h {
    void a(String key, com.c.a.d.h info, JSONObject response);
}
