package android.databinding.generated.callback;

import android.view.View;

/**
 * A click listener that forwards the click, tagged with the number the binding gave it, to the
 * binding's _internalCallbackOnClick. One binding can thus serve several views with one method.
 */
public final class OnClickListener implements View.OnClickListener {

    private final Listener mListener;
    private final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
