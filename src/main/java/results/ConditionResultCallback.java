package results;

import android.content.BroadcastReceiver;
import android.os.Bundle;

/** Hands a condition's answer back; type 0 through the receiver's result code and extras. */
public final class ConditionResultCallback {
    public final int type;
    public final BroadcastReceiver receiver;

    public ConditionResultCallback(int type, BroadcastReceiver receiver) {
        this.type = type;
        this.receiver = receiver;
    }

    public void onResult(int resultCode, Bundle extras) {
        if (type == 0) {
            receiver.setResultCode(resultCode);
            receiver.setResultExtras(extras);
        }
    }
}
