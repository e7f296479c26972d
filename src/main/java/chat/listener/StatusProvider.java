package chat.listener;

import reactive.ApiCall;

/**
 * isActive gives the current state, and observeActive returns it as an ApiCall.
 */
public interface StatusProvider {
    boolean isActive();
    ApiCall<Boolean> observeActive();
}
