package app.dialog;

/**
 * Wraps a CommonDialog.Builder so DialogQueue can store it and build the dialog only when its turn
 * comes.
 */
public class DialogRequest {

    private CommonDialog.Builder controller;

    public DialogRequest(CommonDialog.Builder controller) {
        this.controller = controller;
    }

    public CommonDialog.Builder getController() {
        return controller;
    }

}
