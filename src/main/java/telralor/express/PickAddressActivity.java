/*
 * Holds an autocomplete adapter that turns typed text into address suggestions. The Filter's
 * performFiltering runs on a worker thread, asks the Places autocomplete service for predictions
 * through Parser and collects each prediction's description. publishResults then replaces the
 * adapter's list on the main thread. A failed request or parse yields an empty suggestion list.
 */
package telralor.express;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.telralor.express.R;

import data.Parser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickAddressActivity extends Activity {

    private static final String PLACES_AUTOCOMPLETE_URL =
            "https://maps.googleapis.com/maps/api/place/autocomplete/json";

    /** Address suggestions for the typed text, from the Places autocomplete service. */
    public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
        /**
         * getCount and getItem read this list rather than the ArrayAdapter's own items, and
         * publishResults replaces it as a whole.
         */
        private ArrayList<String> resultList = new ArrayList<String>();

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint skips the request and returns a count of 0 with null
                    // values.
                    if (constraint != null) {
                        ArrayList<String> suggestions = autocomplete(constraint.toString());
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                    }
                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Only a non-empty result replaces resultList. With zero suggestions the list
                    // is left as it was, and the view is told its data is invalid.
                    if (results != null && results.count > 0) {
                        resultList = (ArrayList<String>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        private ArrayList<String> autocomplete(String input) {
            ArrayList<String> suggestions = new ArrayList<String>();
            try {
                // Example: the input "MG Road" is encoded as "MG+Road" and appended after the key
                // taken from the places_api_key string resource.
                String url = PLACES_AUTOCOMPLETE_URL + "?key="
                        + getContext().getString(R.string.places_api_key)
                        + "&input=" + URLEncoder.encode(input, "utf8");
                // This synchronous call is acceptable here because performFiltering runs off the
                // main thread.
                String s = new Parser().getJSONFromUrl1(url);
                if (s != null) {
                    JSONArray predictions = new JSONObject(s).getJSONArray("predictions");
                    for (int i = 0; i < predictions.length(); i++) {
                        // Only each prediction's description is kept. A prediction without one
                        // throws, which ends the loop and returns the descriptions gathered so
                        // far.
                        suggestions.add(predictions.getJSONObject(i).getString("description"));
                    }
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                Log.e("PickAddressActivity", "autocomplete failed: " + e);
            }
            // The result is never null, so performFiltering can call size() on it without a check.
            return suggestions;
        }
    }
}
