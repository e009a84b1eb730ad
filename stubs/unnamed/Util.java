// Stand-in for small pieces of two runtime libraries: the engine's state check, and the language's ranges and clamp.
package unnamed;

public final class Util {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    // The ints from "from" up to, not including, "to".
    public static IntRange until(int from, int to) {
        return new IntRange(from, to - 1);
    }

    public static int clamp(int value, int min, int max) {
        // With min above max this gives min; the language's clamp throws.
        return Math.max(min, Math.min(max, value));
    }
}
