package emoji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

/** Told how loading the emoji font ended. */
public abstract class InitCallback {
    public abstract void onFailed(Throwable error);

    /** A config over the first system app's emoji font provider, or null when the device has none. */
    public static FontRequestEmojiCompatConfig createConfig(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontRequestEmojiCompatConfig(new FontRequestMetadataLoader(provider));
            }
        }
        return null;
    }
}
