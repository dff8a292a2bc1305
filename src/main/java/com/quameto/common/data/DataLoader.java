/*
 * Generic loading contract: load takes a request of type P and reports through ResultCallback. The
 * callback receives either a result of type T or an error, given as a Volley error or as a message
 * string. NetworkChangeListener is declared alongside for network change notices.
 */
package com.quameto.common.data;

public interface DataLoader<T, P> {
    void load(P request, ResultCallback<T> callback);

    public static interface NetworkChangeListener {
        public void onNetworkChange();
    }

    public static interface ResultCallback<T> {
        void finishUpdate(T result);

        void onError(com.android.volley.VolleyError error);

        void onError(String error);
    }
}
