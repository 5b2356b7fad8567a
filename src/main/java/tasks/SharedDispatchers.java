/*
 * Holds one shared BackgroundDispatcher, created once when the class loads.
 */
package tasks;

import dispatch.BackgroundDispatcher;

public final class SharedDispatchers {
    private SharedDispatchers() {}

    public static final BackgroundDispatcher DEFAULT = new BackgroundDispatcher();
}
