// Stand-in for the youth Banner library 1.x: no registry serves the 1.x API; told which page was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
