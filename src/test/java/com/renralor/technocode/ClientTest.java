package com.renralor.technocode;

import static com.renralor.technocode.BackendTestRunner.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renralor.technocode.activity.ClientWorkTimeSheet;
import com.renralor.technocode.activity.FileViewingActivity;
import com.renralor.technocode.activity.client.ClientDashboardActivity;
import com.renralor.technocode.activity.client.ClientDocumentCorrectionActivity;
import com.renralor.technocode.activity.client.ClientDocumentStatusActivity;
import com.renralor.technocode.activity.client.ClientSupportChangesActivity;
import com.renralor.technocode.activity.client.ProjectDetailsClientActivity;
import com.renralor.technocode.backend.BackendStub;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The client's jobs: home, project timeline and review, support, documents and corrections, and the menu. */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ClientTest.RecordingWebView.class, qualifiers = "w360dp-h1280dp")
public class ClientTest {

    /** The host's WebView, remembered so that a test can play the page's download as the real one would. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Overwritten each time any WebView gets a download listener, so right after a tap it
         * names the page that tap opened; static because the test reads it from outside the
         * shadow.
         */
        static RecordingWebView last;

        /**
         * Calls the shadow's own setter first, so getDownloadListener still returns the app's
         * listener, and only then records this shadow.
         */
        @Implementation
        @Override
        protected void setDownloadListener(DownloadListener listener) {
            super.setDownloadListener(listener);
            last = this;
        }
    }

    /**
     * The seeded client's credentials; the rows that the tests below filter with cid or client_id
     * "1" are this client's.
     */
    private static ClientDashboardActivity login() {
        return Screens.login("client@sunrise.example", "client123");
    }

    /** The first view under root that shows exactly this text. */
    private static TextView find(View root, String text) {
        // Only visible TextViews match, so the same label on a hidden tab page is skipped; the
        // search is depth-first, checking a view before its children.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are tried in index order, and the first hit ends the search at every
                // level.
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Waits for the text on the screen (or a window over it) and taps it, or its first clickable ancestor. */
    private static void tap(Activity a, String text) {
        // A one-element array lets the lambda given to waitFor hand the found view back, since a
        // lambda can only capture effectively final locals.
        View[] v = new View[1];
        Screens.waitFor("'" + text + "' on screen", () -> (v[0] = findInWindows(a, text)) != null);
        // Labels are usually not clickable themselves, so the loop below climbs to the first
        // clickable ancestor (the tab or row holding the label); it stops at the top view when no
        // ancestor is clickable.
        View target = v[0];
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets a tab's page scroll in
    }

    private static TextView findInWindows(Activity a, String text) {
        // The roots are every view held by the window manager shadow (popups and the like), with
        // the latest dialog put in front while it shows and the activity's decor view added last.
        List<View> roots = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews());
        Dialog d = ShadowDialog.getLatestDialog();
        // Searching a showing dialog first means a label in the dialog wins over the same label on
        // the screen behind it.
        if (d != null && d.isShowing()) roots.add(0, d.getWindow().getDecorView());
        roots.add(a.getWindow().getDecorView());
        for (View r : roots) {
            TextView t = find(r, text);
            if (t != null) return t;
        }
        return null;
    }

    /** Picks the row showing this text in a list (dialog list or popup menu) as a tap on it would. */
    private static void pick(Activity a, String text) {
        View[] v = new View[1];
        // Same one-element-array trick as in tap.
        Screens.waitFor("'" + text + "' in a list", () -> (v[0] = findInWindows(a, text)) != null);
        View row = v[0];
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the view (for rows that listen through RecyclerTouchListener). */
    private static void touch(View v) {
        // The view's centre in window coordinates is sent to the root view, so the event travels
        // the same path a finger's would, through any RecyclerView item touch listener; for a view
        // at (0, 300) that is 360 by 80, the tap lands at (180, 340).
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down after 50 ms at the same point, so it reads as a tap rather than
        // a move or a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** Runs the step while the PHP file answers HTTP 500, as a failing server would; the screen's progress dialog must close. */
    private static void failing(String file, Runnable step) {
        // Status 0 in the finally block turns the failure off even if the step throws, so later
        // tests see a working server; the wait needs a dialog to have been shown during the step.
        BACKEND.fail(file, 500);
        try {
            step.run();
            // Reaching here means the screen closed its progress dialog on the error instead of
            // leaving the user blocked behind it.
            Screens.waitFor("the progress dialog to close on the error", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BACKEND.fail(file, 0);
        }
    }

    /** Opens the support tab and fills its form for the first project at priority High, all but the deadline. */
    private static void fillSupportForm(ClientDashboardActivity board, String title, String description) {
        tap(board, "Support");
        // The project picker reads this static list, so clicking it before the list fills would
        // open an empty picker.
        Screens.waitFor("my projects", () -> !ClientDashboardActivity.clientProjectArrayList.isEmpty()); // the picker lists them
        board.findViewById(R.id.etProjectName).performClick();
        pick(board, "Sunrise Billing App");
        type(board.findViewById(R.id.etIssueTitle), title);
        // The priority spinner is set to position 3 after this, which
        // supportTabRaisesARequestStoredAndPushedToTheAdmins later sees stored as High; the
        // deadline is left to the caller, because one test uses the date picker and another types
        // it.
        type(board.findViewById(R.id.etDiscription), description);
        ((Spinner) board.findViewById(R.id.spnrPriority)).setSelection(3);
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * True when any recorded push carries this click action and message and lists the admin's
     * email among its recipients.
     */
    private static boolean pushed(String clickAction, String message) {
        for (BackendStub.Push p : BACKEND.pushes())
            if (p.clickAction.equals(clickAction) && p.message.equals(message) && p.recipients.contains("admin@technocode.example"))
                return true;
        return false;
    }

    private static Map<String, String> row(String table, String key, String value) {
        for (Map<String, String> r : BACKEND.rows(table)) if (value.equals(r.get(key))) return r;
        return null;
    }

    @Test
    public void homeTabShowsOwnProjectsOngoingModulesAndProjectDetails() {
        ClientDashboardActivity board = login();
        // Waiting on the full set of texts guards against asserting while only part of the list
        // has drawn.
        Screens.waitFor("my projects", () -> Screens.texts(board).containsAll(List.of("Sunrise Stock Sync",
                "Sunrise Billing App", "Android App", "2019-01-10", "120 days", "Ongoing")));
        // The list must hold only this client's projects.
        assertFalse(Screens.texts(board).contains("Lotus Ordering Site"));

        tap(board, "On Going");
        Screens.waitFor("ongoing modules", () -> find(board.getWindow().getDecorView(), "Invoices") != null);
        assertTrue(Screens.texts(board).containsAll(List.of("Invoices", "Stock sync", "Active")));
        assertFalse(Screens.texts(board).contains("Login and Registration")); // a Complete module

        tap(board, "My Projects");
        // The first tap on the project goes to a failing server and must only close the progress
        // dialog; the same tap is then repeated against a working server.
        failing("client_project_details.php", () -> {
            touch(find(board.getWindow().getDecorView(), "Sunrise Billing App"));
            Screens.follow(board);
        });
        touch(find(board.getWindow().getDecorView(), "Sunrise Billing App"));
        Activity details = Screens.follow(board);
        assertEquals(ProjectDetailsClientActivity.class, details.getClass());
        // Waiting for another of the client's projects confirms the details screen has finished
        // loading its list.
        Screens.waitFor("project details", () -> Screens.texts(details).contains("Sunrise Stock Sync"));
        assertTrue(Screens.texts(details).containsAll(List.of("Project Details", "Sunrise Billing App", "2019-01-10", "120 days")));
        assertFalse(Screens.texts(details).contains("Lotus Ordering Site")); // another client's project
    }

    @Test
    public void projectTabApprovesACompletedSubModuleAndTakesTheReview() throws Exception {
        ClientDashboardActivity board = login();
        // The Project tab's picker is filled from the same static list as the support form's.
        tap(board, "Project");
        Screens.waitFor("my projects", () -> !ClientDashboardActivity.clientProjectArrayList.isEmpty()); // the picker lists them
        board.findViewById(R.id.etProjectName).performClick();
        pick(board, "Sunrise Stock Sync");
        Screens.waitFor("timeline", () -> find(board.getWindow().getDecorView(), "Stock sync") != null);

        // Back later: the tab restores the project from the session.
        tap(board, "Home");
        tap(board, "Project");
        Screens.waitFor("restored timeline", () -> find(board.getWindow().getDecorView(), "Stock sync") != null);
        // The timeline's sub-module row, then its status choice, then the chosen value in the list
        // that follows.
        pick(board, "Stock sync");
        tap(board, "Complete");
        pick(board, "Approved");

        // Sub-module 5 is the one picked as Stock sync; its stored status must turn Approved.
        Screens.waitFor("sub-module approved", () -> "Approved".equals(row("submodules", "id", "5").get("status")));
        Screens.waitFor("push to the admins", () -> {
            for (BackendStub.Push p : BACKEND.pushes())
                if ("CLIENT_MODULE_APPROVATION".equals(p.clickAction) && "3".equals(p.projectId)) return true;
            return false;
        });
        // Once the sub-module is approved, the project's progress figure on the timeline shows
        // 100.0 %.
        Screens.waitFor("100 % done", () -> find(board.getWindow().getDecorView(), "100.0 %") != null);

        // Other dialogs also become the latest dialog during this flow, so the wait holds out for
        // the one carrying the review field.
        Screens.waitFor("review dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.etDialogMsg) != null);
        Dialog review = ShadowDialog.getLatestDialog();
        type(review.findViewById(R.id.etDialogMsg), "Smooth sync, thanks.");
        review.findViewById(R.id.btn_submit).performClick();
        // The review lands on the projects row with pid 3, the project just completed.
        Screens.waitFor("review stored", () -> "Smooth sync, thanks.".equals(row("projects", "pid", "3").get("review")));
        Screens.waitFor("toast", () -> "Review Added successfully".equals(ShadowToast.getTextOfLatestToast()));
        Screens.screenshot(board, "client_project");
    }

    @Test
    public void supportTabRaisesARequestStoredAndPushedToTheAdmins() throws Exception {
        ClientDashboardActivity board = login();
        // the admin's phone has registered its token, as DashboardActivity does on the admin's device
        Screens.post("push_notification/register_device.php", "user_id", "1", "email", "admin@technocode.example",
                "token", "admin-phone");
        fillSupportForm(board, "Slow invoice search", "Search takes ten seconds");
        board.findViewById(R.id.etDeadLine).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 3 is April and the field reads 30-04-2019.
        picker.updateDate(2019, 3, 30);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the date callback posted to the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30-04-2019", ((TextView) board.findViewById(R.id.etDeadLine)).getText().toString());
        board.findViewById(R.id.btnSubmit).performClick();

        Screens.waitFor("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "Your query submitted Successfully"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        Map<String, String> stored = row("support_changes", "changes_title", "Slow invoice search");
        assertNotNull(stored);
        // cid 1 is the logged-in client, pid 1 the Sunrise Billing App picked in fillSupportForm,
        // and High comes from spinner position 3.
        assertEquals(List.of("1", "1", "Search takes ten seconds", "High", "30-04-2019"), List.of(stored.get("cid"),
                stored.get("pid"), stored.get("changes_description"), stored.get("priority"), stored.get("deadline_date")));
        // The test waits for the push only after pressing the confirmation's OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor("push to the admins", () -> pushed("CLIENT_SUPPORT", "New Support Changes request received."));
        // The last recorded push is taken to be the one just awaited.
        BackendStub.Push push = BACKEND.pushes().get(BACKEND.pushes().size() - 1);
        assertEquals(List.of("Support Changes", "client@sunrise.example", List.of("admin-phone")),
                List.of(push.title, push.fromEmail, push.tokens));
        // A cleared title shows the form was reset after the successful submission.
        assertEquals("", ((TextView) board.findViewById(R.id.etIssueTitle)).getText().toString());
    }

    @Test
    public void reportsTabListsOpensAndDownloadsDocuments() {
        ClientDashboardActivity board = login();
        tap(board, "Reports");
        Screens.waitFor("invoices", () -> findInWindows(board, "First milestone") != null);
        String url = row("documents", "description", "First milestone").get("file_url");
        // The label's parent is the invoice row that holds its view, download and change buttons.
        View invoice = (View) findInWindows(board, "First milestone").getParent();

        invoice.findViewById(R.id.iv_btn_view).performClick();
        Activity viewer = Screens.follow(board);
        assertEquals(FileViewingActivity.class, viewer.getClass());
        assertEquals(url, shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());

        invoice.findViewById(R.id.iv_btn_download).performClick();
        // The download button loaded the file into a WebView; RecordingWebView.last is that
        // WebView.
        RecordingWebView page = RecordingWebView.last;
        assertEquals(url, page.getLastLoadedUrl());
        // The address is a file, not a page: the host's WebView hands it to the page's download listener.
        page.getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 0);
        DownloadManager dm = (DownloadManager) board.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Uri> downloads = new ArrayList<>();
        // Ids are probed from 0 through the request count, skipping empty ones, so the check holds
        // whichever number the shadow DownloadManager gives its first request.
        for (long id = 0; id <= shadowOf(dm).getRequestCount(); id++)
            if (shadowOf(dm).getRequest(id) != null) downloads.add(shadowOf(shadowOf(dm).getRequest(id)).getUri());
        assertTrue(downloads.contains(Uri.parse(url)));

        // Each reports sub-tab must load its own kind of document.
        tap(board, "Receipts");
        Screens.waitFor("receipts", () -> findInWindows(board, "Advance received") != null);
        tap(board, "Others");
        Screens.waitFor("other documents", () -> findInWindows(board, "Signed agreement") != null);
    }

    /** Opens the correction screen from the invoice row of the reports tab. */
    private static ClientDocumentCorrectionActivity correctionOfFirstInvoice(ClientDashboardActivity board) {
        tap(board, "Reports");
        Screens.waitFor("invoices", () -> findInWindows(board, "First milestone") != null);
        ((View) findInWindows(board, "First milestone").getParent()).findViewById(R.id.iv_btn_request_change).performClick();
        ClientDocumentCorrectionActivity fix = Screens.follow(board);
        // The correction screen must carry the invoice's project, amount and description.
        assertTrue(Screens.texts(fix).containsAll(List.of("Request Change", "Sunrise Billing App", "50000", "First milestone")));
        return fix;
    }

    @Test
    public void correctionAsTextOnlyIsStoredAndListedInDocumentStatus() {
        ClientDashboardActivity board = login();
        ClientDocumentCorrectionActivity fix = correctionOfFirstInvoice(board);
        type(fix.findViewById(R.id.etChangeNeeded), "Amount should be 45000");
        // With the text-only upload failing, the screen must close its dialog and show the error
        // toast.
        failing("client_change_req_without_uploadfile.php", () -> fix.findViewById(R.id.btnSubmit).performClick());
        assertEquals("Oops! Something went wrong.", ShadowToast.getTextOfLatestToast());
        fix.findViewById(R.id.btnSubmit).performClick(); // again, once the server answers
        Screens.waitFor("stored", () -> row("doc_changes", "description", "Amount should be 45000") != null);
        Screens.waitFor("toast", () -> "Successfully Uploaded!".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> change = row("doc_changes", "description", "Amount should be 45000");
        // A new request is stored for client 1 and project 1, Pending, with an empty admin remark.
        assertEquals(List.of("1", "1", "Pending", ""), List.of(change.get("cid"), change.get("pid"),
                change.get("document_status"), change.get("admin_remark")));

        // The document status screen must also close its progress dialog on a failing server
        // before it is opened for real.
        failing("get_client_document_status.php", () -> {
            shadowOf(board).clickMenuItem(R.id.menu_document_status);
            Screens.follow(board);
        });
        shadowOf(board).clickMenuItem(R.id.menu_document_status);
        Activity status = Screens.follow(board);
        assertEquals(ClientDocumentStatusActivity.class, status.getClass());
        Screens.waitFor("own requests", () -> Screens.texts(status).contains("Amount should be 45000"));
        // Every request of client 1 must be listed, and its admin remark too when it has one.
        for (Map<String, String> r : BACKEND.rows("doc_changes")) {
            if (!"1".equals(r.get("cid"))) continue;
            assertTrue(Screens.texts(status).contains(r.get("description")));
            if (!r.get("admin_remark").isEmpty()) assertTrue(Screens.texts(status).contains(r.get("admin_remark")));
        }
    }

    @Test
    public void correctionWithAFileIsUploadedAndPushedToTheAdmins() throws Exception {
        ClientDashboardActivity board = login();
        ClientDocumentCorrectionActivity fix = correctionOfFirstInvoice(board);
        // A real temporary file is used so the upload carries its bytes and name.
        File file = File.createTempFile("corrected_invoice", ".pdf");
        Files.write(file.toPath(), "%PDF-1.4 corrected".getBytes());
        fix.findViewById(R.id.btnUpload).performClick();
        // The upload button starts a chooser for a result; the intent inside it is the file query.
        Intent chooser = shadowOf(fix).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType()); // any file, not "file/*"
        assertEquals(chooser, shadowOf(fix).getNextStartedActivity()); // the system shows the chooser; the picked file comes back
        // Hands the chooser back a file URI as the system's picker would; the screen shows its
        // path.
        shadowOf(fix).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getPath(), ((TextView) fix.findViewById(R.id.etFilePath)).getText().toString());
        type(fix.findViewById(R.id.etChangeNeeded), "Corrected copy attached");
        fix.findViewById(R.id.btnSubmit).performClick();

        // After a file upload the screen returns the client to the dashboard.
        assertEquals(ClientDashboardActivity.class, Screens.follow(fix).getClass());
        Map<String, String> change = row("doc_changes", "description", "Corrected copy attached");
        // document_name is the file's bare name, while the path shown on screen was the full path.
        assertEquals(List.of("1", "1", file.getName()), List.of(change.get("cid"), change.get("pid"), change.get("document_name")));
        try (InputStream in = new URL(change.get("file_url")).openStream()) {
            assertEquals("%PDF-1.4 corrected", new String(in.readAllBytes()));
        }
        Screens.waitFor("push to the admins", () -> pushed("CLIENT_DOC_CORRECTION", "New Doc Changes request received."));
    }

    @Test
    public void menuShowsOwnTimeSheetWithItsTotal() {
        ClientDashboardActivity board = login();
        shadowOf(board).clickMenuItem(R.id.menu_time_sheet);
        Activity sheet = Screens.follow(board);
        assertEquals(ClientWorkTimeSheet.class, sheet.getClass());
        int minutes = 0;
        List<String> files = new ArrayList<>();
        for (Map<String, String> t : BACKEND.rows("client_tasks")) {
            if (!"1".equals(t.get("client_id"))) continue;
            String[] s = t.get("start_time").split(":"), e = t.get("end_time").split(":");
            minutes += (Integer.parseInt(e[0]) - Integer.parseInt(s[0])) * 60 + Integer.parseInt(e[1]) - Integer.parseInt(s[1]);
            files.add(t.get("file_name"));
        }
        // Hours and minutes are joined without zero padding, so 105 minutes gives 1:45 HR and 125
        // gives 2:5 HR; the screen must show that exact text.
        String total = minutes / 60 + ":" + minutes % 60 + " HR";
        Screens.waitFor("total time", () -> Screens.texts(sheet).contains(total));
        assertTrue(Screens.texts(sheet).containsAll(files));
        // A row bound again, as when scrolling back up, keeps its number and leaves the headers' totals alone.
        RecyclerView rv = sheet.findViewById(R.id.recycler_view);
        List<String> shown = Screens.texts(sheet);
        // The row holding the first task's file name, and its adapter position, are what get bound
        // again.
        View row = rv.findContainingItemView(find(rv, files.get(0)));
        int at = rv.getChildAdapterPosition(row);
        assertEquals(((TextView) row.findViewById(R.id.sNo)).getText().toString(),
                ((TextView) Screens.rebound(rv, at, at).findViewById(R.id.sNo)).getText().toString());
        // Rebinding must not change any other text, such as the headers' totals.
        assertEquals(shown, Screens.texts(sheet));
    }

    @Test
    public void menuShowsOwnSupportRequestsWithRemarks() {
        ClientDashboardActivity board = login();
        // The support list screen must close its progress dialog on a failing server before being
        // opened for real.
        failing("get_client_support_changes.php", () -> {
            shadowOf(board).clickMenuItem(R.id.menu_support_changes);
            Screens.follow(board);
        });
        shadowOf(board).clickMenuItem(R.id.menu_support_changes);
        Activity changes = Screens.follow(board);
        assertEquals(ClientSupportChangesActivity.class, changes.getClass());
        Screens.waitFor("own requests", () -> Screens.texts(changes).contains("Export to Excel"));
        for (Map<String, String> r : BACKEND.rows("support_changes")) {
            // A request is listed exactly when it belongs to client 1, so other clients' titles
            // must be absent.
            assertEquals("1".equals(r.get("cid")), Screens.texts(changes).contains(r.get("changes_title")));
            if ("1".equals(r.get("cid")) && !r.get("admin_remark").isEmpty())
                assertTrue(Screens.texts(changes).contains(r.get("admin_remark")));
        }
        // A card that showed a remarked request is white again for one without a remark.
        RecyclerView rv = changes.findViewById(R.id.rvProjectSupport);
        int remarked = rv.getChildAdapterPosition(rv.findContainingItemView(find(rv, "Add a GST report")));
        int plain = rv.getChildAdapterPosition(rv.findContainingItemView(find(rv, "Export to Excel")));
        // The card Screens.rebound returns, given the remarked row's position and then the plain
        // row's, must have a plain white background.
        assertEquals(Color.WHITE, ((ColorDrawable) Screens.rebound(rv, remarked, plain).findViewById(R.id.cardView).getBackground()).getColor());
    }

    /**
     * Checks every shown dialog, not only the latest, since another dialog may open after a
     * ProgressDialog.
     */
    private static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** A failing server closes the receipts' and the support form's progress dialogs, so the screen is usable again. */
    @Test
    public void serverErrorsCloseTheProgressDialogs() {
        ClientDashboardActivity board = login();
        try {
            // Both files fail together, and the finally block turns both off again.
            BACKEND.fail("get_client_receipts_list.php", 500);
            BACKEND.fail("add_client_support.php", 500);
            tap(board, "Reports");
            tap(board, "Receipts");
            Screens.waitFor("the receipts' progress dialog closed", () -> !progressShowing());

            fillSupportForm(board, "Server down", "Sent while the server fails");
            // The deadline is typed so the form passes its checks and reaches the server.
            type(board.findViewById(R.id.etDeadLine), "30-04-2019");
            board.findViewById(R.id.btnSubmit).performClick();
            // The progress dialog must be up right after submitting, so the wait below shows the
            // error closing it.
            assertTrue(progressShowing());
            Screens.waitFor("the support form's progress dialog closed", () -> !progressShowing());
        } finally {
            BACKEND.fail("get_client_receipts_list.php", 0);
            BACKEND.fail("add_client_support.php", 0);
        }
        // A failed submission must leave nothing stored.
        assertNull(row("support_changes", "changes_title", "Server down"));
    }

    @Test
    public void formsRefuseIncompleteInput() {
        ClientDashboardActivity board = login();
        tap(board, "Support");
        board.findViewById(R.id.btnSubmit).performClick();
        // An empty form is stopped first on the missing project.
        assertEquals("Select Project Name", ((TextView) board.findViewById(R.id.etProjectName)).getError().toString());
        Screens.waitFor("my projects", () -> !ClientDashboardActivity.clientProjectArrayList.isEmpty()); // the picker lists them
        board.findViewById(R.id.etProjectName).performClick();
        pick(board, "Sunrise Billing App");
        type(board.findViewById(R.id.etIssueTitle), "No priority");
        type(board.findViewById(R.id.etDiscription), "Priority left at Select Type");
        type(board.findViewById(R.id.etDeadLine), "30-04-2019");
        board.findViewById(R.id.btnSubmit).performClick();
        // With the spinner left at its first entry, the form refuses and shows this toast.
        assertEquals("Select Priority", ShadowToast.getTextOfLatestToast());

        ClientDocumentCorrectionActivity fix = correctionOfFirstInvoice(board);
        // The count taken before submitting lets the test prove an empty correction sends nothing.
        int changes = BACKEND.rows("doc_changes").size();
        fix.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(((TextView) fix.findViewById(R.id.etChangeNeeded)).getError());
        // Running the looper for two seconds gives any request the screen might have sent time to
        // arrive before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(changes, BACKEND.rows("doc_changes").size());
        assertNull(row("support_changes", "changes_title", "No priority"));
    }
}
