/*
 * Empty marker contract implemented by LoginFlowPresenter and handed to LoginRequester.
 */
package login.core;

import mvp.Contract;

public interface LoginContract extends Contract {
}
