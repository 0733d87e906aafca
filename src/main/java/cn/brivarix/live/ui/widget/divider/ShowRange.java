package cn.brivarix.live.ui.widget.divider;

/**
 * Inclusive range of adapter positions that a BaseItemDecoration decorates, e.g. the items
 * between a wrapper's headers and footers.
 */
public class ShowRange {
    private final int mStart;
    private final int mEnd;

    private ShowRange(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    public static ShowRange get(int start, int end) {
        return new ShowRange(start, end);
    }

    public boolean contains(int position) {
        return position >= mStart && position <= mEnd;
    }

    /**
     * True for the last position of the range.
     */
    public boolean isEnd(int position) {
        return position == mEnd;
    }
}
