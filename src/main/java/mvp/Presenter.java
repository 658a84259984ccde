package mvp;

/**
 * Marker for the model half of a presenter pair, the part that talks to the server.
 */
public interface Presenter {
}
