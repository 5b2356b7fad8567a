package com.fenvolia.taskerpluginlibrary.condition;

import android.content.Context;

import condition.ConditionResult;

import input.ConditionInput;

/** Answers a Tasker condition query; U is the type of the update that came with the query. */
public abstract class TaskerPluginRunnerConditionNoOutputOrInput<U> {
    public abstract ConditionResult getSatisfiedCondition(Context context, ConditionInput input, U update);

    /** An event fires once; a state holds until it changes. */
    public abstract boolean isEvent();
}
