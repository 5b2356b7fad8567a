/*
 * Handles a condition query broadcast by passing the context, intent and result extras to
 * ConditionSender, with a callback tied to this receiver.
 */
package com.fenvolia.taskerpluginlibrary.condition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import results.ConditionResultCallback;

import compat.ConditionSender;
import compat.Guards;

public final class BroadcastReceiverCondition extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Guards.checkNotNullParam(context, "context");
        // Passing true makes Android create an empty result-extras Bundle when none exists, so a
        // Bundle is always returned here.
        final Bundle bundle = this.getResultExtras(true);
        Guards.expression(bundle, "getResultExtras(...)");
        ConditionSender.sendResult(context, intent, bundle, new ConditionResultCallback(0, this));
    }
}
