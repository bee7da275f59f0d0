/*
 * Holds preference key constants shared by the screens and wires up the header. makeCall attaches
 * a click listener that opens the dialer pre-filled with the support_number string resource. The
 * four-argument overload also sets the title text first. ACTION_DIAL only opens the dialer, so no
 * call permission is needed.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.express.R;

public class Util {

	/**
	 * These values are keys passed to AppPrefrences. Renaming one loses whatever was saved under
	 * the old key.
	 */
	public static final String GuestUserFlag = "guestuserflag";
	public static final String GuestUserVisibility_Flag = "guestuservisibilityflag";
	public static final String LOGINFLAG = "loginflag";
	public static final String ORDERITEM_NAME = "orderitem_name";
	public static final String GETORDER_EDT_VAL = "getorder_edt_val";
	public static final String ORDER_ITEM_QUANTITY = "order_item_quantity";

	/** A click on the dialer image dials the support number. */
	public static void makeCall(final Activity activity, ImageView dialer_imgview) {
		dialer_imgview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ activity.getString(R.string.support_number)));
				activity.startActivity(callIntent);
			}
		});
	}

	public static void makeCall(Activity activity, ImageView dialer_imgview,
			TextView title, String text) {
		title.setText(text);
		makeCall(activity, dialer_imgview);
	}
}
