/*
 * Exercises the messages tab and the lists it leads to: comments, flowers, the assistant, the
 * notice inbox and the older reply and like lists. Each test first makes the server calls its case
 * needs, such as a comment on topic 71 or a teacher's reply to notice 102, and only then logs in,
 * so unread points and list rows come from that state. loginHome runs before any screen command
 * because it also closes the dialog left after login; openMessages adds the tap on the messages
 * tab.
 */
package com.open.parentmanager.jobs;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.open.parentmanager.PhoneTest;
import com.open.parentmanager.R;
import com.open.parentmanager.business.clazz.SearchClazzActivity;
import com.open.parentmanager.business.group.Reply2Activity;
import com.open.parentmanager.business.group.SpeakDetailActivity;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.business.message.CommentActivity;
import com.open.parentmanager.business.message.PraiseActivity;
import com.open.parentmanager.business.message.ReplyListActivity;
import com.open.parentmanager.business.message.SecretaryActivity;
import com.open.parentmanager.business.message.SendNotifyDetailActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.business.speak.ReplyTwoActivity;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 42-47: the messages tab, the comment, like and assistant lists, the notice inbox, the older lists. */
public class MessageJobsTest extends PhoneTest {

    /** The parent 小红爸爸 comments on, and sends a flower to, 小明妈妈's forum post; answers the comment's id. */
    private String commentAndLike() {
        // User 5 comments on topic 71, then likes it; the id comes from the data object of the
        // comment's answer, for tests that reply under that comment.
        JsonObject comment = as(5, "business/comment/add.json", "topicId", "71", "content", "试试番茄钟");
        as(5, "business/topic/like.json", "topicId", "71");
        return comment.getAsJsonObject("data").get("commentId").getAsString();
    }

    /** Logs in and closes the login's points dialog. */
    private void loginHome() {
        login();
        // Back is pressed only when a dialog is showing, so a login without one takes no extra
        // step.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) run("back");
    }

    private void openMessages() {
        loginHome();
        run("click tab_message");
    }

    private int visibility(int id) {
        // Looks the id up on the screen on top; a screen without that view throws
        // NullPointerException.
        return phone.top().findViewById(id).getVisibility();
    }

    @Test
    public void job42_messagesTabShowsUnreadPoints() {
        // The comment and like come before login so the home starts with unread messages.
        commentAndLike();
        loginHome();
        assertOn(MainActivity.class);
        assertEquals(View.VISIBLE, visibility(R.id.point_message));
        run("click tab_message");
        assertShown("家长签收");
        assertShown("小助手提醒");
        assertEquals(View.VISIBLE, visibility(R.id.iv_point_comment));
        assertEquals(View.VISIBLE, visibility(R.id.iv_point_like));
        assertEquals(View.VISIBLE, visibility(R.id.iv_point_sign));
        // a system note, three homework and two notices of class 11
        assertEquals("6", ((android.widget.TextView) phone.top().findViewById(R.id.tv_system_uncount)).getText().toString());
        // Opening the comment list and returning clears only its own point; the like point stays.
        run("click ll_reply");
        assertOn(CommentActivity.class);
        run("back");
        assertEquals(View.GONE, visibility(R.id.iv_point_comment));
        assertEquals(View.VISIBLE, visibility(R.id.iv_point_like));
    }

    @Test
    public void seenListsClearTheirPointsButTheTabDotIgnoresSigns() {
        commentAndLike();
        openMessages();
        // Seeing the likes and the assistant hides their points but not the tab dot, which goes
        // only after the comment list too, while the sign point remains.
        run("click ll_prase", "back", "click ll_system", "back");
        assertEquals(View.GONE, visibility(R.id.iv_point_like));
        assertEquals(View.GONE, visibility(R.id.tv_system_uncount));
        assertEquals(View.VISIBLE, visibility(R.id.point_message));
        run("click ll_reply", "back");
        assertEquals(View.GONE, visibility(R.id.point_message));
        assertEquals(View.VISIBLE, visibility(R.id.iv_point_sign));
    }

    @Test
    public void job43_commentsToMeOpenWhatTheyAreAbout() {
        // One row is a forum comment and one a teacher's reply to notice 102 addressed to user 4,
        // so the list holds one of each kind.
        as(5, "business/comment/add.json", "topicId", "71", "content", "试试番茄钟");
        as(1, "business/clazzNotice/reply.json", "noticeId", "102", "toUserId", "4", "content", "请带上作业本");
        openMessages();
        run("click ll_reply");
        assertOn(CommentActivity.class);
        assertShown("小红爸爸");
        assertShown("王老师");
        // A notice reply opens the notice detail; a forum comment opens the reply thread.
        run("clicktext 请带上作业本");
        assertOn(ClazzNotifyDetailActivity.class);
        assertShown("下周三上午10点召开家长会，请准时参加");
        run("back", "clicktext 试试番茄钟");
        assertOn(ReplyTwoActivity.class);
        assertShown("试试番茄钟");
    }

