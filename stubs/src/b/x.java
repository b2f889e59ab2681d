// Stands in for the OkHttp client under its short name: wraps okhttp3.OkHttpClient.
package b;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class x {

    private final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    public Call a(Request request) {
        return client.newCall(request);
    }

    // The client's builder under its short name.
    public static class a_2 {

        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2() {
        }

        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public x b() {
            return new x(builder.build());
        }
    }
}
