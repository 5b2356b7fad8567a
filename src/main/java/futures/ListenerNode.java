package futures;

/** A type of the future helpers. */
public abstract class ListenerNode {
}
