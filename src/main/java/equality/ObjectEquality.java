/*
 * Compares two references without calling equals on a null receiver.
 */
package equality;

/**
 * Null-tolerant equality: two nulls are equal, a null never equals a non-null.
 */
public final class ObjectEquality {

    private ObjectEquality() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
