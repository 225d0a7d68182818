/*
 * A Subtitle with a single event at time 0 whose cues never change. getCues returns the stored
 * list for any time at or after 0 and an empty list before it. getNextEventTimeIndex gives index 0
 * only for negative times, and -1 once that event has passed.
 */
package app.decoder;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

final class StaticCueSeekMap implements Subtitle {
    private final List<Cue> cues;

    public StaticCueSeekMap(List<Cue> list) {
        this.cues = list;
    }

    @Override
    public int getNextEventTimeIndex(long j) {
        return j < 0 ? 0 : -1;
    }

    @Override
    public long getEventTime(int i) {
        Assertions.checkArgument(i == 0);
        return 0L;
    }

    @Override
    public List<Cue> getCues(long j) {
        return j >= 0 ? this.cues : Collections.emptyList();
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }
}
