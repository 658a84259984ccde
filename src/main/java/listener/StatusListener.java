package listener;

/**
 * Listener type for the game's anti-addiction status notices.
 */
public interface StatusListener {
}
