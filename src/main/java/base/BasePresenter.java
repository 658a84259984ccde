/*
 * Base for presenter models: it keeps the Contract given at construction and a log tag taken from
 * the runtime subclass's simple name.
 */
package base;

import mvp.Contract;
import mvp.Presenter;

/**
 * Model side of a presenter pair, holding the contract it reports to.
 */
public abstract class BasePresenter implements Presenter {
  public final Contract contract;
  public final String logTag = getClass().getSimpleName();

  public BasePresenter(Contract contract) {
    this.contract = contract;
  }
}
