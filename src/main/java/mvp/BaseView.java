package mvp;

/**
 * The screen side of a presenter: loading state and errors.
 */
public interface BaseView {
    void showLoading();

    void dismissLoading();

    void showError(Throwable throwable);

    void showErrorMsg(String message);
}
