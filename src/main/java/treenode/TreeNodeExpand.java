package treenode;

/**
 * Which children a tree's flattened list shows.
 */
public enum TreeNodeExpand {
    /** Only the top level. */
    SHOW_DEFAULT,
    /** The children of expanded groups. */
    SHOW_EXPAND,
    /** Every child. */
    SHOW_ALL
}
