/*
 * Supplies drawer menu rows to a list view. Each row shows the label at its position in the string
 * array given to the constructor, next to the icon at the same index in the drawericonsArray
 * resource array. The row count is the label array's length, so the icon array needs at least as
 * many entries.
 */
package adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.express.R;

public class DrawerAdapter extends BaseAdapter {

	String[] itemName;
	Context myContext;

	public DrawerAdapter(Context theContext, String[] ItemName) {
		this.myContext = theContext;
		itemName = ItemName;
	}

	@Override
	public int getCount() {
		return itemName.length;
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

		// Icons are matched to labels only by index; getResourceId returns -1 when that index
		// holds no resource.
		TypedArray itemIcon = myContext.getResources().obtainTypedArray(
				R.array.drawericonsArray);
		LayoutInflater layoutInflator = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		View view = layoutInflator.inflate(R.layout.drawerlayout_adapter, null);

		TextView itemNametxv = (TextView) view.findViewById(R.id.itemName_txv);
		ImageView itmeIcon_img = (ImageView) view
				.findViewById(R.id.itmeIcon_img);

		if (view != null) {
			if (itemName.length != 0) {

				itemNametxv.setText(itemName[position]);
				itmeIcon_img.setImageResource(itemIcon.getResourceId(position,
						-1));

				itemIcon.recycle();

			}

		}

		return view;
	}

}
