/*
 * Declares no fields or methods and therefore carries no data.
 */
package com.evdarex.datacenter.http.modules.business.moliao.im.familyvisitor.beans;

public class JoinBean {
}
