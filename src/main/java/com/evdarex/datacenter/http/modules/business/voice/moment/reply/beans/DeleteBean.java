/*
 * Has no fields or methods, so only the type itself carries meaning.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans;

public class DeleteBean {
}
