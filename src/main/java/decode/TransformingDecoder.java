/*
 * Wraps another Loadable.Decoder. The delegate decodes the stream first. If a non-empty
 * transformations list was given, the asset's transform is applied with that list, and its return
 * value replaces the decoded asset.
 */
package decode;

import loader.Loadable;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class TransformingDecoder<T extends Transformable<T>> implements Loadable.Decoder<T> {

    private final Loadable.Decoder<T> delegate;
    private final List<Version> transformations;

    public TransformingDecoder(Loadable.Decoder<T> delegate, List<Version> transformations) {
        this.delegate = delegate;
        this.transformations = transformations;
    }

    @Override
    public T decode(Uri uri, InputStream inputStream) throws IOException {
        T asset = delegate.decode(uri, inputStream);
        if (transformations != null && !transformations.isEmpty()) {
            asset = asset.transform(transformations);
        }
        return asset;
    }

}
