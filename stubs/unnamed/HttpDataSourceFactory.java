// Stand-in for the media player engine's HTTP data source: opens http(s) addresses with its user agent and
// timeouts, following redirects (across http and https only when allowed).
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpDataSourceFactory {
    public String userAgent;
    public boolean allowCrossProtocolRedirects;
    public int connectTimeoutMs;
    public int readTimeoutMs;

    public InputStream open(URL url) throws IOException, PlaybackException {
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (status / 100 == 3 && location != null && redirects < 20) {
                URL next = new URL(url, location);
                if (allowCrossProtocolRedirects || next.getProtocol().equals(url.getProtocol())) {
                    url = next;
                    continue;
                }
            }
            // Any non-2xx answer throws PlaybackException directly in this stub; the library's
            // HTTP data source throws an IOException subclass holding the response code instead.
            if (status / 100 != 2) {
                throw new PlaybackException(2004);
            }
            return connection.getInputStream();
        }
    }
}
