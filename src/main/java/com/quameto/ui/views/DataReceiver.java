/*
 * Callback contract that hands one value of type T to a receiver, such as QuestionItemView.
 */
package com.quameto.ui.views;

public interface DataReceiver<T> {
	public void onReceiveData(T data);
}
