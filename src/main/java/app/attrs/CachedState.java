package app.attrs;

/** State kept for a location lookup. */
public final class CachedState {
}
