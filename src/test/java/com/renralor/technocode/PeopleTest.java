/*
 * Robolectric tests that drive the people screens through their views, as a person would, against
 * the in-process backend stub BACKEND, whose tables are read back to check what each screen sent.
 * The helpers log in through Screens.login, switch bottom tabs, find list rows by their text, tap
 * and swipe by sending MotionEvents to a list, and fill the latest date or time dialog. After each
 * step the main looper is idled, or Screens.waitFor polls a condition, before anything is
 * asserted. Screens share static state such as DashboardActivity.employeeArrayList and
 * EmpAttendanceAdapter.map. Rows written earlier in a test stay in the stub's tables, so lookups
 * take the last matching row.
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
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.renralor.technocode.activity.AddEventActivity;
import com.renralor.technocode.activity.AddLeaveActivity;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.EmployeeLeaveApplicationActivity;
import com.renralor.technocode.activity.EmployeeLeaveListAcivity;
import com.renralor.technocode.activity.EmployeeListActivity;
import com.renralor.technocode.activity.ViewClientActivity;
import com.renralor.technocode.activity.admin.AddAttendanceActivity;
import com.renralor.technocode.activity.admin.AddSalaryActivity;
import com.renralor.technocode.activity.admin.AdminViewDailyReportActivity;
import com.renralor.technocode.activity.admin.EmployeeSalaryActivity;
import com.renralor.technocode.adapter.EmpAttendanceAdapter;
import com.renralor.technocode.calendar.CalenderActivity;
import com.renralor.technocode.helper.TimePickerFragment;
import com.renralor.technocode.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** People jobs: admin home and more tabs, salary, attendance, leave, profile, documents, events. */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleTest {

    // ---- helpers: what a person does on these screens ----------------------------------------------

    /** Logs in and waits for the dashboard's staff list (the lists these screens read). */
    private static DashboardActivity dashboard(String email, String password) {
        // Screens.login returns the dashboard before its staff list has arrived, so this polls
        // until the static employeeArrayList holds at least three people. The attendance, salary
        // and profile screens read that list, and the attendance test expects exactly three: the
        // admin and two employees.
        DashboardActivity board = Screens.login(email, password);
        Screens.waitFor("staff list", () -> DashboardActivity.employeeArrayList.size() >= 3);
        return board;
    }

    /**
     * Selects a bottom tab by index and idles the main looper so the tab's posted work runs before
     * the caller looks up its views. The tests use 0 for the home or profile tab, 3 for documents
     * and 4 for the more list.
     */
    private static void tab(DashboardActivity board, int position) {
        ((BottomNavigationBar) board.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like Screens.follow, but keeps the controller so that the screen can be brought back to the front. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once. The activity class is loaded from the intent's component name and
        // built with that same intent, and setup() carries it through create, start and resume.
        // Keeping the controller lets a test call pause().resume() later to bring the screen back
        // to the front.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        try {
            ActivityController<T> c = Robolectric.buildActivity(
                    (Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return c;
        } catch (ClassNotFoundException e) {
            // A class name that does not load fails the test as an assertion rather than as a
            // checked exception the tests would have to declare.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null when nothing was started. Like open, it removes the intent, so in a loop of
     * clicks each call reads the screen started by the click just before it.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The row of the list whose texts contain the text, scrolled into view as a person would. */
    private static View row(View list, String text) {
        // A RecyclerView lays out only the rows on screen, so the loop scrolls to each adapter
        // position in turn and searches the children attached at that moment. Any other ViewGroup,
        // such as a ListView, gives a count of 1: its children are searched once, without
        // scrolling. A match is a substring of the row's '|'-joined texts, so "Meera Shah|" picks
        // the row with a text ending in "Meera Shah". If no row matches, the assertion message
        // lists the list's visible texts.
        ViewGroup g = (ViewGroup) list;
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : 1;
        for (int p = 0; p < count; p++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < g.getChildCount(); i++)
                if (textsOf(g.getChildAt(i)).contains(text)) return g.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + textsOf(list));
    }

    /** Binds the holder to the position through the list's own adapter, as scrolling does; its row. */
    @SuppressWarnings("unchecked")
    private static View reuse(RecyclerView.ViewHolder holder, RecyclerView list, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, position);
        // bindViewHolder runs the adapter's binding on a holder that still shows the previous
        // position's values. This lets a test see whether the adapter clears what the earlier row
        // left behind, the way it happens when a row is recycled while scrolling.
        return holder.itemView;
    }

    /**
     * Walks the view tree depth first and writes each TextView's text followed by '|'. EditText is
     * a TextView, so typed and picked values are included. For example, a row with the name "Ravi
     * Kumar" and the times "9:30 AM" and "6:05 PM" gives "Ravi Kumar|9:30 AM|6:05 PM|".
     */
    private static String textsOf(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(textsOf(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Giving the same downTime to the down, move and up events marks them as one gesture, while
     * the event time is the current uptime. recycle() returns the event to its pool after it is
     * dispatched, so the event must not be kept.
     */
    private static void touch(View target, int action, float x, float y, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's tap on the row, as the list sees it. */
    private static void tap(View list, View row) {
        // getLeft and getTop are relative to the row's parent, the list, so the row's centre falls
        // inside the row when the events are dispatched to the list. Down and up are sent with no
        // idling between them, so the list sees a tap rather than a long press.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        touch(list, MotionEvent.ACTION_UP, x, y, down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's swipe across the whole row, left (dir -1) or right (dir 1). */
    private static void swipe(RecyclerView list, View row, int dir) {
        // The finger moves in ten steps of 1/12 of the row's width, with 10 ms of looper time
        // before each step so the movement has a speed. For a row 1080 px wide, each step is 90 px
        // and the up event lands 900 px from the centre. Afterwards, 20 idles of 100 ms let two
        // seconds pass, so the row's animation and the work posted by the swipe finish before the
        // caller checks anything.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            touch(list, MotionEvent.ACTION_MOVE, x + dir * row.getWidth() * i / 12f, y, down);
        }
        touch(list, MotionEvent.ACTION_UP, x + dir * row.getWidth() * 10 / 12f, y, down);
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * setText runs the field's TextWatchers at once, so fields the screen derives from this one
     * are already updated when the call returns.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The latest dialog must be the DatePickerDialog opened by the click just before this call;
     * any other dialog fails the cast. Calendar months are zero-based, as updateDate expects, and
     * the positive button delivers the picked date to the screen's listener.
     */
    private static void pickDate(Calendar day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The hour is on a 24-hour clock, and the screens show it in 12-hour form: picking 18 and 5
     * shows "6:05 PM".
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The address of the outside page the screen opened (in the browser). */
    private static String shownPage(Activity from) {
        // Fails unless the next started intent is ACTION_VIEW, then returns its data URI. The
        // intent is removed, as in started.
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /**
     * Scans every row of the table and keeps the last one whose column equals the value, so the
     * newest duplicate in the stub's order wins. Returns null if no row matches. A row without the
     * key never matches, because value.equals(null) is false.
     */
    private static Map<String, String> last(String table, String key, String value) {
        Map<String, String> found = null;
        for (Map<String, String> r : BACKEND.rows(table)) if (value.equals(r.get(key))) found = r;
        return found;
    }

    /**
     * Calendar.add carries over into the next month or year, so two days ahead of 30 January is 1
     * February. The date counts from the moment the test runs.
     */
    private static Calendar daysAhead(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    // ---- admin home and more tabs ---------------------------------------------------------------------

    @Test
    public void adminHomeTilesOpenTheirScreensAndTheEmployeeList() throws Exception {
        DashboardActivity board = dashboard("admin@technocode.example", "admin123");
        tab(board, 0);
        RecyclerView tiles = board.findViewById(R.id.recylerView);
        Screens.screenshot(board, "people_admin_home");
        String[][] expected = {{"Client", ViewClientActivity.class.getName()},
                {"Schedule Meeting", CalenderActivity.class.getName()},
                {"Daily Report", AdminViewDailyReportActivity.class.getName()}};
        // Each click's intent is taken by started before the next tile is clicked, and the tile's
        // name serves as the failure message.
        for (String[] tile : expected) {
            row(tiles, tile[0]).performClick();
            assertEquals(tile[0], tile[1], started(board));
        }
        // The Employee tile comes last because Screens.follow takes its intent and opens the list.
        row(tiles, "Employee").performClick();
        EmployeeListActivity list = Screens.follow(board);
        Screens.screenshot(list, "people_employee_list");
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Asha Ramesh Rao", "Ravi Suresh Kumar", "Meera Anil Shah")));
    }

    @Test
    public void adminMoreTabLinksToScreensAndOutsidePages() {
        DashboardActivity board = dashboard("admin@technocode.example", "admin123");
        tab(board, 4);
        ListView links = board.findViewById(R.id.listView);
        String[][] expected = {{"Client", "ViewClientActivity"}, {"Add Module", "AddModuleActivity"},
                {"Add Submodule", "AddSubModuleActivity"}, {"Add Attendance", "AddAttendanceActivity"},
                {"Schedule meeting", "CalenderActivity"}, {"View Daily Report", "AdminViewDailyReportActivity"}};
        for (String[] link : expected) {
            // Finds the link by its text rather than by a fixed position. A missing text runs past
            // the end of the list and fails there.
            int i = 0;
            while (!links.getItemAtPosition(i).equals(link[0])) i++;
            links.performItemClick(links, i, i);
            String screen = started(board);
            // Only the simple class name after the last dot is compared.
            assertEquals(link[0], link[1], screen.substring(screen.lastIndexOf('.') + 1));
        }
        // The last item of the list opens an outside page in the browser rather than a screen of
        // the app.
        links.performItemClick(links, links.getCount() - 1, links.getCount() - 1);
        assertEquals("http://blog.example/", shownPage(board));
        board.findViewById(R.id.ic_linked_in).performClick();
        assertEquals("http://in.linkedin.com/company/example-company", shownPage(board));
    }

    // ---- salary ---------------------------------------------------------------------------------------

    @Test
    public void adminSavesAMonthsSalaryAndRecordsAPayment() throws Exception {
        DashboardActivity board = dashboard("admin@technocode.example", "admin123");
        tab(board, 0);
        row(board.findViewById(R.id.recylerView), "Employee").performClick();
        EmployeeListActivity list = Screens.follow(board);
        row(list.findViewById(R.id.recylerView), "Meera Anil Shah").performClick();
        ActivityController<EmployeeSalaryActivity> salaryScreen = open(list);
        EmployeeSalaryActivity salary = salaryScreen.get();
        assertTrue(Screens.texts(salary).contains("Position: PHP Developer"));

        salary.findViewById(R.id.fabAdd).performClick();
        AddSalaryActivity add = Screens.follow(salary);
        // The monthly pay comes pre-filled from the employee picked on the list.
        assertEquals("35000", ((EditText) add.findViewById(R.id.etPrM)).getText().toString());
        type(add, R.id.etTotalDays, "26");
        // A lone "." reaches the form's watchers before a real number is typed, and the test goes
        // on only if that does not throw.
        type(add, R.id.etAbsent, "."); // on the way to ".5"
        type(add, R.id.etAbsent, "2"); // 8 casual leaves cover both days: none is deducted, 6 leaves are left
        assertEquals("6.0", ((EditText) add.findViewById(R.id.etCasual)).getText().toString());
        // sundayCount is a private field of the add screen, read by reflection. The expected total
        // is a float sum of total days, Sundays and remaining casual leaves: with 4 Sundays it is
        // 26 + 4 + 6, shown as "36.0".
        int sundays = ReflectionHelpers.getField(add, "sundayCount");
        assertEquals(String.valueOf(26f + sundays + 6), ((EditText) add.findViewById(R.id.etTotalWorking)).getText().toString());
        // Ten absent days use all 8 casual leaves, so casual drops to 0.0. The net pay is read
        // from the screen rather than worked out here, and is then compared with the stored value.
        type(add, R.id.etAbsent, "10"); // 8 casual leaves cover 8 of the 10 days
        type(add, R.id.etHoliday, "1");
        assertEquals("0.0", ((EditText) add.findViewById(R.id.etCasual)).getText().toString());
        String net = ((EditText) add.findViewById(R.id.etNetPayble)).getText().toString();
        add.findViewById(R.id.btSubmit).performClick();
        Screens.waitFor("salary saved", add::isFinishing);
        // Employee 3 is Meera. Every stored value is a string, and a new record starts with status
        // "0".
        Map<String, String> record = last("salaries", "emp_id", "3");
        assertEquals(List.of("26", "10", "0.0", "1", net, "0"), List.of(record.get("total_days"), record.get("absent_days"),
                record.get("casual_leaves"), record.get("holiday_given"), record.get("net_payble"), record.get("status")));

        // The Volley thread count is taken before the reloads. It must be the same at the end, so
        // resuming the screen and saving the payment start no new request queue.
        long dispatchers = Screens.volleyThreads();
        // The salary list is expected to reload when the screen is resumed.
        salaryScreen.pause().resume(); // back from the add screen
        RecyclerView grid = salary.findViewById(R.id.recylerView);
        // Waits until the grid lists as many records as the stub stores for employee 3, which
        // includes the one just saved.
        Screens.waitFor("salary record listed", () -> grid.getAdapter() != null
                && grid.getAdapter().getItemCount() == BACKEND.rows("salaries").stream().filter(r -> r.get("emp_id").equals("3")).count());
        Screens.waitFor("status icon", () -> ((ImageView) grid.getChildAt(0).findViewById(R.id.ivStatus)).getDrawable() != null);
        Screens.screenshot(salary, "people_salary");
        // The newest record is expected at the end of the grid, so the grid is scrolled there and
        // its last attached child is tapped.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(grid, grid.getChildAt(grid.getChildCount() - 1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Total Payble: \u20b9" + net, ((TextView) sheet.findViewById(R.id.tvPayble)).getText().toString());
        ((EditText) sheet.findViewById(R.id.etValue)).setText("20000");
        sheet.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("payment saved", () -> "Payment updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        record = last("salaries", "id", record.get("id"));
        assertEquals("20000", record.get("paid_amount"));
        // The remaining amount is the net pay minus the payment: a net of 28000 leaves 8000.
        assertEquals(String.valueOf(Integer.parseInt(net) - 20000), record.get("remaining"));
        Screens.waitFor("paid amount shown", () -> Screens.texts(salary).contains("\u20b9 20000"));
        assertEquals(dispatchers, Screens.volleyThreads()); // the reloads and the payment went through the app's one queue
    }
    // ---- attendance -----------------------------------------------------------------------------------

    @Test
    public void adminEntersInAndOutTimesPerEmployee() throws Exception {
        DashboardActivity board = dashboard("admin@technocode.example", "admin123");
        tab(board, 4);
        ListView links = board.findViewById(R.id.listView);
        // Position 3 of the more list is Add Attendance, following the order checked in the
        // more-tab test.
        links.performItemClick(links, 3, 3);
        AddAttendanceActivity attendance = Screens.follow(board);
        RecyclerView rows = attendance.findViewById(R.id.recylerView);
        // Asha Rao is the admin. The attendance rows leave her out, while the dashboard's shared
        // list still has all three people.
        assertFalse(textsOf(rows).contains("Asha Rao")); // employees only
        assertEquals(3, DashboardActivity.employeeArrayList.size()); // the dashboard's list keeps the admin
        // Submitting with no time picked at all shows this first toast.
        attendance.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Fill karle timings", ShadowToast.getTextOfLatestToast());

        View ravi = row(rows, "Ravi Kumar");
        ravi.findViewById(R.id.etInTime).performClick();
        pickTime(9, 30);
        ravi.findViewById(R.id.etOutTime).performClick();
        pickTime(18, 5);
        assertTrue(textsOf(ravi), textsOf(ravi).contains("9:30 AM|6:05 PM"));
        // Ravi's row, reused for Meera's as scrolling does, shows none of his times and stores none for her; back, it shows his.
        RecyclerView.ViewHolder raviRow = rows.findContainingViewHolder(ravi);
        // Binds Ravi's holder to Meera's position and back again, as scrolling does. This checks
        // that the adapter's static map, keyed by the adapter position as a string, neither shows
        // nor records Ravi's times for Meera.
        int raviAt = raviRow.getAdapterPosition(), meeraAt = rows.getChildAdapterPosition(row(rows, "Meera Shah"));
        assertFalse(textsOf(reuse(raviRow, rows, meeraAt)).contains("AM"));
        assertFalse(EmpAttendanceAdapter.map.containsKey(String.valueOf(meeraAt)));
        assertTrue(textsOf(reuse(raviRow, rows, raviAt)).contains("Ravi Kumar|9:30 AM|6:05 PM"));
        attendance.findViewById(R.id.btnSubmit).performClick();
        // When some rows have times but Meera's row is empty, a different toast is shown and
        // nothing is sent.
        assertEquals("Fill this timings", ShadowToast.getTextOfLatestToast()); // Meera's row is empty

        View meera = row(rows, "Meera Shah");
        // The out time is picked before the in time, so the order of picking does not matter.
        meera.findViewById(R.id.etOutTime).performClick();
        pickTime(17, 0);
        meera.findViewById(R.id.etInTime).performClick();
        pickTime(10, 0);
        Screens.screenshot(attendance, "people_attendance");
        attendance.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("attendance sent", attendance::isFinishing);
        assertEquals("Attendance added successfully", ShadowToast.getTextOfLatestToast());
        // Attendance is stored with today's date in yyyy-MM-dd form. Employee 2 is Ravi and 3 is
        // Meera, and uid "1" is the admin who entered the times.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        for (String[] want : new String[][] {{"2", "9:30 AM", "6:05 PM"}, {"3", "10:00 AM", "5:00 PM"}}) {
            Map<String, String> got = last("attendance", "emp_id", want[0]);
            assertEquals(List.of(want[1], want[2], "1", today), List.of(got.get("in_time"), got.get("out_time"), got.get("uid"), got.get("date")));
        }

        // Opening the screen again must show no times and refuse an empty submit, even though the
        // map that held the times is static.
        links.performItemClick(links, 3, 3); // a second visit starts empty
        AddAttendanceActivity again = Screens.follow(board);
        assertFalse(textsOf(again.findViewById(R.id.recylerView)).contains("AM"));
        again.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Fill karle timings", ShadowToast.getTextOfLatestToast());
    }

    // ---- leave ----------------------------------------------------------------------------------------

    private static String ymd(Calendar c) {
        // The date form the leave rows are stored in, e.g. "2024-03-05".
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The employee's leave form, reached from the dashboard menu and the leave list's menu. */
    private static AddLeaveActivity leaveForm(DashboardActivity board) {
        // The add form is reached from the leave list's own menu, so both screens are opened in
        // turn and their intents are taken.
        shadowOf(board).clickMenuItem(R.id.menu_leave);
        EmployeeLeaveListAcivity list = Screens.follow(board);
        shadowOf(list).clickMenuItem(R.id.menu_add);
        return Screens.follow(list);
    }

    /** The leave list the dashboard menu opens (the employee's own, or the admin's requests), once it shows the text. */
    private static RecyclerView leaveList(DashboardActivity board, String shown) {
        // The screen opened from the menu is an employee's own leave list or, for the admin, the
        // list of requests. Both keep their rows in elView, and this waits until the given text is
        // shown.
        shadowOf(board).clickMenuItem(R.id.menu_leave);
        RecyclerView rows = ((Activity) Screens.follow(board)).findViewById(R.id.elView);
        Screens.waitFor(shown + " listed", () -> textsOf(rows).contains(shown));
        return rows;
    }

    private static void logout(DashboardActivity board) {
        shadowOf(board).clickMenuItem(R.id.menu_logout);
        // Logging out starts the login screen. All recorded intents are then drained, so a later
        // started() or follow() on this board does not read them.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(board).getNextStartedActivity() != null) ; // the login screen it opens; the next login starts afresh
    }

    @Test
    public void employeeAppliesForLeaveAndAdminAcceptsOrRejectsBySwiping() throws Exception {
        // Ravi is employee 2. The dates are relative to today, so the leaves always lie in the
        // future.
        DashboardActivity board = dashboard("ravi@technocode.example", "ravi123");
        String day = ymd(daysAhead(2)), from = ymd(daysAhead(10)), to = ymd(daysAhead(12));

        // A new form is in Single mode, so only a start date is picked, and it is stored as both
        // the from and the to date.
        AddLeaveActivity form = leaveForm(board); // one day (the form starts in Single)
        form.findViewById(R.id.et_start_date).performClick();
        pickDate(daysAhead(2));
        type(form, R.id.et_leave_reason, "Dentist " + day);
        form.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor("single leave sent", form::isFinishing);

        form = leaveForm(board); // a range
        // t2 switches the form to a range, which shows the end date field.
        form.findViewById(R.id.t2).performClick();
        form.findViewById(R.id.et_start_date).performClick();
        pickDate(daysAhead(10));
        form.findViewById(R.id.end_date).performClick();
        pickDate(daysAhead(12));
        type(form, R.id.et_leave_reason, "Family wedding " + from);
        Screens.screenshot(form, "people_add_leave");
        form.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor("range leave sent", form::isFinishing);
        Map<String, String> single = last("leaves", "reason", "Dentist " + day);
        Map<String, String> range = last("leaves", "reason", "Family wedding " + from);
        // The single leave stores the same day as its from and to dates, and both new leaves start
        // as Pending.
        assertEquals(List.of("2", day, day, "Pending"), List.of(single.get("emp_id"), single.get("from_date"), single.get("to_date"), single.get("status")));
        assertEquals(List.of("2", from, to, "Pending"), List.of(range.get("emp_id"), range.get("from_date"), range.get("to_date"), range.get("status")));

        shadowOf(board).clickMenuItem(R.id.menu_leave);
        EmployeeLeaveListAcivity own = Screens.follow(board);
        Screens.waitFor("own leaves listed", () -> Screens.texts(own).containsAll(List.of("Dentist " + day, "Family wedding " + from, "To: " + to)));
        logout(board);

        DashboardActivity admin = dashboard("admin@technocode.example", "admin123");
        // For the admin, the menu opens EmployeeLeaveApplicationActivity, whose rows show the
        // employee's name and position beside the reason.
        RecyclerView rows = leaveList(admin, "Family wedding " + from);
        assertTrue(rows.getContext() instanceof EmployeeLeaveApplicationActivity);
        assertTrue(textsOf(row(rows, "Dentist " + day)).contains("|Ravi Kumar, Android Developer|Dentist " + day + "|"));
        Screens.screenshot((Activity) rows.getContext(), "people_leave_requests");
        // Swiping left accepts a request and swiping right rejects it. The check is made on the
        // stub's row for that leave id.
        swipe(rows, row(rows, "Dentist " + day), -1);
        Screens.waitFor("accepted", () -> "Accepted".equals(last("leaves", "id", single.get("id")).get("status")));
        swipe(rows, row(rows, "Family wedding " + from), 1);
        Screens.waitFor("rejected", () -> "Rejected".equals(last("leaves", "id", range.get("id")).get("status")));
        // A rejected request leaves the admin's list.
        assertFalse(textsOf(rows).contains("Family wedding " + from));
        logout(admin);

        // Logged in again, Ravi sees the status of each leave on its row after its end date.
        RecyclerView mine = leaveList(dashboard("ravi@technocode.example", "ravi123"), "Family wedding " + from);
        assertTrue(textsOf(row(mine, "Dentist " + day)).contains("To: " + day + "|Accepted|"));
        assertTrue(textsOf(row(mine, "Family wedding " + from)).contains("To: " + to + "|Rejected|"));
    }

    @Test
    public void leaveFormRefusesEmptyFieldsAndARangeOfOneDay() {
        DashboardActivity board = dashboard("meera@technocode.example", "meera123");
        AddLeaveActivity form = leaveForm(board);
        // The number of stored leaves is taken before the form is submitted, so the test can show
        // below that no refused submit stored a row.
        int sent = BACKEND.rows("leaves").size();
        form.findViewById(R.id.t2).performClick();
        form.findViewById(R.id.btn_submit).performClick(); // nothing picked
        // In range mode with nothing filled in, both the start date and the reason are marked as
        // errors on their fields.
        assertEquals("This is a required field", ((EditText) form.findViewById(R.id.et_start_date)).getError().toString());
        assertEquals("This is a required field", ((EditText) form.findViewById(R.id.et_leave_reason)).getError().toString());

        type(form, R.id.et_leave_reason, "Moving house");
        form.findViewById(R.id.et_start_date).performClick();
        pickDate(daysAhead(4));
        form.findViewById(R.id.end_date).performClick();
        pickDate(daysAhead(4));
        form.findViewById(R.id.btn_submit).performClick();
        // A range whose start and end are the same day is refused with a toast.
        assertEquals("From date & to Date cannot be same in Multiple leave", ShadowToast.getTextOfLatestToast());
        // A second of looper time passes so that any request sent could reach the stub. The leave
        // count and the open form show that none was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sent, BACKEND.rows("leaves").size());
        assertFalse(form.isFinishing());
    }

    // ---- profile --------------------------------------------------------------------------------------

    /** The employee opens the profile tab, unlocks it, changes one field and sends the request. */
    private static void askForProfileChange(String email, String password, String name, int field, String value) throws Exception {
        // The profile fields cannot take focus until the edit icon is clicked. After the update,
        // the dashboard starts itself again, and this waits for that intent before logging out.
        DashboardActivity board = dashboard(email, password);
        tab(board, 0);
        Screens.waitFor("profile shown", () -> Screens.texts(board).contains(name));
        assertFalse(board.findViewById(R.id.etProfileMobile).isFocusable());
        Screens.screenshot(board, "people_profile");
        board.findViewById(R.id.ivEditProifle).performClick();
        assertTrue(board.findViewById(field).isFocusable());
        type(board, field, value);
        board.findViewById(R.id.btUpdate).performClick();
        Screens.waitFor("dashboard started again", () -> DashboardActivity.class.getName().equals(started(board)));
        logout(board);
    }

    @Test
    public void employeesAskForProfileChangesAndAdminAcceptsOrRejects() throws Exception {
        askForProfileChange("meera@technocode.example", "meera123", "Meera Anil Shah", R.id.etProfileMobile, "9800000033");
        askForProfileChange("ravi@technocode.example", "ravi123", "Ravi Suresh Kumar", R.id.etProfileAddress, "7 Camp, Pune");
        // Meera's request holds her new mobile number beside her unchanged address and email.
        Map<String, String> meera = last("temp_profiles", "eid", "3");
        assertEquals(List.of("9800000033", "9 JM Road, Pune", "meera@technocode.example"),
                List.of(meera.get("mobile_no"), meera.get("address"), meera.get("email")));

        DashboardActivity board = dashboard("admin@technocode.example", "admin123");
        tab(board, 0);
        row(board.findViewById(R.id.recylerView), "Employee").performClick();
        EmployeeListActivity list = Screens.follow(board);
        RecyclerView requests = list.findViewById(R.id.rvProfileChanges);
        Screens.waitFor("requests listed", () -> requests.getAdapter() != null && requests.getAdapter().getItemCount() >= 2);
        Screens.screenshot(list, "people_profile_requests");
        View meeraRow = row(requests, "Meera Shah|");
        // A request row shows the requested value next to the current one, so both numbers must
        // appear.
        assertTrue(textsOf(meeraRow).contains("9800000033|")); // requested, beside the current 9800000003
        assertTrue(textsOf(meeraRow).contains("9800000003|"));
        meeraRow.findViewById(R.id.btAccept).performClick();
        Screens.waitFor("Meera's request done", () -> !textsOf(requests).contains("Meera Shah|"));
        row(requests, "Ravi Kumar|").findViewById(R.id.btReject).performClick();
        Screens.waitFor("Ravi's request done", () -> !textsOf(requests).contains("Ravi Kumar|"));
        // Accepting copies the new mobile number into the users table. Rejecting keeps Ravi's old
        // address and deletes his stored request.
        assertEquals("9800000033", last("users", "id", "3").get("mobile_no"));
        assertEquals("4 FC Road, Pune", last("users", "id", "2").get("address"));
        assertNull(last("temp_profiles", "eid", "2"));
    }

    /** The phone turns while the change request is on its way: the reply reaches a profile screen already gone. */
    @Test
    public void profileChangeRepliedAfterTheScreenIsRebuilt() throws Exception {
        // The dashboard is recreated right after Update is clicked, so the reply to the request
        // arrives for a screen that no longer exists.
        DashboardActivity board = dashboard("ravi@technocode.example", "ravi123");
        tab(board, 0);
        Screens.waitFor("profile shown", () -> Screens.texts(board).contains("Ravi Suresh Kumar"));
        board.findViewById(R.id.ivEditProifle).performClick();
        type(board, R.id.etProfileAddress, "12 Camp, Pune");
        board.findViewById(R.id.btUpdate).performClick();
        board.recreate();
        Screens.waitFor("request stored", () -> last("temp_profiles", "eid", "2") != null
                && "12 Camp, Pune".equals(last("temp_profiles", "eid", "2").get("address")));
        // Waits one second of wall-clock time for the reply to be handled. The test passes if
        // nothing throws.
        long replied = System.currentTimeMillis() + 1000;
        Screens.waitFor("the reply handled", () -> System.currentTimeMillis() > replied);
        // Deletes the stored request so that later lookups of employee 2 in temp_profiles find
        // nothing from this test.
        Screens.post("delete_temp_profile.php", "id", last("temp_profiles", "eid", "2").get("id"));
    }

    // ---- documents ------------------------------------------------------------------------------------

    @Test
    public void employeeListsSalarySlipsAndOtherDocumentsAndTapsDownload() throws Exception {
        DashboardActivity board = dashboard("ravi@technocode.example", "ravi123");
        // The documents tab lists only the logged-in employee's salary slips, so Meera's slip must
        // not appear.
        tab(board, 3);
        Screens.waitFor("salary slips", () -> Screens.texts(board).contains("salary_slip_ravi_2019_03.pdf"));
        assertFalse(Screens.texts(board).contains("salary_slip_meera_2019_03.pdf"));
        Screens.screenshot(board, "people_docs");
        board.findViewById(R.id.btnDownload).performClick();
        ((TabLayout) board.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 lists the employee's other documents.
        Screens.waitFor("other documents", () -> Screens.texts(board).contains("offer_letter_ravi.pdf"));
    }

    // ---- events ---------------------------------------------------------------------------------------

    @Test
    public void eventTimePickerStillFillsTheTimeAfterTheScreenIsRecreated() {
        // After logging in, the add-event screen is built directly rather than reached through the
        // calendar.
        Screens.login("admin@technocode.example", "admin123");
        ActivityController<AddEventActivity> screen = Robolectric.buildActivity(AddEventActivity.class).setup();
        screen.get().showTimePickerDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The time picker fragment added under the tag "timePicker" survives the recreation.
        // Calling onTimeSet on it must fill the new screen's time field.
        AddEventActivity again = screen.recreate().get();
        TimePickerFragment picker = (TimePickerFragment) again.getFragmentManager().findFragmentByTag("timePicker");
        picker.onTimeSet(null, 17, 5);
        // The minutes are not zero-padded, so 17:05 is shown as "5 : 5 : PM".
        assertEquals("5 : 5 : PM", ((EditText) again.findViewById(R.id.etTime)).getText().toString());
    }

    @Test
    public void adminAddsAnEventSharedWithEmployeesWhoGetAPush() throws Exception {
        DashboardActivity board = dashboard("admin@technocode.example", "admin123");
        tab(board, 4);
        ListView links = board.findViewById(R.id.listView);
        // Position 4 of the more list is Schedule meeting.
        links.performItemClick(links, 4, 4); // Schedule meeting
        ActivityController<CalenderActivity> calendarScreen = open(board);
        CalenderActivity calendar = calendarScreen.get();
        calendar.findViewById(R.id.btnAddEvent).performClick();
        AddEventActivity add = Screens.follow(calendar);
        // The nano-time suffix makes the title unique, so the lookup on the title finds this event
        // and no earlier one.
        String title = "Sprint review " + System.nanoTime();
        type(add, R.id.etTitle, title);
        type(add, R.id.etDescription, "Demo of the billing app");
        add.findViewById(R.id.etDate).performClick();
        pickDate(Calendar.getInstance());
        add.findViewById(R.id.etTime).performClick();
        pickTime(15, 5);
        add.findViewById(R.id.etPriority).performClick();
        ListView priorities = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Priority position 1 is stored as "High".
        priorities.performItemClick(priorities, 1, 1);
        // The trailing ", " that picking suggestions leaves behind is not stored.
        type(add, R.id.etSharedWith, "Ravi Kumar, Meera Shah, "); // as picking two suggestions leaves it
        Screens.screenshot(add, "people_add_event");
        // Pushes sent before this event are skipped, and only EVENT_ADDITION pushes are counted
        // towards the two employees.
        int pushesBefore = BACKEND.pushes().size();
        add.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("event saved", add::isFinishing);
        Map<String, String> event = last("events", "event_title", title);
        assertEquals(List.of(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()), "3:05 PM", "High",
                "Ravi Kumar, Meera Shah", "admin@technocode.example"), List.of(event.get("event_date"), event.get("event_time"),
                event.get("priority"), event.get("shared_with"), event.get("posted_by")));
        Screens.waitFor("two pushes", () -> BACKEND.pushes().size() >= pushesBefore + 2);
        List<String> to = new ArrayList<>();
        for (BackendStub.Push p : BACKEND.pushes().subList(pushesBefore, BACKEND.pushes().size()))
            if (p.clickAction.equals("EVENT_ADDITION")) to.addAll(p.recipients);
        assertTrue(to.toString(), to.containsAll(List.of("ravi@technocode.example", "meera@technocode.example")));

        // Back on the calendar, the resumed screen lists today's events, each with who posted it.
        calendarScreen.pause().resume(); // back on the calendar, today's events
        Screens.waitFor("event on the calendar", () -> textsOf(calendar.findViewById(R.id.lvEvents)).contains(title));
        assertTrue(textsOf(calendar.findViewById(R.id.lvEvents)).contains("By: admin@technocode.example"));
        Screens.screenshot(calendar, "people_calendar");
    }
}
