/*
 * Drives the admin's client, time-sheet, document and review screens under Robolectric, starting
 * from a login and following each activity that gets started, then checks the rows and pushes that
 * BACKEND recorded. Each test logs in anew through Screens.login and waits with Screens.waitFor,
 * because screen data arrives asynchronously. The helpers find rows by scanning view trees for
 * text, simulate touches and file pickers, and read DownloadManager's last request through
 * Robolectric shadows. Several tests bind a used holder to another position to check that a view
 * drawn for one item carries nothing over to the next.
 */
package com.renralor.technocode;

import static com.renralor.technocode.BackendTestRunner.BACKEND;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.renralor.technocode.activity.AddClientActivity;
import com.renralor.technocode.activity.AdminClientWorkTimeSheet;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.EditClientActivity;
import com.renralor.technocode.activity.FileViewingActivity;
import com.renralor.technocode.activity.UploadDocumentActivity;
import com.renralor.technocode.activity.ViewClientActivity;
import com.renralor.technocode.backend.BackendStub;
import com.renralor.technocode.fragments.InvoiceFragment;
import com.renralor.technocode.fragments.Othersfragment;
import com.renralor.technocode.fragments.ReceiptFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/** The admin's client and document jobs (issue 7), from the launcher through the screens, against the stand-in. */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdminClientTest {
    /**
     * Admin login used by every test; SUNRISE is the address that push() looks for among a push's
     * recipients.
     */
    private static final String ADMIN = "admin@technocode.example", SUNRISE = "client@sunrise.example";

    // ---- clients -------------------------------------------------------------------------------------

    @Test
    public void adminAddsAClientAndSeesItInTheList() throws Exception {
        ViewClientActivity clients = clients(Screens.login(ADMIN, "admin123"));
        RecyclerView grid = clients.findViewById(R.id.rv_client);
        waitForRow(grid, "Sunrise Traders");
        // The "More" cell, in a holder that showed a client, shows none of that client's details.
        assertFalse(has(Screens.rebound(grid, position(grid, "Sunrise Traders"), grid.getAdapter().getItemCount() - 1), "Sunrise Traders"));
        clients.findViewById(R.id.fabAdd).performClick();
        AddClientActivity add = Screens.follow(clients);
        type(add, R.id.etClientName, "Kiran Desai");
        type(add, R.id.etClientAddress, "3 Station Road, Satara");
        type(add, R.id.etClientEmail, "kiran@harbour.example");
        type(add, R.id.etClientPassword, "harbour123");
        type(add, R.id.etClientContactNo, "9833333333");
        type(add, R.id.etCompanyName, "Harbour Exports");
        add.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("the add to finish", add::isFinishing);

        // The stored row is found by the typed email, and the password and company must be saved
        // exactly as typed.
        Map<String, String> c = find(BACKEND.rows("clients"), "email", "kiran@harbour.example");
        assertEquals("harbour123", c.get("pass"));
        assertEquals("Harbour Exports", c.get("company"));
        // The grid shows the new client only after this resume, so the test relies on the list
        // reloading in onResume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(clients); // back from the add screen
        waitForRow(grid, "Harbour Exports");
        Screens.screenshot(clients, "adminclient-list");
    }

    @Test
    public void timeSheetShowsTotalsAndPricesAndCompletesAGroup() throws Exception {
        AdminClientWorkTimeSheet sheet = timeSheet("Lotus Foods");
        RecyclerView rv = sheet.findViewById(R.id.recycler_view);
        // Rows 1 (10:00-12:30) and 2 (14:00-15:45) are open, row 3 (09:00-10:00) is complete; 600 an hour.
        waitForRow(rv, "Lotus Ordering Site ( 4:15 hr )\n Total Price: \u20B9 2550.0");
        // Worked totals: the two open rows take 2:30 + 1:45 = 4:15, and at 600 an hour that is
        // 4.25 × 600 = 2550; the complete row takes 1:00, which is 600.
        assertTrue(Screens.texts(sheet).contains("Lotus Ordering Site ( 1:0 hr )\n Total Price: \u20B9 600.0"));
        // The overall total is 4:15 + 1:00 = 5:15, across open and complete rows alike.
        assertEquals("5:15 HR", ((TextView) sheet.findViewById(R.id.tvTotalTime)).getText().toString());
        // A row bound again, as when scrolling back up, keeps its number and leaves the headers' totals alone.
        List<String> shown = Screens.texts(sheet);
        View order = waitForRow(rv, "OrderForm.java");
        // The serial number is read before and after the same position is bound again, and the two
        // must match.
        assertEquals(text(order, R.id.sNo), text(Screens.rebound(rv, position(rv, "OrderForm.java"), position(rv, "OrderForm.java")), R.id.sNo));
        assertEquals(shown, Screens.texts(sheet));
        Screens.screenshot(sheet, "adminclient-timesheet");

        // has() matches substrings, so this finds the open group's header by its duration alone.
        rowOf(rv, "( 4:15 hr )").performClick();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(null, 0, 0); // Complete
        // Completing the header marks both of its task rows, ids 1 and 2, so the test waits for
        // both.
        Screens.waitFor("the group to be complete", () -> "1".equals(find(BACKEND.rows("client_tasks"), "id", "1").get("complete_status"))
                && "1".equals(find(BACKEND.rows("client_tasks"), "id", "2").get("complete_status")));
        // After completion one group holds all three rows, 5:15 hr, and 5.25 × 600 = 3150.
        waitForRow(rv, "Lotus Ordering Site ( 5:15 hr )\n Total Price: \u20B9 3150.0");
    }

    @Test
    public void adminEditsAClientWithANewLogo() throws Exception {
        AdminClientWorkTimeSheet sheet = timeSheet("Lotus Foods");
        // This menu item on the time sheet opens the edit screen for the same client.
        shadowOf(sheet).clickMenuItem(R.id.menu_add);
        EditClientActivity edit = Screens.follow(sheet);
        // The form fills in asynchronously, so the test waits for the company name before reading
        // the other fields.
        Screens.waitFor("the client's details", () -> text(edit, R.id.etCompanyName).equals("Lotus Foods"));
        assertEquals("5 Canal Road, Pune", text(edit, R.id.etClientAddress));
        type(edit, R.id.etClientAddress, "7 Canal Road, Pune");

        File logo = File.createTempFile("lotus", ".png");
        // Bytes are compared one for one after the upload round trip, so any change to the
        // uploaded content fails the assertion at the end.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, (byte) 0xff};
        Files.write(logo.toPath(), bytes);
        edit.findViewById(R.id.btnUpload).performClick();
        pickFile(edit, logo);
        // The picked file's path must be echoed into the path field before submitting.
        assertEquals(logo.getPath(), text(edit, R.id.etFilePath));
        edit.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("the edit to finish", edit::isFinishing);

        Map<String, String> c = find(BACKEND.rows("clients"), "client_id", "2");
        assertEquals("7 Canal Road, Pune", c.get("caddress"));
        // The edit leaves the stored password as it was, although the form never shows it.
        assertEquals("lotus123", c.get("pass"));
        // clogo holds a URL, and the bytes downloaded from it must equal what was written to the
        // temp file.
        assertArrayEquals(bytes, fetch(c.get("clogo")));
    }

    // ---- documents tab -------------------------------------------------------------------------------

    @Test
    public void documentsTabListsAndOpensAProjectsInvoices() throws Exception {
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        documentsOf(board, "Sunrise Billing App");
        RecyclerView invoices = list(board, InvoiceFragment.class);
        View row = waitForRow(invoices, "invoice_milestone1.pdf");
        Screens.screenshot(board, "adminclient-documents");
        row.findViewById(R.id.btnView).performClick();
        FileViewingActivity file = Screens.follow(board);
        // The viewer gets the server URL of the file rather than a local copy.
        assertTrue(file.getIntent().getStringExtra("file_url").endsWith("uploads/invoice_milestone1.pdf"));
    }

    /** Download, handed on by each page's WebView: saved in Downloads under the file's own name, also once the tab is left. */
    @Test
    public void documentsDownloadUnderTheirOwnNames() throws Exception {
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        documentsOf(board, "Sunrise Billing App");
        // Each page's Download button loads the file's URL in that page's WebView, and start()
        // then fires the WebView's download listener.
        start(download(list(board, InvoiceFragment.class), "invoice_milestone1.pdf"));
        assertTrue(saved(board).endsWith("/Download/invoice_milestone1.pdf"));
        start(download(list(board, ReceiptFragment.class), "receipt_advance.pdf"));
        assertTrue(saved(board).endsWith("/Download/receipt_advance.pdf"));
        ((TabLayout) board.findViewById(R.id.tabs)).getTabAt(2).select();
        WebView others = download(list(board, Othersfragment.class), "agreement.pdf");
        ((BottomNavigationBar) board.findViewById(R.id.bottom_navigation_bar)).selectTab(1); // left before the download starts
        // The task tab is taken to be showing once its list view exists, so the documents fragment
        // has been replaced.
        Screens.waitFor("the task tab", () -> board.findViewById(R.id.recylerView) != null);
        // The download is handed on after its page is gone, and it must still be enqueued.
        start(others);
        assertTrue(saved(board).endsWith("/Download/agreement.pdf"));
    }

    @Test
    public void adminUploadsAReceiptAndTheClientIsPushed() throws Exception {
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        documentsOf(board, "Sunrise Billing App");
        board.findViewById(R.id.fabUpload).performClick();
        UploadDocumentActivity upload = Screens.follow(board);
        upload.findViewById(R.id.etProjectName).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.lvEmployee, "Sunrise Billing App");
        type(upload, R.id.etAmount, "25000");
        type(upload, R.id.etDescription, "Second milestone paid");
        upload.findViewById(R.id.btnUpload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Receipt
        File receipt = File.createTempFile("receipt", ".pdf");
        Files.write(receipt.toPath(), "%PDF-1.4 receipt".getBytes());
        Intent asked = pickFile(upload, receipt);
        // The picker is started through a chooser, so the requested MIME type sits on the wrapped
        // EXTRA_INTENT.
        assertEquals("*/*", ((Intent) asked.getParcelableExtra(Intent.EXTRA_INTENT)).getType()); // any file, not "file/*"
        Screens.screenshot(upload, "adminclient-upload");
        // Submitting before the recipient is looked up would leave the push with no one to go to.
        Screens.waitFor("the client lookup", () -> ReflectionHelpers.getField(upload, "toEmail") != null); // the push's recipient
        upload.findViewById(R.id.btnSubmit).performClick();
        Screens.waitFor("the upload to finish", upload::isFinishing);

        Map<String, String> d = find(BACKEND.rows("documents"), "description", "Second milestone paid");
        assertEquals("Receipt", d.get("file_type"));
        // Project id 1 is the project picked at the start of this test.
        assertEquals("1", d.get("project_id"));
        assertEquals("25000", d.get("amount"));
        // The stored file is fetched from its URL and compared byte for byte with what was
        // written.
        assertArrayEquals("%PDF-1.4 receipt".getBytes(), fetch(d.get("file_url")));
        Screens.waitFor("the push", () -> push("ADMIN_DOC_UPLOAD", SUNRISE) != null);
        assertEquals("Doc Added", push("ADMIN_DOC_UPLOAD", SUNRISE).title);

        // The tab is reopened so the receipts list loads again from the backend.
        documentsOf(board, "Sunrise Billing App");
        // The list shows only the last path segment; for example ".../uploads/r.pdf" gives
        // "r.pdf".
        String name = d.get("file_url").substring(d.get("file_url").lastIndexOf('/') + 1);
        waitForRow(list(board, ReceiptFragment.class), name);
    }

    // ---- review screens (dashboard menu) ---------------------------------------------------------------

    @Test
    public void adminRemarksADocumentCorrectionAndUndoesIt() throws Exception {
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        RecyclerView rv = review(board, R.id.menu_document_status);
        // Rows on this screen respond to touch, so the row is tapped at its adapter position
        // instead of clicked.
        tap(rv, rv.getChildAdapterPosition(waitForRow(rv, "GST number is missing")));
        Screens.waitFor("the client lookup", () -> ReflectionHelpers.getField(rv.getContext(), "toEmail") != null); // the push's recipient
        remark("GST number added, new invoice uploaded");
        Screens.waitFor("the remark and its push", () -> rowOf(rv, "GST number added, new invoice uploaded") != null
                && push("ADMIN_DOC_CORRECTION", SUNRISE) != null);
        // Remarking a correction also marks it Done.
        assertEquals("Done", find(BACKEND.rows("doc_changes"), "id", "1").get("document_status"));
        assertEquals("Your  changes has been Reviewed.", push("ADMIN_DOC_CORRECTION", SUNRISE).message);
        Screens.screenshot((Activity) rv.getContext(), "adminclient-doc-status");

        // The screen is opened a second time and a long press undoes the remark.
        RecyclerView again = review(board, R.id.menu_document_status); // undo later, no remark dialog on this screen
        undo(waitForRow(again, "GST number added, new invoice uploaded"));
        // Undo empties admin_remark rather than removing it, and the row must disappear from the
        // list too.
        Screens.waitFor("the undo", () -> "".equals(find(BACKEND.rows("doc_changes"), "id", "1").get("admin_remark"))
                && rowOf(again, "GST number added") == null);
        // Undo puts the status back to Pending.
        assertEquals("Pending", find(BACKEND.rows("doc_changes"), "id", "1").get("document_status"));
        // A card that showed a remarked request is white again for one without a remark.
        assertEquals(Color.WHITE, cardColour(Screens.rebound(again, position(again, "Receipt reissued"), position(again, "GST number is missing"))));
    }

    @Test
    public void adminRemarksASupportChangeAndUndoesIt() {
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        // The endpoint answers 500 on this first load; resetting it in finally keeps the failure
        // from reaching the second load even if the wait throws.
        BACKEND.fail("get_admin_project_changes.php", 500);
        try {
            review(board, R.id.menu_changes);
            // The progress dialog must close on an error reply as well, not only on success.
            Screens.waitFor("the progress dialog to close on the error", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BACKEND.fail("get_admin_project_changes.php", 0);
        }
        RecyclerView rv = review(board, R.id.menu_changes);
        tap(rv, rv.getChildAdapterPosition(waitForRow(rv, "Export the invoice list to Excel")));
        // Volley threads are counted once the lists have loaded; the count must not grow, since
        // each new RequestQueue would start dispatcher threads of its own.
        long dispatchers = Screens.volleyThreads();
        Screens.waitFor("the client lookup", () -> ReflectionHelpers.getField(rv.getContext(), "toEmail") != null); // the push's recipient
        remark("Scheduled for the May release");
        Screens.waitFor("the remark and its push", () -> rowOf(rv, "Scheduled for the May release") != null
                && push("ADMIN_SUPPORT", SUNRISE) != null);
        // Unlike document corrections, only the remark is checked here, with no status field.
        assertEquals("Scheduled for the May release", find(BACKEND.rows("support_changes"), "id", "1").get("admin_remark"));
        assertEquals("Your changes has been Reviewed.", push("ADMIN_SUPPORT", SUNRISE).message);

        RecyclerView again = review(board, R.id.menu_changes);
        undo(waitForRow(again, "Scheduled for the May release"));
        Screens.waitFor("the undo", () -> "".equals(find(BACKEND.rows("support_changes"), "id", "1").get("admin_remark"))
                && rowOf(again, "Scheduled for the May release") == null);
        // A card that showed a remarked request is white again for one without a remark.
        assertEquals(Color.WHITE, cardColour(Screens.rebound(again, position(again, "Planned for the April release"),
                position(again, "Export the invoice list to Excel"))));
        assertEquals(dispatchers, Screens.volleyThreads()); // each list load went through the app's one queue
    }

    @Test
    public void adminRemarksAFutureAddOnAndUndoesIt() {
        DashboardActivity board = Screens.login(ADMIN, "admin123");
        RecyclerView rv = review(board, R.id.menu_future_add_ons);
        // Rows on this screen take an ordinary click, unlike the touch-driven lists above.
        waitForRow(rv, "Show the company logo on invoices").performClick();
        remark("Quoted separately");
        Screens.waitFor("the remark", () -> rowOf(rv, "Quoted separately") != null);
        // The remarked row still shows the requester's name from the seeded data.
        assertTrue(has(rowOf(rv, "Quoted separately"), "Vikram Joshi"));
        assertEquals("Quoted separately", find(BACKEND.rows("client_request_changes"), "id", "1").get("admin_remarks"));
        // The holder whose card showed the remark is kept from the first screen and later bound
        // through the second screen's adapter.
        RecyclerView.ViewHolder remarked = rv.findContainingViewHolder(rowOf(rv, "Quoted separately"));

        RecyclerView again = review(board, R.id.menu_future_add_ons);
        undo(waitForRow(again, "Quoted separately"));
        Screens.waitFor("the undo", () -> "".equals(find(BACKEND.rows("client_request_changes"), "id", "1").get("admin_remarks"))
                && rowOf(again, "Quoted separately") == null);
        // The green card of the remarked request, reused for it without the remark, is white again.
        assertEquals(Color.WHITE, cardColour(reuse(remarked, again, position(again, "Show the company logo on invoices"))));
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    /** Opens the review screen from the dashboard's menu; returns its list. */
    private static RecyclerView review(DashboardActivity board, int menuId) {
        // The menu item starts the review activity, and Screens.follow hands back the activity
        // that was started.
        shadowOf(board).clickMenuItem(menuId);
        return Screens.follow(board).findViewById(R.id.rvProjectSupport);
    }

    /** Types the remark in the open remark dialog and submits it. */
    private static void remark(String text) {
        // The latest dialog is taken to be the remark dialog, so this must follow directly on the
        // tap that opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etRemarks)).setText(text);
        d.findViewById(R.id.btn_submit).performClick();
    }

    /** Long-presses the row and confirms the undo. */
    private static void undo(View row) {
        // The long press opens a confirmation, and the positive button performs the undo.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Tab index 4 holds a plain ListView, and its "Client" entry opens the client grid.
     */
    private static ViewClientActivity clients(DashboardActivity board) {
        ((BottomNavigationBar) board.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        Screens.waitFor("the more tab", () -> board.findViewById(R.id.listView) != null);
        pick((ListView) board.findViewById(R.id.listView), "Client");
        return Screens.follow(board);
    }

    /**
     * Each call logs in anew, so a test that uses it starts from a fresh dashboard.
     */
    private static AdminClientWorkTimeSheet timeSheet(String company) {
        ViewClientActivity clients = clients(Screens.login(ADMIN, "admin123"));
        RecyclerView grid = clients.findViewById(R.id.rv_client);
        tap(grid, grid.getChildAdapterPosition(waitForRow(grid, company)));
        return Screens.follow(clients);
    }

    /** Opens the documents tab and picks the project. */
    private static void documentsOf(DashboardActivity board, String project) {
        ((BottomNavigationBar) board.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        // Both conditions must hold before the project field is tapped, so that its picker has a
        // project list to show.
        Screens.waitFor("the documents tab and the projects",
                () -> board.findViewById(R.id.fabUpload) != null && DashboardActivity.projectList != null);
        // Tapping the project field opens a dialog whose list is searched by project name.
        board.findViewById(R.id.etProjectName).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.lvEmployee, project);
    }

    /** The list of the documents tab's page of that type (pages live in the tab's own fragment manager). */
    private static RecyclerView list(DashboardActivity board, Class<? extends Fragment> page) {
        // A one-slot array lets the lambda below store the fragment it found.
        final Fragment[] f = new Fragment[1];
        // A page counts only once its view exists; if several match, the last one wins.
        Screens.waitFor(page.getSimpleName(), () -> {
            for (Fragment x : board.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getChildFragmentManager().getFragments())
                if (page.isInstance(x) && x.getView() != null) f[0] = x;
            return f[0] != null;
        });
        // The recycler is taken from the fragment's own view, so pages of different types never
        // mix.
        return f[0].getView().findViewById(R.id.recycler_view);
    }

    /** Taps the row's Download button; returns the page's WebView, which loads the file. */
    private static WebView download(RecyclerView rv, String name) {
        waitForRow(rv, name).findViewById(R.id.btnDownload).performClick();
        // The WebView is a sibling of the list under the same parent.
        WebView web = ((View) rv.getParent()).findViewById(R.id.webView);
        // The download is expected to load ".../uploads/<name>" directly in the page's WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("uploads/" + name));
        return web;
    }

    /** Hands the loaded file on as a download, as the WebView does once the server's reply is a file. */
    private static void start(WebView web) {
        // User agent and content disposition are empty and the length is zero, so only the URL and
        // the PDF MIME type carry any information.
        shadowOf(web).getDownloadListener().onDownloadStart(shadowOf(web).getLastLoadedUrl(), "", "", "application/pdf", 0);
    }

    /** Where DownloadManager was last asked to save a file. */
    private static String saved(Activity a) {
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        // The shadow's static counter holds the id that enqueue gave most recently, which is used
        // to look up the request.
        long latest = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter"); // enqueue's last id
        // Returns the destination path, for example ".../Download/agreement.pdf".
        return shadowOf(dm.getRequest(latest)).getDestination().getPath();
    }

    /** Answers the picker the activity started with that file, as a file manager would; returns the request. */
    private static Intent pickFile(Activity a, File file) {
        // Fails if the activity has started nothing for a result since the last check.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(asked);
        // The reply's data is a file: Uri, as a file manager would return.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return asked.intent;
    }

    /** A finger's tap on the row at that position (RecyclerTouchListener reads touches, not clicks). */
    private static void tap(RecyclerView rv, int position) {
        // Only attached rows have views, so the position must be on screen.
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Aims at the centre of the row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down at the same point, well short of a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pick(Dialog d, int listId, String text) {
        pick((ListView) d.findViewById(listId), text);
    }

    private static void pick(ListView lv, String text) {
        Screens.waitFor("'" + text + "' in the list", () -> position(lv, text) >= 0);
        int i = position(lv, text);
        // The row view passed in is built fresh from the adapter, because the item at i need not
        // be attached.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
    }

    private static int position(ListView lv, String text) {
        // Builds every row with a null convertView and returns the first whose tree contains the
        // text, or -1 if none does.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (has(lv.getAdapter().getView(i, null, lv), text)) return i;
        return -1;
    }

    /** The list position of the row showing the text. */
    private static int position(RecyclerView rv, String text) {
        // Waits for the row first, so this never returns -1 for a row that has not yet loaded.
        return rv.getChildAdapterPosition(waitForRow(rv, text));
    }
    /** Binds the holder to the position through the list's own adapter, as scrolling does; its row. */
    @SuppressWarnings("unchecked")
    private static View reuse(RecyclerView.ViewHolder holder, RecyclerView rv, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(holder, position);
        // Binding goes through bindViewHolder, so the adapter runs its usual bind with this
        // holder's position.
        return holder.itemView;
    }

    private static int cardColour(View row) {
        // Throws ClassCastException if the card's background is not a ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.cardView).getBackground()).getColor();
    }

    private static View waitForRow(RecyclerView rv, String text) {
        // Repeated lookups are needed because rows attach only after the data arrives.
        Screens.waitFor("a row with '" + text + "'", () -> rowOf(rv, text) != null);
        return rowOf(rv, text);
    }

    private static View rowOf(RecyclerView rv, String text) {
        // Only attached children are scanned, so off-screen rows are never found; the first match
        // wins.
        for (int i = 0; i < rv.getChildCount(); i++) if (has(rv.getChildAt(i), text)) return rv.getChildAt(i);
        return null;
    }
    private static boolean has(View v, String text) {
        // Matches by substring, searching the view and then its children depth first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        // Returns the first row that matches; a row that lacks the key never matches, and no match
        // fails the test with the key and value.
        for (Map<String, String> r : rows) if (value.equals(r.get(key))) return r;
        throw new AssertionError("no row with " + key + " = " + value);
    }

    private static BackendStub.Push push(String clickAction, String to) {
        BackendStub.Push found = null;
        // Keeps the last match, so the newest push wins; returns null when none matches.
        for (BackendStub.Push p : BACKEND.pushes()) if (p.clickAction.equals(clickAction) && p.recipients.contains(to)) found = p;
        return found;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body into memory.
            return in.readAllBytes();
        }
    }
}
