/*
 * Calls BoluoApi against a StubServer with only AppRoutes, as the user named through NEConfig, and
 * parses the responses with the same Gson setups the app uses. Each request takes an Answer, which
 * records the body or error message and sets done; await runs waitFor until done, so every
 * assertion sees a finished call. Tests chain calls so a later request reads what an earlier one
 * changed on the server, such as a posted comment's id or the profile after subscribing.
 */
package com.netease.pineapple.vcr.api;

import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.entity.CommentsResult;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.HomeListResDeserializer;
import com.netease.pineapple.vcr.entity.ProfileInfroBean;
import com.netease.pineapple.vcr.entity.SecondPageCommentsResult;
import com.netease.pineapple.vcr.entity.SendCommentResBean;
import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;
import com.netease.pineapple.vcr.entity.VideoDetailMergedResult;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import stubserver.AppRoutes;
import stubserver.StubServer;

/** BoluoApi against the stand-in server, through the callbacks and parsers its callers use. */
@RunWith(RobolectricTestRunner.class)
public class BoluoApiTest {

    private StubServer server;
    /**
     * Kept so the last test can attach the same routes to a new server after stopping the first.
     */
    private AppRoutes app;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        app = new AppRoutes(server);
        server.add(app).start();
        NEConfig.setUserName("tester@mail.example");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Records what reaches a JsonResponseHandler; await runs the main looper until it comes. */
    private static class Answer extends JsonResponseHandler {
        /**
         * Holds the response on success or the error message on failure; ok is set only by
         * onSuccess.
         */
        String body;
        boolean ok;
        boolean done;

        @Override
        public void onSuccess(String url, int statusCode, String response) {
            body = response;
            ok = true;
            done = true;
        }

        @Override
        public void onError(String url, int statusCode, Throwable exception, String message) {
            body = message;
            done = true;
        }

        /**
         * Returns this so a call can be awaited and read in one expression.
         */
        Answer await() throws Exception {
            waitFor(() -> done);
            return this;
        }
    }

    private static HomeListBean feed(Answer answer) throws Exception {
        // HomeListResDeserializer is registered so each feed item's content is built as its typed
        // bean.
        return (HomeListBean) JsonUtils.createGson(HomeListBean.class, new HomeListResDeserializer())
                .fromJson(answer.await().body, HomeListBean.class);
    }

    @Test
    public void feedPagesOnUntilHasMoreEnds() throws Exception {
        Answer first = new Answer();
        BoluoApi.fetchRecommendFeed(1, 0, "Video_Recom", first);
        HomeListBean page1 = feed(first);
        assertTrue(page1.isOk());
        assertTrue(page1.getNextpageParam().hasMore());
        Answer more = new Answer();
        // The second page starts where the first page's nextpageParam says.
        BoluoApi.fetchRecommendFeed(1, page1.getNextpageParam().getStart(), "Video_Recom", more);
        HomeListBean page2 = feed(more);
        assertFalse(page2.getNextpageParam().hasMore());

        Set<String> vids = new HashSet<>();
        int videos = 0;
        for (HomeListBean bean : new HomeListBean[]{page1, page2}) {
            for (HomeListBean.HomeListDataListItemBean item : bean.getDatalist()) {
                // Only type-2 items are videos; other feed items are skipped.
                if (item.getType() == 2) {
                    videos++;
                    vids.add(((VideoItemBean) item.getContent()).getVid());
                }
            }
        }
        // Twelve videos across both pages and twelve distinct vids mean the second page repeats
        // none of the first.
        assertEquals(12, videos);
        assertEquals(12, vids.size());
    }

    @Test
    public void postedCommentAndReplyAreListed() throws Exception {
        Answer sent = new Answer();
        // An empty parent id makes this a top-level comment; its returned id becomes the parent of
        // the reply below.
        BoluoApi.sendComment("doc_v2", "", "第一次见雪", sent);
        SendCommentResBean comment = JsonUtils.fromJson2(sent.await().body, SendCommentResBean.class);
        Answer reply = new Answer();
        BoluoApi.sendComment("doc_v2", comment.getCommentId(), "好可爱", reply);
        assertTrue(reply.await().ok);

        Answer page = new Answer();
        BoluoApi.loadVideoDetail("doc_v2", "", "v2", "t1", "v2", page);
        // The merged detail carries the comment info as a JSON string, which is parsed a second
        // time.
        VideoDetailMergedResult merged = JsonUtils.fromJson2(page.await().body, VideoDetailMergedResult.class);
        CommentsResult comments = JsonUtils.fromJson2(merged.commentInfo, CommentsResult.class);
        assertEquals("第一次见雪", comments.comments.get(0).getContent());
        // The users map is keyed by user id, so the first comment's author resolves to a nickname.
        assertEquals("小菠萝", comments.users.get(comments.comments.get(0).getUserId()).getNickname());

        Answer replies = new Answer();
        // Lists the replies under the posted comment, where the reply is expected first.
        BoluoApi.fetchCommentDetails("doc_v2", comment.getCommentId(), "", replies);
        SecondPageCommentsResult thread = JsonUtils.fromJson2(replies.await().body, SecondPageCommentsResult.class);
        assertEquals("好可爱", thread.subComments.get(0).getContent());
    }

    @Test
    public void subscriptionsAndFavouritesShowInTheProfile() throws Exception {
        SimpleNetEaseCode code = new SimpleNetEaseCode();
        code.tid = "t2";
        code.ename = "minutekitchen";
        Answer subscribed = new Answer();
        BoluoApi.subscribeNeTopic(code, subscribed);
        assertTrue(subscribed.await().ok);
        Answer favoured = new Answer();
        BoluoApi.addFavorite("t3", "v8", favoured);
        assertTrue(favoured.await().ok);

        Answer answer = new Answer();
        BoluoApi.fetchProfile(answer);
        ProfileInfroBean profile = JsonUtils.fromJson2(answer.await().body, ProfileInfroBean.class);
        // t1 is already subscribed in the server's data, so the new t2 follows it.
        assertEquals("t1", profile.getSubscribeNetEaseCodes().get(0).getTid());
        assertEquals("t2", profile.getSubscribeNetEaseCodes().get(1).getTid());
        assertEquals("v8", profile.getFavoriteVideos().get(0).vid);

        Answer unsubscribed = new Answer();
        BoluoApi.unsubscribeTopic("t1", unsubscribed);
        assertTrue(unsubscribed.await().ok);
        Answer again = new Answer();
        BoluoApi.fetchProfile(again);
        profile = JsonUtils.fromJson2(again.await().body, ProfileInfroBean.class);
        // After t1 is removed, only t2 remains.
        assertEquals(1, profile.getSubscribeNetEaseCodes().size());
    }

    @Test
    public void refusedAndFailedRequestsReachOnError() throws Exception {
        Answer gone = new Answer();
        // The server refuses v404 with a message, which reaches onError as the body.
        BoluoApi.fetchVideoDetail("v404", gone);
        assertFalse(gone.await().ok);
        assertTrue(gone.body.contains("视频已删除"));

        // With the server stopped, the request fails to connect and also ends in onError.
        server.stop();
        Answer down = new Answer();
        BoluoApi.fetchProfile(down);
        assertFalse(down.await().ok);
        // A new server with the same routes is started so tearDown has a running server to stop.
        server = new StubServer().add(app).start();
    }
}
