/*
 * Static helpers for a blocking progress dialog, a message alert with an OK button and a centred
 * short toast. All callers share the one ProgressDialog in the static field, so showProDialog
 * first dismisses whatever that field holds, and dismissDialog closes it and clears it.
 */
package data;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Dialogs {

	private static ProgressDialog progressDialog;

	public static void showProDialog(Context context, String message) {
		dismissDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so the next show or dismiss
		// starts from null.
		progressDialog = null;
	}

	public static void showDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void showCenterToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
