/*
 * Robolectric tests of task work for admins and employees: adding, editing, deleting, status
 * changes, transfers and the review of completed tasks, checked both on screen and in the records
 * that BACKEND keeps. Most tests seed rows by posting to the same endpoints the forms use
 * (newTask, todaysTask), log in, wait for a row in a RecyclerView with rowOf, act through dialogs
 * or context menus with pick, and then assert on the stored task row (task) and on the recorded
 * push notifications (push). Requests are asynchronous, so every check goes through
 * Screens.waitFor rather than reading state once. Because task() returns the first row with a
 * name, each test uses task names of its own. The @Before step clears SessionManager's static
 * instance before each test.
 */
package com.renralor.technocode;

import static com.renralor.technocode.BackendTestRunner.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renralor.technocode.activity.AddTaskActivity;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.EditTaskActivity;
import com.renralor.technocode.activity.ViewCompletedWorkActivity;
import com.renralor.technocode.activity.ViewCompletedWorkAdminActivity;
import com.renralor.technocode.activity.admin.AdminCompletedTaskActivity;
import com.renralor.technocode.backend.BackendStub;
import com.renralor.technocode.fragments.admin.AdminCompletedTaskFragment;
import com.renralor.technocode.fragments.employee.EmployeeCompletedTaskFragment;
import com.renralor.technocode.utils.SessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Task jobs of admins and employees (issue 5), from the launcher through the screens, against the stand-in. */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskTest {
    /**
     * The user ids follow from the assertions below: the admin is 1, Ravi is 2 and Meera is 3.
     */
    private static final String ADMIN = "admin@technocode.example", RAVI = "ravi@technocode.example",
            MEERA = "meera@technocode.example";

    /** SessionManager.getInstance keeps its first Context in a static field, which outlives each test's application. */
    @Before
    public void forgetTheLastTestsSession() {
        // Without this, getInstance would keep returning the instance built on a previous test's
        // Context.
        ReflectionHelpers.setStaticField(SessionManager.class, "sessionManager", null);
    }

    // ---- admin ---------------------------------------------------------------------------------------

    @Test
    public void adminAddsTaskFromTheMenuAndTheEmployeeIsPushed() throws Exception {
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        // The add form's employee and project pickers read these static lists, so they must be
        // loaded before the form opens.
        Screens.waitFor("staff and projects", () -> DashboardActivity.employeeArrayList.size() == 3 && DashboardActivity.projectList != null);
        menu(board, R.id.menu_add);
        AddTaskActivity add = Screens.follow(board);

        ((EditText) add.findViewById(R.id.etTaskName)).setText("Design receipt screen");
        add.findViewById(R.id.etEmpName).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.lvEmployee, "Ravi Kumar");
        add.findViewById(R.id.etProject).performClick();
        Dialog projects = ShadowDialog.getLatestDialog();
        ((EditText) projects.findViewById(R.id.inputSearch)).setText("sunrise");
        pick(projects, R.id.lvEmployee, "Sunrise Billing App");
        // Reopening the picker must show every project again, with a count equal to projectList,
        // so the earlier filter must not persist.
        add.findViewById(R.id.etProject).performClick(); // the search left the list whole
        assertEquals(DashboardActivity.projectList.size(), ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvEmployee)).getCount());
        ShadowDialog.getLatestDialog().dismiss();
        add.findViewById(R.id.etPriority).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.listView, "High");
        // The assigned date defaults to today in dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((EditText) add.findViewById(R.id.etDateAssigned)).getText().toString());
        add.findViewById(R.id.etDateAssigned).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based: (2019, 2, 5) is 5 March, which the form stores
        // as "05-03-2019" (checked below).
        date.updateDate(2019, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the date", () -> ((EditText) add.findViewById(R.id.etDateAssigned)).getText().length() > 0);
        Screens.screenshot(add, "task-add");
        // The endpoint answers 500 for this one submit; the failure toast must appear and the
        // progress dialog must close. The finally block restores it even if an assertion throws,
        // so the retry and later tests see a working server.
        BACKEND.fail("add_new_task.php", 500);
        try {
            add.findViewById(R.id.btSubmit).performClick();
            Screens.waitFor("the failure toast", () -> ShadowToast.showedToast("Task addition failed"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BACKEND.fail("add_new_task.php", 0);
        }
        add.findViewById(R.id.btSubmit).performClick();

        Screens.waitFor("the task row", () -> task("Design receipt screen") != null);
        Map<String, String> t = task("Design receipt screen");
        // Ravi is eid 2, Sunrise Billing App is project 1, and High is stored as priority "2" (Low
        // is "4", see the edit test).
        assertEquals("2", t.get("eid"));
        assertEquals("1", t.get("project_id"));
        assertEquals("2", t.get("priority"));
        assertEquals("05-03-2019", t.get("dt_given"));
        assertEquals("employee", t.get("type"));
        // Ravi gets a TASK_ADDITION push whose message names the admin who added the task.
        BackendStub.Push p = push("TASK_ADDITION", RAVI);
        assertEquals("New task has been ADDED by " + ADMIN, p.message);
        // After a successful submit the form clears its task name for the next entry.
        assertEquals("", ((EditText) add.findViewById(R.id.etTaskName)).getText().toString());
    }

    @Test
    public void addTaskWithoutEmployeePostsNothing() {
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        Screens.waitFor("projects", () -> DashboardActivity.projectList != null);
        menu(board, R.id.menu_add);
        AddTaskActivity add = Screens.follow(board);
        ((EditText) add.findViewById(R.id.etTaskName)).setText("Task without employee");
        add.findViewById(R.id.btSubmit).performClick();
        // The condition holds at once; the checks below depend only on what waitFor runs before it
        // tests it.
        Screens.waitFor("idle", () -> true);
        // Validation stops the submit with an error on the employee field, so no row with this
        // name may exist.
        assertEquals("Select Employee name", ((EditText) add.findViewById(R.id.etEmpName)).getError().toString());
        assertNull(task("Task without employee"));
    }

    @Test
    public void adminOpensAddTaskFromASearchedProjectRow() throws Exception {
        // The project is created straight through the endpoint. Its pid is then read from the
        // projects rows; if several share the name, the last one wins.
        Screens.post("add_project.php", "pname", "Harbour Logistics Portal", "ptype", "Web", "client_id", "1", "pcost", "90000");
        String pid = null;
        for (Map<String, String> p : BACKEND.rows("projects")) if (p.get("pname").equals("Harbour Logistics Portal")) pid = p.get("pid");
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        Screens.waitFor("the add button", () -> board.findViewById(R.id.fabAdd) != null);
        // The add button opens the project list, which must already show the seeded Sunrise
        // Billing App before it is searched.
        board.findViewById(R.id.fabAdd).performClick();
        RecyclerView list = waitForList(board, R.id.rvProjectList, "Sunrise Billing App");
        ((SearchView) board.findViewById(R.id.searchView)).setQuery("harbour", false);
        // Searching "harbour" must leave exactly one row, the new project.
        Screens.waitFor("one project", () -> list.getAdapter().getItemCount() == 1 && rowOf(list, "Harbour Logistics Portal") != null);
        Screens.screenshot(board, "task-projects");
        rowOf(list, "Harbour Logistics Portal").performClick();
        AddTaskActivity add = Screens.follow(board);
        // Tapping a project row opens the add form with that project's pid as the projectId extra.
        assertEquals(pid, add.getIntent().getStringExtra("projectId"));
    }

    @Test
    public void adminEditsAPendingTask() throws Exception {
        // newTask gives every task priority "2", which the edit form must display as High.
        newTask("Renew SSL certificate", "1", null);
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        RecyclerView list = waitForList(board, R.id.recylerView, "Renew SSL certificate");
        Screens.screenshot(board, "task-admin-pending");
        contextMenu(rowOf(list, "Renew SSL certificate"), "Edit");
        EditTaskActivity edit = Screens.follow(board);
        assertEquals("High", ((EditText) edit.findViewById(R.id.etPriority)).getText().toString());
        ((EditText) edit.findViewById(R.id.etTaskName)).setText("");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter task details", ((EditText) edit.findViewById(R.id.etTaskName)).getError().toString());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.etTaskName)).setText("Renew SSL certificates");
        edit.findViewById(R.id.etPriority).performClick();
        // Picking Low stores priority "4". The assigned date is left untouched and keeps the
        // seeded 05-03-2019.
        pick(ShadowDialog.getLatestDialog(), R.id.listView, "Low");
        edit.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor("the edit to finish", edit::isFinishing);
        // The row is found by its new name, which shows the rename was saved.
        Map<String, String> t = task("Renew SSL certificates");
        assertEquals("4", t.get("priority"));
        assertEquals("05-03-2019", t.get("dt_given"));
    }

    @Test
    public void adminDeletesAPendingTask() throws Exception {
        newTask("Cancel old domain", "1", null);
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        RecyclerView list = waitForList(board, R.id.recylerView, "Cancel old domain");
        contextMenu(rowOf(list, "Cancel old domain"), "Delete");
        // Both the stored row and the on-screen row must disappear.
        Screens.waitFor("the row to go", () -> task("Cancel old domain") == null && rowOf(list, "Cancel old domain") == null);
        assertEquals("Task deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminSetsStatusFromTheMenuAndTheCheckbox() throws Exception {
        // The two tasks dated 05-03-2019 are worked on; the task dated today only provides a row
        // without Hold for the highlight check at the end.
        newTask("Plan sprint review", "1", null);
        newTask("Book meeting room", "1", null);
        todaysTask("Call the bank", "1");
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        RecyclerView list = waitForList(board, R.id.recylerView, "Plan sprint review");
        contextMenu(rowOf(list, "Plan sprint review"), "Hold");
        Screens.waitFor("Hold", () -> "Hold".equals(task("Plan sprint review").get("status")));
        assertEquals("A task has been put to HOLD by " + ADMIN, push("TASK_ADDITION", ADMIN).message); // the task's own user
        Screens.waitFor("the toast", () -> "Status updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the progress dialog to close ensures the reloaded list is the one searched
        // next.
        Screens.waitFor("the list to reload", () -> !ShadowDialog.getLatestDialog().isShowing());
        waitForList(board, R.id.recylerView, "Book meeting room");
        // Ticking the checkbox marks the task Complete, after which it is expected to drop out of
        // the reloaded pending list.
        rowOf(list, "Book meeting room").findViewById(R.id.chbxTask).performClick();
        Screens.waitFor("Complete", () -> "Complete".equals(task("Book meeting room").get("status")));
        Screens.waitFor("the row to leave the reloaded list", () -> rowOf(list, "Book meeting room") == null
                && rowOf(list, "Plan sprint review") != null);
        // The held row's holder, reused for a task given today and not on Hold, drops the highlight.
        assertNull(Screens.rebound(list, position(list, "Plan sprint review"), position(list, "Call the bank")).findViewById(R.id.llTask).getBackground());
    }

    @Test
    public void adminTransfersTasksOneAfterAnotherWithAPushEach() throws Exception {
        newTask("Migrate mail server", "1", null);
        newTask("Archive old invoices", "1", null);
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        Screens.waitFor("staff", () -> DashboardActivity.employeeArrayList.size() == 3);
        RecyclerView list = waitForList(board, R.id.recylerView, "Migrate mail server");
        // Each pending row has its own transfer button, which opens a picker of employees.
        rowOf(list, "Migrate mail server").findViewById(R.id.btTransfer).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.lvEmployee, "Meera Shah");
        // Meera is eid 3. The task stays of type employee, and she gets a TASK_ADDITION push
        // saying it was passed to her.
        Screens.waitFor("the task with Meera", () -> "3".equals(task("Migrate mail server").get("eid")));
        assertEquals("employee", task("Migrate mail server").get("type"));
        assertEquals("A task has been PASSED to you by " + ADMIN, push("TASK_ADDITION", MEERA).message);
        // After a transfer to an employee the admin can still transfer.
        Screens.waitFor("the list to reload", () -> rowOf(list, "Migrate mail server") == null && rowOf(list, "Archive old invoices") != null);
        // A second transfer, to Ravi (eid 2), must work from the reloaded list.
        rowOf(list, "Archive old invoices").findViewById(R.id.btTransfer).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.lvEmployee, "Ravi Kumar");
        Screens.waitFor("the task with Ravi", () -> "2".equals(task("Archive old invoices").get("eid")));
    }

    @Test
    public void adminSendsOwnCompletedTaskBackAsIncomplete() throws Exception {
        // The task is created for the admin (eid 1) and then set to Complete, so it appears on the
        // admin's own completed tab.
        String id = newTask("Sign vendor contract", "1", "Complete");
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        menu(board, R.id.menu_completed_task);
        AdminCompletedTaskActivity done = Screens.follow(board);
        RecyclerView list = waitForList(page(done, AdminCompletedTaskFragment.class), R.id.recycler_view, "Sign vendor contract");
        Screens.screenshot(done, "task-admin-completed");
        rowOf(list, "Sign vendor contract").findViewById(R.id.btn_incomplete).performClick();
        Screens.waitFor("InComplete", () -> "InComplete".equals(task("Sign vendor contract").get("status")));
        // Sending it back raises an ADMIN_TASK_INCOMPLETE push to the admin titled "Incomplete
        // Task".
        BackendStub.Push p = push("ADMIN_TASK_INCOMPLETE", ADMIN);
        assertEquals("Incomplete Task", p.title);
        Screens.waitFor("the row to go", () -> rowOf(list, "Sign vendor contract") == null);
        // The id is unchanged: the same row's status changed and no new task was made.
        assertEquals(id, task("Sign vendor contract").get("id"));
    }

    @Test
    public void adminReviewsEmployeesCompletedTasksWithAPushEach() throws Exception {
        // Both tasks belong to employees (Ravi and Meera), so they appear on the completed
        // screen's second tab, index 1.
        newTask("Fix login crash", "2", "Complete");
        newTask("Write payment API", "3", "Complete");
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        menu(board, R.id.menu_completed_task);
        AdminCompletedTaskActivity done = Screens.follow(board);
        ((TabLayout) done.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView list = waitForList(page(done, EmployeeCompletedTaskFragment.class), R.id.recycler_view, "Fix login crash");
        Screens.screenshot(done, "task-employee-completed");
        // Done sets the status to "Done" and sends Ravi an EMPLOYEE_TASK_DONE push titled "Done
        // Task". The InComplete button below uses the same click action but the title "Incomplete
        // Task".
        rowOf(list, "Fix login crash").findViewById(R.id.btnDone).performClick();
        Screens.waitFor("Done", () -> "Done".equals(task("Fix login crash").get("status")));
        assertEquals("Done Task", push("EMPLOYEE_TASK_DONE", RAVI).title);
        Screens.waitFor("the reload", () -> rowOf(list, "Fix login crash") == null && rowOf(list, "Write payment API") != null);
        rowOf(list, "Write payment API").findViewById(R.id.btnInComplete).performClick();
        Screens.waitFor("InComplete", () -> "InComplete".equals(task("Write payment API").get("status")));
        assertEquals("Incomplete Task", push("EMPLOYEE_TASK_DONE", MEERA).title);
    }

    /** ViewCompletedWorkAdminActivity: nothing in the app starts it (the Employee tab above does its job). */
    @Test
    public void viewCompletedWorkAdminButtonsAct() throws Exception {
        newTask("Tune database indexes", "2", "Complete");
        newTask("Draft API docs", "3", "Complete");
        Screens.login(ADMIN, "admin123");
        // The activity is started directly after login, since no screen navigates to it.
        ViewCompletedWorkAdminActivity view = Robolectric.setupActivity(ViewCompletedWorkAdminActivity.class);
        RecyclerView list = waitForList(view.getWindow().getDecorView(), R.id.rvCompletedTask, "Tune database indexes");
        rowOf(list, "Tune database indexes").findViewById(R.id.btnDone).performClick();
        Screens.waitFor("Done", () -> "Done".equals(task("Tune database indexes").get("status")));
        Screens.waitFor("the reload", () -> rowOf(list, "Tune database indexes") == null && rowOf(list, "Draft API docs") != null);
        rowOf(list, "Draft API docs").findViewById(R.id.btnInComplete).performClick();
        Screens.waitFor("InComplete", () -> "InComplete".equals(task("Draft API docs").get("status")));
    }

    /** A server error frees the admin's task screens: each progress dialog goes, and the project search still takes typing. */
    @Test
    public void adminTaskScreensLetGoWhenTheServerFails() throws Exception {
        // The task is created as already Complete so that the admin's completed tab has a row to
        // act on later while its endpoint fails.
        String id = newTask("Check backup logs", "1", "Complete");
        try {
            // The pending task list fails from the moment of login onward.
            BACKEND.fail("get_admin_pending_task.php", 500);
            DashboardActivity first = Screens.login(ADMIN, "admin123");
            Screens.waitFor("the task list's dialogs to go", TaskTest::noDialogShowing);
            Screens.waitFor("projects", () -> DashboardActivity.projectList != null);
            // The project list request fails, and the dashboard is recreated before its reply
            // arrives.
            BACKEND.fail("project_list.php", 500);
            first.findViewById(R.id.fabAdd).performClick();
            first.getSupportFragmentManager().executePendingTransactions(); // the project list asks for the projects
            first.recreate(); // the phone turned before the reply: the old list's reply finds no screen
            // This waits one second of wall-clock time so that the failed reply can reach the
            // fragment of the destroyed screen.
            long later = System.currentTimeMillis() + 1000;
            Screens.waitFor("the old list's reply", () -> System.currentTimeMillis() > later);
            // recreate() made a new DashboardActivity instance; the resumed one other than first
            // is the screen now in use.
            DashboardActivity board = (DashboardActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                    .stream().filter(a -> a instanceof DashboardActivity && a != first).findFirst().get();
            Screens.waitFor("the task list's dialogs to go", TaskTest::noDialogShowing);
            board.findViewById(R.id.fabAdd).performClick();
            // Typing into the search of a project list whose load failed must still be accepted.
            Screens.waitFor("the project list's dialog to go", () -> board.findViewById(R.id.searchView) != null && noDialogShowing());
            ((SearchView) board.findViewById(R.id.searchView)).setQuery("sunrise", false);

            // Marking a completed task incomplete fails, and then so does reloading the completed
            // list. After each failure no progress dialog may stay on a live screen.
            BACKEND.fail("incomplete_admin_task.php", 500);
            menu(board, R.id.menu_completed_task);
            AdminCompletedTaskActivity done = Screens.follow(board);
            RecyclerView list = waitForList(page(done, AdminCompletedTaskFragment.class), R.id.recycler_view, "Check backup logs");
            rowOf(list, "Check backup logs").findViewById(R.id.btn_incomplete).performClick();
            Screens.waitFor("the incomplete dialog to go", TaskTest::noDialogShowing);
            BACKEND.fail("get_admin_completed_task.php", 500);
            menu(board, R.id.menu_completed_task);
            Screens.follow(board);
            Screens.waitFor("the completed list's dialog to go", TaskTest::noDialogShowing);
        } finally {
            // Every failing endpoint is reset and the seeded task is deleted, whether or not the
            // test passed.
            for (String file : new String[] {"get_admin_pending_task.php", "project_list.php", "incomplete_admin_task.php", "get_admin_completed_task.php"})
                BACKEND.fail(file, 0);
            Screens.post("delete_single_task.php", "id", id, "task_name", "Check backup logs", "uid", "1"); // not in the later tests' lists
        }
    }

    // ---- employee ------------------------------------------------------------------------------------

    @Test
    public void employeeChangesStatusFromTheMenuAndTheCheckbox() throws Exception {
        newTask("Polish settings screen", "2", null);
        newTask("Add crash reporting", "2", null);
        todaysTask("Answer client mail", "2");
        DashboardActivity board = Screens.login(RAVI, "ravi123");
        RecyclerView list = waitForList(board, R.id.recylerView, "Polish settings screen");
        // Volley's thread count is recorded before the reloads and compared at the end; an equal
        // count shows that no extra request queue was started.
        long volleyThreads = Screens.volleyThreads();
        Screens.screenshot(board, "task-employee");
        contextMenu(rowOf(list, "Polish settings screen"), "Hold");
        Screens.waitFor("Hold", () -> "Hold".equals(task("Polish settings screen").get("status")));
        // An employee's Hold notifies the admin with the EMPLOYEE_TASK_COMPLETION click action.
        assertEquals("A task has been put to HOLD by " + RAVI, push("EMPLOYEE_TASK_COMPLETION", ADMIN).message);
        waitForList(board, R.id.recylerView, "Add crash reporting");
        rowOf(list, "Add crash reporting").findViewById(R.id.chbxTask).performClick();
        Screens.waitFor("Complete", () -> "Complete".equals(task("Add crash reporting").get("status")));
        // push() returns the last match, and until the COMPLETE push arrives that is still the
        // HOLD one, so this waits on the message text.
        Screens.waitFor("the COMPLETE push", () -> push("EMPLOYEE_TASK_COMPLETION", ADMIN).message.contains("COMPLETE")); // not the HOLD one
        assertEquals("A task has been marked as COMPLETE by " + RAVI, push("EMPLOYEE_TASK_COMPLETION", ADMIN).message);
        Screens.waitFor("the row to leave the reloaded list", () -> rowOf(list, "Add crash reporting") == null
                && rowOf(list, "Polish settings screen") != null);
        // The held row's holder, reused for a task dated today and not on Hold, drops the highlight.
        assertNull(Screens.rebound(list, position(list, "Polish settings screen"), position(list, "Answer client mail")).findViewById(R.id.llTask).getBackground());
        assertEquals(volleyThreads, Screens.volleyThreads()); // the reloads went through the app's one request queue
    }

    @Test
    public void employeePassesATaskToAColleague() throws Exception {
        newTask("Review pull requests", "2", null);
        DashboardActivity board = Screens.login(RAVI, "ravi123");
        RecyclerView list = waitForList(board, R.id.recylerView, "Review pull requests");
        // This reads the fragment's private colleague list by reflection. The transfer dialog
        // copies the list when it opens, so opening it before the list loads would show no one.
        Screens.waitFor("the colleagues", () -> !((List<?>) ReflectionHelpers.getField(board.getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout), "employeeArrayList")).isEmpty()); // the transfer dialog copies them
        rowOf(list, "Review pull requests").findViewById(R.id.btTransfer).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.lvEmployee, "Meera Shah");
        Screens.waitFor("the task with Meera", () -> "3".equals(task("Review pull requests").get("eid")));
        Screens.waitFor("the row to go", () -> rowOf(list, "Review pull requests") == null);
    }

    @Test
    public void employeeSendsOwnCompletedTaskBackAsIncomplete() throws Exception {
        newTask("Update app icons", "2", "Complete");
        DashboardActivity board = Screens.login(RAVI, "ravi123");
        menu(board, R.id.menu_completed_task);
        ViewCompletedWorkActivity done = Screens.follow(board);
        RecyclerView list = waitForList(done.getWindow().getDecorView(), R.id.rvCompletedTask, "Update app icons");
        // On the employee's completed screen the send-back button is btInComplete, an id distinct
        // from the admin screens' buttons.
        rowOf(list, "Update app icons").findViewById(R.id.btInComplete).performClick();
        Screens.waitFor("InComplete", () -> "InComplete".equals(task("Update app icons").get("status")));
        Screens.waitFor("the row to go", () -> rowOf(list, "Update app icons") == null);
    }

    // ---- helpers -------------------------------------------------------------------------------------

    /** No progress dialog blocks a live screen (one left on a screen the system has destroyed went with it). */
    private static boolean noDialogShowing() {
        // Dialogs stay in Robolectric's shown list after their screen dies. Each one's context is
        // unwrapped through ContextWrapper to its Activity, and a dialog counts only while it is
        // showing and that Activity is not destroyed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && !(c instanceof Activity && ((Activity) c).isDestroyed())) return false;
        }
        return true;
    }

    /** Picks the toolbar menu item as the overflow menu does. */
    private static void menu(Activity a, int id) {
        // The toolbar menu may be inflated after the screen starts, so the item is waited for
        // before the menu performs its action.
        Screens.waitFor("the menu", () -> ((Toolbar) a.findViewById(R.id.abMain)).getMenu().findItem(id) != null);
        ((Toolbar) a.findViewById(R.id.abMain)).getMenu().performIdentifierAction(id, 0);
    }

    /** Long-presses the row and picks the context menu item with this title. */
    private static void contextMenu(View row, String title) {
        // A long press on the row's llTask view opens the context menu as a dialog, whose only
        // ListView is found by passing id 0 to pick.
        row.findViewById(R.id.llTask).performLongClick();
        pick(ShadowDialog.getLatestDialog(), 0, title);
    }

    /** Taps the row of the dialog's list (id 0: the dialog's only list) that shows this text. */
    private static void pick(Dialog d, int listId, String text) {
        // With id 0, the first ListView in a depth-first walk of the dialog's views is used. The
        // row is built fresh with getView and passed to performItemClick with position i and id i.
        Screens.waitFor("a list in the dialog", () -> d.isShowing());
        ListView lv = listId == 0 ? find(d.getWindow().getDecorView(), ListView.class) : d.findViewById(listId);
        Screens.waitFor("'" + text + "' in the list", () -> position(lv, text) >= 0);
        int i = position(lv, text);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        Screens.waitFor("idle", () -> true);
    }

    /**
     * Rows are compared by the text of their first TextView; the first match wins, and -1 means
     * the text is absent.
     */
    private static int position(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (text.equals(textOf(lv.getAdapter().getView(i, null, lv)))) return i;
        return -1;
    }

    private static String textOf(View v) {
        // Returns the view itself when it is a TextView, otherwise its first TextView in
        // depth-first order, or null when it has none.
        TextView t = v instanceof TextView ? (TextView) v : find(v, TextView.class);
        return t == null ? null : t.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // A depth-first pre-order search: the root is tested first, then each child subtree in
        // index order.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static RecyclerView waitForList(Activity a, int id, String text) {
        return waitForList(a.getWindow().getDecorView(), id, text);
    }

    /**
     * This waits until the list exists and some row shows the text, then returns the list.
     */
    private static RecyclerView waitForList(View root, int id, String text) {
        Screens.waitFor("'" + text + "' listed", () -> root.findViewById(id) != null && rowOf(root.findViewById(id), text) != null);
        return root.findViewById(id);
    }

    /** The list's row showing this text, or null; scrolls the list to each row in turn, as a person looking for it would. */
    private static View rowOf(RecyclerView list, String text) {
        // A null adapter or an empty list yields null. Only the laid-out holder at position i is
        // checked, so rows beyond the visible ones are found by scrolling to them one at a time.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // measured first, as a frame does, so that the layout takes the scroll (and any change of the list)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            // The returned itemView belongs to a recycled holder, so it stays valid only until the
            // list scrolls or rebinds again.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && has(row.itemView, text)) return row.itemView;
        }
        return null;
    }

    private static int position(RecyclerView list, String text) {
        // rowOf has just laid out the row, so its child adapter position matches its current place
        // in the adapter.
        return list.getChildAdapterPosition(rowOf(list, text));
    }
    private static boolean has(View v, String text) {
        // The match is exact on the whole text of any TextView at any depth below the row.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // The fragment of a tab is listed before its view exists, so this waits for the view as
        // well.
        Screens.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        // This is reached only if the fragment is gone after the wait succeeded.
        throw new AssertionError(type);
    }
    /** The newest push of this kind to this recipient. */
    private static BackendStub.Push push(String clickAction, String to) {
        List<BackendStub.Push> found = new ArrayList<>();
        Screens.waitFor(clickAction + " push to " + to, () -> {
            // The matches are rebuilt on every poll, so repeated polls do not pile up duplicates.
            // The result is the last match in the order BACKEND.pushes() gives.
            found.clear();
            for (BackendStub.Push p : BACKEND.pushes()) if (p.clickAction.equals(clickAction) && p.recipients.contains(to)) found.add(p);
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    private static Map<String, String> task(String name) {
        // Returns the first task row whose tname matches, or null when none does.
        for (Map<String, String> t : BACKEND.rows("tasks")) if (name.equals(t.get("tname"))) return t;
        return null;
    }

    /** A task of user eid (priority High) given today, made as the add-task form does. */
    private static void todaysTask(String name, String eid) throws Exception {
        // The type is "admin" for eid 1 and "employee" otherwise, matching the rows the form
        // produces; the assigned date is today in the form's dd-MM-yyyy format.
        assertEquals("success", Screens.post("add_new_task.php", "tname", name, "projectId", "1", "eid", eid,
                "type", eid.equals("1") ? "admin" : "employee", "date_assigned", new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                "task_priority", "2"));
    }

    /** A task of user eid (priority High, given 05-03-2019), made as the add-task form does; completed when status is "Complete". */
    private static String newTask(String name, String eid, String status) throws Exception {
        assertEquals("success", Screens.post("add_new_task.php", "tname", name, "projectId", "1", "eid", eid,
                "type", eid.equals("1") ? "admin" : "employee", "date_assigned", "05-03-2019", "task_priority", "2"));
        // The new row's id is read back by name, then the status is set through the status
        // endpoint with user_type "employee".
        String id = task(name).get("id");
        if (status != null) assertEquals("success", Screens.post("update_task_status.php", "task_id", id, "status", status, "user_type", "employee"));
        return id;
    }
}
