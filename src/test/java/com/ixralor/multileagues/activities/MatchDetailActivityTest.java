/*
 * Tests MatchDetailActivity, which takes its match either from the static currentMatch set by a
 * list screen or from an OPEN_MATCH intent holding a match id in a DATA bundle. The open helper
 * builds it from such an intent and runs the main looper until the home team name appears. Cases
 * cover a finished match's header, badges, timeline and lineups; refresh and penalty scores; the
 * auto-refresh timer on a live match; the highlights URL; and back navigation after an external
 * open. setUp restarts the server and clears the static AppState flag and preferences shared
 * between tests.
 */
package com.ixralor.multileagues.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.adapter.LineupAdapter;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.config.AppState;
import com.ixralor.multileagues.config.PreferenceHelper;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.volley.ControllerRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        AppState.openedExternally = false;
        // Clearing the static preferences keeps one test's settings, such as auto-refresh, from
        // reaching the next.
        AppConfig.preferenceHelper = null;
    }

    /** The reminder notification's intent for a match id (an action and the "DATA" bundle). */
    static Intent intent(String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        intent.setAction("OPEN_MATCH");
        Bundle data = new Bundle();
        data.putString("match_id", matchId);
        intent.putExtra("DATA", data);
        return intent;
    }

    /** Opens a match by id, as the reminder notification does. */
    static ActivityController<MatchDetailActivity> open(String matchId) {
        ActivityController<MatchDetailActivity> controller = Robolectric.buildActivity(MatchDetailActivity.class, intent(matchId)).setup();
        MatchDetailActivity activity = controller.get();
        // The wait idles the main looper until the match answer has been applied, with ten seconds
        // as the bound.
        assertTrue(TestSupport.waitUntil(() -> text(activity, R.id.txtTeam1MatchDetail).length() > 0, 10000));
        return controller;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedMatchShowsHeaderTimelineColumnsAndLineups() {
        MatchDetailActivity activity = open("1001").get();
        assertEquals("Riverside FC", text(activity, R.id.txtTeam1MatchDetail));
        assertEquals("Harbor City", text(activity, R.id.txtTeam2MatchDetail));
        assertEquals("2", text(activity, R.id.txtScoreTeam1MatchDetail));
        assertEquals("1", text(activity, R.id.txtScoreTeam2MatchDetail));
        // An empty penalty label means no shootout; match 2001 below shows the filled case.
        assertEquals("", text(activity, R.id.tv_home_pen));
        assertEquals(activity.getString(R.string.finish), text(activity, R.id.tv_minute));
        assertEquals("Riverside Park", text(activity, R.id.txtStadiumMatchDetail));
        // Home badge from its URL, away badge by name: both replace the placeholder.
        assertTrue(TestSupport.waitUntil(() -> badge(activity, R.id.flag1) && badge(activity, R.id.flag2), 10000));

        RecyclerView timeline = activity.findViewById(R.id.rcvTimeline);
        // The count of seven must be reached before rows are bound, since the adapter may be set
        // before all events arrive.
        assertTrue(TestSupport.waitUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 7, 10000));
        // L. Brandt scores for the home side (left column), O. Meyer is booked for the away side.
        View home = bind(timeline, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtPlayerTeam1).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.txtPlayerTeam2).getVisibility());
        assertEquals("12'", ((TextView) home.findViewById(R.id.txtTimeTeam1)).getText().toString());
        // Event icons are compared by source resource: a goal uses football1 and a booking uses
        // yellow.
        assertEquals(R.mipmap.football1, shadowOf(((android.widget.ImageView) home.findViewById(R.id.imgEventTeam1)).getDrawable()).getCreatedFromResId());
        View away = bind(timeline, 1);
        assertEquals(View.VISIBLE, away.findViewById(R.id.txtPlayerTeam2).getVisibility());
        assertEquals("O. Meyer", ((TextView) away.findViewById(R.id.txtPlayerTeam2)).getText().toString());
        assertEquals(R.mipmap.yellow, shadowOf(((android.widget.ImageView) away.findViewById(R.id.imgEventTeam2)).getDrawable()).getCreatedFromResId());

        ListView lineups = activity.findViewById(R.id.lvLineups);
        // Each lineup row pairs the home and away player at the same index, as the two name labels
        // of row 0 show.
        assertTrue(TestSupport.waitUntil(() -> lineups.getAdapter().getCount() == 6, 10000));
        View row = lineups.getAdapter().getView(0, null, lineups);
        assertEquals("K. Stein", ((TextView) row.findViewById(R.id.lbl_player_name_firstteam_home)).getText().toString());
        assertEquals("B. Falk", ((TextView) row.findViewById(R.id.lbl_player_name_firstteam_away)).getText().toString());
        assertEquals("GOALKEEPER", ((TextView) row.findViewById(R.id.lbl_player_pos_firstteam_home)).getText().toString());

        // A shorter away list: the extra row, drawn on a used one, shows its home player and a blank away side.
        String json = "{\"data\":{\"home\":[{\"name\":\"A\"},{\"name\":\"B\"}],\"away\":[{\"name\":\"C\"}]}}";
        // The same JSON is parsed once per side key, giving two home players and one away player.
        LineupAdapter shorter = new LineupAdapter(activity, JsonParser.parseLineup(json, "home"), JsonParser.parseLineup(json, "away"));
        // Row 0's view is passed back as the recycled view for row 1, so the away name it held
        // must be cleared when row 1 has no away player.
        View extra = shorter.getView(1, shorter.getView(0, null, lineups), lineups);
        assertEquals("B", ((TextView) extra.findViewById(R.id.lbl_player_name_firstteam_home)).getText().toString());
        assertEquals("", ((TextView) extra.findViewById(R.id.lbl_player_name_firstteam_away)).getText().toString());
    }

    /**
     * True once the image holds a drawable not made from the stadium resource; a null drawable
     * keeps the wait going.
     */
    private static boolean badge(MatchDetailActivity activity, int id) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) activity.findViewById(id)).getDrawable();
        return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.stadium;
    }

    private static View bind(RecyclerView list, int position) {
        // Creating and binding one holder runs the adapter's binding for that position; the caller
        // reads the returned itemView.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void refreshReloadsTheMatchAndShowsPenalties() throws Exception {
        MatchDetailActivity activity = open("2001").get();
        // Match 2001 ended on penalties, shown in brackets as 4 to 3.
        assertEquals("(4)", text(activity, R.id.tv_home_pen));
        assertEquals("(3)", text(activity, R.id.tv_away_pen));
        MatchDetails before = MatchDetailActivity.currentMatch;
        activity.findViewById(R.id.btnRefreshMatchDetail).performClick();
        // Refresh replaces currentMatch with a new object, so the identity change shows the reload
        // landed before the broadcast is checked.
        assertTrue(TestSupport.waitUntil(() -> MatchDetailActivity.currentMatch != before, 10000));
        assertEquals("2001", MatchDetailActivity.currentMatch.getMatchId());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "REFRESH_DATA".equals(i.getAction())));

        // Refresh tapped before the first answer came (here it never comes): the refresh builds the tabs.
        Method queue = ControllerRequest.class.getDeclaredMethod("getRequestQueue");
        // The method is private, so reflection reaches the shared Volley queue of
        // ControllerRequest.
        queue.setAccessible(true);
        RequestQueue requests = (RequestQueue) queue.invoke(ControllerRequest.getInstance());
        // Stopping the queue holds the first request while the activity is built; cancelling by
        // the controller's tag drops it, and restarting lets only the refresh go out.
        requests.stop();
        MatchDetailActivity early = Robolectric.buildActivity(MatchDetailActivity.class, intent("1001")).setup().get();
        requests.cancelAll(ControllerRequest.TAG);
        requests.start();
        early.findViewById(R.id.btnRefreshMatchDetail).performClick();
        // A non-null pager adapter shows that the refresh answer built the tabs.
        assertTrue(TestSupport.waitUntil(() -> early.viewPager != null && early.viewPager.getAdapter() != null, 10000));

        // A match the server does not know: its message is shown.
        Robolectric.buildActivity(MatchDetailActivity.class, intent("9999")).setup();
        assertTrue(TestSupport.waitUntil(() -> "no match with this id".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void liveMatchReloadsOnTheIntervalWithAutoRefreshOn() throws Exception {
        PreferenceHelper settings = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // Auto-refresh is switched on and progressValue 1 sets the interval the activity's timer
        // uses.
        settings.putBoolean("autoRefresh", true);
        settings.putInt("progressValue", 1);
        AppConfig.preferenceHelper = settings;
        ActivityController<MatchDetailActivity> controller = open("1003");
        // A live match shows its minute after a comma, here 67'.
        assertTrue(text(controller.get(), R.id.tv_minute).endsWith(", 67'"));
        Field timer = MatchDetailActivity.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        // A non-null refreshTimer shows the activity scheduled the reload when it started.
        assertNotNull(timer.get(controller.get()));
        // What the timer's task runs each interval (one minute here).
        MatchDetails before = MatchDetailActivity.currentMatch;
        // Invoking refreshData directly avoids waiting a real interval for the timer.
        Method tick = MatchDetailActivity.class.getDeclaredMethod("refreshData");
        tick.setAccessible(true);
        tick.invoke(controller.get());
        assertTrue(TestSupport.waitUntil(() -> MatchDetailActivity.currentMatch != before, 10000));
        assertTrue(shadowOf(controller.get().getApplication()).getBroadcastIntents().stream().anyMatch(i -> "REFRESH_DATA_TIMELINE".equals(i.getAction())));
        controller.pause().stop();
        // Pausing and stopping must cancel the timer and null the field, so no reload runs for a
        // hidden screen.
        assertNull(timer.get(controller.get()));
    }

    @Test
    public void videoButtonLoadsTheHighlightsOfTheMatchItOpenedWith() {
        // Opened by id with no match set, the video shows the highlights of that id.
        MatchDetailActivity.currentMatch = null;
        MatchDetailActivity byId = open("1001").get();
        byId.findViewById(R.id.video).performClick();
        WebView shown = byId.findViewById(R.id.webview);
        assertEquals("http://highlights.example/playground/highlights.php?matchid=1001", shadowOf(shown).getLastLoadedUrl());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Opened from a list: the caller has set currentMatch, the intent has no action.
        MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class).setup().get();
        assertEquals("Riverside FC", text(activity, R.id.txtTeam1MatchDetail));
        activity.findViewById(R.id.video).performClick();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://highlights.example/playground/highlights.php?matchid=1001", shadowOf(web).getLastLoadedUrl());

        // Recreated after the process was killed, with no match set: the screen closes.
        MatchDetailActivity.currentMatch = null;
        // Running only create() is enough to see the screen finish without a match.
        assertTrue(Robolectric.buildActivity(MatchDetailActivity.class).create().get().isFinishing());
    }

    @Test
    public void backFromAMatchOpenedExternallyStartsTheMainScreenWhenItIsNotOpen() {
        MatchDetailActivity activity = open("1001").get();
        // The flags are set after open, because setUp cleared openedExternally and the back
        // handler reads both flags at the tap.
        AppState.openedExternally = true;
        AppState.mainScreenOpen = false;
        activity.findViewById(R.id.bt_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Back clears openedExternally after handling it, so a later back does not repeat the
        // relaunch.
        assertTrue(!AppState.openedExternally);

        MatchDetailActivity again = open("1001").get();
        AppState.openedExternally = true;
        AppState.mainScreenOpen = true;
        // onBackPressed is checked here alongside the back button above; with the main screen open
        // no activity is started and the screen only finishes.
        again.onBackPressed();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
        assertTrue(!AppState.openedExternally);
    }
}
