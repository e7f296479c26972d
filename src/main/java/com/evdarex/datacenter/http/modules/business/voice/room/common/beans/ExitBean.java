/*
 * Carries nothing; only the type itself is meaningful to its users.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.common.beans;

public class ExitBean {
}
