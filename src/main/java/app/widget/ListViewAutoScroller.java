/*
 * Scrolls a ListView automatically while a touch stays near its edges. Each down or move event
 * turns the touch position into per-axis target velocities stored in scrollState. The velocities
 * use an edge zone of 20% of the view size, an accelerating interpolator and density-scaled speed
 * limits. If the list can still move in the vertical direction, a shared runnable is started,
 * delayed by the tap timeout on its first start after a down. Up or cancel calls
 * updateScrollState. onTouch never consumes events.
 */
package app.widget;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import app.view.ViewAnimationPoster;
import app.view.ViewAnimatorRegistry;

import java.util.WeakHashMap;

public final class ListViewAutoScroller implements View.OnTouchListener {
	public static final int tapTimeout = ViewConfiguration.getTapTimeout();

	public final AccelerateInterpolator interpolator;
	public final AutoScrollState scrollState;
	public final ListView listView;
	public final View view;
    public final int edgeType;
	public boolean animating;
    /**
     * Set when scrolling starts, so later move events only update target velocities;
     * updateScrollState clears it. While set, computeEdgeValue also gives full strength to a touch
     * past the near edge.
     */
    public boolean exhausted;
	public boolean touching;
	public boolean active;
	public boolean enabled;
	/**
	 * Per-axis tuning arrays: index 0 is horizontal and 1 is vertical, as read by
	 * computeScrollVelocity.
	 */
	public final float[] edgeRatios;
	public final float[] maxScrollSpeeds;
	public final float[] accelerations;
	public final float[] minVelocities;
	public final float[] maxVelocities;
	public final int activationDelay;
	public androidx.activity.AutoScrollRunnable scrollRunnable;

	public ListViewAutoScroller(ListView listView) {

        interpolator = new AccelerateInterpolator();
		edgeRatios = new float[]{0F, 0F};
		maxScrollSpeeds = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
		accelerations = new float[]{0f, 0f};
		minVelocities = new float[]{0f, 0f};
		maxVelocities = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
		scrollState = new AutoScrollState();
		scrollState.startTime = Long.MIN_VALUE;
		scrollState.stopTime = -1L;
		scrollState.elapsedTime = 0L;
		this.view = listView;

		final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

		// Velocity limits scale with the display density.
		final float speed = (int) (1575*metrics.density + 0.5f);
		// Values are rounded to whole pixels before dividing by 1000. At density 2.0, 1575*2+0.5 =
		// 3150.5 truncates to 3150, giving a max of 3.15; the min becomes 630/1000 = 0.63.
		maxVelocities[0] = maxVelocities[1] = speed / 1000f;
		minVelocities[0] = minVelocities[1] = (int) (315*metrics.density + 0.5f) / 1000f;

        edgeType = CONTEXT_EDGE;
		// computeScrollVelocity uses maxScrollSpeeds[axis] as the upper clamp on the edge zone
		// size, so MAX_VALUE leaves the zone uncapped.
		maxScrollSpeeds[0] = Float.MAX_VALUE;
        maxScrollSpeeds[1] = Float.MAX_VALUE;
        edgeRatios[0] = 0.2f;
        edgeRatios[1] = 0.2f;
		accelerations[0] = accelerations[1] = 0.001f;

		activationDelay = tapTimeout;

		scrollState.rampUpDuration = 500;
		scrollState.rampDownDuration = 500;

        this.listView = listView;
	}


	final static int CONTEXT_EDGE = 1;

	@Override public final boolean onTouch(View v, MotionEvent event) {
		handleTouch(v, event);
		// Returning false leaves the event to the list's own touch handling.
		return false;
	}

	/**
	 * n above max gives max and n below min gives min; NaN passes through unchanged because both
	 * comparisons are false.
	 */
	public static float clamp(float n, float min, float max) {
		if (n > max) {
			return max;
		} else if (n < min) {
			return min;
		}
		return n;
	}

	/**
	 * @return the relative edge size inside the specified {@code bounds}
	 */
	public final float computeEdgeValue(float value, float bounds) {
		// A zero-size zone gives no strength and avoids dividing by zero.
		if (bounds == 0) {
			return 0;
		}

		// The constructor fixes edgeType to CONTEXT_EDGE, so only the first branch runs here.
		switch (edgeType) {
			case 0:
			case CONTEXT_EDGE:
				// Inside the zone, strength rises linearly toward the edge: with bounds 100, value
				// 20 gives 0.8 and value 0 gives 1. A negative value gives 1 only while exhausted,
				// and a value at or beyond bounds gives 0.
				return value < bounds ? value >= 0 ? 1 - value / bounds : exhausted && edgeType == CONTEXT_EDGE ? 1 : 0 : 0;
			case 2:
				// Counts only positions past the edge, growing with the overshoot: value -50 with
				// bounds 100 gives 0.5.
				return value < 0 ? value / -bounds : 0;
			default:
				return 0;
		}
	}

