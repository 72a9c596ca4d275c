/*
 * Robolectric tests that drive the app from its launcher screens through login and check, for each
 * role, which dashboard opens, what the toolbar menu shows, and that the session outlives a
 * restart. The shared helper loginRestartAndLogout runs the full cycle: login, a token recorded by
 * BACKEND, a fresh launch that skips the login screen, a menu logout, the token's deletion, and a
 * launch that lands on login again. The admin, employee and client tests differ only in the
 * credentials, the dashboard class, the tab titles and the menu items they pass to it. The
 * remaining tests cover form validation, a refused password, the guest path and HomeActivity's own
 * logout button.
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
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.HomeActivity;
import com.renralor.technocode.activity.LoginActivity;
import com.renralor.technocode.activity.client.ClientDashboardActivity;
import com.renralor.technocode.activity.guest.GuestDashBoardActivity;
import com.renralor.technocode.activity.guest.SplashScreen;
import com.renralor.technocode.activity.guest.SplashScreenActivity;
import com.renralor.technocode.constant.IErrors;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Validate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Logging in as each role, the restart that follows, logging out, and the guest's way in. */
@RunWith(BackendTestRunner.class)
public class SessionTest {

    /** Logs in, checks the dashboard's tabs, the token at the stand-in and the restart; then logs out by menu. */
    private void loginRestartAndLogout(String email, String password, Class<?> dashboard, List<String> tabs,
                                       int shownItem, int hiddenItem) {
        // Screens.login returns the screen reached after submitting the form, so its class alone
        // shows which dashboard the role is routed to.
        Activity board = Screens.login(email, password);
        assertEquals(dashboard, board.getClass());
        assertTrue(Screens.texts(board).containsAll(tabs));
        // Menu items differ by role: the admin sees menu_add but not menu_view_report, the
        // employee the reverse. A hiddenItem of 0 skips the hidden check, which the client test
        // uses.
        Menu menu = ((Toolbar) board.findViewById(R.id.abMain)).getMenu();
        assertTrue(menu.findItem(shownItem).isVisible());
        if (hiddenItem != 0) assertFalse(menu.findItem(hiddenItem).isVisible());
        // The token reaches the backend through an asynchronous request, so it is polled for
        // rather than read once.
        Screens.waitFor("token of " + email, () -> BACKEND.tokenOf(email) != null);

        // A new SplashScreen launch, followed to the screen it opens, must reach the dashboard
        // directly, which shows the saved session was read back.
        Activity again = Screens.follow(Robolectric.buildActivity(SplashScreen.class).setup().get());
        assertEquals(dashboard, again.getClass());
        // SplashScreenActivity is checked on its own: it must start the same dashboard and finish
        // itself so that Back cannot return to it.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(dashboard.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        shadowOf(board).clickMenuItem(R.id.menu_logout);
        Intent toLogin = shadowOf(board).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The flags are compared with equals, so any flag beyond CLEAR_TOP and NEW_TASK fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, toLogin.getFlags());
        assertTrue(board.isFinishing());
        // Deleting the token is asynchronous like saving it, so this also waits rather than
        // checking at once.
        Screens.waitFor("token of " + email + " deleted", () -> BACKEND.tokenOf(email) == null);
        // Both the local session and the next launch must forget the user; a launch after logout
        // must open LoginActivity.
        assertFalse(new SessionManager(board).isLoggedIn());
        assertEquals(LoginActivity.class,
                Screens.follow(Robolectric.buildActivity(SplashScreen.class).setup().get()).getClass());
    }

    @Test
    public void adminLogsInToTheAdminDashboardAndOut() throws Exception {
        // The admin sees the Home, Task, Project, Reports and More tabs, along with the add item.
        loginRestartAndLogout("admin@technocode.example", "admin123", DashboardActivity.class,
                List.of("Home", "Task", "Project", "Reports", "More"), R.id.menu_add, R.id.menu_view_report);
        // The staff list the dashboard loads carries no passwords; the columns after them are still read.
        Screens.waitFor("staff", () -> DashboardActivity.employeeArrayList.size() == 3);
        // The wait above guarantees exactly three employees, so every one of them is checked.
        for (Employee e : DashboardActivity.employeeArrayList) {
            assertNull(e.pass);
            assertNotNull(e.casualLeaves);
        }
        // The raw reply of the staff endpoint must not contain the admin's password text anywhere,
        // not just in the parsed fields.
        assertFalse(Screens.post("get_all_user_list.php").contains("admin123"));
    }

    @Test
    public void employeeLogsInToTheEmployeeDashboardAndOut() {
        loginRestartAndLogout("ravi@technocode.example", "ravi123", DashboardActivity.class,
                List.of("Profile", "Task", "Report", "Docs", "More"), R.id.menu_view_report, R.id.menu_add);
    }

    @Test
    public void clientLogsInToTheClientDashboardAndOut() {
        loginRestartAndLogout("client@sunrise.example", "client123", ClientDashboardActivity.class,
                List.of("Home", "Project", "Support", "Reports", "More"), R.id.menu_time_sheet, 0);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        // With no saved session, following the launcher ends on LoginActivity, which is why the
        // result can be typed as one.
        LoginActivity login = Screens.follow(Robolectric.buildActivity(SplashScreen.class).setup().get());
        EditText email = login.findViewById(R.id.etEmail), password = login.findViewById(R.id.etPassword);
        // Submitting both fields empty must flag both at once, with an email error and a password
        // error.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(IErrors.EMAIL_INVALID, email.getError().toString());
        assertEquals(IErrors.PASSWORD_EMPTY, password.getError().toString());

        email.setText("admin@technocode.example");
        password.setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A refused login is reported only by a toast; no screen is started and no session is
        // stored.
        Screens.waitFor("refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionManager(login).isLoggedIn());

        email.setText("123456"); // the forms' one-time code validator takes six digits
        assertTrue(Validate.isValidOTP(email, true));
    }

    @Test
    public void visitorGoesFromLoginToTheGuestDashboard() {
        LoginActivity login = Screens.follow(Robolectric.buildActivity(SplashScreen.class).setup().get());
        // The guest link on the login screen leads to the guest dashboard without any credentials.
        login.findViewById(R.id.tvGuest).performClick();
        assertEquals(GuestDashBoardActivity.class, Screens.follow(login).getClass());
    }

    @Test
    public void homeActivityShowsTheUidAndLogsOut() {
        // Meera's user id is 3, and HomeActivity is expected to show it as text.
        Screens.login("meera@technocode.example", "meera123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Screens.texts(home).contains("3"));
        home.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After HomeActivity's logout, a new launch must again end on the login screen.
        assertEquals(LoginActivity.class,
                Screens.follow(Robolectric.buildActivity(SplashScreen.class).setup().get()).getClass());
    }
}
