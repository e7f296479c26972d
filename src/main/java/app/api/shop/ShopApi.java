/*
 * Builds shop and gift-goods requests on the shared HttpClient instance and hands each back as an
 * ApiCall whose response is parsed into a bean type. getGoodsByShopIds and getGiftGoods pass their
 * id list as a params map. The other three serialize their input into a JSON body with org.json. A
 * JSONException while building that body is returned as ApiCall.error(e), so that failure reaches
 * the caller as an ApiCall instead of a thrown exception.
 */
package app.api.shop;

import com.evdarex.datacenter.http.modules.business.moliao.paywithdraw.virtualmall.beans.GiftGoodsBean;
import com.evdarex.datacenter.http.modules.business.moliao.paywithdraw.virtualmall.beans.GiftGoodsWithDiscountBean;
import com.evdarex.datacenter.http.modules.business.moliao.paywithdraw.virtualmall.beans.GoodsBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import async.ApiCall;
import http.HttpClient;

public class ShopApi {

    /**
     * The list object itself goes into the map under shopIds; how a list-valued parameter is
     * encoded is left to HttpClient.
     */
    public static ApiCall<GoodsBean> getGoodsByShopIds(List<Integer> shopIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopIds", shopIds);
        return HttpClient.getInstance().url("/api/trans/shop/goods")
                .params(params)
                .parse(GoodsBean.class);
    }

    public static ApiCall<GiftGoodsBean> getGiftGoods(List<Long> giftIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("giftIds", giftIds);
        return HttpClient.getInstance().url("/api/trans/shop/giftGoods")
                .params(params)
                .parse(GiftGoodsBean.class);
    }

    public static ApiCall<GiftGoodsWithDiscountBean> getGiftGoodsWithDiscount(List<Long> giftIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Each id is copied into a JSONArray, so giftIds [3, 7] gives the body
            // {"giftIds":[3,7]} and an empty list gives {"giftIds":[]}. A null list throws
            // NullPointerException from this loop, and the JSONException catch does not handle
            // that.
            for (Long giftId : giftIds) {
                jsonArray.put(giftId);
            }
            jsonObject.put("giftIds", jsonArray);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance().url("/api/trans/shop/giftGoodsWithDiscount")
                .jsonBody(jsonObject.toString())
                .parse(GiftGoodsWithDiscountBean.class);
    }

    public static ApiCall<GoodsBean> getPurchasedOnlyGoods(int shopId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For shopId 5 the body is {"shopId":5}. getUnpurchaseOnlyGoods builds the same body
            // and differs only in the path it posts to.
            jsonObject.put("shopId", shopId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance().url("/api/trans/shop/goods/purchased_only")
                .jsonBody(jsonObject.toString())
                .parse(GoodsBean.class);
    }

    public static ApiCall<GoodsBean> getUnpurchaseOnlyGoods(int shopId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance().url("/api/trans/shop/goods/un_purchase_only")
                .jsonBody(jsonObject.toString())
                .parse(GoodsBean.class);
    }

}
