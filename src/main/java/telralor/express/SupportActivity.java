/*
 * Sends a support request built from a question and a message. Both fields must be non-empty, and
 * the device must be online. SupportAsynctTask posts them together with the name and email found
 * in AppPrefrences under "userfname" and "useremail", the keys that SignUp writes. A centred toast
 * confirms the submission when the reply's "udata" is "1".
 */
package telralor.express;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SupportActivity extends Activity
{

    Button submit_btn;
    EditText que_edt,msg_edt;
    /**
     * These are set in the click handler before the task starts, and doInBackground reads them on
     * its worker thread.
     */
    String que,msg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        inIt();
    }

    private void inIt() {

        que_edt = (EditText)findViewById(R.id.que_edt);
        msg_edt = (EditText)findViewById(R.id.msg_edt);
        submit_btn = (Button)findViewById(R.id.submit_btn);
        TextView title = (TextView)findViewById(R.id.title_txv);
        ImageView dialer_imgview = (ImageView)findViewById(R.id.dialer_imgview);
        // Util.makeCall gets the dialer image together with the title view and the support string.
        Util.makeCall(SupportActivity.this, dialer_imgview, title,
                getResources().getString(R.string.support));
        submit_btn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The text is copied into que and msg before the connectivity check. Without a
                // connection nothing is sent.
                if(isnotBlank())
                {
                    que = que_edt.getText().toString();
                    msg = msg_edt.getText().toString();
                    if(InternetStatus.isConnectingToInternet(SupportActivity.this))
                    {
                        new SupportAsynctTask().execute();
                    }
                }
            }
        });
    }

    private boolean isnotBlank()
    {
        // A true result means both fields are filled. Only the first empty field gets the error
        // message, because the second check is skipped once the first fails.
        boolean isblank = true;
        if(que_edt.getText().toString().isEmpty())
        {
            isblank = false;
            que_edt.setError(getString(R.string.BlankErrorMsg));
        }
        else
        if(msg_edt.getText().toString().isEmpty())
        {
            isblank = false;
            msg_edt.setError(getString(R.string.BlankErrorMsg));
        }
        return isblank;
    }

    private class SupportAsynctTask extends AsyncTask<Void,String,String>
    {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialogs.showProDialog(SupportActivity.this,"Please Wait..");
        }

        @Override
        protected String doInBackground(Void... voids) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Uses the same endpoint as sign-up but with caseid "8". The name and contact come
            // from stored preferences rather than from the form.
            nameValuePairs.add(new BasicNameValuePair("caseid","8"));
            nameValuePairs.add(new BasicNameValuePair("name",
                    AppPrefrences.getName(SupportActivity.this,"userfname")));
            nameValuePairs.add(new BasicNameValuePair("contact",
                    AppPrefrences.getUserEmail(SupportActivity.this,"useremail")));
            nameValuePairs.add(new BasicNameValuePair("question",que));
            nameValuePairs.add(new BasicNameValuePair("message",msg));



            Log.w("value pair",": "+nameValuePairs);
            Parser sh = new Parser();
            String jsonStr =sh.getJSONFromUrl("https://scrap-pickup.example/newwebsite/action/mobiledata.php?",nameValuePairs);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before the reply is parsed, so it disappears even when the
            // reply is null or not valid JSON.
            Dialogs.dismissDialog();
            JSONObject jsonObject;
            if(result!=null)
            {
                try
                {
                    jsonObject = new JSONObject(result);
                    String sucess = jsonObject.getString("udata");
                    // Only "1" gives feedback. Any other code, a null reply or a parse error shows
                    // no message to the user.
                    if(sucess.equals("1"))
                    {
                        Log.w("response","is: "+sucess);
                        Dialogs.showCenterToast(SupportActivity.this,"Submit Complete");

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
