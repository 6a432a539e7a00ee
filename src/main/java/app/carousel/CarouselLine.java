package app.carousel;

/** A debug line of CarouselDecoration; its list holds none, so it carries nothing. */
public final class CarouselLine {
}
