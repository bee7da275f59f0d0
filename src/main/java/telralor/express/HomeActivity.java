/*
 * Hosts the main screen: a map, a booking button that opens QuotesActivity, and a navigation
 * drawer whose header shows the user's name and picture. The drawer menu and user_id come from the
 * guest flag in AppPrefrences. onCreate reads them, and onResume reads them again so a login or
 * logout made on another screen shows up on return. When online, GetUserDetailsAsync fetches the
 * profile for user_id and writes name, email, phone and image back into preferences before
 * refreshing the header. Drawer taps go through selectItem, which starts other activities, shares
 * a store link, or clears session preferences before opening LogInActivity.
 */
package telralor.express;

import adapter.DrawerAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.telralor.express.R;

import data.Dialogs;
import data.GPSTracker;
import data.InternetStatus;
import data.Parser;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppPrefrences;
import utils.Util;

public class HomeActivity extends FragmentActivity  implements OnMapReadyCallback{
	Button book_btn;
	DrawerLayout drawerLayout;
	ListView drawerListView;
	GoogleMap map;
	/**
	 * Center used by onMapReady, with lang holding the longitude. Nothing in this class changes
	 * these values, including getLatnLong.
	 */
	double lat = 28.6292, lang = 77.2773;
	Location location;
	ImageView drawer_Imgv;
	ImageView user_img;
	TextView username_txv;
	String[] menuoptn;
	/**
	 * Empty for guests, otherwise the stored "userid". GetUserDetailsAsync appends it to its
	 * request, so a guest's request carries an empty userid value.
	 */
	String user_id="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		 
		// The guest flag picks both the drawer menu array and whether a stored user id is used.
		if (AppPrefrences.getGuestUser(HomeActivity.this,
				Util.GuestUserFlag)) {
			menuoptn = getResources().getStringArray(
					R.array.guestusermenu);
			user_id="";
		} else {
			menuoptn = getResources().getStringArray(
					R.array.draweritemsNameArray);
			user_id = AppPrefrences.getUserId(HomeActivity.this, "userid");
		}

