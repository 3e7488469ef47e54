package com.telvito.birthdayplus.astro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import astro.ui.CommentAdapter;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.entity.CommentReplyEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comments of a discover post: each row shows its first reply and a toggle for the rest. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverCommentsTest {

    @Before
    public void pointAtTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(0);
        row.findViewById(R.id.tvOpen).performClick();
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.llReply)).getChildCount());
    }
}
