/*
 * Shows a rate list with one string map per row, taken from the list given to the constructor.
 * Each call inflates a fresh row. The row pairs a label built from the map's "id" and "material"
 * values with its "price" value. getCount follows that list's size.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telralor.express.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RateListAdapter extends BaseAdapter{

	ArrayList<HashMap<String, String>> itemNameList;
	Context myContext;

	public RateListAdapter(Context theContext,
			ArrayList<HashMap<String, String>> itemNameList) {
		this.myContext = theContext;
		this.itemNameList = itemNameList;
	}

	@Override
	public int getCount() {

		return itemNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflator = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflator.inflate(R.layout.rate_list_adapter, null);

		TextView ratelist_itemtxv = (TextView) view.findViewById(R.id.ratelist_itemtxv);
		TextView ratelistprice_itemtxv = (TextView) view
				.findViewById(R.id.ratelistprice_itemtxv);
		if (view != null) {
			if (itemNameList.size() != 0) {

				// Calling toString on each value means a row map without "id" or "material" throws
				// NullPointerException.
				ratelist_itemtxv.setText(itemNameList.get(position).get("id").toString() +" "+itemNameList.get(position).get("material").toString());
				// String.valueOf turns a missing price into the text "null" instead of throwing.
				ratelistprice_itemtxv.setText(String.valueOf(itemNameList.get(position).get("price")));
			}

		}

		return view;
	}

	
	
}
