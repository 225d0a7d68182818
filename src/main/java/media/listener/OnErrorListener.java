package media.listener;

/**
 * The return value tells the caller whether this listener handled the error.
 */
public interface OnErrorListener {

    /**
     * Called to indicate an error.
     *
     * @param e {@link Exception}
     * @return True if the method handled the error, false if it didn't.
     */
    boolean onError(Exception e);
}
