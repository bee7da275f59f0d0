/*
 * Sets up a screen with a title, two spinners and a dialer icon. Both spinners show the same
 * string-array entries. The dialer icon and title view are handed to Util.makeCall together with
 * the area string resource.
 */
package telralor.express;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telralor.express.R;

import utils.Util;

public class AreaWithDealActivity extends Activity{
	Spinner citySpinner,placesSpinner;
	ArrayAdapter<CharSequence>arrayAdapter;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_areawith_deal);
			inIt();
		}
			private void inIt() {
				TextView title=(TextView)findViewById(R.id.title_txv);
				citySpinner=(Spinner)findViewById(R.id.city_spinner);
				placesSpinner=(Spinner)findViewById(R.id.places_spinner);
				// One adapter feeds both spinners, so they always list the same entries. The
				// closed spinner draws items with spinnertext, and the open dropdown uses the
				// platform's simple dropdown item layout.
				arrayAdapter =ArrayAdapter.createFromResource(this, R.array.draweritemsNameArray,R.layout.spinnertext);
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				citySpinner.setPrompt("City");
				citySpinner.setSelection(citySpinner.getSelectedItemPosition());
				citySpinner.setAdapter(arrayAdapter);
				placesSpinner.setPrompt("Places");
				placesSpinner.setAdapter(arrayAdapter);
				placesSpinner.setSelection(placesSpinner.getSelectedItemPosition());
				ImageView dialer_imgview=(ImageView)findViewById(R.id.dialer_imgview);
				
				Util.makeCall(this, dialer_imgview, title,getResources().getString(R.string.area));
				
			}
}
