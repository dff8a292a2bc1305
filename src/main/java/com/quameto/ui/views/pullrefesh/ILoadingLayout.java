package com.quameto.ui.views.pullrefesh;

/**
 * The texts a pull-to-refresh indicator shows while pulled, when pulled far enough to refresh on
 * release, and while refreshing, plus a second line (e.g. the time of the last update).
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
