package app.screen.touch;

// Marker for actors that take taps; it has no members.
public interface Tappable {
}
