/*
 * Robolectric tests for the home screen, run against the local server that AppTestCase starts. The
 * first test registers a user, uploads a profile image and logs in. It then checks the name,
 * image, map camera and drawer, and walks each drawer item to the screen or intent it launches,
 * ending with logout clearing the stored session. Another test checks that a guest gets a toast
 * instead of the profile screen. The last checks that getLatnLong offers the location settings
 * until permission, an enabled provider and a cached fix are all faked.
 */
package telralor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Base64;
import android.view.Gravity;

import com.google.android.gms.maps.model.CameraPosition;
import com.telralor.express.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.AppPrefrences;
import utils.Util;

public class HomeActivityTest extends AppTestCase {

    private static String nextClass(HomeActivity home) {
        // getNextStartedActivity pops the intent, so two calls in a row read two different
        // launches.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks the drawer icon and draws the frame in which the drawer's slide ends. */
    private static void toggleDrawer(HomeActivity home) {
        click(home, R.id.drawer_Imgv);
        home.drawerLayout.computeScroll();
        idle();
    }

    @Test
    public void homeShowsUserOnMapAndDrawerOpensEachScreen() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        // Relies on the user registered just above getting id 1 on the fresh server.
        post("caseid", "11", "user_id", "1", "userimage", Base64.encodeToString(
                Files.readAllBytes(Paths.get("src/main/res/drawable/ic_user.png")), Base64.DEFAULT));
        HomeActivity home = logIn("asha@mail.in");
        // The expected text joins the posted first name with the fixed last name that register
        // always sends.
        assertEquals("Asha Rao", home.username_txv.getText().toString());
        assertNotNull(((BitmapDrawable) home.user_img.getDrawable()).getBitmap());
        assertNotNull(AppPrefrences.getUserImage(home, "userImage"));
        CameraPosition camera = home.map.getCameraPosition();
        assertEquals(28.6292, camera.target.latitude, 1e-9);
        assertEquals(77.2773, camera.target.longitude, 1e-9);
        assertEquals(10f, camera.zoom, 0f);

        toggleDrawer(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        toggleDrawer(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));

        click(home, R.id.book_btn);
        assertEquals(QuotesActivity.class.getName(), nextClass(home));
        home.user_img.performClick();
        assertEquals(ProfileActivity.class.getName(), nextClass(home));
        Class<?>[] screens = {RateListActivity.class, OrderActivity.class, SupportActivity.class};
        // Drawer positions 1 to 3 map, in order, onto the three screens in the array. Position 0
        // is not clicked, and positions 4 and 5 are checked below.
        for (int position = 1; position <= 3; position++) {
            home.drawerListView.performItemClick(null, position, position);
            assertEquals(screens[position - 1].getName(), nextClass(home));
        }
        home.drawerListView.performItemClick(null, 4, 4);
        // The share item starts a chooser that wraps an intent whose text is the app's store link.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telralor.express",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        home.drawerListView.performItemClick(null, 5, 5);
        assertEquals(LogInActivity.class.getName(), nextClass(home));
        // After logout the id and name read back as "", the getters' default, and the login flag
        // reads false.
        assertEquals("", AppPrefrences.getUserId(home, "userid"));
        assertEquals("", AppPrefrences.getName(home, "userfname"));
        assertFalse(AppPrefrences.getLOGINFlag(home, Util.LOGINFLAG));
    }

    @Test
    public void guestIsToldToLogInForProfile() throws Exception {
        HomeActivity home = guestHome();
        home.user_img.performClick();
        assertEquals("You are Guest User first you Login", ShadowToast.getTextOfLatestToast());
        // Null means the click started no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void getLatnLongTakesALocationOrOffersTheSettings() throws Exception {
        HomeActivity home = (HomeActivity) start(new Intent(app, HomeActivity.class));
        // No permission and no enabled provider are set at this point, so the call returns false
        // and shows the settings alert, whose positive button must start the location settings
        // action.
        assertFalse(home.getLatnLong(home));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(home).getNextStartedActivity().getAction());

        // Permission, an enabled GPS provider and a cached fix on that provider are faked
        // together. The fix needs only a latitude for the call to return true.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.6);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        assertTrue(home.getLatnLong(home));
    }
}
