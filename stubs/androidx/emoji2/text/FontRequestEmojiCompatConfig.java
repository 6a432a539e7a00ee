// Stand-in for emoji2's font-loading internals: the config, holding its font loader, written from this project's callers.
package androidx.emoji2.text;

public final class FontRequestEmojiCompatConfig {
    public final FontRequestMetadataLoader metadataLoader;

    public FontRequestEmojiCompatConfig(FontRequestMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
