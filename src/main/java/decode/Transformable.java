package decode;

import java.util.List;

/**
 * An asset that can give a copy of itself reduced to the given versions.
 */
public interface Transformable<T> {

    T transform(List<Version> versions);
}
