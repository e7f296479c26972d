package ok;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

/**
 * A gift of a hammer's reward pool and its price.
 */
public class GoldenEggResultItem {
    private double price;
    private ConfigBean.GiftBean gift;

    public double getPrice() {
        return price;
    }

    public ConfigBean.GiftBean getGift() {
        return gift;
    }
}
