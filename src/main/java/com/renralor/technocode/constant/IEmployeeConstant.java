/*
 * Title and message text announcing that an employee completed a task.
 */
package com.renralor.technocode.constant;

public interface IEmployeeConstant {

    String TASK_COMPLETE_TITLE = "Task Completed";
    String TASK_COMPLETE_MSG = "A task has been completed by employee";
}
