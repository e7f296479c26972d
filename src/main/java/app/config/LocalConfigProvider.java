/*
 * Declares what a local configuration source must supply: a LocalConfigBean, one config value and
 * key as strings, and a ConfigItem.
 */
package app.config;

import com.evdarex.centralhub.services.config.beans.LocalConfigBean;

public interface LocalConfigProvider
{
     LocalConfigBean getLocalConfig();
     String getConfigValue();
     String getConfigKey();
     ConfigItem getConfigItem();

     class ConfigItem{
          /**
           * count, title and subtitle are public and also have getters and setters, so writes can
           * skip the setters and nothing is checked either way.
           */
          public int count;
          public String title;
          public String subtitle;

          public int getCount() {
               return count;
          }

          public String getTitle() {
               return title;
          }

          public String getSubtitle() {
               return subtitle;
          }

          public void setCount(int count) {
               this.count = count;
          }

          public void setTitle(String title) {
               this.title = title;
          }

          public void setSubtitle(String subtitle) {
               this.subtitle = subtitle;
          }
     }
}
