package androidx.activity.result;

/** Helpers of the health requests and the service connection. */
public final class ClientHelpers {
    private ClientHelpers() {}

    /** The aggregation type as the request proto carries it. */
    public static String aggregationTypeName(int aggregationType) {
        switch (aggregationType) {
            case 2: return "avg";
            case 3: return "min";
            case 4: return "max";
            case 5: return "total";
            default: throw new IllegalArgumentException("Unknown aggregation type: " + aggregationType);
        }
    }

    /** Messages that the connection manager does not serve. */
    public static void rejectMessage(Object payload) {
        throw new UnsupportedOperationException("Unsupported connection message: " + payload);
    }
}
