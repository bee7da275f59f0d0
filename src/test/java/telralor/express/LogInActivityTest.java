package telralor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telralor.express.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.AppPrefrences;
import utils.Util;

public class LogInActivityTest extends AppTestCase {

    @Test
    public void logInOpensHomeWithFullMenuAndNextStartGoesStraightHome() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = logIn("asha@mail.in");
        assertEquals("Logout", home.menuoptn[4]);
        assertEquals("Asha Rao", home.username_txv.getText().toString());

        Activity second = launch();
        assertTrue(second.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInRefusesBlankFieldsBadEmailAndWrongPassword() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        Activity login = launch();
        EditText email = login.findViewById(R.id.email_edt);
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.BlankErrorMsg), email.getError().toString());

        type(login, R.id.email_edt, "asha@mail");
        type(login, R.id.password_edt, "secret1");
        click(login, R.id.login_btn);
        assertEquals("Enter Valid Email Id", email.getError().toString());

        type(login, R.id.email_edt, "asha@mail.in");
        type(login, R.id.password_edt, "wrong-one");
        click(login, R.id.login_btn);
        assertEquals("Invalid Email Id or Password",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(AppPrefrences.getLOGINFlag(app, Util.LOGINFLAG));
    }

    @Test
    public void guestBrowsesThenLogsInAndReturnsWhereItWas() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = guestHome();
        assertEquals("Login", home.menuoptn[4]);

        home.drawerListView.performItemClick(null, 5, 5);
        Activity guestLogin = next(home);
        assertEquals(View.GONE, guestLogin.findViewById(R.id.guest_txv).getVisibility());
        type(guestLogin, R.id.email_edt, "asha@mail.in");
        type(guestLogin, R.id.password_edt, "secret1");
        click(guestLogin, R.id.login_btn);
        assertTrue(guestLogin.isFinishing());
        assertFalse(AppPrefrences.getGuestUser(app, Util.GuestUserFlag));
        assertEquals("Asha Rao", AppPrefrences.getName(app, "userfname"));
    }
}
