package com.telvito.birthdayplus.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.ViewGroup;
import astro.ui.CommentAdapter;
import astro.ui.PersonSelectAdapter;
import com.telvito.birthdayplus.entity.CommentReplyEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import com.telvito.birthdayplus.astro.entity.InformationListEntity;
import java.util.ArrayList;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.ApiEndpoint;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.telvito.birthdayplus.astro.activity.AstrolateDetailActivity;
import com.telvito.birthdayplus.astro.activity.AstrolateEditActivity;
import com.telvito.birthdayplus.astro.activity.DiscoverDetailActivity;
import com.telvito.birthdayplus.astro.activity.PlayListActivity;
import com.telvito.birthdayplus.astro.activity.RegionActivity;
import com.telvito.birthdayplus.fragement.XinYuQAFragment;
import com.telvito.birthdayplus.im.ImTestSupport;
import org.robolectric.util.ReflectionHelpers;
import com.telvito.birthdayplus.astro.activity.PerfectInformationActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A birth date, time and place entered on the information screen open the natal chart for that person. */
@RunWith(RobolectricTestRunner.class)
public class AstroChartTest {

    @Before
    public void pointAtTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
    }

    /** The server's answer to the random-nickname read the screen makes on opening. */
    private static void serveNickname() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL(BackendStub.baseUrl() + "random_nickname").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write("nickname=Lei".getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void birthDateTimeAndPlaceOpenTheNatalChart() throws Exception {
        serveNickname();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class).putExtra("r", "");
        PerfectInformationActivity screen = Robolectric.buildActivity(PerfectInformationActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("Li Lei");
        pickPlace(screen, R.id.tv_place, "北京");
        pickPlace(screen, R.id.tv_place2, "上海");
        // without a birth date the start does nothing
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the place pickers opened so far
        }
        screen.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(BackendStub.requests().contains("POST perfect_information"));

        screen.findViewById(R.id.tv_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        screen.findViewById(R.id.rb2).performClick();
        screen.findViewById(R.id.tv_start).performClick();
        Intent chart = null;
        for (int i = 0; i < 200 && chart == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chart = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull("the chart screen was not opened", chart);
        assertEquals(AstrolateDetailActivity.class.getName(), chart.getComponent().getClassName());
        JsonObject sent = BackendStub.stored("perfect_information").getAsJsonObject("information");
        assertEquals("Li Lei", sent.get("name").getAsString());
        assertEquals("1990.01.01 12:00", sent.get("birthday").getAsString());
        assertEquals("北京", sent.get("city").getAsString());
        assertEquals(2, sent.get("sex").getAsInt());

        AstrolateDetailActivity detail = Robolectric.buildActivity(AstrolateDetailActivity.class, chart).setup().get();
        for (int i = 0; i < 200 && !BackendStub.requests().contains("GET astro_types"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(BackendStub.requests().contains("GET astro_types"));
        assertEquals("Li Lei的命盘", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
    }

    /** 女 picked on the chart's edit screen is the sex the saved person carries. */
    @Test
    public void theSexPickedOnTheEditScreenIsSaved() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AstrolateEditActivity.class).putExtra("type", "add").putExtra("r", "");
        AstrolateEditActivity edit = Robolectric.buildActivity(AstrolateEditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("Han Meimei");
        // what the date, place and time pickers put in their rows
        for (int[] row : new int[][] {{R.id.tv_date, 0}, {R.id.tv_place, 1}, {R.id.tv_place2, 1}, {R.id.tv_time, 2}})
            ((TextView) edit.findViewById(row[0])).setText(new String[] {"1990-01-01", "北京", "12:00"}[row[1]]);
        edit.findViewById(R.id.rb_woman).performClick();
        edit.findViewById(R.id.tv_start).performClick();
        ImTestSupport.waitFor("saved", () -> BackendStub.stored("perfect_information") != null);
        assertEquals(2, BackendStub.stored("perfect_information").getAsJsonObject("information").get("sex").getAsInt());
    }

    /** A 女 person edited on the chart's edit screen, with the sex left as it was, is saved as 女 again. */
    @Test
    public void anEditedPersonKeepsTheSexOnFile() throws Exception {
        InformationListEntity person = new InformationListEntity();
        person.setName("Han Meimei");
        person.setSex(2);
        person.setBirthday("1990.01.01 12:00");
        person.setCity("北京");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AstrolateEditActivity.class)
                .putExtra("type", "edit").putExtra("r", "").putExtra("informationList", person);
        Robolectric.buildActivity(AstrolateEditActivity.class, edit).setup().get().findViewById(R.id.tv_start).performClick();
        ImTestSupport.waitFor("saved", () -> BackendStub.stored("perfect_information") != null);
        assertEquals(2, BackendStub.stored("perfect_information").getAsJsonObject("information").get("sex").getAsInt());
    }

    /** A place picked down to its street gives back that street's coordinates. */
    @Test
    public void aStreetPickedInTheRegionListGivesItsOwnCoordinates() {
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class).setup().get();
        RecyclerView list = region.findViewById(R.id.listRegion);
        for (int row : new int[] {0, 1, 1, 0, 0}) { // 中国, 广东, 深圳, 福田区, 华富街道
            layOut(list);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        Intent picked = shadowOf(region).getResultIntent();
        assertEquals("114.08", picked.getStringExtra("lng"));
        assertEquals("22.55", picked.getStringExtra("lat"));
    }

    /** A country the region list holds without provinces is listed and, picked, gives its own coordinates. */
    @Test
    public void aCountryWithoutProvincesIsListedAndPicked() {
        com.telvito.birthdayplus.utils.AppUtils2.setRegionJson(
                "[{\"location_id\":65,\"level\":0,\"name\":\"新加坡\",\"lng\":\"103.85\",\"lat\":\"1.29\",\"over_sea\":1}]");
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class).setup().get();
        RecyclerView list = region.findViewById(R.id.listRegion);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("103.85", shadowOf(region).getResultIntent().getStringExtra("lng"));
    }

    /** A pull to refresh on a community post whose detail failed to load still shows its hot comments. */
    @Test
    public void hotCommentsComeAfterAFailedPostDetail() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "post_detail", "[]"); // not a post: the detail read fails
        ImTestSupport.post(BackendStub.baseUrl() + "hottest_comments",
                "{\"comment_id\":\"5\",\"content\":\"生日快乐\",\"owner\":{\"id\":\"43\",\"nickname\":\"小李\"}}");
        DiscoverDetailActivity post = Robolectric.buildActivity(DiscoverDetailActivity.class, new Intent().putExtra("post_id", "12")).setup().get();
        ImTestSupport.waitFor("the detail read", () -> BackendStub.requests().contains("GET post_detail"));
        post.onRefresh();
        ImTestSupport.waitFor("the hot comment", () -> ImTestSupport.texts(post.getWindow().getDecorView()).contains("小李"));
    }

    /** The Q&A tab's astrolabe entry opens the user's chart, which shows with its reading beside it. */
    @Test
    public void theQaTabOpensTheChartAndItsReading() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "astro_home_page", "{\"user_astro_info\":{\"name\":\"Li Lei\",\"birthday\":\"1990.01.01 12:00\","
                + "\"sex\":1,\"lat\":\"39.9\",\"lng\":\"116.4\"},\"graph\":{\"week\":[],\"love\":[],\"career\":[],\"wealth\":[]}}");
        ImTestSupport.post(BackendStub.baseUrl() + "astro_types", "[{\"name\":\"本命\",\"show\":1},{\"name\":\"行运\",\"astro_type\":1,\"show\":1}]");
        ImTestSupport.post(BackendStub.baseUrl() + "astro_chart", "{\"params\":{\"radius\":\"540\",\"maxRadius\":\"540\"}}");
        ImTestSupport.post(BackendStub.baseUrl() + "astro_info", "[{\"title\":\"太阳\",\"content\":\"太阳落在摩羯座\"}]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XinYuQAFragment qa = new XinYuQAFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, qa).commitNow();
        ImTestSupport.waitFor("the entries", () -> ReflectionHelpers.getField(qa, "astrolabeLayout") != null);
        ((View) ReflectionHelpers.getField(qa, "astrolabeLayout")).performClick();
        ImTestSupport.waitFor("the chart opened", () -> shadowOf(host).peekNextStartedActivity() != null);
        AstrolateDetailActivity chart = Robolectric.buildActivity(AstrolateDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Li Lei的命盘", ((TextView) chart.findViewById(R.id.tvName)).getText().toString());
        ImTestSupport.waitFor("the reading", () -> ImTestSupport.texts(chart.getWindow().getDecorView()).contains("太阳落在摩羯座"));
        assertTrue(BackendStub.requests().contains("GET astro_chart"));
    }

    /** 回复 tapped on a video opens the comment box on that video, and a comment sent there reloads the videos. */
    @Test
    public void replyOnAVideoOpensTheBoxOnThatVideo() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "post_list", "{\"post_id\":\"12\",\"cnt_comment\":3}");
        PlayListActivity play = Robolectric.buildActivity(PlayListActivity.class, new Intent()
                .putExtra("r", "").putExtra("post_id", "12").putExtra("planet_id", "")).setup().get();
        RecyclerView videos = play.findViewById(R.id.recyclerView);
        ImTestSupport.waitFor("the video", () -> videos.getAdapter().getItemCount() > 0);
        layOut(videos);
        videos.getChildAt(0).findViewById(R.id.tvControllerReply).performClick();
        Intent reply = shadowOf(play).getNextStartedActivityForResult().intent;
        assertEquals("12", reply.getStringExtra("post_id"));
        assertEquals("video", reply.getStringExtra("type"));
        assertEquals("reply", reply.getStringExtra("mode"));
        shadowOf(play).receiveResult(reply, Activity.RESULT_OK, new Intent());
        ImTestSupport.waitFor("the reload", () -> BackendStub.requests().stream().filter("GET post_list"::equals).count() == 2);
    }

    /** The ancient/modern choice made in the chart's settings panel is still chosen when the chart is opened again. */
    @Test
    public void aChartSettingIsKept() {
        RadioButton ancient = settingsPanel().findViewById(R.id.rbAncient);
        assertFalse(ancient.isChecked());
        ancient.performClick();
        RadioButton reopened = settingsPanel().findViewById(R.id.rbAncient);
        assertTrue(reopened.isChecked());
    }

    private static android.view.View settingsPanel() {
        AstrolateDetailActivity chart = Robolectric.buildActivity(AstrolateDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AstrolateDetailActivity.class).putExtra("r", "")).setup().get();
        chart.findViewById(R.id.ivSetting).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** After the library list is reloaded, the row of a person who is not picked shows the unchecked mark. */
    @Test
    public void aReloadedRowOfAPersonNotPickedShowsNoCheck() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        PersonSelectAdapter adapter = new PersonSelectAdapter(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        ArrayList<InformationListEntity> picked = new ArrayList<>();
        adapter.updateData(people("Li Lei", "Han Meimei"), "single", picked);
        layOut(list);
        list.getChildAt(0).performClick();
        assertEquals(1, picked.size());

        adapter.updateData(people("Lucy", "Li Lei"), "single", picked);
        layOut(list);
        ImageView check = list.getChildAt(0).findViewById(R.id.ivCheck);
        assertEquals(2131230869, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    /** The toggle of a comment with two replies, tapped before the reply count has come, leaves the first reply showing. */
    @Test
    public void theRepliesToggleTappedBeforeTheCountComesKeepsTheFirstReply() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        CommentAdapter adapter = new CommentAdapter(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        PostCommentEntity comment = new PostCommentEntity();
        comment.setCommentId("c1");
        comment.setOwner(new OwnerEntity());
        ArrayList<CommentReplyEntity> replies = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            CommentReplyEntity reply = new CommentReplyEntity();
            reply.setUser(new OwnerEntity());
            replies.add(reply);
        }
        comment.setReplies(replies);
        ArrayMap<Integer, PostCommentEntity> comments = new ArrayMap<>();
        comments.put(0, comment);
        adapter.updateComments("all", comments);
        layOut(list);

        View row = list.getChildAt(0);
        row.findViewById(R.id.tvOpen).performClick();
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.llReply)).getChildCount());
    }

    /** The people in the library's order, with the title row the screen puts second. */
    private static ArrayList<InformationListEntity> people(String first, String second) {
        ArrayList<InformationListEntity> people = new ArrayList<>();
        for (String name : new String[] {first, second}) {
            InformationListEntity person = new InformationListEntity();
            person.setName(name);
            person.setPefect_id(name.hashCode());
            people.add(person);
        }
        people.add(1, new InformationListEntity());
        return people;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static void pickPlace(Activity screen, int field, String name) {
        screen.findViewById(field).performClick();
        ShadowActivity.IntentForResult region = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(region.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", name).putExtra("lng", "116.4").putExtra("lat", "39.9"));
    }
}
