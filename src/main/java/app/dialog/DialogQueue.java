/*
 * Shows CommonDialog builders one at a time through a single shared instance. enqueue stores a
 * request and shows it at once if no dialog is running. When a shown dialog is dismissed, its
 * listener clears the running flag and pulls the next request.
 */
package app.dialog;

import android.content.DialogInterface;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 对话框队列：确保一次只能展示一个对话框
 */
public class DialogQueue {

    private ConcurrentLinkedQueue<DialogRequest> queue;

    // ⚡⚡⚡ 业务控制：是否正在对话框运行中
    private volatile boolean running = false;

    private synchronized void drainIfIdle() {
        if (!running) {
            drainNext();
        }
    }

    private synchronized void drainNext() {
        DialogRequest request = queue.poll();
        //  ⚡⚡⚡ 弹出对话框request
        if (request == null) {
            return;
        }

        CommonDialog.Builder controller = request.getController();
        if (controller != null) {
            running = true;
            // This listener is set on the dialog returned by show, so it replaces the dismiss
            // listener the Builder set in create.
            controller.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // the next request shows once this dialog is gone
                    running = false;
                    drainIfIdle();
                }
            });
        }
    }

    public synchronized boolean enqueue(DialogRequest request) {
        boolean result = queue.offer(request);
        drainIfIdle();
        return result;
    }

    private DialogQueue() {
        queue = new ConcurrentLinkedQueue<>();
    }

    private static class Holder {
        /**
         * Created once, when Holder is first loaded by getInstance.
         */
        private static DialogQueue instance = new DialogQueue();
    }

    public static DialogQueue getInstance() {
        return Holder.instance;
    }

}
