/*
 * View callbacks GameInitPresenter uses to deliver init errors, loaded game info, or a maintenance
 * notice.
 */
package login.core;

import mvp.View;

public interface InitView extends View {
  void onError(int code, String msg);

  void onInfoLoaded(GameInfo gameConfig);

  void onMaintenance(GameInfo gameConfig);
}
