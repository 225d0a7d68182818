/*
 * Choice between first-in-first-out and last-in-first-out ordering.
 */
package image.loader;

public enum QueueOrder {

    FIFO,

    LIFO,

}
