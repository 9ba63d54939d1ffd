package com.lansalix.video.video.base;

/**
 * Implemented by an activity whose fragment hands it its {@link BaseFragmentPresent}.
 */
public interface BaseFragmentEvents {

    void setPresent(BaseFragmentPresent present);
}
