package telralor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.express.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import adapter.QuoteAdapter;
import utils.AppPrefrences;
import utils.Util;

public class QuotesActivityTest extends AppTestCase {

    /** Types kilograms into a price-list row. */
    private static void kg(QuotesActivity quotes, int row, String kg) {
        ((EditText) quotes.quotes_listview.getChildAt(row).findViewById(R.id.val_edt)).setText(kg);
    }

    /** Opens the quote screen from the home screen's Book button. */
    private static QuotesActivity quotes(HomeActivity home) throws Exception {
        click(home, R.id.book_btn);
        return (QuotesActivity) next(home);
    }

    /** Opens My Orders from the drawer; @return its list */
    private static ListView orders(HomeActivity home) throws Exception {
        home.drawerListView.performItemClick(null, 2, 2);
        return ((OrderActivity) next(home)).orderListView;
    }

    private static QuotesActivity book(HomeActivity home, int row, String kg) throws Exception {
        QuotesActivity quotes = quotes(home);
        kg(quotes, row, kg);
        click(quotes, R.id.bookOrder_button);
        return quotes;
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void bookedOrdersShowInMyOrders() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = logIn("asha@mail.in");
        QuotesActivity quotes = book(home, 0, "10");
        assertEquals(6, quotes.quotes_listview.getCount());
        assertEquals("Rs 120.0", quotes.totalprice_txv.getText().toString());
        assertEquals("Thanks You For Your Order", ShadowToast.getTextOfLatestToast());
        assertTrue(quotes.isFinishing());
        book(home, 3, "2");

        ListView orders = orders(home);
        assertEquals(2, orders.getCount());
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        assertEquals("Order Id: 1", text(orders, 0, R.id.orderid_txv));
        assertEquals("Date: " + today, text(orders, 0, R.id.materialname_txv));
        assertEquals("Rs 120.0", text(orders, 0, R.id.totalcost_txv));
        assertEquals("Rs 50.0", text(orders, 1, R.id.totalcost_txv));
    }

    @Test
    public void userWithNoOrdersSeesAnEmptyList() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = logIn("asha@mail.in");
        assertEquals(0, orders(home).getCount());
    }

    @Test
    public void calculateTotalsAndRefusesOneKgOrLess() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = logIn("asha@mail.in");
        QuotesActivity quotes = quotes(home);
        kg(quotes, 1, "2.5");
        kg(quotes, 2, "3");
        click(quotes, R.id.cal_button);
        assertEquals("5.5 kg", quotes.totalweigth_txv.getText().toString());
        assertEquals("Rs 50.0", quotes.totalprice_txv.getText().toString());

        kg(quotes, 1, "0");
        kg(quotes, 2, "1");
        click(quotes, R.id.cal_button);
        assertEquals("Quantity should not be blank", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(quotes, R.id.bookOrder_button);
        assertEquals("Quantity should not be blank", ShadowToast.getTextOfLatestToast());
        assertFalse(quotes.isFinishing());
    }

    @Test
    public void clearedOrBareDecimalRowsCountAsNothingInTheOrder() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = logIn("asha@mail.in");
        QuotesActivity quotes = quotes(home);
        kg(quotes, 0, "10");
        click(quotes, R.id.cal_button);
        kg(quotes, 0, "");
        kg(quotes, 1, ".");
        kg(quotes, 3, "2");
        click(quotes, R.id.cal_button);
        assertEquals("2.0 kg", quotes.totalweigth_txv.getText().toString());
        click(quotes, R.id.bookOrder_button);
        ListView orders = orders(home);
        assertEquals("Rs 50.0", text(orders, 0, R.id.totalcost_txv));
    }

    @Test
    public void withNoPricesTheButtonsAndListStillWork() throws Exception {
        register("Asha", "asha@mail.in", "9876543210");
        HomeActivity home = logIn("asha@mail.in");
        server.stop(0);
        QuotesActivity quotes = quotes(home);
        click(quotes, R.id.cal_button);
        click(quotes, R.id.bookOrder_button);
        assertEquals("Quantity should not be blank", ShadowToast.getTextOfLatestToast());
        // an empty price list from the server
        quotes.quotes_listview.setAdapter(new QuoteAdapter(quotes, new ArrayList<HashMap<String, String>>()));
        assertEquals(0, quotes.quotes_listview.getCount());
    }

    @Test
    public void guestIsSentToLogInToBook() throws Exception {
        QuotesActivity quotes = book(guestHome(), 0, "10");
        assertEquals(LogInActivity.class.getName(),
                shadowOf(quotes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPrefrences.getGuestUserVisibilityFlag(app, Util.GuestUserVisibility_Flag));
    }
}
