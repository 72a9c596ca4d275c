/*
 * Holds fixed strings for the admin side: two admin email addresses, title and message pairs for
 * doc, support, upload and task notifications, and four key names.
 */
package com.renralor.technocode.constant;

public interface IAdminConstant {

    String AKSHAY_EMAIL = "first.admin@company.example";
    String DEEPAK_EMAIL = "second.admin@company.example";

    String DOC_TITLE = "Doc Changes";
    String DOC_MSG = "Your  changes has been Reviewed.";


    String SUPPORT_TITLE = "Support Changes";
    String SUPPORT_MSG = "Your changes has been Reviewed.";


    /**
     * Each of these four values is the same text as its constant's name.
     */
    String LOGIN_INTENT = "LOGIN_INTENT";
    String BUSINESS_NAME = "BUSINESS_NAME";
    String USERID_NEW = "USERID_NEW";
    String USER_NAME = "USER_NAME";

    String INCOMPLETE_TITLE = "Incomplete Task";
    String INCOMPLETE_MSG = "A task has been marked Incomplete";

    String UPLOAD_DOC_MSG = "A document has been added.";
    String UPLOAD_DOC_TITLE = "Doc Added";

    /**
     * Same text as INCOMPLETE_TITLE and INCOMPLETE_MSG above, so editing one pair leaves the other
     * unchanged.
     */
    String TASK_INCOMPLETE_TITLE = "Incomplete Task";
    String TASK_INCOMPLETE_MSG = "A task has been marked Incomplete";

    String TASK_DONE_TITLE = "Done Task";
    String TASK_DONE_MSG = "A task has been marked Done";

}
