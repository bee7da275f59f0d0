/*
 * Shows the material rate list fetched from the server. On start, if online, PriceListAsync
 * requests the same caseid=7 list as the quote screen. It keeps the server's id, material and
 * price values under those same key names and hands the rows to a RateListAdapter.
 */
package telralor.express;

import adapter.RateListAdapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.express.R;

import data.Dialogs;
import data.InternetStatus;
import data.Parser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Util;

public class RateListActivity extends Activity {
    ListView rateListView;
    /**
     * Null until the first successful load, then replaced on each one.
     */
    ArrayList<HashMap<String, String>> offerHashMapArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_list);
        inIt();
    }

    private void inIt() {
        TextView title = (TextView) findViewById(R.id.title_txv);
        ImageView dialer_imgview = (ImageView) findViewById(R.id.dialer_imgview);
        Util.makeCall(RateListActivity.this, dialer_imgview, title, getResources().getString(R.string.rate));
        rateListView = (ListView) findViewById(R.id.ratelist);
        /***********Call priceList API*****/

        if (InternetStatus.isConnectingToInternet(this)) {
            // When offline, no request is made and the list view never gets an adapter.
            new PriceListAsync().execute();
        }

    }


    private class PriceListAsync extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            Dialogs.showProDialog(RateListActivity.this, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            StringBuilder stringBuilder = new StringBuilder("https://scrap-pickup.example/newwebsite/action/mobiledata.php?");
            stringBuilder.append("caseid=7");
            Parser parser = new Parser();
            response = parser.getJSONFromUrl1(stringBuilder.toString());

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Dialogs.dismissDialog();
            JSONObject jsonObject;
            if (s != null) {
                try {
                    jsonObject = new JSONObject(s);
                    // Only udata "1" fills the list. Any other value, or a JSON error, leaves the
                    // list as it was.
                    if (jsonObject.getString("udata").equals("1")) {

                        offerHashMapArrayList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> offerHashMap = new HashMap<String, String>();

                            offerHashMap.put("id", jsonArray.getJSONObject(i).getString("id"));
                            offerHashMap.put("material", jsonArray.getJSONObject(i).getString("material"));
                            // A JSON null price comes back from getString as "null" and is shown
                            // as "0/Kg". Other prices keep their full text, suffix included,
                            // unlike the quote screen, which strips "/Kg".
                            if (jsonArray.getJSONObject(i).getString("price").equals("null")) {
                                offerHashMap.put("price", "0/Kg");
                            } else {
                                offerHashMap.put("price", jsonArray.getJSONObject(i).getString("price"));
                            }

                            offerHashMapArrayList.add(offerHashMap);
                        }
                        rateListView.setAdapter(new RateListAdapter(RateListActivity.this, offerHashMapArrayList));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Reached only when no response came back; s is always null here, so the log shows
                // just the label.
                Log.e("response Exception", ": " + s);
            }
        }
    }
}
