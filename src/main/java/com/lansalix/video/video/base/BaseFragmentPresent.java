package com.lansalix.video.video.base;

/**
 * The fragment-side part of a screen that a fragment hands to its activity's presenter.
 */
public interface BaseFragmentPresent {
}
