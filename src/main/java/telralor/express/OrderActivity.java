/*
 * Shows the logged-in user's orders. On creation it sets the header and, when online, starts a
 * background GET that carries the stored user id. Each entry of the response's result array
 * becomes a map holding the id, pickup date and total cost, and OrderListAdapter renders those
 * maps in the list. When offline, or on a non-success code or a parse error, the list gets no
 * adapter and stays empty.
 */
package telralor.express;

import adapter.OrderListAdapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.express.R;

import data.Apis;
import data.Dialogs;
import data.InternetStatus;
import data.Parser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppPrefrences;
import utils.Util;

public class OrderActivity extends Activity {
    ListView orderListView;
    ArrayList<HashMap<String, String>> orderHashMapArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        inIt();
    }

    private void inIt() {
        TextView title = (TextView) findViewById(R.id.title_txv);
        ImageView dialer_imgview = (ImageView) findViewById(R.id.dialer_imgview);
        Util.makeCall(OrderActivity.this, dialer_imgview, title, getResources().getString(R.string.myorders));
        orderListView = (ListView) findViewById(R.id.orderlist);
        /***********Call order list API*****/

        if (InternetStatus.isConnectingToInternet(this)) {
            // When the connectivity check fails, no task starts and no progress dialog appears.
            new OrderListAsync().execute();
        }

    }


    private class OrderListAsync extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            // onPostExecute dismisses the dialog before any parsing, so it closes whatever the
            // outcome.
            Dialogs.showProDialog(OrderActivity.this, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            Parser parser = new Parser();
            // The user id comes from preferences and is "" when none is saved, in which case the
            // query ends with "user_id=".
            return parser.getJSONFromUrl1(Apis.Base + "caseid=9&user_id="
                    + AppPrefrences.getUserId(OrderActivity.this, "userid"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Dialogs.dismissDialog();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString(Apis.UDATA).equals("1")) {

                        // The list is rebuilt from scratch for each response instead of appended
                        // to.
                        orderHashMapArrayList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> orderHashMap = new HashMap<String, String>();

                            // Every entry must hold all three keys. A single missing field throws,
                            // and because the adapter is only set after the loop, the list then
                            // shows nothing.
                            orderHashMap.put("id", jsonArray.getJSONObject(i).getString("id"));
                            orderHashMap.put("pickupdate", jsonArray.getJSONObject(i).getString("pickupdate"));
                            orderHashMap.put("total_mat_cost", jsonArray.getJSONObject(i).getString("total_mat_cost"));

                            orderHashMapArrayList.add(orderHashMap);
                        }
                        // The adapter is set only on a success code. An empty result array gives
                        // an adapter with no rows.
                        orderListView.setAdapter(new OrderListAdapter(OrderActivity.this, orderHashMapArrayList));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("response Exception", ": " + s);
            }
        }
    }
}
