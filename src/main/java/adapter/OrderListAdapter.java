/*
 * Feeds order rows to a list view from a list of string maps, one map per order. Each call
 * inflates a fresh row and fills it with the map's "id", "pickupdate" and "total_mat_cost" values,
 * each with a fixed prefix. The cost's prefix is the Rs string resource.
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

public class OrderListAdapter extends BaseAdapter  {
	
	ArrayList<HashMap<String, String>> itemName;
	Context myContext;

	public OrderListAdapter(Context theContext, ArrayList<HashMap<String, String>> itemName) {
		this.myContext = theContext;
		this.itemName = itemName;
	}

	@Override
	public int getCount() {
		return itemName.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflator = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and without reusing convertView, so every call builds a new
		// row.
		View view = layoutInflator.inflate(R.layout.order_adapter, null);

		TextView orderid_txv = (TextView) view.findViewById(R.id.orderid_txv);
		TextView material_name_txv = (TextView) view
				.findViewById(R.id.materialname_txv);
		TextView material_cost_txv = (TextView) view
				.findViewById(R.id.totalcost_txv);
		if (view != null) {
			if (itemName.size() != 0) {

				// A key missing from the map gives null, which string concatenation shows as the
				// text "null".
				orderid_txv.setText("Order Id: "+itemName.get(position).get("id"));
				material_name_txv.setText("Date: "+itemName.get(position).get("pickupdate"));
				// The currency string sits directly before the cost with no space; for example, a
				// cost of "250" follows the Rs text.
				material_cost_txv.setText(myContext.getResources().getString(R.string.Rs)+ itemName.get(position).get("total_mat_cost"));
			}

		}

		return view;
	}
	}