    @Test
    public void commentsOfAClassLeftOnlyToast() {
        as(5, "business/comment/add.json", "topicId", "71", "content", "试试番茄钟");
        as(1, "business/clazzNotice/reply.json", "noticeId", "102", "toUserId", "4", "content", "请带上作业本");
        // User 4 leaves class 11 after the notice reply, so that reply's row can no longer open.
        as(4, "business/clazz_group/quit.json", "clazzId", "11");
        openMessages();
        run("click ll_reply", "clicktext 请带上作业本");
        assertOn(CommentActivity.class);
        // Opening the left class's row only toasts, and the comment list stays on top.
        assertTrue(toasts().contains("您已退出该班级，无法查看详情"));
        // a forum post is in no class: it still opens
        run("clicktext 试试番茄钟");
        assertOn(ReplyTwoActivity.class);
    }

    @Test
    public void job44_flowersOnMyPostOpenThePost() {
        commentAndLike();
        openMessages();
        run("click ll_prase");
        assertOn(PraiseActivity.class);
        assertShown("小红爸爸");
        // Tapping the liker's name opens the liked post.
        run("clicktext 小红爸爸");
        assertOn(SpeakDetailNewActivity.class);
        assertShown("孩子写作业总是拖拉，大家有什么好办法？");
        // a reply in a comment's thread counts on the post's page once back
        assertShown("1条回复");
        // Opens the seeded comment's thread, replies there and returns; the post's reply count
        // rises from 1 to 2.
        run("clicktext 可以试试番茄钟，25分钟一段", "type tpc_input 明天就试", "click tpc_send", "back");
        assertShown("2条回复");
    }

    @Test
    public void job45_assistantRemindsOfNoticesAndHomework() {
        // User 1 urges notice 102, which puts a sign reminder into the assistant list.
        as(1, "business/clazzNotice/urge.json", "noticeId", "102");
        openMessages();
        run("click ll_system");
        assertOn(SecretaryActivity.class);
        assertShown("作业提醒");
        assertShown("签收提醒");
        run("clicktext 签收提醒");
        assertOn(ClazzNotifyDetailActivity.class);
        assertShown("家长会");
        // Signing on the notice reached from the reminder raises its count to 1/1.
        run("click notify_detail_sign_btn");
        assertShown("已签收 1/1");
    }

    @Test
    public void job46_noticeInboxOpensTheNotice() {
        loginHome();
        // params1=11 opens class 11's inbox; without it the inbox shows the no-class state tested
        // below.
        run("start .business.clazz.ClazzSendNotifyListActivity params1=11");
        assertShown("王老师");
        assertShown("本周五春游，请为孩子准备午餐和饮用水");
        run("clicktext 本周五春游，请为孩子准备午餐和饮用水");
        assertOn(SendNotifyDetailActivity.class);
        assertShown("已查看人数：1/1");
    }

    @Test
    public void noticeInboxWithoutAClassOffersToFindOne() {
        loginHome();
        run("start .business.clazz.ClazzSendNotifyListActivity");
        assertShown("您还没有加入班级");
        run("click tv_find");
        assertOn(SearchClazzActivity.class);
    }

    @Test
    public void job47_olderCommentAndLikeLists() {
        String comment = commentAndLike();
        // Two replies are added under the first comment in order, so the thread has an earlier and
        // a later one.
        as(5, "business/comment/add.json", "topicId", "71", "parentComment", comment, "content", "先定好时间");
        as(5, "business/comment/add.json", "topicId", "71", "parentComment", comment, "content", "补充：每段后休息5分钟");
        loginHome();
        // intentboolean=false opens the comments version of the list; true, further down, opens
        // the flowers version.
        run("start .business.message.ReplyListActivity intentboolean=false");
        assertOn(ReplyListActivity.class);
        assertShown("试试番茄钟");
        run("clicktext 试试番茄钟");
        assertOn(SpeakDetailActivity.class);
        assertShown("孩子写作业总是拖拉，大家有什么好办法？");
        // the post pages from the comment: it is shown, and the earlier ones come on request
        assertTrue(screen(), phone.texts().contains("试试番茄钟"));
        run("clicktext 查看更早的评论");
        assertShown("可以试试番茄钟，25分钟一段");
        // a reply inside the comment's thread opens the thread at that reply, shown once; earlier ones come on request
        run("back", "clicktext 补充：每段后休息5分钟");
        assertOn(Reply2Activity.class);
        // Splitting on the text and counting pieces minus one gives how often it appears: once
        // yields two pieces, 2 - 1 = 1; the -1 limit keeps a trailing empty piece, so a match at
        // the very end still counts.
        assertEquals(screen(), 1, screen().split("每段后休息", -1).length - 1);
        assertTrue(screen(), !screen().contains("先定好时间"));
        run("clicktext 查看更早的回复");
        // After loading earlier replies, the first reply sits above the one the thread opened at.
        assertTrue(screen(), screen().indexOf("先定好时间") < screen().indexOf("每段后休息"));
        // Three backs leave the thread, the post and the older list before the flowers version
        // opens.
        run("back", "back", "back", "start .business.message.ReplyListActivity intentboolean=true");
        assertShown("收到的花");
        assertShown("小红爸爸");
    }
}
