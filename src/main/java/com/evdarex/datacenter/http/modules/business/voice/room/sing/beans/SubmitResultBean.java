/*
 * Has no fields or methods, so only the type itself carries meaning.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.sing.beans;

public class SubmitResultBean {
}
