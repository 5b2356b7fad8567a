package app.connection;

/**
 * Names a bound service: the client name (serviceName, used in the logs), the package, and the
 * bind action (qualifier). Its default listener does nothing.
 */
public final class ConnectionKey {
    public final String serviceName;
    public final String packageName;
    public final String qualifier;
    public final ServiceConnectionListener defaultListener;

    public ConnectionKey(String serviceName, String packageName, String qualifier) {
        this.serviceName = serviceName;
        this.packageName = packageName;
        this.qualifier = qualifier;
        this.defaultListener = new BaseServiceConnection(this);
    }
}
