package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * Stand-in for the RongCloud IM kit's input-bar plug-in base. ExtendProvider is the kind shown
 * in the "more" panel; RongIM keeps those registered per conversation type.
 */
public abstract class InputProvider {

    protected final RongContext context;

    protected InputProvider(RongContext context) {
        this.context = context;
    }

    public static abstract class ExtendProvider extends InputProvider {

        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
