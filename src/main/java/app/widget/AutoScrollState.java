package app.widget;

/**
 * The velocity ramp of ListViewAutoScroller: up over rampUpDuration from startTime, down over
 * effectiveRampDown from stopTime. elapsedTime is the time of the last scroll step.
 */
public final class AutoScrollState {
    public long startTime;
    public long stopTime;
    public long elapsedTime;
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocityX;
    public float targetVelocityY;
    public int effectiveRampDown;
    public float stopValue;

    /** The ramp's value at the given time: 0 before the start, up to 1 at full speed. */
    public float getValueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0f;
        }
        if (stopTime < 0 || currentTime < stopTime) {
            return Math.min(1f, (currentTime - startTime) / (float) rampUpDuration);
        }
        // From stopValue down to 0; a zero ramp-down stops at once.
        return stopValue * Math.max(0f, 1f - (currentTime - stopTime) / (float) Math.max(1, effectiveRampDown));
    }
}
