package cn;

/**
 * A gift shown in the golden eggs result grid: a won gift (local, icon only) or a reward of the
 * pool with its price.
 */
public class GoldenEggGiftItem {
    private boolean local;
    private long giftId;
    private String icon;
    private String name;
    private double price;

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
