/*
 * Callback contract that delivers a result string together with a second callback string.
 */
package com.renralor.technocode.interfaces;

public interface AsyncResponse
{
    void processFinish(String output, String callback);
}
