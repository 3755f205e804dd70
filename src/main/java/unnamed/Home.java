/*
 * A value-less class whose equality depends only on its type.
 */
package unnamed;

/**
 * The "home" part of the tracking model Base. It carries no values of its own, so any two Homes
 * are equal and share one hash code.
 */
public final class Home {

    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        return object instanceof Home;
    }

    public int hashCode() {
        // A constant hash is consistent with equals, because every Home is equal to every other.
        return 0;
    }

    public String toString() {
        return "Home()";
    }
}
