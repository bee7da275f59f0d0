package telralor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telralor.express.R;

import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.AppPrefrences;

public class ScreensTest extends AppTestCase {

    private static String error(Activity activity, int id) {
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    @Test
    public void rateListShowsPricesAndNoPriceAsZeroAndDialsSupport() throws Exception {
        HomeActivity home = guestHome();
        home.drawerListView.performItemClick(null, 1, 1);
        RateListActivity rates = (RateListActivity) next(home);
        assertEquals("Rate List", ((TextView) rates.findViewById(R.id.title_txv)).getText().toString());
        ListView list = rates.rateListView;
        assertEquals(6, list.getCount());
        assertEquals("12/Kg", rates.offerHashMapArrayList.get(0).get("price"));
        assertEquals("0/Kg", rates.offerHashMapArrayList.get(5).get("price"));
        assertEquals("1 Newspaper", ((TextView) list.getChildAt(0).findViewById(R.id.ratelist_itemtxv)).getText().toString());

        click(rates, R.id.dialer_imgview);
        Intent dial = shadowOf(rates).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001234567", dial.getDataString());
    }

    @Test
    public void supportPostsTheQuestionAndRefusesBlanks() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = logIn("asha@mail.in");
        home.drawerListView.performItemClick(null, 3, 3);
        Activity support = next(home);
        type(support, R.id.que_edt, "When do you come?");
        click(support, R.id.submit_btn);
        assertEquals(support.getString(R.string.BlankErrorMsg), error(support, R.id.msg_edt));
        type(support, R.id.msg_edt, "I have 20 kg of paper.");
        click(support, R.id.submit_btn);
        assertEquals("Submit Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsSavesAPickedImageAndRefreshes() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = logIn("asha@mail.in");
        home.user_img.performClick();
        ProfileActivity profile = (ProfileActivity) next(home);
        assertEquals("Asha", profile.userFname_edt.getText().toString());
        assertEquals("Rao", profile.userlastname_edt.getText().toString());
        assertEquals("9876543210", profile.call_edt.getText().toString());
        assertEquals("asha@mail.in", profile.emailid_edt.getText().toString());

        profile.emailid_edt.setText("");
        click(profile, R.id.save_textView2);
        assertEquals(profile.getString(R.string.BlankErrorMsg), error(profile, R.id.emailid_edt));

        profile.user_img.performClick();
        Uri picture = Uri.parse("content://media/external/images/media/1");
        shadowOf(app.getContentResolver()).registerInputStream(picture,
                new FileInputStream("src/main/res/drawable/ic_user.png"));
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture));
        assertNotNull(((BitmapDrawable) profile.user_img.getDrawable()).getBitmap());
        profile.emailid_edt.setText("asha.rao@mail.in");
        profile.userlastname_edt.setText("Sharma");
        profile.call_edt.setText("98765");
        click(profile, R.id.save_textView2);
        assertEquals("Invalid Number", error(profile, R.id.call_edt));
        assertEquals(null, ShadowToast.getLatestToast());
        profile.call_edt.setText("9876543210");
        click(profile, R.id.save_textView2);
        assertEquals("Profile Update", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Sharma", AppPrefrences.getName(app, "userfname"));
        assertEquals("asha.rao@mail.in", AppPrefrences.getUserEmail(app, "useremail"));
        assertEquals(profile.encodedImageString, AppPrefrences.getUserImage(app, "userImage"));
    }

    @Test
    public void passwordScreenGoesToSignUpAndResetsAPassword() throws Exception {
        Activity password = start(new Intent(app, PasswordActivity.class));
        click(password, R.id.btnpass);
        assertEquals(password.getString(R.string.BlankErrorMsg), error(password, R.id.edt_pass));
        type(password, R.id.edt_pass, "secret1");
        click(password, R.id.btnpass);
        assertEquals(SignUp.class.getName(),
                shadowOf(password).getNextStartedActivity().getComponent().getClassName());

        click(password, R.id.txt_forgotpswd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reset_password)).setText("asha@mail.in");
        dialog.findViewById(R.id.btn_resetpswd).performClick();
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaWithDealOffersItsChoices() throws Exception {
        Activity area = start(new Intent(app, AreaWithDealActivity.class));
        assertEquals("Area With Deal", ((TextView) area.findViewById(R.id.title_txv)).getText().toString());
        assertEquals(5, ((Spinner) area.findViewById(R.id.city_spinner)).getCount());
    }
}
