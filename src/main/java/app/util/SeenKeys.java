package app.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Order ids whose payment was started in this run: the order lists show such an unpaid order as
 * paying and give it no cancel button.
 */
public final class SeenKeys {

    private static final Set<String> ids = new HashSet<>();

    private SeenKeys() {
    }

    public static boolean hasId(String id) {
        return ids.contains(id);
    }

    public static boolean hasTag(String id) {
        return ids.contains(id);
    }
}
