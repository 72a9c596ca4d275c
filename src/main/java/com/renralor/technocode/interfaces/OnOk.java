/*
 * Callback that hands a single text string back to its caller.
 */
package com.renralor.technocode.interfaces;

public interface OnOk
{
    void hereIsYouText(String text);
}
