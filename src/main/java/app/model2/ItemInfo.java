/*
 * Serializable name plus a nullable Boolean enabled flag; getEnabled returns null when unset.
 */
package app.model2;

import java.io.Serializable;

public class ItemInfo implements Serializable {

    public String name;
    public  Boolean enabled;

    public String getName() {
        return this.name;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }
}
