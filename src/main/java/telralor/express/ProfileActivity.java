/*
 * Edits the signed-in user's profile. inIt fills the form from values saved in AppPrefrences, and
 * a tap on the picture opens a gallery chooser whose result onActivityResult turns into a Base64
 * JPEG string. The save link validates the fields and starts ProfileUpdateAsyncTask, which posts
 * the form to the web service. On a flag of "1", that task starts GetUserDetailsAsync, which reads
 * the user back and rewrites name, email, phone and image in preferences. The click handler sets
 * username, mob, email and encodedImageString before execute, and the background task reads these
 * shared fields.
 */
package telralor.express;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telralor.express.R;

import data.Dialogs;
import data.InternetStatus;
import data.Parser;
import data.UserDetailsModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppPrefrences;

public class ProfileActivity extends Activity {

    EditText userFname_edt, userlastname_edt, call_edt, emailid_edt;
    ImageView user_img;

    TextView username_txv, save_textView2;

    Uri fileUri;
    /**
     * Request code sent with the picker intent and matched in onActivityResult. The picker it
     * launches is a gallery chooser.
     */
    int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    Bitmap bitmap;
    /**
     * Base64 text of a newly picked picture. inIt resets it to empty, so an empty value means no
     * picture was picked on this visit.
     */
    String encodedImageString;
    String[] name;
    String mob, email;
    String username;
    UserDetailsModel userDetailsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        inIt();
    }

    private void inIt() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The stored full name is split on single spaces. "Jane Doe" gives ["Jane", "Doe"], while
        // "Jane Ann Doe" gives three pieces, of which only the first two reach the form.
        if (AppPrefrences.getName(this, "userfname").contains(" ")) {
            name = AppPrefrences.getName(this, "userfname").split(" ");
        } else {
            // single-word name: use it as the first name only
            name = new String[]{AppPrefrences.getName(this, "userfname")};
        }

        Log.e("name ", "fname: " + name.length);
        encodedImageString = "";
        user_img = (ImageView) findViewById(R.id.user_img);

        userFname_edt = (EditText) findViewById(R.id.userFname_edt);
        userlastname_edt = (EditText) findViewById(R.id.userlastname_edt);
        call_edt = (EditText) findViewById(R.id.call_edt);
        emailid_edt = (EditText) findViewById(R.id.emailid_edt);

        username_txv = (TextView) findViewById(R.id.username_txv);

        save_textView2 = (TextView) findViewById(R.id.save_textView2);
        userDetailsModel = new UserDetailsModel();
        username_txv.setText(AppPrefrences.getName(this, "userfname"));
        userFname_edt.setText(name[0]);
        // The length check keeps single-word names from indexing past the array. With ["Jane"],
        // the last-name field stays blank.
        if (name.length > 1 && !name[1].equals(" ")) {
            userlastname_edt.setText(name[1]);
        }
        call_edt.setText(AppPrefrences.getPhNo(this, "userphno"));

        // The picture is kept in preferences as Base64 text, so it is decoded to bytes and then to
        // a bitmap before display.
        if (AppPrefrences.getUserImage(this, "userImage")!=null){
            byte[] decodedString = Base64.decode(AppPrefrences.getUserImage(this,"userImage"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            user_img.setImageBitmap(decodedByte);
        }

        emailid_edt.setText(AppPrefrences.getUserEmail(this, "useremail"));

        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chosen image comes back to onActivityResult with
                // CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
                startActivityForResult(Intent.createChooser(i, "Select Picture"), CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

            }
        });

        save_textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notEmpty()) {
                    // The two names are joined with one space, the separator inIt splits on, so
                    // "Jane" and "Doe" are read back later as first and last name.
                    username = userFname_edt.getText().toString() + " " + userlastname_edt.getText().toString();
                    // Exactly ten characters are required. A nine-digit entry gets an error, and
                    // the return stops the save before any network work.
                    if (call_edt.getText().toString().length() == 10) {
                        mob = call_edt.getText().toString();
                    } else {
                        call_edt.setError("Invalid Number");
                        return;
                    }
                    email = emailid_edt.getText().toString();
                    // With no connection, the click does nothing more and shows no message.
                    if (InternetStatus.isConnectingToInternet(ProfileActivity.this)) {
                        if (!encodedImageString.isEmpty()){
                            // The new picture is saved locally before the request starts, so it is
                            // kept even if the upload fails.
                            AppPrefrences.setUserImage(ProfileActivity.this,"userImage",encodedImageString);
                        }

                        // username, mob and email are set above on the UI thread before this call,
                        // and the task reads them from the fields in the background.
                        new ProfileUpdateAsyncTask().execute();
                    }
                }
            }
        });
    }

    /**
     * Checks first name, last name, email and phone in that order and marks only the first blank
     * one with an error. The returned flag becomes true only when none of them is blank.
     */
    private boolean notEmpty() {
        boolean isEmpty = false;

        if (userFname_edt.getText().toString().isEmpty()) {
            userFname_edt.setError(getString(R.string.BlankErrorMsg));
        } else if (userlastname_edt.getText().toString().isEmpty()) {
            userlastname_edt.setError(getString(R.string.BlankErrorMsg));
        } else if (emailid_edt.getText().toString().isEmpty()) {
            emailid_edt.setError(getString(R.string.BlankErrorMsg));
        } else if (call_edt.getText().toString().isEmpty()) {
            call_edt.setError(getString(R.string.BlankErrorMsg));
        } else {
            isEmpty = true;
        }

        return isEmpty;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns a result other than RESULT_OK and leaves the current picture
        // and encodedImageString unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                // When an Image is picked
                fileUri = data.getData();
                try {
                    // Loads the full image through the content resolver and shows it. It then
                    // re-encodes the image as JPEG at quality 75 and keeps the bytes as Base64
                    // text for the upload and for preferences.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                    user_img.setImageBitmap(bitmap);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                    encodedImageString = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                } catch (IOException e) {
                    // On a read failure, the previous encodedImageString stays, so a save sends
                    // the earlier pick or an empty string.
                    e.printStackTrace();
                }
            }
        }
    }

    //*********** ProfileUpdateAsyncTask to update ProfileOnline Data. *************//

    private class ProfileUpdateAsyncTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress dialog, which onPostExecute closes through
            // Dialogs.dismissDialog.
            Dialogs.showProDialog(ProfileActivity.this, "Please Wait..");
        }

        @Override
        protected String doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<>();
            // The caseid value selects the service action. The other five pairs carry the user id
            // from preferences and the fields set by the save handler, with an empty userimage
            // when no picture was picked.
            nameValuePairArrayList.add(new BasicNameValuePair("caseid", "11"));
            nameValuePairArrayList.add(new BasicNameValuePair("user_id", AppPrefrences.getUserId(ProfileActivity.this, "userid")));
            nameValuePairArrayList.add(new BasicNameValuePair("name", username));
            nameValuePairArrayList.add(new BasicNameValuePair("phone", mob));
            nameValuePairArrayList.add(new BasicNameValuePair("email", email));
            nameValuePairArrayList.add(new BasicNameValuePair("userimage", encodedImageString));
            Log.e("value pair", ": " + nameValuePairArrayList);

            Parser parser = new Parser();
            String s = parser.getJSONFromUrl("https://service.example/newwebsite/action/mobiledata.php?", nameValuePairArrayList);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed first so that GetUserDetailsAsync can open its own dialog after
            // a successful update.
            Dialogs.dismissDialog();
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The "udata" flag decides the outcome: "1" shows a toast and refreshes the
                    // stored details, "0" shows a failure toast, and any other value does nothing.
                    // A missing key or a non-JSON reply lands in the catch.
                    String sucess = jsonObject.getString("udata");
                    if (sucess.equals("1")) {
                        Toast.makeText(ProfileActivity.this, "Profile Update", Toast.LENGTH_SHORT).show();
                        GetUserDetailsAsync getUserDetailsAsync = new GetUserDetailsAsync();
                        getUserDetailsAsync.execute();
                        Log.w("response", "is: " + sucess);

                    } else if (sucess.equals("0")) {
                        Toast.makeText(ProfileActivity.this, "Profile not Update", Toast.LENGTH_SHORT).show();
                        Log.w("rsponse", "is: credentials do not match");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null reply is only logged, so the user sees the dialog close with no message.
                Log.e("Exception ", "response is null: ");
            }
        }
    }

    //*********** GetUserDetailsAsync to fetch UserDetails and store them in preferences. *************//
    private class GetUserDetailsAsync extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialogs.showProDialog(ProfileActivity.this, "Please Wait...");
        }

        @Override
        protected String doInBackground(Void... params) {

            // The user id is appended to the query string after the fixed caseid, so the whole
            // request is carried in the URL passed to getJSONFromUrl1.
            String data = "&userid=" + AppPrefrences.getUserId(ProfileActivity.this, "userid");

            Parser parser = new Parser();
            String s = parser.getJSONFromUrl1("https://service.example/newwebsite/action/mobiledata.php?caseid=6" + data);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Dialogs.dismissDialog();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String sucess = jsonObject.getString("udata");
                    // getJSONObject throws when "userdata" is absent, so such a reply reaches the
                    // catch before the flag is checked.
                    JSONObject userDataObject = jsonObject.getJSONObject("userdata");
                    if (sucess.equals("1")) {
                        Log.w("response", "is: " + sucess);
                        if (userDataObject != null) {
                            // These calls overwrite the values inIt reads, so the form shows the
                            // server's copy the next time this screen is created.
                            AppPrefrences.setName(ProfileActivity.this, "userfname", userDataObject.getString("name"));
                            AppPrefrences.setUserEmail(ProfileActivity.this, "useremail", userDataObject.getString("email"));
                            AppPrefrences.setUserphNo(ProfileActivity.this, "userphno", userDataObject.getString("phone"));
                            // An empty image string keeps the picture already stored rather than
                            // clearing it.
                            if (!userDataObject.getString("userimage").isEmpty()) {
                                AppPrefrences.setUserImage(ProfileActivity.this, "userImage", userDataObject.getString("userimage"));
                            }
                            Log.w("user val", ": " + userDataObject.getString("name") + " ," + userDataObject.getString("email"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
