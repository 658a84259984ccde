package antiaddiction;

/**
 * Stand-in for the anti-addiction platform's listener, which can't be had here: the calls that
 * the platform makes into the SDK.
 */
public interface AntiAddictionListener {
  /** The play session has ended; the game must stop. */
  void onSessionEnd();

  /** The user asks to log in again. */
  void onRelogin();

  /** The platform could not go on. */
  void onFailure();
}
