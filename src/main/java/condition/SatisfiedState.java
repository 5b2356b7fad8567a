/*
 * A condition result whose code is always the satisfied code, 16.
 */
package condition;

import android.content.Context;

/** The condition holds. */
public final class SatisfiedState extends ConditionResult {
    public SatisfiedState(Context context) {
        super(SATISFIED);
    }
}
