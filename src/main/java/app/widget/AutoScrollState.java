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
        throw new UnsupportedOperationException("TODO");
    }
}
