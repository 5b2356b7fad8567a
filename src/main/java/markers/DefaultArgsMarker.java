package markers;

/** The last parameter of a constructor that fills in default arguments; always null. */
public final class DefaultArgsMarker {
    private DefaultArgsMarker() {}
}
