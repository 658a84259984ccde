package verifylistener;

/**
 * Stand-in for the real-name verify module's listener, which can't be had here.
 */
public interface DialogListener {
  void onExit();

  void onLogout();
}
