package com.telvito.birthdayplus.astro;

import static com.telvito.birthdayplus.im.ImTestSupport.post;
import static com.telvito.birthdayplus.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.astro.activity.PlayListActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video pager: the videos the server lists, one page at a time. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void pointAtTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    /** A refresh brings the next page, which the pager is told was added after the videos shown. */
    @Test
    public void aRefreshAddsTheNextPageAfterTheVideosShown() throws Exception {
        post(BackendStub.baseUrl() + "post_list", "{\"post_id\":\"12\"}");
        PlayListActivity play = Robolectric.buildActivity(PlayListActivity.class, new Intent()
                .putExtra("r", "astro").putExtra("post_id", "12").putExtra("planet_id", "")).setup().get();
        RecyclerView videos = play.findViewById(R.id.recyclerView);
        waitFor("the first page", () -> videos.getAdapter().getItemCount() == 1);
        layOut(videos);
        List<String> told = new ArrayList<>();
        videos.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + " count " + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("added " + start + " count " + count);
            }
        });
        ((SmartRefreshLayout) play.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor("the next page", () -> videos.getAdapter().getItemCount() == 2);
        assertEquals(List.of("added 1 count 1"), told);
    }

    /** The author's picture tapped on a video opens the author's homepage, which is told it was opened from the videos. */
    @Test
    public void theAuthorsHomepageOpenedFromAVideoKnowsWhereItWasOpenedFrom() throws Exception {
        post(BackendStub.baseUrl() + "post_list", "{\"post_id\":\"12\",\"owner\":{\"id\":\"5\"}}");
        PlayListActivity play = Robolectric.buildActivity(PlayListActivity.class, new Intent()
                .putExtra("r", "astro").putExtra("post_id", "12").putExtra("planet_id", "")).setup().get();
        RecyclerView videos = play.findViewById(R.id.recyclerView);
        waitFor("the video", () -> videos.getAdapter().getItemCount() == 1);
        layOut(videos);
        videos.getChildAt(0).findViewById(R.id.ivControllerAvatar).performClick();
        Intent homepage = shadowOf(play).getNextStartedActivity();
        assertEquals("5", homepage.getStringExtra("uid"));
        assertEquals("astro...videoList", homepage.getStringExtra("r"));
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
