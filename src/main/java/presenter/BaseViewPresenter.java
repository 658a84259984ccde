/*
 * Holds a view and a model made by createPresenter. createPresenter runs inside this constructor,
 * so the subclass's own fields are still unset at that point, although view is already assigned.
 */
package presenter;

import mvp.Presenter;
import mvp.View;

/**
 * Presenter bound to a view; its model is made once by createPresenter.
 */
public abstract class BaseViewPresenter {
  public final View view;
  public final Presenter model;
  public final String logTag = getClass().getSimpleName();

  public BaseViewPresenter(View view) {
    this.view = view;
    this.model = createPresenter();
  }

  public abstract Presenter createPresenter();
}
