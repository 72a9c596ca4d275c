/*
 * End-to-end Robolectric tests that log in through Screens, drive dashboard tabs, forms, dialogs
 * and menus, and then check the rows and push records kept by BACKEND. Each test seeds its data by
 * posting to the PHP endpoints through post(), which asserts that the reply contains "success",
 * and then reads generated ids back with row(). Names carry System.nanoTime() so lookups by name
 * find only this test's rows. Many screens load over the network and copy static lists from
 * DashboardActivity, so the UI helpers wait with Screens.waitFor before tapping rows by their
 * visible text or setting picker dialogs. Each BACKEND.fail(file, code) injection is reset to 0 in
 * a finally block so it cannot leak into later steps.
 */
package com.renralor.technocode;

import static com.renralor.technocode.BackendTestRunner.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.renralor.technocode.activity.AddModuleActivity;
import com.renralor.technocode.activity.AddProjectActivity;
import com.renralor.technocode.activity.AddSubModuleActivity;
import com.renralor.technocode.activity.AddTaskReportActivity;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.ViewAndApproveReportActivity;
import com.renralor.technocode.activity.admin.AdminViewDailyReportActivity;
import com.renralor.technocode.activity.guest.EmployeeViewReport;
import com.renralor.technocode.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Project timeline, modules, time reports and daily reports, run through the screens against the stand-in. */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectTest {
    /**
     * Login addresses of the seeded admin and client. CLIENT is the address the timeline test
     * expects as the single recipient of the completion push.
     */
    private static final String ADMIN = "admin@technocode.example", CLIENT = "client@sunrise.example";
    /**
     * Formatted as dd-MM-yyyy because the daily_tasks "dt" column and the group headers of the
     * daily report lists use that pattern. It is computed once when the class loads.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

    // ---- admin: project timeline tab ----

    /** Picks a project, sees its modules and progress, sets a sub-module's status after the tab is rebuilt from the session. */
    @Test
    public void adminSetsSubModuleStatusOnTimelineAndClientIsPushed() throws Exception {
        // The nanoTime suffix makes the name unique, so projectName() and row() lookups by pname
        // return this project rather than one left by an earlier test.
        String pid = project("Timeline " + System.nanoTime());
        String design = module(pid, "Design"), build = module(pid, "Build");
        // One sub-module of three is set to "Approved". The progress asserted below is one third
        // and two thirds of these three, shown with one decimal place.
        subModule(design, "Wireframes", "Approved");
        subModule(design, "Mockups", "Active");
        subModule(build, "Screens", "Inactive");
        AppCompatActivity dash = Screens.login(ADMIN, "admin123");

        // timeline() switches to tab 2. pickProject then waits until the dashboard's static
        // project list includes the new project, because the screen's picker copies that list.
        View tab = timeline(dash);
        pickProject(tab, pid);
        ExpandableListView list = tab.findViewById(R.id.el_view);
        // The count of 2 matches the two modules, Design and Build. Waiting for it ensures the
        // percentages below are read after the list has been filled.
        Screens.waitFor("modules", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // With three sub-modules, one counted as complete gives 33.0 % and the other two give 67.0
        // %.
        assertEquals("33.0 %", text(tab, R.id.tvCompletedPercent));
        assertEquals("67.0 %", text(tab, R.id.tvInCompletedPercent));

        // Another tab and back: a new fragment restores the project from the session.
        select(dash, 1);
        // Switching tabs destroys the earlier fragment, so the old list is no longer used. The new
        // tab view must take the project from the session, since pickProject is not called again.
        tab = timeline(dash);
        ExpandableListView restored = tab.findViewById(R.id.el_view);
        Screens.waitFor("restored modules", () -> restored.getExpandableListAdapter() != null);
        assertEquals("Design", groupTitle(restored, 0));
        // child() expands group 0 first if needed. Index 1 is the second sub-module inserted under
        // Design.
        View mockups = child(restored, 0, 1);
        assertEquals("Mockups", text(mockups, R.id.child_item_2));
        // The push count is recorded before the click, so the later wait notices a new push rather
        // than counting earlier ones.
        int pushes = BACKEND.pushes().size();
        Screens.waitFor("the client lookup", () -> ReflectionHelpers.getField(fragment(dash), "to") != null); // the push's recipient
        // Tapping the status opens a popup menu, not a dialog. That is why popupList() searches
        // the window manager's root views instead of ShadowDialog.
        mockups.findViewById(R.id.tvStatus).performClick();
        pick(popupList(), "Complete");
        // The sub-module row is matched on both description and module_id, because a description
        // on its own need not be unique across projects.
        Screens.waitFor("status saved", () -> "Complete".equals(row("submodules", r -> r.get("description").equals("Mockups")
                && r.get("module_id").equals(design)).get("status")));
        Screens.waitFor("push to the client", () -> BACKEND.pushes().size() > pushes);
        // The last push in the list is taken as the one this status change produced, since the
        // wait above only confirmed that the count grew.
        BackendStub.Push push = BACKEND.pushes().get(BACKEND.pushes().size() - 1);
        assertEquals("CLIENT_MODULE_COMPLETION", push.clickAction);
        assertEquals(List.of(CLIENT), push.recipients);
        assertEquals(pid, push.projectId);
        // The expected text is the sub-module description, then " has been ", then the new status,
        // a newline and the review prompt.
        assertEquals("Mockups has been Complete. \nPlease review it.", push.message);
        // The child row is rebuilt on every poll, because the list reload replaces the adapter and
        // the earlier row view goes stale.
        Screens.waitFor("reloaded", () -> "Complete".equals(text(child(restored, 0, 1), R.id.tvStatus)));
        Screens.screenshot(dash, "project_timeline");
    }

    /** Long presses on the timeline: edit and delete a sub-module, delete a module. */
    @Test
    public void adminEditsAndDeletesOnTimeline() throws Exception {
        // Module API will be group 0 and "Old module" group 1, in the order they are inserted.
        String pid = project("Cleanup " + System.nanoTime());
        String api = module(pid, "API"), old = module(pid, "Old module");
        String login = subModule(api, "Login call", "Active");
        String logout = subModule(api, "Logout call", "Active");
        subModule(old, "Unused", "Active");
        AppCompatActivity dash = Screens.login(ADMIN, "admin123");
        View tab = timeline(dash);
        pickProject(tab, pid);
        ExpandableListView list = tab.findViewById(R.id.el_view);
        Screens.waitFor("modules", () -> list.getExpandableListAdapter() != null);

        // A long press on a child's layout opens an AlertDialog with a list of actions.
        // alertList() reads that list, and pick() taps "Edit" in it.
        child(list, 0, 0).findViewById(R.id.ll_child_layout).performLongClick();
        pick(alertList(), "Edit");
        // After "Edit" is picked, the latest dialog is the edit form that holds etMessage and
        // btn_submit.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etMessage)).setText("Login call v2");
        edit.findViewById(R.id.btn_submit).performClick();
        // The row is looked up by id, not by description, because the description is the value
        // being changed.
        Screens.waitFor("renamed", () -> "Login call v2".equals(row("submodules", r -> r.get("id").equals(login)).get("description")));

        // Index 1 under API is "Logout call". The Delete action asks for confirmation with a
        // positive button.
        child(list, 0, 1).findViewById(R.id.ll_child_layout).performLongClick();
        pick(alertList(), "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("sub-module deleted", () -> row("submodules", r -> r.get("id").equals(logout)) == null);

        // The test waits for the reload to show one child under API before it long-presses group
        // 1, so the group indexes refer to the settled list.
        Screens.waitFor("reloaded", () -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        // A long press on a module header goes straight to a confirmation dialog, with no action
        // list.
        group(list, 1).findViewById(R.id.header_title).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("module deleted", () -> row("modules", r -> r.get("id").equals(old)) == null);
        // Deleting the module also removed its sub-module, "Unused", from the backend.
        assertNull(row("submodules", r -> r.get("module_id").equals(old)));
        Screens.waitFor("one module left", () -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Login call v2", text(child(list, 0, 0), R.id.child_item_2));
    }

    /** The timeline's button opens AddProjectActivity, which stores a project for the picked client. */
    @Test
    public void adminAddsProjectFromTimeline() throws Exception {
        String name = "Harbor POS " + System.nanoTime();
        AppCompatActivity dash = Screens.login(ADMIN, "admin123");
        // fabAdd starts AddProjectActivity. Screens.follow returns the activity the dashboard
        // started.
        timeline(dash).findViewById(R.id.fabAdd).performClick();
        AddProjectActivity add = Screens.follow(dash);
        ((EditText) add.findViewById(R.id.etProjectName)).setText(name);
        ((EditText) add.findViewById(R.id.etProjectType)).setText("Android App");
        Screens.waitFor("the client list", () -> DashboardActivity.clientList != null); // the picker copies it
        add.findViewById(R.id.etClientName).performClick();
        // "Vikram Joshi" is the seeded client. Its id, 1, is the client_id asserted below.
        pick(dialogList(R.id.lvEmployee), "Vikram Joshi");
        ((EditText) add.findViewById(R.id.etProjectCost)).setText("90000");
        add.findViewById(R.id.etConfirmDate).performClick();
        // Months are passed 1-based here, because date() subtracts one for the picker. The project
        // stores the date as yyyy-MM-dd, so this call becomes "2019-06-01".
        date(2019, 6, 1);
        ((EditText) add.findViewById(R.id.etTimeToComplete)).setText("60");
        add.findViewById(R.id.etDeliveryDate).performClick();
        date(2019, 8, 1);
        add.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("project stored", () -> row("projects", r -> r.get("pname").equals(name)) != null);
        Map<String, String> p = row("projects", r -> r.get("pname").equals(name));
        assertEquals("1", p.get("client_id"));
        assertEquals("2019-06-01", p.get("p_confirmdate"));
        assertEquals("2019-08-01", p.get("p_dateofdelivery"));
        // The form is expected to finish itself once the backend has accepted the project.
        Screens.waitFor("form closed", add::isFinishing);
    }

    // ---- admin: modules from the more tab ----

    @Test
    public void adminAddsModuleAndSubModuleFromMoreTab() throws Exception {
        String pid = project("Modules " + System.nanoTime());
        AppCompatActivity dash = Screens.login(ADMIN, "admin123");
        // Tab 4 is the "more" tab. Its fragment holds a ListView of action labels that pick() taps
        // by text.
        select(dash, 4);
        ListView more = fragment(dash).getView().findViewById(R.id.listView);

        pick(more, "Add Module");
        AddModuleActivity addModule = Screens.follow(dash);
        pickProject(addModule.getWindow().getDecorView(), pid);
        ((EditText) addModule.findViewById(R.id.etDescription)).setText("Payments");
        addModule.findViewById(R.id.etAssignedDate).performClick();
        // Module dates are stored as dd-MM-yyyy ("01-03-2019"), unlike the yyyy-MM-dd used for
        // projects.
        date(2019, 3, 1);
        addModule.findViewById(R.id.etStartDate).performClick();
        date(2019, 3, 4);
        addModule.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("module stored", () -> row("modules", r -> r.get("project_id").equals(pid)) != null);
        Map<String, String> m = row("modules", r -> r.get("project_id").equals(pid));
        assertEquals("Payments", m.get("description"));
        assertEquals("01-03-2019", m.get("dt_assign"));
        assertEquals("04-03-2019", m.get("dt_started"));
        Screens.waitFor("module form closed", addModule::isFinishing);

        // The same `more` list is reused, because the dashboard and its fragment stay alive under
        // the finished module form.
        pick(more, "Add Submodule");
        AddSubModuleActivity addSub = Screens.follow(dash);
        addSub.findViewById(R.id.etProjectName).performClick();
        // This dialog is kept so that nextList() can wait for a different dialog, the module list,
        // which appears only after the module request answers.
        Dialog projects = ShadowDialog.getLatestDialog();
        pick(dialogList(R.id.lvEmployee), projectName(pid));
        addSub.findViewById(R.id.etProjectModule).performClick();
        pick(nextList(projects), "Payments");
        ((EditText) addSub.findViewById(R.id.etDescription)).setText("Card payments");
        addSub.findViewById(R.id.etAssignedDate).performClick();
        date(2019, 3, 5);
        addSub.findViewById(R.id.etStartDate).performClick();
        date(2019, 3, 6);
        addSub.findViewById(R.id.btnSubmit).performClick();
        // The sub-module is found by the id of the module stored above, which ties it to
        // "Payments".
        Screens.waitFor("sub-module stored", () -> row("submodules", r -> r.get("module_id").equals(m.get("id"))) != null);
        assertEquals("Card payments", row("submodules", r -> r.get("module_id").equals(m.get("id"))).get("description"));
        Screens.waitFor("sub-module form closed", addSub::isFinishing);
    }

    /** The picked project and module outlive a recreation of the forms; a sub-module waits for its module; failures free the form. */
    @Test
    public void moduleFormsKeepTheirPicksAndSubModuleNeedsAModule() throws Exception {
        String pid = project("Rotated " + System.nanoTime());
        String mid = module(pid, "Exports");
        AppCompatActivity dash = Screens.login(ADMIN, "admin123");
        select(dash, 4);
        ListView more = fragment(dash).getView().findViewById(R.id.listView);

        pick(more, "Add Module");
        // The activity is built through a controller from the intent the dashboard started, so the
        // test can call recreate() on it.
        ActivityController<AddModuleActivity> addModule = Robolectric.buildActivity(AddModuleActivity.class,
                shadowOf(dash).getNextStartedActivity()).setup();
        pickProject(addModule.get().getWindow().getDecorView(), pid);
        ((EditText) addModule.get().findViewById(R.id.etDescription)).setText("Imports");
        addModule.get().findViewById(R.id.etAssignedDate).performClick();
        date(2019, 3, 1);
        addModule.get().findViewById(R.id.etStartDate).performClick();
        date(2019, 3, 4);
        // Recreating after the project and date picks checks that those picks survive. The submit
        // that follows must still store the module.
        addModule.recreate();
        addModule.get().findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("module stored", () -> row("modules", r -> r.get("description").equals("Imports")
                && r.get("project_id").equals(pid)) != null);

        pick(more, "Add Submodule");
        ActivityController<AddSubModuleActivity> addSub = Robolectric.buildActivity(AddSubModuleActivity.class,
                shadowOf(dash).getNextStartedActivity()).setup();
        addSub.get().findViewById(R.id.etProjectName).performClick();
        // This is the project dialog, kept so nextList() can tell the later module dialog apart
        // from it.
        Dialog projects = ShadowDialog.getLatestDialog();
        pick(dialogList(R.id.lvEmployee), projectName(pid));
        ((EditText) addSub.get().findViewById(R.id.etDescription)).setText("CSV export");
        addSub.get().findViewById(R.id.etAssignedDate).performClick();
        date(2019, 3, 5);
        addSub.get().findViewById(R.id.etStartDate).performClick();
        date(2019, 3, 6);
        addSub.get().findViewById(R.id.btnSubmit).performClick();
        // Submitting with no module picked sets an error on etProjectModule, and nothing is
        // inserted yet.
        assertNotNull(((EditText) addSub.get().findViewById(R.id.etProjectModule)).getError());

        // The module list request is made to fail with status 500. The waiting dialog opened by
        // the tap must close instead of staying on screen.
        BACKEND.fail("module_list.php", 500);
        try {
            addSub.get().findViewById(R.id.etProjectModule).performClick();
            Screens.waitFor("module list failure", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Code 0 clears the injected failure, so the retry below reaches the real module list.
            BACKEND.fail("module_list.php", 0);
        }
        addSub.get().findViewById(R.id.etProjectModule).performClick();
        // "Exports" is the module seeded at the start, so the stored sub-module must carry its id,
        // mid.
        pick(nextList(projects), "Exports");
        // This second recreate happens after the module pick. The successful submit at the end
        // shows that the pick was kept.
        addSub.recreate();
        // With the insert failing, the form must show the "Operation failed" toast and close its
        // progress dialog. That leaves the form usable for the retry.
        BACKEND.fail("insert_submodule.php", 500);
        try {
            addSub.get().findViewById(R.id.btnSubmit).performClick();
            Screens.waitFor("submit failure", () -> ShadowToast.showedToast("Operation failed"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BACKEND.fail("insert_submodule.php", 0);
        }
        // This retry runs after the reset and submits the values kept through the recreate and the
        // failure.
        addSub.get().findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("sub-module stored", () -> row("submodules", r -> r.get("module_id").equals(mid)) != null);
        assertEquals("CSV export", row("submodules", r -> r.get("module_id").equals(mid)).get("description"));
    }

    // ---- time reports ----

    /** An employee reports time from the menu; the admin edits it, then accepts it, from the menu's report list. */
    @Test
    public void employeeReportsTimeAndAdminEditsAndAcceptsIt() throws Exception {
        // The file name is unique, so the client_tasks row and the approval list row can be found
        // by it.
        String file = "Invoice.java " + System.nanoTime();
        AppCompatActivity ravi = Screens.login("ravi@technocode.example", "ravi123");
        // The add_task_report menu item opens AddTaskReportActivity for an employee. For the admin
        // further down, the same item opens the approval list.
        shadowOf(ravi).clickMenuItem(R.id.add_task_report);
        AddTaskReportActivity add = Screens.follow(ravi);
        Screens.waitFor("the client list", () -> DashboardActivity.clientList != null); // the picker copies it
        add.findViewById(R.id.etClientName).performClick();
        // The clients dialog is kept so nextList() waits for the project dialog that loads for the
        // picked client.
        Dialog clients = ShadowDialog.getLatestDialog();
        pick(dialogList(R.id.lvEmployee), "Vikram Joshi");
        add.findViewById(R.id.etProjectName).performClick();
        pick(nextList(clients), "Sunrise Billing App");
        ((EditText) add.findViewById(R.id.etFileName)).setText(file);
        ((EditText) add.findViewById(R.id.etTaskDescription)).setText("Invoice totals");
        add.findViewById(R.id.etDate).performClick();
        date(2019, 2, 11);
        add.findViewById(R.id.etStartTime).performClick();
        // The start time 09:30 and the end time 11:00 give the 1:30 duration shown in the approval
        // list.
        time(9, 30);
        add.findViewById(R.id.etEndTime).performClick();
        time(11, 0);
        add.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("report stored", () -> row("client_tasks", r -> r.get("file_name").equals(file)) != null);
        Map<String, String> t = row("client_tasks", r -> r.get("file_name").equals(file));
        // emp_id 2 is the logged-in employee, and project 1 is the seeded "Sunrise Billing App".
        assertEquals("2", t.get("emp_id"));
        assertEquals("1", t.get("project_id"));
        // Task dates are stored as yyyy-MM-dd and times as HH:mm.
        assertEquals("2019-02-11", t.get("task_date"));
        assertEquals("09:30", t.get("start_time"));
        assertEquals("11:00", t.get("end_time"));
        Screens.waitFor("report form closed", add::isFinishing);
        // The employee logs out before the admin logs in.
        shadowOf(ravi).clickMenuItem(R.id.menu_logout);
        shadowOf(ravi).getNextStartedActivity(); // the login screen the logout opened, or Screens.login follows it, not its own

        AppCompatActivity admin = Screens.login(ADMIN, "admin123");
        // The same menu id opens ViewAndApproveReportActivity for the admin.
        shadowOf(admin).clickMenuItem(R.id.add_task_report);
        ViewAndApproveReportActivity reports = Screens.follow(admin);
        View row = reportRow(reports, file);
        // The row shows labelled values. The duration "1:30" is the time from 09:30 to 11:00.
        assertTrue(Screens.texts(reports).containsAll(List.of("Employee Name: Ravi Kumar", "Description: Invoice totals",
                "Start Time: 09:30", "End Time: 11:00", "1:30", "Total Price:  ₹ 900.0")));
        // The edit icon makes the row's fields editable. The end time field then opens a time
        // picker.
        row.findViewById(R.id.ivEdit).performClick();
        ((EditText) row.findViewById(R.id.description)).setText("Description: Invoice totals and taxes");
        row.findViewById(R.id.end_time).performClick();
        time(12, 15);
        row.findViewById(R.id.ivSave).performClick();
        Screens.waitFor("report edited", () -> "12:15".equals(row("client_tasks", r -> r.get("id").equals(t.get("id"))).get("end_time")));
        // The row shows the "Description: " label in front of the text, but the stored description
        // does not contain it.
        assertEquals("Invoice totals and taxes", row("client_tasks", r -> r.get("id").equals(t.get("id"))).get("description"));

        // The row is looked up again, because the save may have rebound the list.
        reportRow(reports, file).findViewById(R.id.btnAccept).performClick();
        // Accepting sets approval_status to "1". The reload then drops the report from the list.
        Screens.waitFor("report accepted", () -> "1".equals(row("client_tasks", r -> r.get("id").equals(t.get("id"))).get("approval_status")));
        Screens.waitFor("list reloaded", () -> !Screens.texts(reports).contains(file));
    }

    /** Saving an edited row sends that row's own description and times, not those of the row bound last; a failed accept says so. */
    @Test
    public void savingAnEditedReportRowKeepsItsOwnValues() throws Exception {
        // The second file name contains a comma. The list shows file names one per line, which
        // reportRow() accounts for.
        String first = "First.java " + System.nanoTime(), second = "Second.java,Util.java " + System.nanoTime();
        // Both tasks are seeded directly for employee 3 on the same day, so both appear in the
        // admin's approval list.
        post("add_client_task.php", "emp_id", "3", "project_id", "1", "client_id", "1", "file_name", first,
                "description", "First work", "task_date", "2019-02-12", "start_time", "10:00", "end_time", "11:00");
        post("add_client_task.php", "emp_id", "3", "project_id", "1", "client_id", "1", "file_name", second,
                "description", "Second work", "task_date", "2019-02-12", "start_time", "14:00", "end_time", "17:00");
        AppCompatActivity admin = Screens.login(ADMIN, "admin123");
        shadowOf(admin).clickMenuItem(R.id.add_task_report);
        ViewAndApproveReportActivity reports = Screens.follow(admin);
        View row = reportRow(reports, first);
        // The second row is scrolled to and bound after the first was found. The save must still
        // use the first row's values.
        reportRow(reports, second);
        row.findViewById(R.id.ivEdit).performClick();
        ((EditText) row.findViewById(R.id.file)).setText(first + " v2");
        row.findViewById(R.id.ivSave).performClick();
        Screens.waitFor("saved", () -> row("client_tasks", r -> r.get("file_name").equals(first + " v2")) != null);
        Map<String, String> saved = row("client_tasks", r -> r.get("file_name").equals(first + " v2"));
        // The description and times were not edited, so they must still be the first row's own.
        assertEquals("First work", saved.get("description"));
        assertEquals("10:00", saved.get("start_time"));
        assertEquals("11:00", saved.get("end_time"));

        // The second row's file list, shown one name a line, is saved back with its commas.
        View other = reportRow(reports, second);
        other.findViewById(R.id.ivEdit).performClick();
        ((EditText) other.findViewById(R.id.description)).setText("Description: Second work, checked");
        other.findViewById(R.id.ivSave).performClick();
        Screens.waitFor("second saved", () -> row("client_tasks", r -> r.get("description").equals("Second work, checked")) != null);
        // The saved file_name must be the original comma-separated string, not the one-per-line
        // form shown in the row.
        assertEquals(second, row("client_tasks", r -> r.get("description").equals("Second work, checked")).get("file_name"));

        // A failing approve must show the "Operation failed" toast.
        BACKEND.fail("add_client_task_approve.php", 500);
        try {
            reportRow(reports, second).findViewById(R.id.btnAccept).performClick();
            Screens.waitFor("the failure toast", () -> ShadowToast.showedToast("Operation failed"));
        } finally {
            BACKEND.fail("add_client_task_approve.php", 0);
        }
    }

    // ---- daily reports ----

    /** An employee writes the day's report on the report tab, then finds it by month in the menu's report view. */
    @Test
    public void employeeWritesDailyReportAndViewsItByMonth() throws Exception {
        String title = "Invoice list " + System.nanoTime();
        AppCompatActivity ravi = Screens.login("ravi@technocode.example", "ravi123");
        // dailyReportTab() opens tab 2 unless the current fragment already has the row container.
        View tab = dailyReportTab(ravi);
        // The push count is taken before any submit, so the wait below sees the push of the
        // successful submit.
        int pushes = BACKEND.pushes().size();
        fillDailyReport(tab, "Sunrise Billing App", title, "Paging and search");
        BACKEND.fail("insert_daily_tasks.php", 500);
        try {
            tab.findViewById(R.id.btnSubmit).performClick(); // a failing server closes the dialog, the rows stay
            Screens.waitFor("the dialog to close on the error", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BACKEND.fail("insert_daily_tasks.php", 0);
        }
        // This retry reuses the rows filled before the failed submit, which shows they stayed on
        // the tab.
        tab.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("report stored", () -> row("daily_tasks", r -> r.get("title").equals(title)) != null);
        Map<String, String> d = row("daily_tasks", r -> r.get("title").equals(title));
        assertEquals("2", d.get("emp_id"));
        // The stored day is today's date, in the same dd-MM-yyyy form as TODAY.
        assertEquals(TODAY, d.get("dt"));
        assertEquals("Sunrise Billing App", d.get("project_name"));
        assertEquals("Paging and search", d.get("description"));
        // A successful daily report push uses the EMPLOYEE_REPORT_COMPLETION click action.
        Screens.waitFor("push to the admins", () -> BACKEND.pushes().size() > pushes);
        assertEquals("EMPLOYEE_REPORT_COMPLETION", BACKEND.pushes().get(BACKEND.pushes().size() - 1).clickAction);

        shadowOf(ravi).clickMenuItem(R.id.menu_view_report);
        EmployeeViewReport view = Screens.follow(ravi);
        view.findViewById(R.id.etMonth).performClick();
        // The month picker is set to the current month and year, so today's report falls in the
        // range.
        month(LocalDate.now().getMonthValue(), LocalDate.now().getYear());
        ExpandableListView list = view.findViewById(R.id.elView);
        Screens.waitFor("reports of the month", () -> list.getExpandableListAdapter() != null);
        assertEquals(TODAY, groupTitle(list, 0));
        // The child text shows the project name in upper case, then the title and the description,
        // each on its own line.
        assertTrue(childTexts(list, 0).contains("SUNRISE BILLING APP\n" + title + "\nPaging and search"));
    }

    /** The picked day is sent: a day without reports shows the no-record view; a title with a comma is shown whole. */
    @Test
    public void dailyReportViewFiltersByPickedDay() throws Exception {
        String title = "API docs " + System.nanoTime();
        String commaTitle = "Search,filters " + System.nanoTime(); // a comma typed in the title
        // Each daily task field is posted as a bracketed list with one entry. This is employee 3,
        // who logs in below.
        post("insert_daily_tasks.php", "emp_id", "3", "project_name", "[Sunrise Billing App]", "title", "[" + commaTitle + "]",
                "description", "[Both lists]");
        AppCompatActivity meera = Screens.login("meera@technocode.example", "meera123");
        fillDailyReport(dailyReportTab(meera), "Sunrise Billing App", title, "Endpoints");
        // The second dailyReportTab() call keeps the current fragment, because it already has
        // container1. That way the rows filled above are the ones submitted.
        dailyReportTab(meera).findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("report stored", () -> row("daily_tasks", r -> r.get("title").equals(title)) != null);
        shadowOf(meera).clickMenuItem(R.id.menu_view_report);
        EmployeeViewReport view = Screens.follow(meera);
        view.findViewById(R.id.etDate).performClick();
        // No reports exist on 2019-01-01, so the no-record layout must become visible.
        date(2019, 1, 1);
        Screens.waitFor("no record", () -> view.findViewById(R.id.rlNoDataLayout).getVisibility() == View.VISIBLE);
        view.findViewById(R.id.etDate).performClick();
        date(LocalDate.now().getYear(), LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth());
        Screens.waitFor("today's reports", () -> view.findViewById(R.id.rlNoDataLayout).getVisibility() == View.GONE);
        assertEquals(TODAY, groupTitle(view.findViewById(R.id.elView), 0));
        // The title was posted with a comma and must be shown as one piece inside the child text.
        assertTrue(childTexts(view.findViewById(R.id.elView), 0).contains("SUNRISE BILLING APP\n" + commaTitle + "\nBoth lists"));
    }

    /** Only filled rows are sent, each with its own project, also after a row was removed. */
    @Test
    public void dailyReportSendsEachFilledRowWithItsOwnProject() throws Exception {
        String second = project("Warehouse " + System.nanoTime());
        // Assigning a task to employee 2 on the new project adds it to his project list, next to
        // "Sunrise Billing App".
        post("add_new_task.php", "tname", "Stock screen", "projectId", second, "eid", "2", "type", "employee",
                "date_assigned", TODAY, "task_priority", "2");
        AppCompatActivity ravi = Screens.login("ravi@technocode.example", "ravi123");
        Screens.waitFor("Ravi's two projects", () -> DashboardActivity.EmployeeProjectList != null
                && DashboardActivity.EmployeeProjectList.size() == 2);
        // The task is deleted only after the dashboard's list already holds both projects, so the
        // picker still offers the second one.
        post("delete_single_task.php", "id", row("tasks", r -> r.get("project_id").equals(second)).get("id"));
        View tab = dailyReportTab(ravi);
        tab.findViewById(R.id.etProjectName).performClick();
        // The employee's project picker is a multiple-choice list with id listView. check() ticks
        // rows in it, and btnApply adds one row per ticked project.
        ListView projects = dialogList(R.id.listView);
        check(projects, "Sunrise Billing App");
        check(projects, projectName(second));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnApply).performClick();
        ViewGroup rows = tab.findViewById(R.id.container1);
        assertEquals(2, rows.getChildCount());
        // Removing row 0 drops the Sunrise row. The row that is left, now at index 0, belongs to
        // the second project and is the only one filled.
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        String title = "Stock list " + System.nanoTime();
        ((EditText) rows.getChildAt(0).findViewById(R.id.etTitle)).setText(title);
        ((EditText) rows.getChildAt(0).findViewById(R.id.textout)).setText("Counts per item");
        tab.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("report stored", () -> row("daily_tasks", r -> r.get("title").equals(title)) != null);
        // The stored project name must be the one of the row that remains, not of the row that was
        // removed.
        assertEquals(projectName(second), row("daily_tasks", r -> r.get("title").equals(title)).get("project_name"));
    }

    /** The admin picks an employee and a month in the more tab's daily report view. */
    @Test
    public void adminViewsEmployeesDailyReportsByMonth() throws Exception {
        String title = "Review " + System.nanoTime();
        // Employee 3 shows as "Meera Shah" and employee 1 as "Asha Rao" in the staff picker below.
        post("insert_daily_tasks.php", "emp_id", "3", "project_name", "[Sunrise Billing App]", "title", "[" + title + "]",
                "description", "[Checked invoices]");
        String commaTitle = "Login,signup " + System.nanoTime(); // a comma typed in the title
        post("insert_daily_tasks.php", "emp_id", "1", "project_name", "[Sunrise Billing App]", "title", "[" + commaTitle + "]",
                "description", "[Both screens]");
        AppCompatActivity dash = Screens.login(ADMIN, "admin123");
        select(dash, 4);
        pick(fragment(dash).getView().findViewById(R.id.listView), "View Daily Report");
        AdminViewDailyReportActivity view = Screens.follow(dash);
        Screens.waitFor("the staff list", () -> DashboardActivity.employeeArrayList.size() >= 3); // the picker copies it
        view.findViewById(R.id.etEmpName).performClick();
        // Picking an employee loads all of that employee's reports without a date filter.
        pick(dialogList(R.id.lvEmployee), "Meera Shah");
        ExpandableListView list = view.findViewById(R.id.elView);
        Screens.waitFor("all of Meera's reports", () -> list.getExpandableListAdapter() != null);
        Object all = list.getExpandableListAdapter(); // today's group is in it too
        view.findViewById(R.id.etMonth).performClick();
        month(LocalDate.now().getMonthValue(), LocalDate.now().getYear());
        // The month pick must replace the adapter, which the identity check against `all` detects.
        // Today's group must then be first.
        Screens.waitFor("today's group", () -> list.getExpandableListAdapter() != all && groupTitle(list, 0).equals(TODAY)
                && childTexts(list, 0).contains("SUNRISE BILLING APP\n" + title + "\nChecked invoices"));
        Screens.screenshot(view, "admin_daily_report");

        view.findViewById(R.id.etEmpName).performClick(); // all of Asha's reports, then one picked day
        pick(dialogList(R.id.lvEmployee), "Asha Rao");
        view.findViewById(R.id.etDate).performClick();
        // A day with no reports for Asha shows the no-record layout. Picking today then hides it.
        date(2019, 1, 1);
        Screens.waitFor("no report that day", () -> view.findViewById(R.id.rlNoDataLayout).getVisibility() == View.VISIBLE);
        view.findViewById(R.id.etDate).performClick();
        date(LocalDate.now().getYear(), LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth());
        Screens.waitFor("today's report, its title whole", () -> view.findViewById(R.id.rlNoDataLayout).getVisibility() == View.GONE
                && groupTitle(list, 0).equals(TODAY) && childTexts(list, 0).contains("SUNRISE BILLING APP\n" + commaTitle + "\nBoth screens"));
    }

    // ---- helpers: screens ----

    private static void select(AppCompatActivity dash, int tab) {
        ((BottomNavigationBar) dash.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
        // The wait ends when the fragment in frame_layout exists and has a view, so callers can
        // search its view right away.
        Screens.waitFor("tab " + tab, () -> fragment(dash) != null && fragment(dash).getView() != null);
    }

    private static Fragment fragment(AppCompatActivity dash) {
        // Runs pending transactions so that findFragmentById sees the fragment committed by the
        // latest tab switch.
        dash.getSupportFragmentManager().executePendingTransactions();
        return dash.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Picks the project in the screen's project dialog, once the dashboard's list (which the dialog copies) holds it. */
    private static void pickProject(View screen, String pid) {
        // The dialog copies DashboardActivity.projectList, so a project created just before the
        // test appears only once that list has been reloaded with it.
        Screens.waitFor("the new project in the dashboard's list", () -> DashboardActivity.projectList != null
                && DashboardActivity.projectList.stream().anyMatch(p -> p.getPname().equals(projectName(pid))));
        screen.findViewById(R.id.etProjectName).performClick();
        pick(dialogList(R.id.lvEmployee), projectName(pid));
    }

    private static View timeline(AppCompatActivity dash) {
        // Tab 2 holds the project timeline for the admin.
        select(dash, 2);
        return fragment(dash).getView();
    }

    private static View dailyReportTab(AppCompatActivity dash) {
        // Tab 2 is reselected only when the current fragment has no container1. This keeps the
        // rows already filled on an open daily report tab.
        if (fragment(dash) == null || fragment(dash).getView().findViewById(R.id.container1) == null) select(dash, 2);
        return fragment(dash).getView();
    }

    private static void fillDailyReport(View tab, String project, String title, String description) {
        // The test waits until the employee's list contains the project, because the picker built
        // on click copies it.
        Screens.waitFor("the employee's projects", () -> DashboardActivity.EmployeeProjectList != null // the picker copies them
                && DashboardActivity.EmployeeProjectList.stream().anyMatch(p -> p.getPname().equals(project)));
        tab.findViewById(R.id.etProjectName).performClick();
        check(dialogList(R.id.listView), project);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnApply).performClick();
        // Applying one ticked project creates one row. Row 0 is where the title and description
        // go.
        View row = ((ViewGroup) tab.findViewById(R.id.container1)).getChildAt(0);
        ((EditText) row.findViewById(R.id.etTitle)).setText(title);
        ((EditText) row.findViewById(R.id.textout)).setText(description);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list in the dialog shown last. */
    private static ListView dialogList(int id) {
        // The assertion reports a clear failure when no dialog has been shown, instead of a
        // NullPointerException.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        return d.findViewById(id);
    }

    /** The list of the next dialog with one, shown after the given dialog (once the request behind it answers). */
    private static ListView nextList(Dialog before) {
        Screens.waitFor("a new list dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The new dialog must differ from `before`, be showing, and hold an lvEmployee list. A
            // progress dialog shown while loading does not satisfy this.
            return d != before && d.isShowing() && d.findViewById(R.id.lvEmployee) != null;
        });
        return dialogList(R.id.lvEmployee);
    }

    private static ListView alertList() {
        // This is the action list of the AlertDialog opened by a long press on a timeline row.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** The list of the popup menu shown last (a window of its own). */
    @SuppressWarnings("unchecked")
    private static ListView popupList() throws Exception {
        // Popup menus are added as separate windows. WindowManagerGlobal's mViews field is read by
        // reflection to list the root views of all windows.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        // The last root view is taken as the popup shown last. Its first ListView, found
        // depth-first, is the menu.
        ListView found = roots.isEmpty() ? null : find(roots.get(roots.size() - 1), ListView.class);
        assertNotNull("a popup menu", found);
        return found;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first, checking the view itself before its children, and returns the
        // first match or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    private static List<View> findAll(View v, Class<?> type, List<View> out) {
        // Adds matching views in pre-order to `out` and returns the same list, so callers can pass
        // a new list inline.
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** Taps the row showing the text, as a person would. */
    private static void pick(AdapterView<?> list, String label) {
        int at = position(list, label);
        Adapter a = list.getAdapter();
        // A fresh row view is built for the position and passed to performItemClick. That runs the
        // list's item click listener with the adapter's id.
        list.performItemClick(a.getView(at, null, list), at, a.getItemId(at));
        // The idle step lets any dialog or activity started by the click show before the next step
        // reads it.
        idle();
    }

    /** Ticks the row showing the text in a multiple-choice list. */
    private static void check(ListView list, String label) {
        // setItemChecked only ticks the row. The dialog's Apply button has to be pressed to use
        // the choices.
        list.setItemChecked(position(list, label), true);
    }

    private static int position(AdapterView<?> list, String label) {
        List<String> seen = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            // Every TextView in the row is compared with the label for an exact match, so a row is
            // found by any of its texts.
            List<View> texts = findAll(row, TextView.class, new ArrayList<>());
            for (View t : texts) {
                String s = ((TextView) t).getText().toString();
                seen.add(s);
                if (s.equals(label)) return i;
            }
        }
        // When nothing matches, the error lists every text seen, which shows what the list held.
        throw new AssertionError(label + " not in " + seen);
    }

    private static void idle() {
        // Waits on a condition that is always true. It is used before and after picker steps so
        // the dialog a click opened is the latest one when it is read.
        Screens.waitFor("the main looper to idle", () -> true);
    }

    private static void date(int year, int month, int day) {
        idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month - 1 is passed. date(2019, 6, 1) sets month
        // index 5, which is June.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void time(int hour, int minute) {
        idle();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes a 24-hour hour, so time(12, 15) gives 12:15.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the RackMonthPicker's month and year wheels and presses OK. */
    private static void month(int month, int year) {
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The month picker dialog holds NumberPicker wheels, found in layout order. The code
        // treats the first as the month and the second as the year.
        List<View> wheels = findAll(d.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        ((NumberPicker) wheels.get(0)).setValue(month);
        ((NumberPicker) wheels.get(1)).setValue(year);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View group(ExpandableListView list, int group) {
        // Builds a fresh group view from the adapter instead of reading an on-screen child.
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    private static String groupTitle(ExpandableListView list, int group) {
        return text(group(list, group), R.id.header_title);
    }

    /** Expands the group as a tap would, and returns the child's row. */
    private static View child(ExpandableListView list, int group, int child) {
        if (!list.isGroupExpanded(group)) {
            // Clicking the group's flat position expands it as a tap would. The assertion then
            // confirms that the group opened.
            list.performItemClick(group(list, group), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
            assertTrue(list.isGroupExpanded(group));
        }
        // Builds a fresh child view from the adapter, showing the data current at the time of the
        // call.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static List<String> childTexts(ExpandableListView list, int group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++)
            out.add(text(child(list, group, i), R.id.child_item_1));
        return out;
    }

    /** The approval list's row showing this file name (one name a line), scrolled to as a person would. */
    private static View reportRow(ViewAndApproveReportActivity reports, String file) {
        android.support.v7.widget.RecyclerView rv = reports.findViewById(R.id.recyclerView);
        final View[] row = new View[1];
        Screens.waitFor("report row " + file, () -> {
            // Scrolls to each model whose file name matches, so the RecyclerView binds that row.
            for (int i = 0; reports.timeSheetModels != null && i < reports.timeSheetModels.size(); i++)
                if (reports.timeSheetModels.get(i).getFile_name().equals(file)) rv.scrollToPosition(i);
            View decor = reports.getWindow().getDecorView();
            // Measures and lays out the whole window at its current size, so the RecyclerView
            // creates and binds child views after the scroll.
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            for (int i = 0; i < rv.getChildCount(); i++)
                if (text(rv.getChildAt(i), R.id.file).equals(file.replace(",", "\n"))) return (row[0] = rv.getChildAt(i)) != null;
            return false;
        });
        return row[0];
    }

    // ---- helpers: the stand-in ----

    private static Map<String, String> row(String table, Predicate<Map<String, String>> which) {
        // Returns the first row of the table that matches, or null when none does. Tests use the
        // null result to confirm deletions.
        for (Map<String, String> r : BACKEND.rows(table)) if (which.test(r)) return r;
        return null;
    }

    private static String projectName(String pid) {
        return row("projects", r -> r.get("pid").equals(pid)).get("pname");
    }

    /** A project of the seeded client, made at the stand-in as the add-project form would; returns its pid. */
    private static String project(String name) throws IOException {
        // client_id 1 is the seeded client, whose name in the pickers is "Vikram Joshi".
        post("add_project.php", "pname", name, "ptype", "Web App", "client_id", "1", "pcost", "50000",
                "p_confirmdate", "2019-01-01", "timetocomplete", "90", "p_dateofdelivery", "2019-04-01", "p_maintain", "1 year");
        return row("projects", r -> r.get("pname").equals(name)).get("pid");
    }

    private static String module(String pid, String name) throws IOException {
        post("insert_module.php", "project_id", pid, "description", name, "dt_assign", "01-01-2019", "dt_started", "02-01-2019");
        // Matching both project_id and description gives the id of the module just inserted, even
        // when the project has several modules.
        return row("modules", r -> r.get("project_id").equals(pid) && r.get("description").equals(name)).get("id");
    }

    private static String subModule(String moduleId, String name, String status) throws IOException {
        post("insert_submodule.php", "module_id", moduleId, "description", name, "dt_assign", "01-01-2019", "dt_started", "02-01-2019");
        String id = row("submodules", r -> r.get("module_id").equals(moduleId) && r.get("description").equals(name)).get("id");
        // A new sub-module gets its status through a separate update call after the insert.
        post("update_submodule_status.php", "id", id, "description", name, "update_status", status);
        return id;
    }

    private static String post(String file, String... kv) throws IOException {
        String reply = Screens.post(file, kv);
        // Including the reply in the assertion message shows what the endpoint returned whenever
        // it did not contain "success".
        assertTrue(file + ": " + reply, reply.contains("success"));
        return reply;
    }
}
