// Stand-in for the media player engine's data source: http(s) through the HTTP data source, anything else
// through java.net.URL.
package unnamed;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class DataSourceFactory {
    public final HttpDataSourceFactory httpSource;

    public DataSourceFactory(Context context, HttpDataSourceFactory httpSource) {
        this.httpSource = httpSource;
    }

    public InputStream open(URL url) throws IOException, PlaybackException {
        return url.getProtocol().startsWith("http") ? httpSource.open(url) : url.openStream();
    }
}
