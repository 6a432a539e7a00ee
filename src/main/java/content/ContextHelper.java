package content;

import android.content.Context;

public final class ContextHelper {
    /** The system service of that class, or null when there is none. */
    public static <T> T getSystemService(Context context, Class<T> cls) {
        return context.getSystemService(cls);
    }
}
