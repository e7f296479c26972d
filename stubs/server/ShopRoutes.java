// Stand-in for the app's API server (in-memory): the shop's goods, what each user has bought, and
// recharge orders, which stay unpaid here.
package server;

import static server.ServerState.map;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The routes under /api/trans.
 */
public final class ShopRoutes implements ApiServer.Routes {

    @Override
    public void register(ApiServer server) {
        server.route("/api/trans/shop/goods", (c, s) -> {
            List<Long> shopIds = c.longs("shopIds");
            return goods(s, g -> shopIds.contains(((Integer) g.get("shopId")).longValue()), false);
        });
        server.route("/api/trans/shop/giftGoods", (c, s) -> {
            List<Long> giftIds = c.longs("giftIds");
            return goods(s, g -> giftIds.contains((Long) g.get("giftId")), false);
        });
        server.route("/api/trans/shop/giftGoodsWithDiscount", (c, s) -> {
            List<Long> giftIds = c.longs("giftIds");
            return goods(s, g -> giftIds.contains((Long) g.get("giftId")), true);
        });
        server.route("/api/trans/shop/goods/purchased_only", (c, s) -> {
            Set<Long> bought = s.setOf(s.purchased, c.self());
            long shopId = c.lng("shopId");
            return goods(s, g -> shopId == (Integer) g.get("shopId") && bought.contains((Long) g.get("goodsId")), false);
        });
        server.route("/api/trans/shop/goods/un_purchase_only", (c, s) -> {
            Set<Long> bought = s.setOf(s.purchased, c.self());
            long shopId = c.lng("shopId");
            return goods(s, g -> shopId == (Integer) g.get("shopId") && !bought.contains((Long) g.get("goodsId")), false);
        });
        // A recharge order is paid through the pay SDK (type 1): Alipay (channel 1) takes an order string,
        // WeChat (channel 2) the JSON of its pay request. None is paid here.
        server.route("/api/trans/recharge/create", (c, s) -> {
            String orderId = "R" + (++s.nextId);
            int payType = c.integer("payType", 0);
            s.orders.put(orderId, map("orderId", orderId, "userId", c.self(), "goodsId", c.lng("goodsId"),
                    "payType", payType, "couponId", c.optLong("couponId"), "paid", false));
            String data = payType == 2
                    ? new Gson().toJson(map("appId", "wx-stand-in", "partnerId", "1", "prepayId", orderId,
                            "packageValue", "Sign=WXPay", "nonceStr", orderId, "timestamp", "0", "sign", orderId))
                    : "out_trade_no=" + orderId;
            return map("payInfo", map("type", 1, "data", data, "orderId", orderId));
        });
        server.route("/api/trans/recharge/status", (c, s) -> {
            Map<String, Object> order = s.orders.get(c.str("orderId"));
            if (order == null) {
                throw new ApiError(1301, "订单不存在");
            }
            return map("orderId", order.get("orderId"), "paid", order.get("paid"));
        });
    }

    private static Map<String, Object> goods(ServerState s, java.util.function.Predicate<Map<String, Object>> filter, boolean discounted) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> goods : s.goods) {
            if (filter.test(goods)) {
                Map<String, Object> item = new java.util.LinkedHashMap<>(goods);
                if (discounted) {
                    item.put("discountPrice", Math.round((Long) goods.get("price") * (Double) goods.get("discount")));
                }
                list.add(item);
            }
        }
        return map("goods", list);
    }
}
