/*
 * Supplies the current vertical scroll offset as an int on request.
 */
package scroll;

public interface ScrollOffsetProvider {
    int getCurrentScrollY();
}
