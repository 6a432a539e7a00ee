package power;

import android.os.PowerManager;

public final class ThermalHeadroom {
    /** Headroom forecast 10 s ahead, the span for which the caller caches it. */
    public static float read(PowerManager pm) {
        return pm.getThermalHeadroom(10);
    }
}
