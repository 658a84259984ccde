/*
 * Model side of game init: it reports offline mode from the cached response and runs the network
 * init request.
 */
package login.core;

import mvp.Presenter;

public interface InitApi extends Presenter {
  boolean isOfflineMode();

  void init(GameInitPresenter.InitResultListener responseListener);
}
