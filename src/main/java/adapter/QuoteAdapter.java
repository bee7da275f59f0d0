/*
 * Lists order items, each with a name label and an editable quantity field, and collects what the
 * user types. Each field is tagged with Util.GETORDER_EDT_VAL plus its position. A watcher added
 * once per inflated row copies every edit into textValues under that tag. The getter methods read
 * textValues by position, write derived values back into that position's row map and return them,
 * so they give results only after the user has typed.
 */
package adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telralor.express.R;

import java.util.ArrayList;
import java.util.HashMap;

import utils.Util;

public class QuoteAdapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> hashMapArrayList;
	/**
	 * Holder of the row most recently bound in getView; it is shared across calls, not kept per
	 * row.
	 */
	ViewHolder viewHolder;
	Context myContext;
	/**
	 * Position of the last row bound; used only to build the field's tag.
	 */
	int pos;

	public QuoteAdapter(Context theContext,
			ArrayList<HashMap<String, String>> hashMapArrayList) {
		this.myContext = theContext;
		this.hashMapArrayList = hashMapArrayList;

	}

	@Override
	public int getCount() {

		Log.w("get count functn", "is: " + hashMapArrayList.size());
		return hashMapArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		Log.w("get Item functn", "is" );
		return position;
	}

	// One view type per row, so a recycled row is only reused for its own
	// position and keeps its own EditText and watcher.
	@Override
	public int getViewTypeCount() {
		
		Log.w("getviewtypecount functn", "is" );
		// Math.max keeps at least one view type, because a list view needs one even when the list
		// is empty.
		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		Log.w("get itemviewtype functn", "is" );
		// Position doubles as the view type, staying within 0 to getCount()-1 as getViewTypeCount
		// allows.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		boolean convert_viewNull = false;

		LayoutInflater layoutInflater = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null convertView means a new row: inflate it, cache its views in a holder and flag it
		// so it gets a watcher.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.quotes_adapter, null);
			viewHolder.itemNametxv = (TextView) convertView
					.findViewById(R.id.itemName_txv);
			viewHolder.val_edt = (EditText) convertView
					.findViewById(R.id.val_edt);
			convertView.setTag(viewHolder);
			Log.w("in null", "in null" + position);

			convert_viewNull = true;
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.itemNametxv.setText(hashMapArrayList.get(position).get(
				Util.ORDERITEM_NAME));
		// The watcher is added only to a new row, so a recycled EditText never gains a second
		// watcher.
		if (convert_viewNull) {
			viewHolder.val_edt
					.addTextChangedListener(new GenericTextWatcher(viewHolder.val_edt));
		}

		this.pos = position;

		// The tag is the key under which the watcher stores this row's text.
		viewHolder.val_edt.setTag(Util.GETORDER_EDT_VAL + pos);

		return convertView;
	}

	class ViewHolder {
		TextView itemNametxv;
		EditText val_edt;

	}

	private class GenericTextWatcher implements TextWatcher {
		private View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The tag is read at edit time, so text typed in the field tagged with position 2 is
			// stored under GETORDER_EDT_VAL + 2.
			textValues.put(view.getTag().toString(), editable.toString());

			Log.w("key", "is:" + view.getTag().toString());
		}
	}

	/**
	 * Text of every edited field keyed by tag; entries stay until that field is edited again.
	 */
	public HashMap<String, String> textValues = new HashMap<String, String>();

	/**
	 * Missing, empty or lone "." text counts as 0. The value is also written into the row map
	 * under GETORDER_EDT_VAL. Text that is not a number makes parseDouble throw
	 * NumberFormatException.
	 */
	public double getKgValue(int position) {

		String result = textValues.get(Util.GETORDER_EDT_VAL + position);
		if (result == null || result.isEmpty() || ".".equals(result))
			result = "0";

		if (!"0".equals(result))

			Log.w("value of edt", " is: " + result + "pos: " + position);

		HashMap<String, String> edtvalHashMap = hashMapArrayList.get(position);
		edtvalHashMap.put(Util.GETORDER_EDT_VAL, result);

		return Double.parseDouble(result);
	}

	/**
	 * Returns the item name when the stored text is anything but exactly "0", otherwise an empty
	 * string, and writes the same result to the row map under "edtvslname". For example, "2.5"
	 * keeps the name, while "0" blanks it.
	 */
	public String getItemNameValue(int position) {

		String value = "";

		String result = textValues.get(Util.GETORDER_EDT_VAL + position);
		if (result == null || result.isEmpty() || ".".equals(result))
			result = "0";

		if (!"0".equals(result)) {

			HashMap<String, String> edtval_itemNameHashMap = hashMapArrayList
					.get(position);
			value = hashMapArrayList.get(position).get(Util.ORDERITEM_NAME);

			edtval_itemNameHashMap.put("edtvslname", value);
			Log.w("item_name  at pos", " is: " + value);

		} else {
			hashMapArrayList.get(position).put("edtvslname", value);
		}

		return value;
	}

	@Override
	public boolean isEmpty() {

		// Returning false even for zero rows stops the list view from showing its empty view.
		return false;
	}


	/**
	 * Multiplies the row's "item_price", parsed as an integer, by kgval and stores the product
	 * under Util.ORDER_ITEM_QUANTITY; price "40" with kgval 2.5 gives 100.0. A kgval of 0 returns
	 * 0 and leaves the map unchanged. A price that is not an integer throws NumberFormatException.
	 */
	public double getToatlPriceVal(int position, double kgval) {

		double singleitem_price = 0;

		if (kgval != 0) {

			HashMap<String, String> item_pricetotal = hashMapArrayList
					.get(position);

			singleitem_price = Integer.valueOf(hashMapArrayList.get(position).get(
					"item_price")) * kgval;

			item_pricetotal.put(Util.ORDER_ITEM_QUANTITY,
					String.valueOf(singleitem_price));

			Log.w("Single Item Price", "is: "
					+ hashMapArrayList.get(position).get("item_price") + "*"
					+ kgval + "= " + singleitem_price);
		}

		return singleitem_price;
	}

}
