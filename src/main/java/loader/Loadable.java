package loader;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Something loaded from a uri and turned into an object by a {@link Decoder}.
 */
public interface Loadable {

    /**
     * Turns the loaded data into an object.
     */
    interface Decoder<T> {

        T decode(Uri uri, InputStream inputStream) throws IOException;
    }
}
