package telralor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.telralor.express.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.AppPrefrences;
import utils.Util;

public class SignUpTest extends AppTestCase {

    private static void fill(Activity signUp, String email, String mobile, String password) {
        type(signUp, R.id.userFname_edt, "Ravi");
        type(signUp, R.id.userLname_edt, "Kumar");
        type(signUp, R.id.add_edt, "221 Sector 18");
        type(signUp, R.id.email_edt, email);
        type(signUp, R.id.mob_editText, mobile);
        type(signUp, R.id.password_edt, password);
    }

    private static String answer(Activity signUp) {
        click(signUp, R.id.signup);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Opens sign-up from the launcher's log-in screen, which closes. */
    private SignUp signUpScreen() throws Exception {
        Activity login = launch();
        click(login, R.id.signup_txv);
        assertTrue(login.isFinishing());
        return (SignUp) next(login);
    }

    @Test
    public void signUpWithAPickedAddressSuggestionOpensHome() throws Exception {
        SignUp signUp = signUpScreen();
        fill(signUp, "ravi@mail.in", "9123456789", "secret1");

        signUp.add_edt.requestFocus();
        signUp.add_edt.setText("noida");
        for (int wait = 0; wait < 100 && signUp.add_edt.getAdapter().getCount() == 0; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, signUp.add_edt.getAdapter().getCount());
        signUp.add_edt.showDropDown();
        idle();
        // the first suggestion is chosen from the list
        signUp.add_edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        signUp.add_edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        signUp.add_edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("221 Sector 18, Noida", signUp.add_edt.getText().toString());
        assertEquals("221 Sector 18, Noida", signUp.address);

        click(signUp, R.id.signup);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPrefrences.getLOGINFlag(app, Util.LOGINFLAG));
    }

    @Test
    public void serverRefusesTakenEmailOrMobileAndTakesATypedAddress() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        Activity signUp = signUpScreen();
        fill(signUp, "asha@mail.in", "9123456789", "secret1");
        assertEquals("Email id already registered", answer(signUp));
        fill(signUp, "ravi@mail.in", "9876543210", "secret1");
        assertEquals("Mobile already registered", answer(signUp));
        // an address typed and not picked from the suggestions
        fill(signUp, "ravi@mail.in", "9123456789", "secret1");
        click(signUp, R.id.signup);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpChecksFieldsBeforePosting() throws Exception {
        Activity signUp = signUpScreen();
        click(signUp, R.id.signup);
        assertEquals(signUp.getString(R.string.BlankErrorMsg),
                ((EditText) signUp.findViewById(R.id.userFname_edt)).getError().toString());
        fill(signUp, "ravi@mail", "9123456789", "secret1");
        click(signUp, R.id.signup);
        assertEquals("Enter Valid Email Id", ((EditText) signUp.findViewById(R.id.email_edt)).getError().toString());
        fill(signUp, "ravi@mail.in", "9123456789", "12345");
        click(signUp, R.id.signup);
        assertEquals("Your Password Must Be at Least 6 Characters",
                ((EditText) signUp.findViewById(R.id.password_edt)).getError().toString());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
