package input;

import android.os.Bundle;

/** A condition query's input: its locale bundle. */
public final class ConditionInput {
    public final Bundle bundle;

    public ConditionInput(Bundle bundle) {
        this.bundle = bundle;
    }
}
