package app.decoder;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import o4.i_2;
import o4.j_2;

/**
 * Keeps a fixed pool of buffers. Callers take one input buffer with c(), hand it back with d(),
 * and collect results with b(). When a pool is empty, null is returned rather than an error.
 */
abstract class SimpleDecoder implements o4.f_2 {
    private InputBuffer currentInputBuffer;
    private long positionUs;
    private long queueCounter;
    private final ArrayDeque<InputBuffer> availableInputBuffers = new ArrayDeque<>();
    private final ArrayDeque<j_2> availableOutputBuffers = new ArrayDeque<>();
    private final PriorityQueue<InputBuffer> queuedInputBuffers = new PriorityQueue<>();

    private final class OutputBuffer extends j_2 {
        @Override
        public final void m() {
            // Returns this buffer to the owning decoder's pool. With only two output buffers, b()
            // returns null until outputs come back this way.
            SimpleDecoder.this.releaseOutputBuffer(this);
        }
    }

    protected abstract o4.e_2 createSeekMap();

    protected abstract void decode(i_2 inputBuffer);

    protected abstract boolean isSeekable();

    public SimpleDecoder() {
        // The pool sizes are the limits: at most 10 input buffers queued or held, and at most 2
        // output buffers outstanding.
        for (int i = 0; i < 10; i++) {
            this.availableInputBuffers.add(new InputBuffer());
        }
        for (int i2 = 0; i2 < 2; i2++) {
            this.availableOutputBuffers.add(new OutputBuffer());
        }
    }

    private void releaseInputBuffer(InputBuffer inputBuffer) {
        inputBuffer.f();
        this.availableInputBuffers.add(inputBuffer);
    }

    protected void releaseOutputBuffer(j_2 outputBuffer) {
        outputBuffer.f();
        this.availableOutputBuffers.add(outputBuffer);
    }

    @Override
    public i_2 c() throws o4.g_2 {
        // Only one input buffer may be out at a time. Calling c() again before d() fails this
        // check.
        b5.a_2.g(this.currentInputBuffer == null);
        if (this.availableInputBuffers.isEmpty()) {
            return null;
        }
        InputBuffer inputBuffer = this.availableInputBuffers.pollFirst();
        this.currentInputBuffer = inputBuffer;
        return inputBuffer;
    }

    @Override
    public void d(i_2 inputBuffer) throws o4.g_2 {
        // Must be the same buffer the last c() returned.
        b5.a_2.a(inputBuffer == this.currentInputBuffer);
        if (inputBuffer.i()) {
            releaseInputBuffer(this.currentInputBuffer);
        } else {
            InputBuffer current = this.currentInputBuffer;
            // Each queued buffer gets a unique, increasing order. Buffers with equal d therefore
            // leave in submission order: two at d=5 with orders 3 and 4 come out 3, then 4.
            long j = this.queueCounter;
            this.queueCounter = 1 + j;
            current.queueOrder = j;
            this.queuedInputBuffers.add(current);
        }
        this.currentInputBuffer = null;
    }

    @Override
    public j_2 b() throws o4.g_2 {
        // Checked first, so no input is dequeued without an output buffer to report it in.
        if (this.availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Only buffers with d at or below the position set by a(long) are processed. Later ones
        // stay queued.
        while (!this.queuedInputBuffers.isEmpty() && this.queuedInputBuffers.peek().d <= this.positionUs) {
            InputBuffer inputBuffer = this.queuedInputBuffers.poll();
            // Such a buffer is not decoded. It is answered with flag 4 set.
            if (inputBuffer.j()) {
                j_2 outputBuffer = this.availableOutputBuffers.pollFirst();
                outputBuffer.e(4);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decode(inputBuffer);
            if (isSeekable()) {
                o4.e_2 seekMap = createSeekMap();
                // When i() is true or isSeekable() is false, the buffer is decoded but yields no
                // output. It is released and the loop moves on.
                if (!inputBuffer.i()) {
                    j_2 outputBuffer = this.availableOutputBuffers.pollFirst();
                    outputBuffer.n(inputBuffer.d, seekMap, Long.MAX_VALUE);
                    releaseInputBuffer(inputBuffer);
                    return outputBuffer;
                }
            }
            releaseInputBuffer(inputBuffer);
        }
        return null;
    }

    @Override
    public void flush() {
        // Output buffers already handed out are not reclaimed here. They come back only through
        // releaseOutputBuffer.
        this.queueCounter = 0L;
        this.positionUs = 0L;
        while (!this.queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(this.queuedInputBuffers.poll());
        }
        InputBuffer inputBuffer = this.currentInputBuffer;
        if (inputBuffer != null) {
            releaseInputBuffer(inputBuffer);
            this.currentInputBuffer = null;
        }
    }

    @Override
    public void a(long j) {
        this.positionUs = j;
    }

    @Override
    public void release() {
    }

    private static final class InputBuffer extends i_2 implements Comparable<InputBuffer> {
        private long queueOrder;

        // End-of-stream buffers sort last; others by time, then by queue order.
        @Override
        public int compareTo(InputBuffer inputBuffer) {
            int i = 1;
            if (j() != inputBuffer.j()) {
                return !j() ? -1 : 1;
            }
            long j = this.d - inputBuffer.d;
            if (j == 0) {
                // Equal d falls back to submission order; 0 only when both match.
                j = this.queueOrder - inputBuffer.queueOrder;
                if (j == 0) {
                    return 0;
                }
            }
            if (j <= 0) {
                i = -1;
            }
            return i;
        }
    }
}
