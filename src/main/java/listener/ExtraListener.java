package listener;

/**
 * Listener type for the game's exit and verify notices.
 */
public interface ExtraListener {
}
