/*
 * Declares nothing, so an instance of this type carries no data.
 */
package com.evdarex.datacenter.http.modules.base.user.voice.beans;

public class InfoBean {
}
