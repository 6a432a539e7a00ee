/*
 * Maps root names to directories for one content authority; the map starts empty and callers fill
 * it.
 */
package content;

import java.io.File;
import java.util.HashMap;

public final class RootPathStrategy {
    public final String authority;
    /** Root name → canonical root directory. */
    public final HashMap<String, File> roots = new HashMap<>();

    public RootPathStrategy(String authority) {
        this.authority = authority;
    }
}
