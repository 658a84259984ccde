package dialog;

/**
 * Type of the SDK's notice dialogs.
 */
public interface Dialog {
}