	public final float computeScrollVelocity(float value, float bounds, float size, int axis) {
		float maxScrollSpeeds = this.maxScrollSpeeds[axis];
		final float relativeEdge = edgeRatios[axis];
		final float targetVelocity;
		final float distance;

		// Calculate the distance for the current event to feed into the
		// interpolator.
		final float maxEdge = relativeEdge * bounds;
		final float clampedEdge = clamp(maxEdge, 0 /* min */, maxScrollSpeeds);
		final float nearEdge = computeEdgeValue(value, clampedEdge);
		final float farEdge = computeEdgeValue(bounds - value, clampedEdge);
		// Near strength is measured from the low edge and far strength from the high edge, so a
		// positive distance means the touch is near the high edge. Example: bounds 1000 gives a
		// 200 zone; at value 950, far = 1 - 50/200 = 0.75 and near is 0, so the distance is 0.75.
		distance = farEdge - nearEdge;
		final float interpolated;
		if (distance < 0) {
			// The interpolator is applied to the magnitude and the sign is then restored; the
			// default AccelerateInterpolator squares its input, so 0.75 becomes 0.5625.
			interpolated = -interpolator.getInterpolation(-distance);
		} else if (distance > 0) {
			interpolated = interpolator.getInterpolation(distance);
		} else {
			return 0;
		}

		// Clamp the interpolated distance between -1 and 1.
		final float clampedDistance = clamp(interpolated, -1, 1);

		if (clampedDistance == 0) {
			return 0;
		}

		final float acceleration = accelerations[axis];
		final float minVelocity = minVelocities[axis];
		final float maxVelocity = maxVelocities[axis];
		final float acceleratedVelocity;

		// Set the target depending on the acceleration and size.
		acceleratedVelocity = acceleration * size;

		// Clamp the velocity between min and max.
		if (clampedDistance > 0) {
			// Continuing the example with size 1000: 0.5625 * (0.001*1000) = 0.5625, which at
			// density 2.0 is raised to the minimum of 0.63.
			targetVelocity = clamp(clampedDistance * acceleratedVelocity, minVelocity, maxVelocity);
		} else {
			// Negative distances are clamped by magnitude and then negated, so the same min and
			// max apply when scrolling backward.
			targetVelocity = -clamp(-clampedDistance * acceleratedVelocity, minVelocity, maxVelocity);
		}
		return targetVelocity;
	}

	/**
	 * Handles touch events on the view that may cause the AutoScroller to
	 * scroll.
	 *
	 * @param event the motion event to be handled
	 */
	public final boolean handleTouch(View v, MotionEvent event) {
		// While disabled, every event is ignored and no scroll state changes.
		if (!enabled) {
			return false;
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new gesture clears active, so the first start within it uses the activation
				// delay.
				touching = true;
				active = false;
				// fall through
			case MotionEvent.ACTION_MOVE:
				final float x = event.getX();
				final float horizontalDirection = computeScrollVelocity(x, v.getWidth(), view.getWidth(), 0);
				final float y = event.getY();
				final float verticalDirection = computeScrollVelocity(y, v.getHeight(), view.getHeight(), 1);
                final AutoScrollState scrollState = this.scrollState;
                scrollState.targetVelocityX = horizontalDirection;
				scrollState.targetVelocityY = verticalDirection;
				// Scrolling starts once, until updateScrollState clears exhausted, and only if the
				// list can move vertically in the target direction; later moves just update the
				// velocities.
				if (!exhausted && canScroll()) {
					// The runnable is created lazily and reused across gestures.
					if (scrollRunnable == null) {
						scrollRunnable = new androidx.activity.AutoScrollRunnable(4, this);
					}
                    exhausted = true;
					animating = true;
                    final androidx.activity.AutoScrollRunnable scrollRunnable = this.scrollRunnable;
					// The first start after a down is posted on the animation timeline
					// activationDelay ms later; later starts run immediately.
					if (!active && activationDelay > 0) {
						WeakHashMap animators = ViewAnimatorRegistry.animators;
						ViewAnimationPoster.postOnAnimationDelayed(view, scrollRunnable, activationDelay);
					} else {
						this.scrollRunnable.run();
					}
					active = true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
                updateScrollState();
				return false;
		}
		return false;
	}


	public final void updateScrollState() {
		// After a run has started, exhausted is cleared so a new start can follow. Otherwise the
		// ramp-down is set up from the time elapsed since startTime.
		if (animating) {
            exhausted = false;
		} else {
            final AutoScrollState scrollState = this.scrollState;
			int animationTime;
			final long currentTime = AnimationUtils.currentAnimationTimeMillis();
			animationTime = (int) (currentTime - scrollState.startTime);
			// Clamp the elapsed time between 0 and the ramp-down duration.
			if (animationTime > scrollState.rampDownDuration) {
				animationTime = scrollState.rampDownDuration;
			}
			else if (animationTime < 0) {
				animationTime = 0;
			}

			scrollState.effectiveRampDown = animationTime;
			scrollState.stopValue = scrollState.getValueAt(currentTime);
			scrollState.stopTime = currentTime;
		}
	}

	/**
	 * @return whether the list can scroll further in the current vertical direction
	 */
	public final boolean canScroll() {
        final AutoScrollState scrollState = this.scrollState;
		final float verticalDirection = scrollState.targetVelocityY;
		// This is the sign of the vertical target: +1 or -1. A zero velocity gives 0/0 = NaN,
		// which casts to int 0, so the method returns false.
		final int verticalSign = (int) (verticalDirection / Math.abs(verticalDirection));
		final float horizontalDirection = scrollState.targetVelocityX;
		Math.abs(horizontalDirection);
		if (verticalSign != 0) {
			final int count = listView.getCount();
			if (count != 0) {
				final int childCount = listView.getChildCount();
				final int firstVisiblePosition = listView.getFirstVisiblePosition();
				// Down is possible while items lie below the visible ones or the last child
				// extends past the list's bottom; up is possible while the first position is above
				// 0 or the first child starts above the top. Example: count 50, first 45, 5
				// children gives 50 < 50, which is false, so the last child's bottom decides.
				return verticalSign > 0
						? firstVisiblePosition + childCount < count
								|| listView.getChildAt(childCount - 1).getBottom() > listView.getHeight()
						: firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0;
			}
		}
		return false;
	}
}
