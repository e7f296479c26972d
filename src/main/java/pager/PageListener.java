/*
 * Pager callbacks for scroll state, scroll offset and page selection, plus onItemsChanged, which
 * carries the current list of TabPosition entries.
 */
package pager;

import java.util.List;

import tab.TabPosition;

public interface PageListener {

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onItemsChanged(List<TabPosition> items);

}
