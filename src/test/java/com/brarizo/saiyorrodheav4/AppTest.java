/*
 * Robolectric tests that drive MainActivity and its home fragment with real touch events on the
 * track grid. They then read the player bar, the intents the app started and a few private fields.
 * Started services are only recorded, never run, so the tests build PlayerService from a captured
 * intent themselves.
 */
package com.brarizo.saiyorrodheav4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarizo.saiyorrodheav4.adapters.AdapterItemNormal;
import com.brarizo.saiyorrodheav4.fragments.FragmentHome;
import com.brarizo.saiyorrodheav4.services.PlayerService;
import com.brarizo.saiyorrodheav4.utils.Constants;
import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        // Every data source gets a 200000 ms duration and no preparation delay, so
        // ShadowMediaPlayer lets PlayerService set and prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        // Constants fields are static and keep their values across tests in one JVM, so the queue
        // and the ad counter start fresh here.
        Constants.arrayList_play.clear();
        Constants.adsCont = 1;
    }

    private void launch() {
        // setup() runs create, start, resume and visible, so the fragment and grid exist. idle
        // then runs posted main-looper work before the grid is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        grid = activity.findViewById(R.id.rv_downloaded);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View tile(int position) {
        // This is null, and so throws, for a position that is not laid out. The tests only use
        // positions 0 to 4.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        View tile = tile(position);
        // getX and getY are relative to the parent, so this centre is in grid coordinates because
        // the tiles are the grid's direct children.
        float x = tile.getX() + tile.getWidth() / 2f, y = tile.getY() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // GestureDetector counts a down and an up at one point, 50 ms apart, as a single tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Intent nextStartedService() {
        // Each call consumes one recorded start and returns null once none is left, so the tests
        // use it to count starts.
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private FragmentHome home() {
        return (FragmentHome) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsHomeWithFirstTrackAndPlaysNothing() {
        launch();
        assertNotNull(home());
        assertEquals("มักแล้วล่ะ ใบปอ รัตติยา", text(R.id.tvPlayerTitle));
        assertEquals("1/12", text(R.id.tvPlayerPosition));
        assertEquals("03:28", text(R.id.tvPlayerDuration));
        assertNull(nextStartedService());
    }

    @Test
    public void greetingFollowsTheHour() {
        // Each pair checks a boundary from both sides: 4 and 19 are night, 5 and 11 morning, 12
        // and 15 afternoon, 16 and 18 evening.
        int[] hours = {4, 5, 11, 12, 15, 16, 18, 19};
        int[] greetings = {R.string.hi_night, R.string.hi_moring, R.string.hi_moring, R.string.hi_afternoon,
                R.string.hi_afternoon, R.string.hi_evening, R.string.hi_evening, R.string.hi_night};
        for (int i = 0; i < hours.length; i++) {
            // The offset below makes local time read hours[i]. For example, at 10 UTC a target of
            // 4 gives an offset of -6 hours.
            int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
            TimeZone.setDefault(new SimpleTimeZone((hours[i] - utcHour) * 3600000, "test"));
            launch();
            assertEquals("hour " + hours[i], activity.getString(greetings[i]), text(R.id.toolbar_title));
            // The greeting is in the toolbar's own TextView, so the action bar's built-in title
            // must be hidden.
            assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
            controller.pause().stop().destroy();
        }
        // Restores the default zone for later tests.
        TimeZone.setDefault(null);
    }

    @Test
    public void gridShowsTwelveTracksInTwoColumnsWithGlideThumbnails() throws Exception {
        launch();
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("ลืมหม่าข้าว cover รถแห่ดาวเคียงเดือน", ((TextView) tile(4).findViewById(R.id.tvTitle)).getText());
        View thumb = tile(4).findViewById(R.id.imgThumb);
        Bitmap bitmap = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.ARGB_8888);
        // The thumbnail arrives asynchronously, so the test polls up to 100 times, 20 ms apart.
        // Each round idles and redraws until pixel (1,1) has the expected colour.
        for (int i = 0; i < 100 && bitmap.getPixel(1, 1) != 0xFF43A047; i++) {
            Thread.sleep(20);
            idle();
            thumb.draw(new Canvas(bitmap));
        }
        assertEquals(0xFF43A047, bitmap.getPixel(1, 1));
        // A view made again for the same fragment lists each track once.
        activity.getSupportFragmentManager().beginTransaction().detach(home()).commitNow();
        // Detach then attach rebuilds the fragment's view while the fragment itself survives.
        activity.getSupportFragmentManager().beginTransaction().attach(home()).commitNow();
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.rv_downloaded)).getAdapter().getItemCount());
    }

    @Test
    public void tapPlaysThatTrackAndStopsTheOneBefore() throws Exception {
        launch();
        tap(4);
        Intent intent = nextStartedService();
        assertEquals(PlayerService.ACTION_FIRST, intent.getAction());
        // The captured intent reaches onStartCommand with start id 1 and must carry ACTION_FIRST
        // to play anything.
        PlayerService service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1).get();
        MediaPlayer first = (MediaPlayer) field(service, "mediaPlayer");
        assertTrue(first.isPlaying());
        assertEquals("ลืมหม่าข้าว cover รถแห่ดาวเคียงเดือน", text(R.id.tvPlayerTitle));
        // Tile 4 is playPos 4, which the bar shows one-based as 5 of 12.
        assertEquals("5/12", text(R.id.tvPlayerPosition));
        assertEquals("03:31", text(R.id.tvPlayerDuration));

        tap(1);
        // Calling onStartCommand on the same instance makes playSong release the first player,
        // which reaches state END, before starting another.
        service.onStartCommand(nextStartedService(), 0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(((MediaPlayer) field(service, "mediaPlayer")).isPlaying());
        assertEquals("2/12", text(R.id.tvPlayerPosition));
    }

    @Test
    public void everyThirdTapShowsTheInterstitialAndPlaysWhenItCloses() throws Exception {
        launch();
        // adsCont starts at 1 from setUp, and the first two taps start playback at once.
        tap(0);
        assertNotNull(nextStartedService());
        tap(1);
        assertNotNull(nextStartedService());
        tap(2);
        // The third tap shows the interstitial instead of starting a service, and the counter is
        // back to 1.
        assertNull(nextStartedService());
        assertEquals(1, Constants.adsCont);
        // While the shown ad is not loaded again, the next turn plays at once.
        Constants.adsCont = Constants.adsShow;
        tap(3);
        assertEquals(3, Constants.playPos);
        assertNotNull(nextStartedService());
        assertEquals(1, Constants.adsCont);
        // InterstitialAd.show posted onAdClosed to the main looper. Idling delivers it, which
        // plays position 2, the track tapped with the ad, as a further start.
        idle();
        assertEquals(2, Constants.playPos);
        assertNotNull(nextStartedService());
        // A reload that fails after the ad closed plays nothing again.
        AdListener listener = (AdListener) field(field(home(), "mInterstitialAd"), "adListener");
        if (listener != null) listener.onAdFailedToLoad(3);
        assertNull(nextStartedService());
    }

    @Test
    public void storeButtonsOpenTheMarketElseTheWebPage() {
        launch();
        // With this on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, and that is what triggers the fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName store = new ComponentName("store.app", "store.app.Details");
        packageManager.addActivityIfNotPresent(store);
        // At first only http resolves, so the first button must fall back to the web page.
        packageManager.addIntentFilterForActivity(store, viewFilter("http"));
        activity.findViewById(R.id.app_v1_btn).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.brarizo.saiyorrodhea",
                shadowOf(activity).getNextStartedActivity().getDataString());

        packageManager.addIntentFilterForActivity(store, viewFilter("market"));
        int[] buttons = {R.id.app_v1_btn, R.id.app_v2_btn, R.id.app_v3_btn};
        // The package suffix of each button, appended to the shared app id. The first button has
        // none.
        String[] ids = {"", "v2", "v3"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("market://details?id=com.brarizo.saiyorrodhea" + ids[i],
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    private static IntentFilter viewFilter(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }

    @Test
    public void settingsMenuItemOpensSettingActivity() {
        launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_setting, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Building it checks that SettingActivity starts without error.
        Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    @Test
    public void adapterListenerHearsATapWithItsPosition() {
        launch();
        // -2 matches no adapter position and is not NO_POSITION, so a tap that is missed cannot
        // pass.
        int[] heard = {-2};
        ((AdapterItemNormal) grid.getAdapter()).setOnItemClickListener((view, position) -> heard[0] = position);
        tap(3);
        idle();
        assertEquals(3, heard[0]);
    }
}
