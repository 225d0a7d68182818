/*
 * Null-tolerant emptiness checks for lists, where a null list counts as empty.
 */
package app.util;

import java.util.List;

public class ListUtils {
    
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
    
    public static boolean isNotEmpty(List list) {
        return !isEmpty(list);
    }
}
