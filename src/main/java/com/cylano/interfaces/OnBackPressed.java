/*
 * Single-method callback contract for handling a back press.
 */
package com.cylano.interfaces;

public interface OnBackPressed {
    void onBackPressed();
}
