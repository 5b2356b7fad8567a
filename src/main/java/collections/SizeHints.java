package collections;

import java.util.Collection;

public final class SizeHints {
    private SizeHints() {}

    /** The collection's size, or 10 for an iterable of unknown size. */
    public static int of(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
