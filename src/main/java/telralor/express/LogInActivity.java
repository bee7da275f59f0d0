/*
 * Login screen. When a saved login flag is found, it forwards straight to the home screen.
 * Otherwise it validates the email and password, posts them from a background task, and on a
 * success code stores the user id and login flag in preferences. A user who entered as a guest
 * instead gets a second request for profile details, which are saved before this screen closes.
 * The sign-up and guest links lead to the other entry paths.
 */
package telralor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.express.R;

import data.Apis;
import data.Dialogs;
import data.InternetStatus;
import data.Parser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppPrefrences;
import utils.Util;

public class LogInActivity extends Activity
{
    EditText email_edt, password_edt;
    Button login_btn;
    TextView signup_txv, guest_txv;
    /**
     * These are copied from the fields on the click, before the task starts, so doInBackground
     * reads plain strings and never touches the views off the main thread.
     */
    String email, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is checked before setContentView, so a logged-in user never sees the layout. The
        // return keeps inIt from running on an activity that is already finishing.
        if (AppPrefrences.getLOGINFlag(LogInActivity.this, Util.LOGINFLAG)) {
            startActivity(new Intent(LogInActivity.this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_log_in);
        inIt();
    }

    private void inIt()
    {
        email_edt = (EditText) findViewById(R.id.email_edt);
        password_edt = (EditText) findViewById(R.id.password_edt);
        login_btn = (Button) findViewById(R.id.login_btn);
        signup_txv = (TextView) findViewById(R.id.signup_txv);
        guest_txv = (TextView) findViewById(R.id.guest_txv);
        TextView title = (TextView) findViewById(R.id.title_txv);
        ImageView dialer_imgview = (ImageView) findViewById(R.id.dialer_imgview);
        Util.makeCall(LogInActivity.this, dialer_imgview, title, getString(R.string.login));

        // a guest who chose to log in is not offered the guest option again
        if (AppPrefrences.getGuestUserVisibilityFlag(LogInActivity.this,
                Util.GuestUserVisibility_Flag)) {
            guest_txv.setVisibility(View.GONE);
        }

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: both fields non-empty, then the email pattern, then
                // connectivity. A failure at any step stops before a request is made, and only the
                // first two show a field error.
                if (checkStringEmpty()) {
                    email = email_edt.getText().toString();
                    pwd = password_edt.getText().toString();
                    if (isValidEmail(email)) {
                        if (InternetStatus.isConnectingToInternet(LogInActivity.this)) {
                            // Every click starts a new task. The non-cancelable progress dialog
                            // covers the screen while the task runs.
                            new LogInAsync().execute();
                        }
                    } else {
                        email_edt.setError("Enter Valid Email Id");
                    }
                }
            }
        });

        signup_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LogInActivity.this, SignUp.class));
                // The login screen is finished on the way to sign-up, so Back from there does not
                // return here.
                finish();
            }
        });

        guest_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This marks the session as a guest. onPostExecute later reads the flag to decide
                // between fetching profile details and opening home.
                AppPrefrences.setGuestUser(LogInActivity.this, Util.GuestUserFlag, true);
                startActivity(new Intent(LogInActivity.this, HomeActivity.class));
            }
        });
    }

    /**
     * Returns true only when both fields have text. Email is checked first, so when both are empty
     * only the email field shows the error.
     */
    private boolean checkStringEmpty() {
        boolean emptyStatus = false;
        if (email_edt.getText().toString().isEmpty()) {
            email_edt.setError(getString(R.string.BlankErrorMsg));
        } else if (password_edt.getText().toString().isEmpty()) {
            password_edt.setError(getString(R.string.BlankErrorMsg));
        } else {
            emptyStatus = true;
        }
        return emptyStatus;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private class LogInAsync extends AsyncTask<Void, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. onPostExecute closes the dialog
            // first, even when the result is null.
            Dialogs.showProDialog(LogInActivity.this, "Please Wait..");
        }

        @Override
        protected String doInBackground(Void... arg0) {
            ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            // Every request goes to the same Apis.Base address, and the caseid pair picks the
            // action. Here 2 is sent together with the credentials in one form post.
            nameValuePairArrayList.add(new BasicNameValuePair("caseid", "2"));
            nameValuePairArrayList.add(new BasicNameValuePair("email", email));
            nameValuePairArrayList.add(new BasicNameValuePair("password", pwd));
            return new Parser().getJSONFromUrl(Apis.Base, nameValuePairArrayList);
        }

        @Override
        protected void onPostExecute(String result) {
            Dialogs.dismissDialog();
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when the key is missing, which lands in the
                    // catch with no dialog. Any value other than "1" is treated as wrong
                    // credentials.
                    if (jsonObject.getString(Apis.UDATA).equals("1")) {
                        AppPrefrences.setUserID(LogInActivity.this, "userid",
                                jsonObject.getString("userid"));
                        AppPrefrences.setLOGINFlag(LogInActivity.this, Util.LOGINFLAG, true);
                        // The userid is saved just above, before GetUserDetailsAsync reads it back
                        // from preferences. The guest flag is read before it is cleared, so
                        // clearing it after execute does not change the branch.
                        if (AppPrefrences.getGuestUser(LogInActivity.this, Util.GuestUserFlag)) {
                            new GetUserDetailsAsync().execute();
                            AppPrefrences.setGuestUser(LogInActivity.this, Util.GuestUserFlag, false);
                        } else {
                            startActivity(new Intent(LogInActivity.this, HomeActivity.class));
                        }
                    } else {
                        Dialogs.showDialog(LogInActivity.this, "Invalid Email Id or Password");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result comes from Parser after a failed request. It is only logged here,
                // because the progress dialog is already closed.
                Log.e("Exception ", "response is null: ");
            }
        }
    }

    private class GetUserDetailsAsync extends AsyncTask<Void, String, String>
    {
        @Override
        protected String doInBackground(Void... arg0) {
            // Builds the GET by appending query text directly to Apis.Base. The userid comes from
            // preferences and was written by the login task just before.
            return new Parser().getJSONFromUrl1(Apis.Base + "caseid=6&userid="
                    + AppPrefrences.getUserId(LogInActivity.this, "userid"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString(Apis.UDATA).equals("1")) {
                        JSONObject userDataObject = jsonObject.getJSONObject("userdata");
                        AppPrefrences.setName(LogInActivity.this, "userfname", userDataObject.getString("name"));
                        AppPrefrences.setUserEmail(LogInActivity.this, "useremail", userDataObject.getString("email"));
                        AppPrefrences.setUserphNo(LogInActivity.this, "userphno", userDataObject.getString("phone"));
                        // The image is stored only when it is non-empty, so an image saved earlier
                        // stays and getUserImage keeps returning it.
                        if (!userDataObject.getString("userimage").isEmpty()) {
                            AppPrefrences.setUserImage(LogInActivity.this, "userImage", userDataObject.getString("userimage"));
                        }
                        // The login screen closes only after a successful fetch. On any other code
                        // or a parse error it stays open.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
