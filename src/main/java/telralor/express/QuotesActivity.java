/*
 * Shows a list of materials with server prices, lets the user total the weights entered per row
 * and book a pickup order. On start, if online, PriceListAsync fetches the price list and builds
 * one map per row, which becomes the backing list of a QuoteAdapter. The Calculate and Book Order
 * handlers both walk that list, asking the adapter for each row's weight and price, show the
 * totals and copy filled rows into three parallel lists. Book Order then starts
 * BookOrderAsyncTask, which reads those lists and the chosen pickup time from fields set just
 * before it runs.
 */
package telralor.express;

import adapter.QuoteAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telralor.express.R;

import data.Dialogs;
import data.InternetStatus;
import data.Parser;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppPrefrences;
import utils.Util;

public class QuotesActivity extends Activity implements AbsListView.OnScrollListener {
    ListView quotes_listview;
    TextView totalweigth_txv, totalprice_txv;
    Button cal_button, bookOrder_button;
    boolean isEmpty = false;
    QuoteAdapter quoteAdapter;
    /**
     * Rows of the quote list, one map per material. It starts empty, so before the price list
     * arrives both button handlers loop zero times. PriceListAsync replaces it wholesale on each
     * successful load, and the QuoteAdapter is built over this same list.
     */
    ArrayList<HashMap<String, String>> itemNameHashMapArrayList = new ArrayList<HashMap<String, String>>();
    String[] itemName;
    private int[] itemPriceList;
    DecimalFormat decimalFormat;
    Spinner pickuptime_spinner;
    ArrayAdapter<CharSequence> pictime_arrayAdapter;
    /**
     * Spinner text stored by the button handlers on the UI thread and read later by
     * BookOrderAsyncTask in doInBackground.
     */
    String pick_time;
    /**
     * Parallel lists rebuilt on every button click. Index k in all three comes from the same row,
     * and BookOrderAsyncTask sends each one in its toString form.
     */
    ArrayList<String> itemNameArrayList;
    ArrayList<String> quantityArrayList;
    ArrayList<String> totalcostArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        inIt();
    }

    private void inIt() {

        /*** Two deciaml get*/
        decimalFormat = new DecimalFormat("#.00");


        /********* Total wiegth and cost********/
        totalweigth_txv = (TextView) findViewById(R.id.totalweigth_txv);
        totalprice_txv = (TextView) findViewById(R.id.totalprice_txv);
        totalprice_txv.setText("");
        totalweigth_txv.setText("");


        itemName = getResources().getStringArray(R.array.ScrapItemList);
        itemPriceList = getResources().getIntArray(R.array.Price_List);

        /********* Calculate and Book Order Buttons******/
        cal_button = (Button) findViewById(R.id.cal_button);
        bookOrder_button = (Button) findViewById(R.id.bookOrder_button);

        /*********** Callback to use phone call**********/
        TextView title = (TextView) findViewById(R.id.title_txv);
        ImageView dialer_imgview = (ImageView) findViewById(R.id.dialer_imgview);
        Util.makeCall(QuotesActivity.this, dialer_imgview, title, getResources().getString(R.string.oeder));

        /*******get Pick timing spinner */
        pickuptime_spinner = (Spinner) findViewById(R.id.pickuptime_spinner);
        pictime_arrayAdapter = ArrayAdapter.createFromResource(this, R.array.picktime, R.layout.spinnertext);
        pictime_arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pickuptime_spinner.setAdapter(pictime_arrayAdapter);

/*********Quoted list******/
        quotes_listview = (ListView) findViewById(R.id.quotes_listview);
        quotes_listview.setOnScrollListener(this);

        /***********Call priceList API*****/
        if (InternetStatus.isConnectingToInternet(this)) {
            // Without a connection no request is made, the list stays empty and both buttons see a
            // total of zero.
            new PriceListAsync().execute();
        }


        bookOrder_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests cannot book. The login flag is cleared, the value stored under "userid"
                // is set to null, the guest visibility flag is set, and the login screen opens
                // instead of sending an order.
                if (AppPrefrences.getGuestUser(QuotesActivity.this, Util.GuestUserFlag)) {
                    AppPrefrences.setGuestUserVisibilityFlag(QuotesActivity.this, Util.GuestUserVisibility_Flag, true);
                    AppPrefrences.setLOGINFlag(QuotesActivity.this, Util.LOGINFLAG, false);
                    AppPrefrences.setUserID(QuotesActivity.this, "userid", null);
                    startActivity(new Intent(QuotesActivity.this, LogInActivity.class));

                } else {

                    double totalkg = 0.000;
                    double total_price = 0.00;
                    itemNameArrayList = new ArrayList<String>();
                    quantityArrayList = new ArrayList<String>();
                    totalcostArrayList = new ArrayList<String>();

                    // Sums weight and price over every row, asking the adapter for each row's kg
                    // value and for the price at that weight. The adapter is only called when the
                    // list is non-empty, and that holds only after PriceListAsync has set
                    // quoteAdapter.
                    for (int i = 0; i < itemNameHashMapArrayList.size(); i++) {
                        totalkg += quoteAdapter.getKgValue(i);
                        quoteAdapter.getItemNameValue(i);
                        Log.e("itemName val", ": " + quoteAdapter.getItemNameValue(i));
                        total_price += quoteAdapter.getToatlPriceVal(i, quoteAdapter.getKgValue(i));
                        Log.w("total kg", "is: " + totalkg);

                        // A row is collected only if "edtvslname", GETORDER_EDT_VAL and
                        // ORDER_ITEM_QUANTITY are all non-empty. Each starts as the empty string
                        // when parsed, so rows still holding those values are left out. The three
                        // values are added together, which keeps the lists aligned.
                        if (!itemNameHashMapArrayList.get(i).get("edtvslname").toString().isEmpty() && !itemNameHashMapArrayList.get(i).get(Util.GETORDER_EDT_VAL).toString().isEmpty() && !itemNameHashMapArrayList.get(i).get(Util.ORDER_ITEM_QUANTITY).toString().isEmpty()) {
                            itemNameArrayList.add(itemNameHashMapArrayList.get(i).get("edtvslname"));
                            quantityArrayList.add(itemNameHashMapArrayList.get(i).get(Util.GETORDER_EDT_VAL));
                            totalcostArrayList.add(itemNameHashMapArrayList.get(i).get(Util.ORDER_ITEM_QUANTITY));

                        }
                    }
                    // String.valueOf prints the raw double, so rows of 0.1 and 0.2 kg show as
                    // 0.30000000000000004 kg.
                    totalweigth_txv.setText(String.valueOf(totalkg) + " kg");
                    totalprice_txv.setText("Rs " + total_price);

                    Log.w("total kg", "is: " + totalkg);
                    isEmpty = false;
                    // isEmpty ends up true only when the total exceeds 1 kg, and only then is the
                    // order sent. Rows of 0.5 and 0.4 kg give 0.9 kg, which shows the toast; rows
                    // of 0.5 and 0.6 kg give 1.1 kg, which books the order.
                    if (totalkg > 1) {
                        isEmpty = true;
                    }
                    // Stored before the task starts because doInBackground reads pick_time, not
                    // the spinner.
                    pick_time = pickuptime_spinner.getSelectedItem().toString();
                    if (isEmpty) {
                        new BookOrderAsyncTask().execute();
                    } else {
                        Toast.makeText(QuotesActivity.this, "Quantity should not be blank", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });


        /******Calculate button click*******/
        cal_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                double totalkg = 0.00;
                double total_price = 0.00;
                itemNameArrayList = new ArrayList<String>();
                quantityArrayList = new ArrayList<String>();
                totalcostArrayList = new ArrayList<String>();

                // Same totalling and row collection as Book Order, but it only shows the totals
                // and warns; nothing is sent from here.
                for (int i = 0; i < itemNameHashMapArrayList.size(); i++) {
                    totalkg += quoteAdapter.getKgValue(i);
                    quoteAdapter.getItemNameValue(i);
                    Log.e("itemName val", ": " + quoteAdapter.getItemNameValue(i));
                    total_price += quoteAdapter.getToatlPriceVal(i, quoteAdapter.getKgValue(i));
                    Log.w("total kg", "is: " + totalkg);
                    if (!itemNameHashMapArrayList.get(i).get("edtvslname").toString().isEmpty() && !itemNameHashMapArrayList.get(i).get(Util.GETORDER_EDT_VAL).toString().isEmpty() && !itemNameHashMapArrayList.get(i).get(Util.ORDER_ITEM_QUANTITY).toString().isEmpty()) {
                        itemNameArrayList.add(itemNameHashMapArrayList.get(i).get("edtvslname"));
                        quantityArrayList.add(itemNameHashMapArrayList.get(i).get(Util.GETORDER_EDT_VAL));
                        totalcostArrayList.add(itemNameHashMapArrayList.get(i).get(Util.ORDER_ITEM_QUANTITY));

                    }
                }
                totalweigth_txv.setText(String.valueOf(totalkg) + " kg");
                totalprice_txv.setText("Rs " + total_price);
                Log.w("total kg", "is: " + totalkg);
                isEmpty = false;
                if (totalkg > 1) {
                    isEmpty = true;
                }
                pick_time = pickuptime_spinner.getSelectedItem().toString();
                // Warns when the total is 1 kg or less. The lists and pick_time are refreshed
                // either way.
                if (!isEmpty) {
                    Toast.makeText(QuotesActivity.this, "Quantity should not be blank", Toast.LENGTH_LONG).show();
                }

            }
        });



        /*************ListView OnItemClick******/
        quotes_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        quotes_listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow ScrollView to intercept touch events.
                int action = event.getAction();
                // ACTION_DOWN stops the enclosing parent from taking the gesture, so the list
                // scrolls itself; ACTION_UP hands control back. Other actions leave the parent's
                // setting as it was.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // The event has already gone to the list's own onTouchEvent, so it is reported as
                // consumed.
                return true;
            }
        });

    }

    /*******Make array for item name and its value from array to display in listview row item *****/
    private ArrayList<HashMap<String, String>> makeArray(String[] itemNameList, int[] itemPriceList) {

        ArrayList<HashMap<String, String>> hashMapArrayList = new ArrayList<HashMap<String, String>>();

        for (int j = 0; j < itemName.length; j++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(Util.ORDERITEM_NAME, itemNameList[j]);
            hashMap.put(Util.ORDER_ITEM_QUANTITY, "");
            hashMap.put("item_price", String.valueOf(itemPriceList[j]));
            hashMap.put("Orderitemprice_total", "");
            Log.e("item Name", "is " + itemName[j]);
            hashMapArrayList.add(hashMap);
        }
        return hashMapArrayList;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.w("On scroll State changed", ": is" + scrollState);

        // Drop focus from row inputs once the user starts scrolling
        if(scrollState == SCROLL_STATE_TOUCH_SCROLL)
        {
            // Only a finger-driven scroll clears focus; fling and idle states do nothing.
            View view1 = getCurrentFocus();
            if (view1 != null) {
                view1.clearFocus();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Fetches the material price list with a GET and turns it into quote rows while a progress
     * dialog is shown.
     */
    private class PriceListAsync extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            Dialogs.showProDialog(QuotesActivity.this, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            StringBuilder stringBuilder = new StringBuilder("https://scrap-pickup.example/newwebsite/action/mobiledata.php?");
            stringBuilder.append("caseid=7");
            Parser parser = new Parser();
            // caseid=7 selects the price list. A null result is only logged in onPostExecute and
            // leaves the list unchanged.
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
                    // Rows are built only when udata is "1". Any other value, or malformed JSON
                    // caught below, leaves the current list and adapter untouched.
                    if (jsonObject.getString("udata").equals("1")) {

                        itemNameHashMapArrayList = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> offerHashMap = new HashMap<String, String>();

                            offerHashMap.put("itemID", jsonArray.getJSONObject(i).getString("id"));
                            offerHashMap.put(Util.ORDERITEM_NAME, jsonArray.getJSONObject(i).getString("material"));
                            // org.json's getString turns a JSON null into the text "null", so that
                            // case becomes price 0. Otherwise the "/Kg" suffix is removed, so
                            // "25/Kg" becomes "25".
                            if (jsonArray.getJSONObject(i).getString("price").equals("null")) {
                                offerHashMap.put("item_price", String.valueOf(0));
                            } else {
                                offerHashMap.put("item_price", jsonArray.getJSONObject(i).getString("price").replace("/Kg", ""));
                            }
                            // Seeded with empty strings that the button handlers test to decide
                            // whether a row was filled in.
                            offerHashMap.put(Util.ORDER_ITEM_QUANTITY, "");
                            offerHashMap.put(Util.GETORDER_EDT_VAL,"");
                            offerHashMap.put("edtvslname","");

                            itemNameHashMapArrayList.add(offerHashMap);
                        }
                        // A new adapter is built over the new list, so the adapter and the button
                        // handlers read the same row maps.
                        quoteAdapter = new QuoteAdapter(QuotesActivity.this, itemNameHashMapArrayList);
                        quotes_listview.setAdapter(quoteAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("response Exception", ": " + s);
            }
        }
    }




    /**
     * Sends the order as a POST of name-value pairs and closes the screen when the server reports
     * success.
     */
    private class BookOrderAsyncTask extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            Dialogs.showProDialog(QuotesActivity.this, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            // The pickup date is the device's current date in month/day/year form, using the
            // default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String currentDateandTime = sdf.format(new Date());
            Log.e("current date", ": " + currentDateandTime);


            ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("caseid", "10"));
            nameValuePairArrayList.add(new BasicNameValuePair("user_id", AppPrefrences.getUserId(QuotesActivity.this, "userid")));
            // ArrayList.toString gives a bracketed, comma-separated form such as [a, b], and that
            // text is what the server receives for each list.
            nameValuePairArrayList.add(new BasicNameValuePair("resultmeterialval", itemNameArrayList.toString()));
            nameValuePairArrayList.add(new BasicNameValuePair("resultquantityval", quantityArrayList.toString()));
            nameValuePairArrayList.add(new BasicNameValuePair("resulttotalcostval", totalcostArrayList.toString()));
            nameValuePairArrayList.add(new BasicNameValuePair("pickupdate", currentDateandTime));
            nameValuePairArrayList.add(new BasicNameValuePair("iwouldlikemypickupin", pick_time));
            Parser parser = new Parser();
            response = parser.getJSONFromUrl("https://scrap-pickup.example/newwebsite/action/mobiledata.php?", nameValuePairArrayList);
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
                    // Only udata "1" shows the thank-you toast and finishes the activity. Any
                    // other reply, a null response or bad JSON leaves the screen open with no
                    // message.
                    if (jsonObject.getString("udata").equals("1")) {


                        Toast.makeText(QuotesActivity.this, "Thanks You For Your Order", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
