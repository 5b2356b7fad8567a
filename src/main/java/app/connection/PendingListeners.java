/*
 * Wraps a mutable raw set; ConnectionManager creates one per connection record.
 */
package app.connection;

import java.util.HashSet;

public final class PendingListeners {

    public final HashSet listeners = new HashSet();
}
