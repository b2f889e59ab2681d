/*
 * Tests VolleyHelper's GET and POST calls against the app's API URLs. Recorder logs which
 * HttpCallbacks.Listener callbacks fire and in what order. get issues a GET with the recorder as
 * listener, a tag and the flag, and returns at once; each test then polls finished(), because
 * delivery is asynchronous. onFinish is the last callback on every path shown, so its presence
 * marks a request as done. All tests share the VolleyHelper singleton, so tags are what separate
 * requests for cancelAll.
 */
package com.selvezo.android;

import com.android.volley.VolleyError;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.e.VolleyHelper;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.gson.NewsListModel;
import com.selvezo.android.gson.UserInfoModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class VolleyHelperTest extends AppTest {

    /** Records the callbacks in the order they arrive. */
    static class Recorder<E> extends HttpCallbacks.Listener<E> {
        /**
         * calls keeps callback names in arrival order. reply and error keep the last values passed
         * to onSuccess and onError.
         */
        final List<String> calls = new ArrayList<>();
        E reply;
        VolleyError error;

        @Override
        public void onResponse(E response) {
            calls.add("response");
        }

        @Override
        public void onSuccess(E response) {
            reply = response;
            calls.add("success");
        }

        @Override
        public void onError(VolleyError e) {
            error = e;
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        /**
         * A poll condition for waitFor that becomes true once onFinish has been recorded.
         */
        Callable<Boolean> finished() {
            return () -> calls.contains("finish");
        }
    }

    private static <E> Recorder<E> get(String url, Class<E> type, String tag, boolean flag) {
        Recorder<E> r = new Recorder<>();
        // The two arguments between the type and the listener are passed as null.
        VolleyHelper.getInstance().httpGet(url, type, null, null, r, tag, flag);
        return r;
    }

    /** Flag false delivers onResponse, onSuccess, onFinish; flag true onSuccess then onFinish. */
    @Test
    public void deliveryFollowsTheFlag() throws Exception {
        // The same URL is requested with both flag values so the callback order can be compared
        // side by side.
        Recorder<NewsListModel> plain = get(ApiUrls.hotListUrl, NewsListModel.class, "t", false);
        Recorder<NewsListModel> flagged = get(ApiUrls.hotListUrl, NewsListModel.class, "t", true);
        waitFor(plain.finished());
        waitFor(flagged.finished());
        assertEquals(Arrays.asList("response", "success", "finish"), plain.calls);
        assertEquals(Arrays.asList("success", "finish"), flagged.calls);
        // The flagged reply is parsed into NewsListModel and carries 10 hot-list items.
        assertEquals(10, flagged.reply.getData().getList().size());
    }

    /** An HTTP error or a closed port goes to onError then onFinish; errno != 0 is still a reply. */
    @Test
    public void failuresGoToOnErrorAndErrnoIsAReply() throws Exception {
        // The missing article answers HTTP 404, which goes to onError with that status. Port 1 on
        // loopback refuses the connection, an error with no response. An unknown API path still
        // returns JSON with errno 404, which parses and reaches onSuccess.
        Recorder<BaseDataModel> notFound = get(ApiUrls.mobileBase + "/article/999.html", BaseDataModel.class, "t",
                false);
        Recorder<BaseDataModel> closed = get("http://127.0.0.1:1/app/hot/list", BaseDataModel.class, "t", false);
        Recorder<BaseDataModel> errno = get(ApiUrls.apiBase + "/app/none", BaseDataModel.class, "t", true);
        waitFor(notFound.finished());
        waitFor(closed.finished());
        waitFor(errno.finished());
        assertEquals(Arrays.asList("error", "finish"), notFound.calls);
        assertEquals(404, notFound.error.networkResponse.statusCode);
        assertEquals(Arrays.asList("error", "finish"), closed.calls);
        assertEquals(Arrays.asList("success", "finish"), errno.calls);
        assertEquals(404, errno.reply.getErrno());
    }

    /** cancelAll(tag) drops the callbacks of that tag's requests and leaves the others. */
    @Test
    public void cancelAllDropsOnlyThatTag() throws Exception {
        Recorder<NewsListModel> dropped = get(ApiUrls.hotListUrl, NewsListModel.class, "a", false);
        Recorder<NewsListModel> kept = get(ApiUrls.hotListUrl, NewsListModel.class, "b", false);
        // The a request is cancelled right after queuing, before any reply. A dropped request gets
        // no callbacks at all, not even onFinish, so the test cannot wait on it. It waits on kept
        // and then on one more b request, giving a late a reply time to appear.
        VolleyHelper.getInstance().cancelAll("a");
        waitFor(kept.finished());
        Recorder<NewsListModel> after = get(ApiUrls.hotListUrl, NewsListModel.class, "b", false);
        waitFor(after.finished());
        // Three calls are expected: response, success and finish.
        assertEquals(3, kept.calls.size());
        assertEquals(Collections.emptyList(), dropped.calls);
    }

    /** POST params reach the stand-in, and a session call works only with the stored token. */
    @Test
    public void postParamsAndTokenHeader() throws Exception {
        Recorder<BaseDataModel> anonymous = new Recorder<>();
        VolleyHelper.getInstance().httpPost(ApiUrls.followUrl, BaseDataModel.class,
                Collections.singletonMap("id", "1001"), null, anonymous, "t", false);
        waitFor(anonymous.finished());
        // Without a stored token the follow call still replies, but with errno 20000 instead of 0.
        assertEquals(20000, anonymous.reply.getErrno());

        // login stores user 1003's token, which VolleyHelper then sends on the next calls.
        login(1003);
        Recorder<BaseDataModel> follow = new Recorder<>();
        VolleyHelper.getInstance().httpPost(ApiUrls.followUrl, BaseDataModel.class,
                Collections.singletonMap("id", "1001"), null, follow, "t", false);
        waitFor(follow.finished());
        assertEquals(0, follow.reply.getErrno());
        Recorder<UserInfoModel> info = get(ApiUrls.userInfoUrl + "?id=1001", UserInfoModel.class, "t", true);
        waitFor(info.finished());
        // The follow took effect: user 1001's info now reports followed as 1.
        assertEquals(1, info.reply.getData().getUser().getFollowed());
    }
}
