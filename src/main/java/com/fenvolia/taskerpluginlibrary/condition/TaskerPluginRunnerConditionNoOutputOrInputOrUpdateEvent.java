/*
 * Condition runner that takes no input, gives no output and receives a Unit update; it reports the
 * condition as satisfied every time it is queried.
 */
package com.fenvolia.taskerpluginlibrary.condition;

import android.content.Context;

import input.ConditionInput;

import kotlin.Unit;

import condition.ConditionResult;
import condition.SatisfiedState;

import compat.Guards;

public final class TaskerPluginRunnerConditionNoOutputOrInputOrUpdateEvent extends TaskerPluginRunnerConditionNoOutputOrInput<Unit> {

    @Override
    public ConditionResult getSatisfiedCondition(final Context context, final ConditionInput input, final Unit update) {
        Guards.checkNotNullParam(context, "context");
        Guards.checkNotNullParam(input, "input");
        return new SatisfiedState(context);
    }

    @Override
    public boolean isEvent() {
        // Returning true marks this condition as an event.
        return true;
    }
}
