/*
 * Has no members at all, so an instance holds no data.
 */
package com.evdarex.datacenter.http.modules.business.moliao.im.setting.beans;

public class ConfigBean {
}
