/*
 * Exposes an active state both as an immediate check and as an ApiCall.
 */
package chat.listener;

import async.ApiCall;

public interface StatusProvider {
    boolean isActive();
    ApiCall<Boolean> observeActive();
}
