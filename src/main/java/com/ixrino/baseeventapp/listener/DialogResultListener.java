/*
 * Callback with one method for a positive and one for a negative dialog result.
 */
package com.ixrino.baseeventapp.listener;

public interface DialogResultListener {

    void onPositiveResult();

    void onNegativeResult();
}