		inIt();

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.google_map);
		// The map loads asynchronously and calls onMapReady on this activity once it is available.
		fm.getMapAsync(this);

	}

	private void inIt() {

		ImageView dialer_imgview = (ImageView) findViewById(R.id.dialer_imgview);
		Util.makeCall(HomeActivity.this, dialer_imgview);

		book_btn = (Button) findViewById(R.id.book_btn);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerListView = (ListView) findViewById(R.id.left_drawerlv);

		LayoutInflater inflater = getLayoutInflater();
		// The header is inflated against the list for layout params but not attached. It is then
		// added as a non-selectable header, so it takes list position 0 and menu entries start at
		// position 1.
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.profileheader,
				drawerListView, false);
		drawerListView.addHeaderView(header, null, false);

		drawer_Imgv = (ImageView) findViewById(R.id.drawer_Imgv);
		user_img = (ImageView) header.findViewById(R.id.user_img);
		username_txv = (TextView) header.findViewById(R.id.username_txv);
		// Falls back to a placeholder when the stored first name is null or empty.
		if (AppPrefrences.getName(HomeActivity.this, "userfname") != null
				&& !AppPrefrences.getName(HomeActivity.this, "userfname")
						.isEmpty()) {
			username_txv.setText(AppPrefrences.getName(HomeActivity.this,
					"userfname"));
		} else {
			username_txv.setText("User Name");
		}

		user_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				drawerLayout.closeDrawer(Gravity.START);
				// Guests get a toast instead of the profile screen. The drawer closes in both
				// cases.
				if (AppPrefrences.getGuestUser(HomeActivity.this,
						Util.GuestUserFlag)) {
					Toast.makeText(HomeActivity.this,
							"You are Guest User first you Login",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent profileIntent = new Intent(HomeActivity.this,
							ProfileActivity.class);
					startActivity(profileIntent);
				}

			}
		});

		DrawerAdapter drawerAdapter = new DrawerAdapter(HomeActivity.this,
				menuoptn);

		drawerListView.setAdapter(drawerAdapter);

		drawer_Imgv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawer(Gravity.START);
				} else {
					drawerLayout.openDrawer(Gravity.START);
				}

			}
		});
		
		// The profile is fetched only when a connection is reported. Otherwise the header keeps
		// whatever preferences already hold.
		if (InternetStatus.isConnectingToInternet(HomeActivity.this)) {
			new GetUserDetailsAsync().execute();
		}

		drawerListView.setOnItemClickListener(new DrawerItemClickListener());

		

		book_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent bookIntent = new Intent(HomeActivity.this,
						QuotesActivity.class);
				startActivity(bookIntent);
			}
		});

	}

	@Override
	protected void onPause() {
		Log.e("On Pause", "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The adapter is rebuilt on every resume because the selectItem case 5 flow or the login
		// screen can change the guest flag while this activity is in the background.
		if (AppPrefrences.getGuestUser(HomeActivity.this,
				Util.GuestUserFlag)) {
			menuoptn = getResources().getStringArray(
					R.array.guestusermenu);
			DrawerAdapter drawerAdapter = new DrawerAdapter(HomeActivity.this,
					menuoptn);
			drawerListView.setAdapter(drawerAdapter);
			user_id="";
		} else {
			menuoptn = getResources().getStringArray(
					R.array.draweritemsNameArray);
			user_id = AppPrefrences.getUserId(HomeActivity.this, "userid");
			DrawerAdapter drawerAdapter = new DrawerAdapter(HomeActivity.this,
					menuoptn);
			drawerListView.setAdapter(drawerAdapter);

		}

		if (AppPrefrences.getName(HomeActivity.this, "userfname") != null
				&& !AppPrefrences.getName(HomeActivity.this, "userfname")
						.isEmpty()) {
			username_txv.setText(AppPrefrences.getName(HomeActivity.this,
					"userfname"));
		} else {
			username_txv.setText("User Name");
		}

		Log.e("On resume", "on resume");

		// The picture is stored as a Base64 string. If the bytes are not a decodable image,
		// BitmapFactory returns null and the image view is cleared.
		if (AppPrefrences.getUserImage(HomeActivity.this, "userImage") != null) {
			byte[] decodedString = Base64.decode(
					AppPrefrences.getUserImage(HomeActivity.this, "userImage"),
					Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
					0, decodedString.length);
			user_img.setImageBitmap(decodedByte);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the key never finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	private void selectItem(int position) {
		// Positions are shifted by the header view. For example, tapping the first menu entry
		// gives position 1 and opens RateListActivity, and position 5 reads menuoptn[4].
		switch (position) {
        case 1:
            drawerLayout.closeDrawer(Gravity.START);
            Intent priceListIntent = new Intent(HomeActivity.this, RateListActivity.class);
            startActivity(priceListIntent);
            break;
		case 2:
			drawerLayout.closeDrawer(Gravity.START);
			Intent orderListIntent = new Intent(HomeActivity.this,
					OrderActivity.class);
			startActivity(orderListIntent);
			break;
		case 3:
			drawerLayout.closeDrawer(Gravity.START);
			Intent supportIntent = new Intent(HomeActivity.this,
					SupportActivity.class);
			startActivity(supportIntent);
			break;
		case 4:
			drawerLayout.closeDrawer(Gravity.START);
			shareTextUrl();

			break;
		case 5:
			drawerLayout.closeDrawer(Gravity.START);

			// A "login" label, as in the guest menu, clears only the user id, login flag and name
			// and turns guest visibility on. Any other label clears all stored profile fields and
			// both flags. Both paths then open LogInActivity.
			if (menuoptn[position - 1].equalsIgnoreCase("login")) {
				AppPrefrences.setGuestUserVisibilityFlag(HomeActivity.this,
						Util.GuestUserVisibility_Flag, true);
				AppPrefrences.setUserID(HomeActivity.this, "userid", null);
				AppPrefrences.setLOGINFlag(HomeActivity.this, Util.LOGINFLAG,
						false);
				AppPrefrences.setName(HomeActivity.this, "userfname", null);
			} else {
				AppPrefrences.setName(HomeActivity.this, "userfname", null);
				AppPrefrences.setUserEmail(HomeActivity.this, "useremail", null);
				AppPrefrences.setLName(HomeActivity.this, "userlname", null);
				AppPrefrences.setUserphNo(HomeActivity.this, "userphno", null);
				AppPrefrences
						.setUserImage(HomeActivity.this, "userImage", null);
				AppPrefrences.setGuestUser(HomeActivity.this,
						Util.GuestUserFlag, false);
				AppPrefrences.setLOGINFlag(HomeActivity.this, Util.LOGINFLAG,
						false);
				AppPrefrences.setUserID(HomeActivity.this, "userid", null);
				AppPrefrences.setGuestUserVisibilityFlag(HomeActivity.this,
						Util.GuestUserVisibility_Flag, false);
			}
			Intent loginIntent = new Intent(HomeActivity.this,
					LogInActivity.class);
			startActivity(loginIntent);

			break;

		default:
			break;
		}
	}
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;
		// Zoom in, animating the camera.
		if (map != null) {
			LatLng current = new LatLng(lat, lang);
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(current) // Sets the center of the map
					.zoom(10) // Sets the zoom
					.tilt(30) // Sets the tilt of the camera to 30 degrees
					.build(); // Creates a CameraPosition from the builder
			map.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
		}
	}

	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// The share intent starts in a new, cleared task, and the chooser lets the user pick the
		// receiving app.
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Recycle Hub");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=com.telralor.express");

		startActivity(Intent.createChooser(share,
				"https://play.google.com/store/apps/details?id=com.telralor.express"));
	}
	/**
	 * Returns true only when the tracker can get a location and returns a non-null one. Otherwise
	 * it shows the tracker's settings alert and returns false. No coordinates are kept.
	 */
	public boolean getLatnLong(Context context) {
		boolean getLocation = false;
		GPSTracker gpsTracker = new GPSTracker(context);

		if (gpsTracker.canGetLocation() && gpsTracker.getLocation() != null) {
			getLocation = true;

		} else {
			// show the settings alert
			gpsTracker.showSettingsAlert();

		}
		return getLocation;
	}
	
	 /**
	  * Shows a progress dialog, requests the user's details off the main thread, then applies the
	  * JSON reply to preferences and the drawer header on the main thread.
	  */
	 public class GetUserDetailsAsync extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialogs.showProDialog(HomeActivity.this, "Please Wait...");
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// For example, a user_id of "42" makes the request URL end with "&userid=42".
			String userIdParam = "&userid=" + user_id;
			Parser parser = new Parser();
			String s = parser
					.getJSONFromUrl1("https://api.example/newwebsite/action/mobiledata.php?caseid=6"
							+ userIdParam);
			return s;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// The dialog is dismissed before any parsing, so a null or malformed reply still
			// closes it.
			Dialogs.dismissDialog();

			if (s != null) {
				JSONObject jsonObject;
				try {

					jsonObject = new JSONObject(s);
					// A missing "udata" or "userdata" key throws JSONException. That is caught
					// below, so the header keeps its current contents. Profile fields are written
					// only when "udata" equals "1".
					String sucess = jsonObject.getString("udata");
					JSONObject userDataObject = jsonObject
							.getJSONObject("userdata");

					if (sucess.equals("1")) {
						Log.w("response", "is: " + sucess);

						// Here we are setting data for login session manage
						if(userDataObject!=null){
						AppPrefrences.setName(HomeActivity.this, "userfname",
								userDataObject.getString("name"));

						AppPrefrences.setUserEmail(HomeActivity.this,
								"useremail", userDataObject.getString("email"));
						AppPrefrences.setUserphNo(HomeActivity.this,
								"userphno", userDataObject.getString("phone"));
						// The image is saved and decoded only when non-empty, so an empty value
						// leaves the previous picture in place.
						if (!userDataObject.getString("userimage").isEmpty()) {

							AppPrefrences
									.setUserImage(
											HomeActivity.this,
											"userImage",
											userDataObject
													.getString("userimage"));

							byte[] decodedString = Base64.decode(
									userDataObject.get("userimage").toString(),
									Base64.DEFAULT);
							Bitmap decodedByte = BitmapFactory.decodeByteArray(
									decodedString, 0, decodedString.length);
							user_img.setImageBitmap(decodedByte);

						}
						// The name is read back from preferences after being stored, so the header
						// matches what onResume will show.
						username_txv.setText(AppPrefrences.getName(HomeActivity.this,
								"userfname"));

						Log.w("user val",
								": " + userDataObject.getString("name") + " ,"
										+ userDataObject.getString("email"));
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
	@Override
		protected void onDestroy() {
			super.onDestroy();
			// The guest visibility flag is reset whenever this activity is destroyed.
			AppPrefrences.setGuestUserVisibilityFlag(HomeActivity.this, Util.GuestUserVisibility_Flag,false);
		}
}
