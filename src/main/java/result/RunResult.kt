package result

/** Whether a plug-in run succeeded. */
class RunResult(val success: Boolean)
