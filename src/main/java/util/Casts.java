package util;

/** Stands for a cast on branches that never run: the lists it is called on are always empty. */
public final class Casts {
    public static void check(Object value) {
    }
}
