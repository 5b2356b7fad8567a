package androidx.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import app.widget.AutoScrollState;
import app.widget.ListViewAutoScroller;

/** Runnables of the app's widgets; type 4 is ListViewAutoScroller's scroll step. */
public final class AutoScrollRunnable implements Runnable {
    public final int type;
    public final Object target;

    public AutoScrollRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * One scroll step: starts the ramp if asked, stops once it has ramped down or the list can't
     * scroll, else scrolls by the ramped velocity since the last step and runs again next frame.
     * Once it goes on to scroll during a touch, it cancels the list's own gesture, so lifting the
     * finger clicks no row.
     */
    @Override
    public void run() {
        ListViewAutoScroller scroller = (ListViewAutoScroller) target;
        if (!scroller.exhausted) {
            return;
        }
        AutoScrollState state = scroller.scrollState;
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (scroller.animating) {
            scroller.animating = false;
            state.startTime = state.elapsedTime = now;
            state.stopTime = -1L;
        }
        if ((state.stopTime > 0 && now > state.stopTime + state.effectiveRampDown) || !scroller.canScroll()) {
            scroller.exhausted = false;
            return;
        }
        if (scroller.touching) {
            scroller.touching = false;
            long uptime = SystemClock.uptimeMillis();
            MotionEvent cancel = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            scroller.view.onTouchEvent(cancel);
            cancel.recycle();
        }
        int deltaY = (int) ((now - state.elapsedTime) * state.getValueAt(now) * state.targetVelocityY);
        state.elapsedTime = now;
        scroller.listView.scrollListBy(deltaY);
        scroller.view.postOnAnimation(this);
    }
}
