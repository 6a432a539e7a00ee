package util;

/** Holds the callback that an adapter hands on; nothing reads the two values its caller passes. */
public final class CallbackHolder {
    public Object callback;

    public CallbackHolder(int kind, boolean flag) {
    }
}
