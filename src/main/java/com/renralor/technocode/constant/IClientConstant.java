/*
 * Title and message pairs for new client doc and support change requests.
 */
package com.renralor.technocode.constant;

public interface IClientConstant {


    String DOC_TITLE = "Doc Changes";
    String DOC_MSG = "New Doc Changes request received.";


    String SUPPORT_TITLE = "Support Changes";
    String SUPPORT_MSG = "New Support Changes request received.";
}
