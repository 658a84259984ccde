package mvp;

/**
 * Marker for the contract that a presenter's model is built for.
 */
public interface Contract {
}
