/*
 * Checks that TaskerStandIn.query gives 16 for the named condition runner class, and 18 for a null
 * or unknown class name.
 */
package com.fenvolia.taskerpluginlibrary.condition;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.tasker.TaskerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TaskerConditionTest {
    @Test
    public void queryIsAnsweredByTheNamedRunner() {
        assertEquals(16, TaskerStandIn.query(TaskerPluginRunnerConditionNoOutputOrInputOrUpdateEvent.class.getName()));
        assertEquals(18, TaskerStandIn.query(null));
        assertEquals(18, TaskerStandIn.query("no.such.Runner"));
    }
}
