/*
 * Holds parsed subtitle cues against an ascending array of event times in microseconds and answers
 * ExoPlayer's Subtitle queries with binary searches over that array. Entry i of cues applies from
 * timesUs[i] until the next time; a null entry marks a stretch with no text.
 */
package subtitle;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

/**
 * 静态字幕，解析得到的时间戳和文字按照此格式进行封装
 */
final class StaticSubtitle implements Subtitle {

    /**
     * Parallel to timesUs and must be at least as long, since getCues indexes it with positions
     * found in timesUs.
     */
    private final Cue[] cues;
    /**
     * Must be sorted ascending for the binary searches to give correct indexes.
     */
    private final long[] timesUs;

    /**
     *  初始化时传入全部的字幕的对象数组，和以微秒为单位全部的时间戳的数组
     */
    public StaticSubtitle(Cue[] cues, long[] timesUs) {
        this.cues = cues;
        this.timesUs = timesUs;
    }

    /**
     *  根据给定的时间找到下一个时间戳的下标
     * @param timeUs The time to search.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // 先找到第一个大于 timeUs 时间戳的所在的下标，假若没有找到，找不到也没有关系，找不到
        // 那么返回 timesUs.length
        int index = Util.binarySearchCeil(timesUs, timeUs, false, false);
        // 找不到时返回 -1
        return index < timesUs.length ? index : -1;
    }
    /**
     *  根据下标获取时间戳
     * @param index The index.
     */
    @Override
    public long getEventTime(int index) {
        // An out-of-range index fails here with IllegalArgumentException instead of reaching the
        // array.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < timesUs.length);
        return timesUs[index];
    }
    /**
     *   根据当前时间获取他对应的Cues
     * @param timeUs The time.
     */
    @Override
    public List<Cue> getCues(long timeUs) {
        // Finds the last time not after timeUs, or -1 when timeUs precedes every time. Example:
        // times {0, 1000, 2000} with timeUs 1500 give index 1; timeUs -5 gives -1.
        int index = Util.binarySearchFloor(timesUs, timeUs, true, false);
        // A null cue or a time before the first event both yield an empty list.
        if (index != -1 && cues[index] != null) {
            return Collections.singletonList(cues[index]);
        }
        return Collections.emptyList();
    }
    /**
     *   获得长度
     */
    @Override
    public int getEventTimeCount() {
        return timesUs.length;
    }

}
