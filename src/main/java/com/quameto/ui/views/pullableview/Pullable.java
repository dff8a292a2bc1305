package com.quameto.ui.views.pullableview;

/**
 * A view inside a {@link PullToRefreshLayout}: tells whether it shows its beginning (so a pull
 * down may refresh) or its end.
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
