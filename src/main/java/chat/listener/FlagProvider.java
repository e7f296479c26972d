/*
 * Reports a single boolean availability flag asynchronously through an ApiCall.
 */
package chat.listener;

import async.ApiCall;

public interface FlagProvider {
    ApiCall<Boolean> isAvailable();
}
