/*
 * Declares no fields or methods and so carries no data.
 */
package com.evdarex.datacenter.http.modules.business.moliao.base.common.beans;

public class VerifyBean {
}
