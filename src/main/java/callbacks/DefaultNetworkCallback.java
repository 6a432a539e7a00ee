package callbacks;

import android.net.ConnectivityManager;
import android.net.Network;

import lum.five.city.RenderActivity;
import lum.five.city.cpp.CppNatives;

/**
 * Keeps RenderActivity.activeNetwork on the default network and tells the engine when it changes.
 * The first onAvailable for the network that onCreate already stored is no change.
 */
public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final RenderActivity activity;

    public DefaultNetworkCallback(RenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        if (!network.equals(activity.activeNetwork)) {
            activity.activeNetwork = network;
            CppNatives.OnNetworkChanged();
        }
    }

    @Override
    public final void onLost(Network network) {
        if (network.equals(activity.activeNetwork)) {
            activity.activeNetwork = null;
            CppNatives.OnNetworkChanged();
        }
    }
}
