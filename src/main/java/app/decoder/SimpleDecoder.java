package app.decoder;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.util.Assertions;

/**
 * Keeps a fixed pool of buffers. Callers take one input buffer with dequeueInputBuffer(), hand it
 * back with queueInputBuffer(), and collect results with dequeueOutputBuffer(). When a pool is empty, null is returned rather than an error.
 */
abstract class SimpleDecoder implements SubtitleDecoder {
    private InputBuffer currentInputBuffer;
    private long positionUs;
    private long queueCounter;
    private final ArrayDeque<InputBuffer> availableInputBuffers = new ArrayDeque<>();
    private final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers = new ArrayDeque<>();
    private final PriorityQueue<InputBuffer> queuedInputBuffers = new PriorityQueue<>();

    private final class OutputBuffer extends SubtitleOutputBuffer {
        @Override
        public final void release() {
            // Returns this buffer to the owning decoder's pool. With only two output buffers, dequeueOutputBuffer()
            // returns null until outputs come back this way.
            SimpleDecoder.this.releaseOutputBuffer(this);
        }
    }

    protected abstract Subtitle createSeekMap();

    protected abstract void decode(SubtitleInputBuffer inputBuffer);

    protected abstract boolean isSeekable();

    public SimpleDecoder() {
        // The pool sizes are the limits: at most 10 input buffers queued or held, and at most 2
        // output buffers outstanding.
        for (int i = 0; i < 10; i++) {
            this.availableInputBuffers.add(new InputBuffer());
        }
        for (int i = 0; i < 2; i++) {
            this.availableOutputBuffers.add(new OutputBuffer());
        }
    }

    private void releaseInputBuffer(InputBuffer inputBuffer) {
        inputBuffer.clear();
        this.availableInputBuffers.add(inputBuffer);
    }

    protected void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        outputBuffer.clear();
        this.availableOutputBuffers.add(outputBuffer);
    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        // Only one input buffer may be out at a time. Calling dequeueInputBuffer() again before queueInputBuffer() fails this
        // check.
        Assertions.checkState(this.currentInputBuffer == null);
        if (this.availableInputBuffers.isEmpty()) {
            return null;
        }
        InputBuffer inputBuffer = this.availableInputBuffers.pollFirst();
        this.currentInputBuffer = inputBuffer;
        return inputBuffer;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        // Must be the same buffer the last dequeueInputBuffer() returned.
        Assertions.checkArgument(inputBuffer == this.currentInputBuffer);
        if (inputBuffer.isDecodeOnly()) {
            releaseInputBuffer(this.currentInputBuffer);
        } else {
            InputBuffer current = this.currentInputBuffer;
            // Each queued buffer gets a unique, increasing order. Buffers with equal timeUs therefore
            // leave in submission order: two at timeUs=5 with orders 3 and 4 come out 3, then 4.
            long j = this.queueCounter;
            this.queueCounter = 1 + j;
            current.queueOrder = j;
            this.queuedInputBuffers.add(current);
        }
        this.currentInputBuffer = null;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        // Checked first, so no input is dequeued without an output buffer to report it in.
        if (this.availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Only buffers with timeUs at or below the position set by setPositionUs(long) are processed. Later ones
        // stay queued.
        while (!this.queuedInputBuffers.isEmpty() && this.queuedInputBuffers.peek().timeUs <= this.positionUs) {
            InputBuffer inputBuffer = this.queuedInputBuffers.poll();
            // Such a buffer is not decoded. It is answered with flag 4 set.
            if (inputBuffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer = this.availableOutputBuffers.pollFirst();
                outputBuffer.addFlag(4);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decode(inputBuffer);
            if (isSeekable()) {
                Subtitle seekMap = createSeekMap();
                // When isDecodeOnly() is true or isSeekable() is false, the buffer is decoded but yields no
                // output. It is released and the loop moves on.
                if (!inputBuffer.isDecodeOnly()) {
                    SubtitleOutputBuffer outputBuffer = this.availableOutputBuffers.pollFirst();
                    outputBuffer.setContent(inputBuffer.timeUs, seekMap, Long.MAX_VALUE);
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
    public void setPositionUs(long j) {
        this.positionUs = j;
    }

    @Override
    public void release() {
    }

    private static final class InputBuffer extends SubtitleInputBuffer implements Comparable<InputBuffer> {
        private long queueOrder;

        // End-of-stream buffers sort last; others by time, then by queue order.
        @Override
        public int compareTo(InputBuffer inputBuffer) {
            int i = 1;
            if (isEndOfStream() != inputBuffer.isEndOfStream()) {
                return !isEndOfStream() ? -1 : 1;
            }
            long j = this.timeUs - inputBuffer.timeUs;
            if (j == 0) {
                // Equal timeUs falls back to submission order; 0 only when both match.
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
