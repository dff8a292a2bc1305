package com.quameto.common;

/**
 * Receives what a NetWorkController reports: the loaded data and each change of the load state.
 * States: 0 and 1 loading (1 when data was delivered before), 2 loaded, 3 failed with a network
 * error, 4 failed with an error message.
 */
public interface DataReceiver<T> {
    void onReceiveData(T data);

    void onStateChange(int state);
}
