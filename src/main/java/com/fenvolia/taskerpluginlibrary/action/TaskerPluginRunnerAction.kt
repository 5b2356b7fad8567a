package com.fenvolia.taskerpluginlibrary.action

import android.content.Context
import android.content.Intent
import result.RunResult

/**
 * Runs a Tasker action for the intent that Tasker fired: reads the input of type [TInput], sends
 * the output of type [TOutput] or the error to Tasker's completion intent.
 */
abstract class TaskerPluginRunnerAction<TInput : Any, TOutput : Any> {
    abstract fun runWithIntent(context: Context, intent: Intent): RunResult
}
