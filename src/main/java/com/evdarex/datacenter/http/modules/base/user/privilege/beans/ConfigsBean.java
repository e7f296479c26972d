/*
 * Has no fields or methods, so an instance holds no data at all.
 */
package com.evdarex.datacenter.http.modules.base.user.privilege.beans;

public class ConfigsBean {
}
