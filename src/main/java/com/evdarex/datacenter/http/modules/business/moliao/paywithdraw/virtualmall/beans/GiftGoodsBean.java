/*
 * Declares nothing, so an instance of this type carries no data.
 */
package com.evdarex.datacenter.http.modules.business.moliao.paywithdraw.virtualmall.beans;

public class GiftGoodsBean {
}
