/*
 * Lets a presenter check isFinishing before it hands a result to its screen.
 */
package mvp;

/**
 * The screen side of a presenter. Results are dropped once it is finishing.
 */
public interface View {
  boolean isFinishing();
}
