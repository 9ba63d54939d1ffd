package com.lansalix.video.mycallback;

/**
 * Taps reported by the image pager and grids: a tap on an image, on its damage-type flag band,
 * and a long press.
 */
public interface MyOnItemClickListener {

    /** @param path the tapped image's path or URL */
    void onItemClick(String path);

    /** @param flag the position of the image whose flag band was tapped */
    void onCaseFlagClick(int flag);

    void onLongItemClick();
}
