package telralor.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.telralor.express.R;

import data.Apis;
import data.Parser;

import java.time.Duration;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.ScrapServer;

/** Runs each test against a fresh server stand-in, to which the app's Parser is pointed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    HttpServer server;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = ScrapServer.start(0);
        System.setProperty(Parser.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // an AsyncTask's background work runs at once; its result waits for idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        System.clearProperty(Parser.SERVER_PROPERTY);
        server.stop(0);
    }

    /** Lets the main thread run what is due in the next seconds: task results, animations. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Starts the manifest's launcher, as the host does. */
    Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that {@code from} asked for last. */
    static Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Posts names and values, in turn, to the server through the app's Parser. */
    static void post(String... namesAndValues) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            pairs.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        new Parser().getJSONFromUrl(Apis.Base, pairs);
    }

    /** Registers a user at the server, as the sign-up screen posts one. */
    static void register(String fname, String email, String mobile) {
        post("caseid", "4", "fname", fname, "lname", "Rao", "password", "secret1", "email", email,
                "mobile", mobile, "address", "9 MG Road, Gurugram", "comtype", "Shop");
    }

    /** Opens the home screen as a guest from the launcher. */
    HomeActivity guestHome() throws Exception {
        Activity login = launch();
        click(login, R.id.guest_txv);
        return (HomeActivity) next(login);
    }

    /** Logs a registered user in from the launcher; @return the home screen it opens */
    HomeActivity logIn(String email) throws Exception {
        Activity login = launch();
        type(login, R.id.email_edt, email);
        type(login, R.id.password_edt, "secret1");
        click(login, R.id.login_btn);
        return (HomeActivity) next(login);
    }
}
