/*
 * Empty marker contract that GameInitPresenter implements and hands to InitRequester.
 */
package login.core;

import mvp.Contract;

public interface GameInitContract extends Contract {
}
