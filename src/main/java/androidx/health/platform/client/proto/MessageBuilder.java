package androidx.health.platform.client.proto;

/** Builds a message: copyOnWrite() before each change copies a message that build() has built already. */
public final class MessageBuilder {
    public ProtoMessage instance;
    private boolean built;

    public MessageBuilder(ProtoMessage message) {
        this.instance = message;
    }

    public void copyOnWrite() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public ProtoMessage build() {
        built = true;
        return instance;
    }
}
