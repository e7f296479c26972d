/*
 * An empty type with no fields or methods; only its name tells.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoCallOtherCloseRoomNotify {
}
