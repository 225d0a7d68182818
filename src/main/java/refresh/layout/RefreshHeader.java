package refresh.layout;

/**
 * header base
 */
public interface RefreshHeader extends RefreshComponent {
}
