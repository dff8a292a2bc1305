package com.quameto.ui.fragment.exerices;

/**
 * A question page of the review of a finished mock exam: like memorise mode, the right options
 * and the explanation are shown and nothing can be answered.
 */
public class ReviewFragment extends BeitiFragment {
}
