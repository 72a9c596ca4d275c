package com.renralor.technocode;

import static com.renralor.technocode.BackendTestRunner.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;
import com.renralor.technocode.activity.guest.GuestDashBoardActivity;
import com.renralor.technocode.activity.guest.GuestProjectDetailsActivity;
import com.renralor.technocode.activity.guest.ShowClientActivity;
import com.renralor.technocode.activity.guest.SplashScreen;
import com.renralor.technocode.backend.BackendStub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestTest {

    /** Launcher -> login screen -> "guest" link -> the guest dashboard. */
    private static GuestDashBoardActivity guest() {
        // The splash screen is followed to the login screen, and its guest link to the dashboard.
        Activity login = Screens.follow(Robolectric.buildActivity(SplashScreen.class).setup().get());
        login.findViewById(R.id.tvGuest).performClick();
        return Screens.follow(login);
    }

    /** Taps the bottom bar's tab at this position, as a person does. */
    private static void tab(Activity dashboard, int position) {
        // The tabs are children of the bottom bar's item container, in the order they are shown.
        ViewGroup tabs = dashboard.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(position).performClick();
        Screens.waitFor("tab " + position, () -> true);
    }

    /** Taps the row at this position of a list shown by a RecyclerView (its touch listener sees a down and an up). */
    private static void tap(RecyclerView rv, int position) {
        // Scrolling first makes sure the row has a view holder, since a RecyclerView only creates
        // holders for rows on screen.
        rv.scrollToPosition(position);
        Screens.waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // The point is the row's centre relative to the RecyclerView, because the events go to the
        // RecyclerView itself rather than to the root.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns -1 while no adapter is set, so a wait for an expected count cannot pass before the
     * list exists.
     */
    private static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsSliderProjectsAndClientsAndOpensThem() {
        GuestDashBoardActivity home = guest();
        int projects = BACKEND.rows("projects").size(), clients = BACKEND.rows("clients").size();
        RecyclerView rvProject = home.findViewById(R.id.rv_project), rvClient = home.findViewById(R.id.rv_client);
        // Each strip has one more cell than the table has rows, the last being the More cell; 3
        // projects give 4 cells.
        Screens.waitFor("the strips", () -> rows(rvProject) == projects + 1 && rows(rvClient) == clients + 1);
        SliderLayout slider = home.findViewById(R.id.slider);
        Screens.waitFor("the slides", () -> {
            try {
                return slider.getCurrentSlider() != null;
            } catch (ArithmeticException noSlidesYet) { // the slider divides by its count; the strips may come first
                return false;
            }
        });
        // For each seeded slide, the current slide's address is recorded and the slider moves on
        // without animation, so equal sets mean every seeded image was shown.
        Set<String> shown = new HashSet<>(), seeded = new HashSet<>();
        for (Map<String, String> slide : BACKEND.rows("slides")) {
            seeded.add(slide.get("image"));
            shown.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(seeded, shown);
        Map<String, String> p = BACKEND.rows("projects").get(0), c = BACKEND.rows("clients").get(0);
        assertTrue(Screens.texts(home).containsAll(List.of(p.get("pname"), c.get("cname"), "More")));
        // The strips have loaded, so the home tab's loading dialog must be closed.
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        tap(rvProject, 0);
        GuestProjectDetailsActivity details = Screens.follow(home);
        // Each detail line carries its label, and the link line ends with a space.
        assertTrue(Screens.texts(details).containsAll(List.of(p.get("pname"), "Type: " + p.get("ptype"),
                "Delivery Date: " + p.get("p_dateofdelivery"), "Client review: " + p.get("review"),
                "Link: " + p.get("link") + " ", p.get("desc"))));
        details.findViewById(R.id.tvProjectLink).performClick();
        // Tapping the link sends a view intent for the project's address.
        assertEquals(p.get("link"), opened());

        tap(rvClient, clients); // the "More" cell
        ShowClientActivity all = Screens.follow(home);
        RecyclerView grid = all.findViewById(R.id.recycler_view);
        // The all-clients grid lists exactly the clients, with no More cell.
        Screens.waitFor("all clients", () -> rows(grid) == clients);
        assertTrue(Screens.texts(all).containsAll(List.of(c.get("cname"), c.get("company"))));
    }

    /** A failing server doesn't leave the guest behind the home tab's loading dialog. */
    @Test
    public void homeLoadingDialogClosesWhenTheServerFails() {
        // A failing client list must still close the loading dialog; the finally block turns the
        // failure off again.
        BACKEND.fail("get_client_list.php", 500);
        try {
            guest();
            Screens.waitFor("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BACKEND.fail("get_client_list.php", 0);
        }
    }

    @Test
    public void lastProjectCellAndProjectsTabListEveryProject() {
        GuestDashBoardActivity home = guest();
        int projects = BACKEND.rows("projects").size();
        RecyclerView strip = home.findViewById(R.id.rv_project);
        Screens.waitFor("the project strip", () -> rows(strip) == projects + 1);
        // Index projects is the last cell of the strip, its More cell.
        tap(strip, projects); // the "More" cell
        // The projects tab has its own list with the same id, so the wait is for a different view
        // to appear under it.
        Screens.waitFor("the projects tab", () -> home.findViewById(R.id.rv_project) != strip);
        RecyclerView list = home.findViewById(R.id.rv_project);
        Screens.waitFor("the projects list", () -> rows(list) == projects);

        tap(list, 0);
        GuestProjectDetailsActivity details = Screens.follow(home);
        assertTrue(Screens.texts(details).contains("Type: " + BACKEND.rows("projects").get(0).get("ptype")));
    }

    @Test
    public void quoteIsStoredAndPushedToTheAdmins_emptyFormIsRefused() {
        GuestDashBoardActivity home = guest();
        tab(home, 2);
        // Counts taken now let the quote and the push be found among rows written by earlier
        // tests.
        int before = BACKEND.rows("quotes").size(), pushes = BACKEND.pushes().size();
        home.findViewById(R.id.btn_submit).performClick();
        // An empty form marks both name and email as errors.
        assertNotNull(((EditText) home.findViewById(R.id.et_name)).getError());
        assertNotNull(((EditText) home.findViewById(R.id.et_email)).getError());

        ((EditText) home.findViewById(R.id.et_name)).setText("Nisha Patil");
        ((EditText) home.findViewById(R.id.et_contact)).setText("9822000000");
        ((EditText) home.findViewById(R.id.et_email)).setText("nisha@shop");
        ((EditText) home.findViewById(R.id.et_message)).setText("A shop app with billing");
        home.findViewById(R.id.et_subject).performClick();
        ListView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // The subject picker is a dialog list; its first entry is Android App.
        shadowOf(subjects).performItemClick(0);
        assertEquals("Android App", ((EditText) home.findViewById(R.id.et_subject)).getText().toString());
        home.findViewById(R.id.btn_submit).performClick();
        // An address without a dot in its domain is refused.
        assertEquals("Invalid email address", ((EditText) home.findViewById(R.id.et_email)).getError().toString());
        ((EditText) home.findViewById(R.id.et_email)).setText("nisha@shop.example");
        home.findViewById(R.id.btn_submit).performClick();

        BackendStub.Push push = pushAfter(pushes, "QUOTATION_RECEIVED");
        // Exactly one quote must have been added, at index before.
        assertEquals(before, BACKEND.rows("quotes").size() - 1);
        Map<String, String> quote = BACKEND.rows("quotes").get(before);
        assertEquals("Nisha Patil|nisha@shop.example|9822000000|Android App|A shop app with billing",
                String.join("|", quote.get("name"), quote.get("email"), quote.get("contact_no"), quote.get("subject"),
                        quote.get("message")));
        // The push goes to the admin users' emails, in the users table's order.
        assertEquals(admins(), push.recipients);
        assertEquals("Submitted successfully!", ShadowToast.getTextOfLatestToast());
        // A cleared name shows the form was reset after submitting.
        assertEquals("", ((EditText) home.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void contactShowsTheOfficeMap() {
        GuestDashBoardActivity home = guest();
        tab(home, 3);
        assertTrue(Screens.texts(home).contains("Contact us"));
        WebView map = home.findViewById(R.id.webView);
        // The contact tab loads the map as inline HTML, so the embed address is looked for in the
        // loaded data.
        assertTrue(shadowOf(map).getLastLoadData().data.contains("https://www.google.com/maps/embed"));
    }

    @Test
    public void moreOpensPagesSharesRatesAndTakesFeedback() {
        GuestDashBoardActivity home = guest();
        tab(home, 4);
        ListView more = home.findViewById(R.id.mobile_list);

        shadowOf(more).performItemClick(0); // About Us
        // About Us and the FAQ open in a page dialog, while Blog and LinkedIn open through a view
        // intent.
        assertEquals("https://company.example/app/aboutus.php?a=android", pageIn(ShadowDialog.getLatestDialog()));
        shadowOf(more).performItemClick(1); // Help and FAQs
        assertEquals("https://company.example/app/faq.php?a=android", pageIn(ShadowDialog.getLatestDialog()));
        shadowOf(more).performItemClick(5); // Blog
        assertEquals("http://blog.example/", opened());
        home.findViewById(R.id.ic_linked_in).performClick();
        assertEquals("http://in.linkedin.com/company/example-company", opened());

        shadowOf(more).performItemClick(2); // Share
        // Share starts a chooser whose inner intent carries the store address in its text.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com"));
        shadowOf(more).performItemClick(3); // Rate us
        assertEquals(home.getString(R.string.playstore_app_link), shadowOf(home).getNextStartedActivity().getDataString());

        int before = BACKEND.rows("feedback").size(), pushes = BACKEND.pushes().size();
        shadowOf(more).performItemClick(4); // Feedback and Suggestions
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btn_submit).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.etName)).getError());
        ((EditText) form.findViewById(R.id.etName)).setText("Kiran");
        ((EditText) form.findViewById(R.id.etMessage)).setText("Add a dark theme");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(admins(), pushAfter(pushes, "FEEDBACK_RECEIVED").recipients);
        // The new feedback row holds exactly its id, the name and the message.
        assertEquals(Map.of("id", BACKEND.rows("feedback").get(before).get("id"), "name", "Kiran", "message",
                "Add a dark theme"), BACKEND.rows("feedback").get(before));
        // A successful submission closes the feedback dialog.
        assertFalse(form.isShowing());
    }

    /** The first push of this kind recorded after the first `from` ones (waits for it). */
    private static BackendStub.Push pushAfter(int from, String clickAction) {
        BackendStub.Push[] found = new BackendStub.Push[1];
        // Each poll scans only the pushes recorded after index from and keeps the last match found
        // there.
        Screens.waitFor(clickAction + " push", () -> {
            List<BackendStub.Push> all = BACKEND.pushes();
            for (BackendStub.Push p : all.subList(from, all.size())) if (clickAction.equals(p.clickAction)) found[0] = p;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Collects the email of every user whose type is admin.
     */
    private static List<String> admins() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> u : BACKEND.rows("users")) if ("admin".equals(u.get("type"))) out.add(u.get("email"));
        return out;
    }

    /** The page the app last asked to view (through the FinestWebView stand-in). */
    private static String opened() {
        // Drains every intent started from the application and keeps the last one, which must be a
        // view intent.
        Intent i, last = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = i;
        assertEquals(Intent.ACTION_VIEW, last.getAction());
        return last.getDataString();
    }

    /** The URL the WebView inside a page dialog (LiveWebView) loads. */
    private static String pageIn(Dialog dialog) {
        // The page dialog must still be showing, and its WebView's last loaded address is
        // returned.
        assertTrue(dialog.isShowing());
        return shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first search for the first WebView under this view, or null if there is none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
