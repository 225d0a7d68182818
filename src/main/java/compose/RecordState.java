/*
 * The five states of a recording, from IDLE through STOPPED.
 */
package compose;

/**
 * desction: 录制的状态
 */
public enum RecordState {
    IDLE,
    PREVIEW,
    RECORDING,
    PAUSED,
    STOPPED
}
