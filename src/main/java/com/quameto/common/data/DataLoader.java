package com.quameto.common.data;

/**
 * P is the request parameter and T the value passed to finishUpdate. Errors arrive through one of
 * two onError overloads.
 */
public interface DataLoader<T, P> {
    void load(P arg0, ResultCallback<T> arg1);

    public static interface NetworkChangeListener {
        public void onNetworkChange();
    }

    public static interface ResultCallback<T> {
        void finishUpdate(T arg0);

        void onError(com.android.volley.VolleyError arg0);

        void onError(String arg0);
    }
}
