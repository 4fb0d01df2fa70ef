package app.dropbox;

/** Page change callbacks of a pager. */
public interface PageListener {
    void onPageScrolled(int position, float offset);

    void onPageSelected(int position);

    void onScrollStateChanged(int state);
}
