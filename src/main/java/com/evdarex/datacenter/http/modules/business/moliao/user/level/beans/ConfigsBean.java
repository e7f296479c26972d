/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.level.beans;

public class ConfigsBean {
}
