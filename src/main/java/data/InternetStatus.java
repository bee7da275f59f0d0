/*
 * Reports whether the device has an active Wi-Fi or mobile network. It shows a short toast when no
 * network is active.
 */
package data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class InternetStatus {

	private Context _context;

	/**
	 * Returns true only for an active Wi-Fi or mobile network. Any other active type returns false
	 * without a toast.
	 */
	public static boolean isConnectingToInternet(Context context) {
		boolean status = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
					|| activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

				return true;
			}
		} else {

			Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
		return status;
	}


}
