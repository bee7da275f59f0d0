/*
 * Collects a new account's details from a form, checks them in a fixed order, and then posts them
 * to the server on a background task. The click handler copies the form into fields, and
 * SignUpAsync reads those fields off the UI thread, so they must be filled before execute is
 * called. The "udata" code in the JSON reply picks the outcome. On "1" the returned user id and
 * the login flag go into AppPrefrences. A guest user then gets a second task, GetUserDetailsAsync,
 * which stores profile details and finishes the activity; anyone else is sent to HomeActivity.
 */
package telralor.express;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.telralor.express.R;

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

public class SignUp extends Activity
{
    EditText userFname_edt,userLname_edt,mob_editText,password_edt,email_edt;
    AutoCompleteTextView add_edt;
    Button signup;
    Spinner cmp_typ_spinner;
    /**
     * Written by the sign-up click handler on the UI thread and read later by
     * SignUpAsync.doInBackground on a worker thread. blankError is the shared message that
     * checkStringEmpty puts on whichever field is empty.
     */
    String fname,lname,mob,pwd,uname,email,blankError,address,cmp_name;
    JSONObject jsonObject;
    ArrayAdapter<CharSequence> cmp_arrayAdapter;
    HomeActivity homeActivity;
    PickAddressActivity pickAddressActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        inIt();
    }

    private void inIt()
    {
        homeActivity = new HomeActivity();
        blankError = getString(R.string.BlankErrorMsg);
        // This instance is only needed as the enclosing object for its inner
        // GooglePlacesAutocompleteAdapter, because Java requires an outer instance to create a
        // non-static inner class.
        pickAddressActivity = new PickAddressActivity();
        userFname_edt = (EditText) findViewById(R.id.userFname_edt);
        userLname_edt = (EditText) findViewById(R.id.userLname_edt);
        add_edt = (AutoCompleteTextView) findViewById(R.id.add_edt);
        add_edt.setAdapter(pickAddressActivity.new
                GooglePlacesAutocompleteAdapter(SignUp.this,R.layout.list_item));
        // Picking a suggestion stores it in address. The submit handler later reads the text box
        // again, so whatever the box holds at submit time is what gets sent.
        add_edt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                address = (String)(adapterView.getItemAtPosition(i));
            }
        });
        email_edt = (EditText) findViewById(R.id.email_edt);
        cmp_typ_spinner = (Spinner)findViewById(R.id.cmp_typ_spinner);
        // The spinner entries come from R.array.cmpname, and the text of the selected entry is
        // sent as "comtype".
        cmp_arrayAdapter = ArrayAdapter.createFromResource(SignUp.this,
                R.array.cmpname,R.layout.spinnertext);
        cmp_arrayAdapter.setDropDownViewResource(R.layout.spinnertext);
        cmp_typ_spinner.setAdapter(cmp_arrayAdapter);
        mob_editText = (EditText) findViewById(R.id.mob_editText);
        password_edt = (EditText) findViewById(R.id.password_edt);
        ImageView dialer_imgview = (ImageView)findViewById(R.id.dialer_imgview);
        Util.makeCall(SignUp.this,dialer_imgview);
        signup = (Button) findViewById(R.id.signup);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: no blank field, a valid email, a password of at least
                // 6 characters, then a mobile number of exactly 10 characters together with a
                // working connection. "abc12" has 5 characters and gets the password error, while
                // "abc123" passes. The request starts only when every check holds.
                if (checkStringEmpty()) {
                    fname = userFname_edt.getText().toString();
                    lname = userLname_edt.getText().toString();
                    pwd = password_edt.getText().toString();
                    mob = mob_editText.getText().toString();
                    // Joins the two names with a space, so "Ann" and "Lee" become "Ann Lee".
                    uname = fname + " " + lname;
                    email = email_edt.getText().toString();
                    address = add_edt.getText().toString();
                    cmp_name = cmp_typ_spinner.getSelectedItem().toString();
                    if (LogInActivity.isValidEmail(email_edt.getText().toString()) == true) {
                        if (password_edt.getText().toString().length() >= 6) {
                            if ((mob.length() == 10) && InternetStatus.
                                    isConnectingToInternet(SignUp.this)) {
                                new SignUpAsync().execute();
                            }
                        } else {
                            password_edt.setError("Your Password Must Be at Least 6 Characters");
                        }
                    } else {
                        email_edt.setError("Enter Valid Email Id");
                    }
                }
            }
        });
    }



    /**
     * @return true when no field is blank; otherwise marks the first blank field
     */
    private boolean checkStringEmpty() {
        // Fields are tested in a fixed order. The first empty one gets blankError and the rest are
        // not checked, so at most one field shows an error per tap.
        boolean emptyStatus = false;
        if(userFname_edt.getText().toString().isEmpty())
        {
            userFname_edt.setError(blankError);
        }
        else
        if(userLname_edt.getText().toString().isEmpty())
        {
            userLname_edt.setError(blankError);
        }
        else
        if(email_edt.getText().toString().isEmpty())
        {
            email_edt.setError(blankError);
        }
        else
        if(mob_editText.getText().toString().isEmpty())
        {
            mob_editText.setError(blankError);
        }
        else
        if(password_edt.getText().toString().isEmpty())
        {
            password_edt.setError(blankError);
        }
        else
        if(add_edt.getText().toString().isEmpty())
        {
            add_edt.setError(blankError);
        }
        else
        {
            emptyStatus = true;
        }
        return emptyStatus;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, LogInActivity is started explicitly so the user lands
        // on the login screen.
        startActivity(new Intent(SignUp.this , LogInActivity.class));
    }
    /*
     *this is asyntask used to signup email id
     */
    private class SignUpAsync  extends  AsyncTask<Void, String, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This progress dialog stays up for the whole request and is closed at the top of
            // onPostExecute.
            Dialogs.showProDialog(SignUp.this, "Please Wait..");

        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(Void... arg0) {

            ArrayList<NameValuePair> nameValuePairArrayList = new
                    ArrayList<NameValuePair>();
            // Every sign-up sends caseid "4" to an endpoint that SupportActivity also uses with
            // caseid "8". Every other value comes from the fields set in the click handler.
            nameValuePairArrayList.add(new BasicNameValuePair("caseid", "4"));
            nameValuePairArrayList.add(new BasicNameValuePair("fname" , fname));
            nameValuePairArrayList.add(new BasicNameValuePair("lname" , lname));
            nameValuePairArrayList.add(new BasicNameValuePair("password" , pwd));
            nameValuePairArrayList.add(new BasicNameValuePair("email" , email));
            nameValuePairArrayList.add(new BasicNameValuePair("mobile" , mob));
            nameValuePairArrayList.add(new BasicNameValuePair("signuptype" , "android"));
            nameValuePairArrayList.add(new BasicNameValuePair("address" , address));
            nameValuePairArrayList.add(new BasicNameValuePair("comtype" , cmp_name));


            Parser sh = new Parser();
            // Parser returns the raw response body as a string. onPostExecute checks it for null
            // before parsing.
            String jsonStr = sh.getJSONFromUrl(
                    "https://scrap-pickup.example/newwebsite/action/mobiledata.php?",
                    nameValuePairArrayList);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before any parsing, so it goes away whatever the reply is,
            // including a null reply or one that fails to parse.
            Dialogs.dismissDialog();
            super.onPostExecute(result);
            if (result != null)
            {
                try
                {
                    jsonObject = new JSONObject(result);
                    // A missing "udata" key throws JSONException, which the catch below logs.
                    // Codes "1", "0", "2" and "3" each have a branch, and any other value leads to
                    // no dialog and no navigation.
                    String success = jsonObject.getString("udata");

                    if (success.equals("1"))
                    {
                        // The user id has to be saved before GetUserDetailsAsync runs, because
                        // that task reads it back through AppPrefrences.getUserId.
                        AppPrefrences.setUserID(SignUp.this, "userid",
                                jsonObject.getString("userid"));
                        AppPrefrences.setLOGINFlag(SignUp.this, Util.LOGINFLAG, true);
                        // execute only queues the details task, so the guest flag is cleared
                        // straight away, before that task's reply arrives.
                        if((AppPrefrences.getGuestUser(SignUp.this,Util.GuestUserFlag)) == true) {
                            new GetUserDetailsAsync().execute();
                            AppPrefrences.setGuestUser(SignUp.this,Util.GuestUserFlag, false);
                        }
                        else {
                            Intent homeIntent = new Intent(SignUp.this, HomeActivity.class);
                            startActivity(homeIntent);
                            Log.w("response", "is: " + success);
                        }
                    }
                    else if (success.equals("0"))
                    {
                       Dialogs.showDialog(SignUp.this , "Signup Fail");
                        Log.w("rsponse", "is: credentials do not match");
                    }
                    else if (success.equals("2"))
                    {
                        Dialogs.showDialog(SignUp.this , "Email id already registered");
                        Log.w("rsponse", "is: credentials do not match");
                    }
                    else if (success.equals("3"))
                    {
                        Dialogs.showDialog(SignUp.this , "Mobile already registered");
                        Log.w("rsponse", "is: email / mobile not exist in the database");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Log.e("Exception ", "response is null: ");
            }
        }
    }

    /**
     * Fetches the profile of the stored user with a GET request whose query carries caseid=6 and
     * the user id. For user id 42 the URL ends in "?caseid=6&userid=42". On success it saves the
     * name, email, phone and image, then finishes SignUp.
     */
    public class GetUserDetailsAsync extends AsyncTask<Void, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // The text "&userid=" is put in front of the stored id here, so it can be joined
            // directly onto the URL that already holds caseid=6.
            String userId = "&userid=" + AppPrefrences.getUserId(SignUp.this,"userid");
            Parser sh = new Parser();
            String jsonStr =
                    sh.getJSONFromUrl1("https://scrap-pickup.example/newwebsite/action/mobiledata.php?caseid=6"
                            + userId);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            JSONObject jsonObject;
            if (result != null)
            {
                try
                {
                    jsonObject = new JSONObject(result);
                    String sucess = jsonObject.getString("udata");
                    JSONObject userDataObject = jsonObject.getJSONObject("userdata");

                    if (sucess.equals("1"))
                    {
                        Log.w("response", "is: " + sucess);
                        if (userDataObject != null) {
                            AppPrefrences.setName
                                    (SignUp.this,"userfname", userDataObject.getString("name"));
                            AppPrefrences.setUserEmail
                                    (SignUp.this,"useremail", userDataObject.getString("email"));
                            AppPrefrences.setUserphNo
                                    (SignUp.this, "userphno", userDataObject.getString("phone"));
                            // The image string is stored only when it is non-empty. It is then
                            // Base64-decoded with Base64.DEFAULT and given to BitmapFactory.
                            if(!userDataObject.getString("userimage").isEmpty())
                            {
                                AppPrefrences.setUserImage
                                        (SignUp.this,"userImage", userDataObject.getString("userimage"));
                                byte[] decodedString = Base64.decode(userDataObject.get("userimage").toString(), Base64.DEFAULT);
                                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            }
                            Log.w("user val", ": " + userDataObject.getString("name") + " ," + userDataObject.getString("email"));
                        }
                        // This runs only when the code is "1", and it closes SignUp without
                        // starting another activity.
                        finish();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
