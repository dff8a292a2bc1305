/*
 * Loader taking a String request whose result type is Void, so only completion or errors carry
 * meaning.
 */
package com.quameto.common.data;

public interface TextLoader extends DataLoader<Void, String> {
}
