/*
 * Wraps a Throwable as a serializable value whose equality, hash code and text all come from the
 * wrapped cause.
 */
package unnamed;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable cause;

    public Failure(Throwable th) {
        cause = th;
    }

    @Override
    public final boolean equals(Object obj) {
        // The cause must be non-null here and in hashCode, because both call methods on it
        // directly.
        return obj instanceof Failure && this.cause.equals(((Failure) obj).cause);
    }

    @Override
    public final int hashCode() {
        return this.cause.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.cause + ")";
    }
}
