/*
 * Pair of argument-free callbacks, one to show views, one to hide them.
 */
package com.renralor.technocode.interfaces;

public interface ProductListingCallbacks
{
    void showViews();

    void hideViews();

}
