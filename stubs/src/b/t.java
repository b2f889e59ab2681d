// Stands in for the request that RequestSigner signs: its URL as text and as java.net.URL.
package b;

import java.net.MalformedURLException;
import java.net.URL;

public class t {

    private final String url;

    public t(String url) {
        this.url = url;
    }

    // null when the text is no valid URL
    public URL a() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String g() {
        return url;
    }
}
