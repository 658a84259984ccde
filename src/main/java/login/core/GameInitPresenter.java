/*
 * Bridges InitView and the InitRequester model. requestInit asks the model to initialise, then
 * routes the parsed InitResponse by code to the view, updating AppConfig's initialized flag on the
 * way. Code 1000 stores the game name and icon and marks the SDK initialized. Code 1102 clears the
 * flag and shows maintenance, and any other code clears it and becomes a view error.
 */
package login.core;

import config.AppConfig;
import mvp.Presenter;
import mvp.ResultListener;
import presenter.BaseViewPresenter;

public final class GameInitPresenter extends BaseViewPresenter implements GameInitContract {
  public GameInitPresenter(InitView initView) {
    super(initView);
  }

  @Override
  public Presenter createPresenter() {
    return new InitRequester(this);
  }

  public boolean isOfflineMode() {
    // The cast holds because createPresenter always supplies an InitRequester.
    return ((InitApi) this.model).isOfflineMode();
  }

  public void requestInit() {
    ((InitApi) this.model).init(new InitResultListener() {
      public void onError(int code, String msg) {
        // Results that arrive after the view has started finishing are dropped, both here and on
        // success.
        if(!((InitView) GameInitPresenter.this.view).isFinishing()) {
          ((InitView) GameInitPresenter.this.view).onError(code, msg);
        }

      }

      public void onSuccess(Object response) {
        InitResponse initResponse = (InitResponse)response;
        if(!((InitView) GameInitPresenter.this.view).isFinishing()) {
          GameInfo gameConfig;
          switch(initResponse.getCode()) {
            case 1000:
              gameConfig = (GameInfo)initResponse.getData();
              AppConfig.getInstance().setGameName(gameConfig.getGameName());
              AppConfig.getInstance().setGameIcon(gameConfig.getGameIcon());
              AppConfig.getInstance().setInitialized(true);
              ((InitView) GameInitPresenter.this.view).onInfoLoaded(gameConfig);
              break;
            case 1102:
              AppConfig.getInstance().setInitialized(false);
              gameConfig = (GameInfo)initResponse.getData();
              ((InitView) GameInitPresenter.this.view).onMaintenance(gameConfig);
              break;
            default:
              AppConfig.getInstance().setInitialized(false);
              ((InitView) GameInitPresenter.this.view).onError(initResponse.getCode(), initResponse.getMsg());
          }

        }
      }
    });
  }

  public interface InitResultListener extends ResultListener {
  }
}
