/*
 * The same scroll and selection callbacks as PageListener, with onPageShown and onPageHidden in
 * place of item-list updates.
 */
package pager;

public interface PageVisibilityListener {

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageShown();

    void onPageHidden();
}
