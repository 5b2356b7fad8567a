package health;

/** Whether Health Connect can be used on this device. */
public interface HealthConnectStatus {
    boolean isAvailable();
}
