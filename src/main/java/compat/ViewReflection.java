package compat;

import java.lang.reflect.Field;

public final class ViewReflection {
    /** A reflected View field, looked up by nobody here: its callers only read it, so it stays null. */
    public static Field cachedField;
}
