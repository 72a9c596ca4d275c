/*
 * Title and message pairs for new feedback and new quote notifications.
 */
package com.renralor.technocode.constant;

public interface IConstant {

    String FB_TITLE = "Feedback";
    String FB_MSG = "New Feedback received.";


    String QUOTE_MSG = "New Quote Received.";
    String QUOTE_TITLE = "Quote";


}
