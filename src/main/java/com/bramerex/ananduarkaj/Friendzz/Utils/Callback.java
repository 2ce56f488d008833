/*
 * Listener with three hooks: a plain event, a boolean state change and any value.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

public interface Callback {
    void onReceived();
    void onStateChanged(boolean state);
    void onValue(Object value);
}
