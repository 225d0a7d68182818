package app.decoder;

import java.util.Collections;
import java.util.List;

/**
 * A single event at index 0, time 0. Every non-negative time maps to the whole cue list and
 * negative times map to none.
 */
final class StaticCueSeekMap implements o4.e_2 {
    private final List<o4.b_2> cues;

    public StaticCueSeekMap(List<o4.b_2> list) {
        this.cues = list;
    }

    @Override
    public int a(long j) {
        return j < 0 ? 0 : -1;
    }

    @Override
    public long b(int i) {
        b5.a_2.a(i == 0);
        return 0L;
    }

    @Override
    public List<o4.b_2> c(long j) {
        return j >= 0 ? this.cues : Collections.emptyList();
    }

    @Override
    public int d() {
        return 1;
    }
}
