package text;

/** Something that draws text whose width a {@link TextWidthTracker} tracks. */
public interface TextDelegate {}
