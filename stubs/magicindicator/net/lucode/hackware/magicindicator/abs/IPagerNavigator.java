/*
 * Stand-in for MagicIndicator's navigator (served by no registry): the view a MagicIndicator shows,
 * told of the bound ViewPager's scrolling and selection.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
