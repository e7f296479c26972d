/*
 * An empty type with no fields or methods; its name alone tells.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans;

public class CreateBean {
}
