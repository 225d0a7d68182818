/*
 * Null-tolerant emptiness check: true only when the list has elements.
 */
package app.address.picker;

import java.util.List;

public class ListUtils {
    public static boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }
}
