/*
 * Signs a user in before each test and builds HomeActivity. pick drives the navigation drawer,
 * filled waits for a list that the server's reply fills, and texts joins the texts of several
 * views into one string, so that a whole row or page is compared at once. A screen opened from a
 * row is built by opened from the intent the home screen started. The last two tests call the
 * BackendServer over HTTP directly to check its filtering and its pictures.
 */
package com.zenredex.dubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.zenredex.dubai.activities.BloggerDetail;
import com.zenredex.dubai.activities.CatalogFragment;
import com.zenredex.dubai.activities.CompanyDetail;
import com.zenredex.dubai.activities.MainmenuFragment;
import com.zenredex.dubai.activities.ProductView;
import com.zenredex.dubai.activities.TradeActivity;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The screens HomeActivity's drawer opens: catalog, bloggers, Expo 2017 companies and the stores. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Row positions in the drawer counted from 0; they must follow the order of the names checked
     * in the first test.
     */
    private static final int HOME = 0, CATALOG = 1, BLOGGERS = 2, COMPANIES = 3, STORES = 4;

    @Rule
    public TestServer testServer = new TestServer();

    /**
     * Built anew before each test, and each test drives this one instance.
     */
    private HomeActivity home;

    @Before
    public void startHome() {
        PreferenceManager.setToken(RuntimeEnvironment.getApplication(), "token-1");
        PreferenceManager.setID(RuntimeEnvironment.getApplication(), 1);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // idle is used here rather than a plain looper idle, so that the first frames are drawn as
        // well.
        idle();
    }

    /** Lets the screen settle; drawing it moves the drawer's slide on, as frames do on a device. */
    private void idle() {
        // Twenty rounds of 20 ms give 400 ms of clock time in all, with a draw after each round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A 1x1 bitmap is enough, because only the draw pass matters, not its pixels.
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /** Opens the drawer with its icon and picks a row. */
    private ListView pick(int row) {
        // ivdrawer and tvheading are read as static fields of HomeActivity.
        HomeActivity.ivdrawer.performClick();
        idle();
        ListView drawer = home.findViewById(R.id.drawer_list);
        // The drawer must be on screen before a row is tapped, so this fails early if the icon did
        // not open it.
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerVisible(drawer));
        // The row's view and position are passed, with the position also given as the id.
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        idle();
        return drawer;
    }

    /** The list with that id once the server's answer has filled it. */
    private RecyclerView filled(int id) throws InterruptedException {
        // Both are checked: the list view may not exist until the picked fragment is attached, and
        // its adapter is only set once the data arrives.
        TestServer.waitFor(() -> home.findViewById(id) != null && ((RecyclerView) home.findViewById(id)).getAdapter() != null);
        // Idling lays the list out, so row can find its view holders.
        idle();
        return home.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // This gives null for a position not yet laid out, which would fail the test with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of those views, joined by "|"; a hidden view gives "-". */
    private static String texts(View parent, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            TextView view = parent.findViewById(id);
            // A visible name and a hidden price give "Name|-". A visible but empty view adds
            // nothing after its bar, as in the last value of the "Basic Phone" check.
            all.append(all.length() > 0 ? "|" : "").append(view.getVisibility() == View.VISIBLE ? view.getText() : "-");
        }
        return all.toString();
    }

    private static String texts(Activity page, int... ids) {
        // For a whole screen, the search starts at the window's decor view.
        return texts(page.getWindow().getDecorView(), ids);
    }

    private <T extends Activity> T opened(Class<T> type) {
        // Takes and removes the latest started intent, checks its target, and builds that activity
        // with the same intent so its extras reach it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void drawerListsTheHostedScreensAndShowsThePickedOne() {
        // Picking a row both opens its screen and closes the drawer, which the asserts below
        // check.
        ListView drawer = pick(CATALOG);
        // getChildAt indexes the child views that exist, so this loop relies on all eight rows
        // being laid out at once.
        String[] names = {"Expo Chat", "Catalog", "Expo Bloggers", "Expo 2017 Companies", "Online Stores", "Event categories", "My Calendar", "Partners nearby"};
        assertEquals(names.length, drawer.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], texts(drawer.getChildAt(i), R.id.textViewName));
        }
        // The picked screen is the fragment now sitting in content_frame.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CatalogFragment);
        assertEquals("Business Trading", HomeActivity.tvheading.getText().toString());
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerVisible(drawer));

        // Row 0 brings back the menu grid and its heading.
        pick(HOME);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainmenuFragment);
        assertEquals("EXPO CHAT", HomeActivity.tvheading.getText().toString());
    }

    @Test
    public void catalogLeadsToSubcatalogsProductsAndAProductPage() throws Exception {
        pick(CATALOG);
        RecyclerView catalogs = filled(R.id.rvcatalog);
        assertEquals(2, catalogs.getAdapter().getItemCount());
        assertEquals("Home and Garden", texts(row(catalogs, 1), R.id.tvcatalogname));
        // Tapping the first catalog opens its subcatalogs.
        row(catalogs, 0).performClick();
        idle();

        // Subcatalogs show in a list with the same id, rvcatalog, and the heading becomes the
        // tapped catalog's name.
        RecyclerView subcatalogs = filled(R.id.rvcatalog);
        assertEquals("Electronics", HomeActivity.tvheading.getText().toString());
        assertEquals(2, subcatalogs.getAdapter().getItemCount());
        assertEquals("Laptops", texts(row(subcatalogs, 1), R.id.tvsubcatalogname));
        row(subcatalogs, 0).performClick();
        idle();

        // Products show in rvsubcatalog, and the heading follows the tapped subcatalog.
        RecyclerView products = filled(R.id.rvsubcatalog);
        assertEquals("Mobile Phones", HomeActivity.tvheading.getText().toString());
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Smartphone X2|1200 AED", texts(row(products, 0), R.id.tvproductname, R.id.tvprice));
        // The same eight ids are read on both product pages, so each page compares as one string.
        int[] values = {R.id.tvproduct_name, R.id.tvprice, R.id.tvdestination, R.id.tvitem_condition,
                R.id.tvavailability, R.id.tvsold, R.id.tvshipping, R.id.tvdelivered};
        // Tapping the row starts ProductView; opened builds it from that intent, and its fields
        // are read at once with no wait for the server.
        row(products, 0).performClick();
        // The delivered row shows a start date and an end date joined by " - ".
        assertEquals("Smartphone X2|1200 AED|Dubai, United Arab Emirates|New|In stock|14 sold|Free shipping|"
                + "Mar 05, 2018 - Mar 12, 2018", texts(opened(ProductView.class), values));
        // without delivery dates the delivered row stays empty; empty values hide their rows
        row(products, 1).performClick();
        // The trailing bar is the delivered view, which stays visible but empty, while
        // availability and sold read "-".
        assertEquals("Basic Phone|150 AED|Sharjah, United Arab Emirates|Used|-|-|Pick up only|",
                texts(opened(ProductView.class), values));
    }

    @Test
    public void bloggersOpenTheirPageWhoseLinksOpen() throws Exception {
        pick(BLOGGERS);
        // Bloggers fill rvdirectorycategory, and row 1 is checked before row 0 is tapped.
        RecyclerView bloggers = filled(R.id.rvdirectorycategory);
        assertEquals("Expo Bloggers", HomeActivity.tvheading.getText().toString());
        assertEquals(2, bloggers.getAdapter().getItemCount());
        assertEquals("Omar Haddad|omar@travel.example|Tourism and Hospitality",
                texts(row(bloggers, 1), R.id.tvName, R.id.tvemail, R.id.tvTopic));
        row(bloggers, 0).performClick();

        BloggerDetail page = opened(BloggerDetail.class);
        // On the page the name and the country are joined by " , ", and tvinstagram is hidden for
        // this blogger, so it reads "-".
        assertEquals("Sara Khan , United Arab Emirates|Technology|sara@blog.example|+971 50 111 2233|"
                + "https://sara.blog.example|Writes on tech at the expo.|-", texts(page, R.id.tvName, R.id.tvsector,
                R.id.tvemail, R.id.tvContact, R.id.tvwebsite, R.id.tvabout, R.id.tvinstagram));
        // The LinkedIn view opens its link with an ACTION_VIEW intent that carries the URL as its
        // data.
        page.findViewById(R.id.tvlinkedin).performClick();
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://linkedin.example/in/sarakhan", link.getDataString());
    }

    @Test
    public void aBloggerWithoutInfoOpensAndALinkNoAppOpensIsRefused() throws Exception {
        // Edits the second blogger inside the BackendServer's private data field. This must happen
        // before pick, because the list is fetched then.
        JsonObject omar = ((JsonObject) ReflectionHelpers.getField(testServer.server, "data")).getAsJsonArray("bloggers").get(1).getAsJsonObject();
        // Info, link and image become JSON null, and the Instagram value is given without a
        // scheme.
        omar.add("general_info", JsonNull.INSTANCE);
        omar.add("blog_link", JsonNull.INSTANCE);
        omar.add("image", JsonNull.INSTANCE);
        omar.addProperty("instagram", "photos.example/omar");
        pick(BLOGGERS);
        row(filled(R.id.rvdirectorycategory), 1).performClick();

        BloggerDetail page = opened(BloggerDetail.class);
        // The null fields hide their views, so the website, about and LinkedIn views read "-".
        assertEquals("Omar Haddad , Oman|-|-|-", texts(page, R.id.tvName, R.id.tvwebsite, R.id.tvabout, R.id.tvlinkedin));
        // From here on, starting an activity that nothing handles throws, as it does on a device,
        // instead of only being recorded. The page handles that and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.tvinstagram).performClick();
        // No activity is registered to view links in this test, so opening the Instagram link
        // fails and the toast text is checked.
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void expoCompaniesOpenTheirPage() throws Exception {
        pick(COMPANIES);
        RecyclerView companies = filled(R.id.rvcompany2017);
        assertEquals("Expo 2017 Companies", HomeActivity.tvheading.getText().toString());
        assertEquals(2, companies.getAdapter().getItemCount());
        // In the list row, tvdistance holds the sector.
        assertEquals("Gulf Tech Systems|Hall 3, Stand 12, Dubai|Technology",
                texts(row(companies, 0), R.id.tvdnm, R.id.tvdaddress, R.id.tvdistance));
        // a company without an image keeps its letter tile, in the primary colour
        Bitmap tile = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The drawable is given 40x40 bounds and drawn. Pixel (6, 20), near the left edge at half
        // height, must have the primary colour.
        Drawable letter = ((ImageView) row(companies, 1).findViewById(R.id.dirimg)).getDrawable();
        letter.setBounds(0, 0, 40, 40);
        letter.draw(new Canvas(tile));
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary), tile.getPixel(6, 20));
        row(companies, 0).performClick();
        // The same eight ids are read on both company pages, and tvddistance shows the sector here
        // too.
        int[] values = {R.id.tvdir_name, R.id.tvddistance, R.id.tvdir_address, R.id.tvdir_contact, R.id.tvdir_email,
                R.id.tvdir_website, R.id.tvedesc, R.id.tvopening};
        assertEquals("Gulf Tech Systems|Technology|Hall 3, Stand 12, Dubai|+971 4 555 0101|info@gulftech.example|"
                + "www.gulftech.example|Systems integrator for the region.|-", texts(opened(CompanyDetail.class), values));
        // a company without an image still shows its sector
        row(companies, 1).performClick();
        // Unset fields read "-", and tvopening is hidden for the first company as well.
        assertEquals("Desert Build|Construction|Hall 1, Stand 4, Abu Dhabi|-|sales@desertbuild.example|-|-|-",
                texts(opened(CompanyDetail.class), values));
    }

    @Test
    public void storeButtonsOpenTheirStorePage() {
        pick(STORES);
        // The buttons and the expected store addresses are paired by index.
        int[] buttons = {R.id.awok_button, R.id.souq_button, R.id.jollychic_button};
        String[] stores = {"https://www.awok.com", "https://uae.souq.com", "http://www.jollychic.com"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            TradeActivity page = opened(TradeActivity.class);
            // The chosen store's address is read from the static AppConst.url.
            assertEquals(stores[i], AppConst.url);
            // The first child of the page's content view is taken as its WebView.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            // The WebView's last loaded URL must be the BackendServer's URL, not the store
            // address.
            assertEquals(testServer.server.url(), shadowOf(web).getLastLoadedUrl());
        }
    }

    private String post(String method, String form) throws Exception {
        // Posts a form-encoded body to a method under /app/public and returns the reply body as
        // text. A reply that is not a success makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(testServer.server.url() + "/app/public/" + method).openConnection();
        // setDoOutput turns the default GET into a POST with a body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void serverFiltersSubcatalogsAndProductsByTheIdSent() throws Exception {
        // catalog_id=2 must give only its own subcatalogs, and an unknown id gives an empty JSON
        // array.
        String furniture = post("get_subcatalog_by_cat_id", "catalog_id=2");
        assertTrue(furniture, furniture.contains("Furniture") && !furniture.contains("Laptops"));
        assertEquals("[]", post("get_subcatalog_by_cat_id", "catalog_id=9"));
        String laptops = post("get_product_by_subcat_id", "subcatalog_id=2");
        assertTrue(laptops, laptops.contains("Notebook 14") && !laptops.contains("Smartphone"));
        // An empty id also gives "[]" rather than an error.
        assertEquals("[]", post("get_product_by_subcat_id", "subcatalog_id="));
    }

    @Test
    public void picturesTheRowsNameLoadFromTheServer() throws Exception {
        HttpURLConnection missing = (HttpURLConnection) new URL(testServer.server.url() + "/app/public/uploads/none.png").openConnection();
        // A missing upload gives 404, and getResponseCode reports it without throwing.
        assertEquals(404, missing.getResponseCode());

        // the row's own URL goes to the server replacement (Picasso.get may not run on the main thread)
        FutureTask<Bitmap> load = new FutureTask<>(() ->
                Picasso.with(home).load("http://app.expo-chat.com/ZenreDex/public/uploads/catalog_home.png").get());
        // A plain thread runs the load, and get waits at most 10 seconds for it before throwing
        // TimeoutException.
        new Thread(load).start();
        // Only the decoded width is checked: 32 pixels for the picture served at that path.
        assertEquals(32, load.get(10, TimeUnit.SECONDS).getWidth());
    }
}
