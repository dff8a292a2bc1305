package com.quameto.ui.fragment;

/**
 * 购车指南: the articles of the car-buying guide news channel, whose id comes in argument "url"
 * (AllDriveGuideActivity passes "306").
 */
public class BuyCarGuideFragment extends DriverExamNewsFragment {
}
