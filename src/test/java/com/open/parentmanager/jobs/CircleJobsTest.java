package com.open.parentmanager.jobs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.open.parentmanager.PhoneTest;
import com.open.parentmanager.business.group.GroupSpeakActivity;
import com.open.parentmanager.business.group.MyPraiseNewActivity;
import com.open.parentmanager.business.group.MySpeakListActivity;
import com.open.parentmanager.business.group.Reply2Activity;
import com.open.parentmanager.business.group.SpeakDetailActivity;
import com.open.parentmanager.business.group.SpeakListActivity;
import com.open.parentmanager.business.main.MainActivity;
import com.open.tplibrary.base.PtrFrame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 34-41: the class circle, the parents' forum, posting, a post and its comments, likes, my likes, my posts. */
public class CircleJobsTest extends PhoneTest {

    /** The posts of a list the server answers for a user (my posts, posts I liked or collected). */
    private JsonArray posts(long userId, String path) {
        return as(userId, path).getAsJsonObject("data").getAsJsonArray("pager");
    }

    /** Lets the phone's clock run on, for work the app delays (the forum refreshes 2 s after it is asked to). */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        phone.settle();
    }

    /** Clicks (or long-presses) the list row that holds the n-th shown view with this id. */
    private void row(String id, int n, boolean longPress) {
        View v = phone.find(id, n);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        if (longPress) v.performLongClick();
        else v.performClick();
        phone.settle();
    }

    /** Scrolls the list with this id to its end. */
    private void scrollToEnd(String id) {
        RecyclerView list = (RecyclerView) phone.find(id, 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(1);
    }

    private File picture(String name, int color) throws IOException {
        File f = new File(phone.app().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** Logs in and closes a points dialog the home page may show, so that "back" goes back. */
    @Override
    protected void login() {
        super.login();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) run("back");
    }

    private void openClassCircle() {
        login();
        run("click teacher_head_circle_tv");
        assertOn(SpeakListActivity.class);
    }

    @Test
    public void job34_classCircleLikesAndCountsNewPosts() {
        openClassCircle();
        assertShown("三年级二班班级圈");
        assertShown("今天的手工课作品展示");
        run("click imgSupport");
        assertEquals("今天的手工课作品展示", posts(4, "business/topic/topicILike.json").get(0).getAsJsonObject().get("content").getAsString());
        toasts();
        run("click imgSupport");
        assertEquals("您已经送过花了", toasts().get(0));
        // the teacher posts while the list is open; coming back to it counts and loads the new post
        as(1, "business/topic/addTopic.json", "crowdId", "13", "content", "下周一升旗仪式");
        run("clicktext 今天的手工课作品展示", "back");
        assertOn(SpeakListActivity.class);
        assertEquals("有1条新帖", toasts().get(0));
        assertShown("下周一升旗仪式");
    }

    @Test
    public void job35_parentsForumBannersAndNewPostCount() {
        login();
        run("clicktext 家长说");
        idle(3);
        assertShown("孩子写作业总是拖拉，大家有什么好办法？");
        assertShown("分享一下周末带孩子去博物馆的照片");
        ViewPager pages = (ViewPager) ((ViewGroup) phone.find("banner", 0)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // the first banner links to post 71
        pages.getChildAt(0).performClick();
        phone.settle();
        assertOn(SpeakDetailActivity.class);
        assertShown("可以试试番茄钟");
        run("back");
        // another parent posts, then this one does: the forum tells of the other's post and reloads
        as(5, "business/topic/addTopic.json", "crowdId", "2", "content", "周末去科技馆吗");
        run("click speak_parents_send_iv", "type edit_speak_content 求推荐三年级课外书", "click tv_complete");
        assertOn(MainActivity.class);
        assertShown("刷新了1条新帖");
        idle(3);
        assertShown("求推荐三年级课外书");
        scrollToEnd("small_speak_recycler");
        assertShown("周末去科技馆吗");
    }

    @Test
    public void job36_postWithPicturesOrOneVideo() throws IOException {
        openClassCircle();
        run("click title_rigth_tv");
        assertOn(GroupSpeakActivity.class);
        run("click tv_complete");
        assertEquals("请输入发帖内容", toasts().get(0));
        File a = picture("a.png", 0xFFCC3333);
        File b = picture("b.png", 0xFF3333CC);
        run("click iv_img", "clicktext 相册", "pick " + a + " " + b);
        run("click iv_delete 1", "click iv_img 1", "clicktext 相册", "pick " + b);
        run("type edit_speak_content 孩子们的手工作品", "click tv_complete");
        assertOn(SpeakListActivity.class);
        assertShown("孩子们的手工作品");
        JsonObject post = posts(4, "business/topic/myTopic.json").get(0).getAsJsonObject();
        assertEquals("PICTURE", post.get("type").getAsString());
        assertEquals(2, post.getAsJsonArray("attachPic").size());

        // one video from the gallery in the parents' forum (the phone makes every clip 5 s long)
        File clip = picture("clip.mp4", 0);
        run("back", "clicktext 家长说", "click speak_parents_send_iv", "click iv_img", "clicktext 相册", "pick " + clip);
        // a deleted video gives its place back to the add tile
        run("click iv_delete 0", "click iv_img", "clicktext 相册", "pick " + clip);
        run("type edit_speak_content 孩子第一次骑车", "click tv_complete");
        assertOn(MainActivity.class);
        post = posts(4, "business/topic/myTopic.json").get(0).getAsJsonObject();
        assertEquals("VIDEO", post.get("type").getAsString());
        assertEquals("00:05", post.get("videoTime").getAsString());
        assertTrue(post.get("videoUrl").getAsString().startsWith(server.url() + "files/"));
    }

    @Test
    public void job37_openAPostCommentCollectReport() {
        openClassCircle();
        run("clicktext 今天的手工课作品展示");
        assertOn(SpeakDetailActivity.class);
        run("click btn_send");
        assertEquals("请输入发帖内容", toasts().get(0));
        run("type et_input 作品真漂亮", "click btn_send");
        assertEquals("回复成功", toasts().get(0).trim());
        scrollToEnd("rv_reply");
        assertShown("作品真漂亮");
        // replies inside the comment's thread are not counted as the post's comments
        run("clicktext 作品真漂亮", "type et_input 谢谢夸奖", "click btn_send", "back");
        run("click menu_collect");
        assertEquals("收藏成功", toasts().get(0));
        assertEquals(1, posts(4, "business/topic/topicICollect.json").size());
        run("click imgReport", "clicktext 举报");
        assertEquals("举报成功", toasts().get(0));
        // the list takes the post back with its new comment count
        run("back");
        assertOn(SpeakListActivity.class);
        assertTrue(screen(), screen().endsWith("今天的手工课作品展示 | 举报 | 0 | 1"));
        run("back", "click teacher_head_circle_tv");
        assertTrue(screen(), screen().endsWith("今天的手工课作品展示 | 举报 | 0 | 1"));
        // a post opened by its id (from a banner or a message) is fetched first
        run("start .business.group.SpeakDetailActivity params2=71L");
        assertShown("孩子写作业总是拖拉，大家有什么好办法？");
        assertShown("可以试试番茄钟");
    }

    @Test
    public void job38_replyInsideACommentsThread() {
        login();
        run("start .business.group.SpeakDetailActivity params2=71L", "clicktext 可以试试番茄钟，25分钟一段");
        assertOn(Reply2Activity.class);
        assertShown("回复 小红爸爸：谢谢，试试看");
        run("click btn_send");
        assertEquals("请输入发帖内容", toasts().get(0));
        // a tap on a reply answers its author
        row("tv_reply", 0, false);
        assertShown("[回复:小明妈妈]");
        run("type et_input 明天就试", "click btn_send");
        assertEquals("回复成功", toasts().get(0));
        assertShown("小明妈妈 回复 小明妈妈：明天就试");
        row("tv_reply", 0, true);
        run("clicktext 举报");
        assertEquals("举报成功", toasts().get(0));
        // the post's page takes the thread back
        run("back");
        assertOn(SpeakDetailActivity.class);
        assertShown("小明妈妈 回复 小明妈妈：明天就试");
        // a comment that comes without its author's nickname opens (empty) instead of crashing
        Robolectric.buildActivity(Reply2Activity.class, new Intent(phone.app(), Reply2Activity.class)
                .putExtra("params1", new com.open.tpcommon.factory.bean.Reply1())).setup();
        // opened at a reply, with the older ones loaded: a pull-to-refresh that fails still ends
        run("start .business.group.Reply2Activity params3=75L params2=71L orderId=76L", "click tv_see_more_up");
        PtrFrame frame = (PtrFrame) phone.find("rv_reply", 0).getParent();
        server.stop();
        frame.autoRefresh();
        phone.settle();
        assertFalse(frame.isRefreshing());
    }

    @Test
    public void job39_likeAWrongQuestionFromTheHomeFeed() {
        login();
        RecyclerView feed = (RecyclerView) phone.find("home_clazz_recyclerview", 0);
        // scroll the feed down to its first wrong question
        View like = null;
        for (int p = 1; like == null && p < feed.getAdapter().getItemCount(); p++) {
            feed.scrollToPosition(p);
            idle(1);
            View wrong = phone.find("wrong_content_tv", 0);
            if (wrong == null) continue;
            while (!(wrong.getParent() instanceof RecyclerView)) wrong = (View) wrong.getParent();
            like = wrong.findViewById(com.open.parentmanager.R.id.home_clazz_like_tv);
        }
        String before = ((android.widget.TextView) like).getText().toString();
        like.performClick();
        phone.settle();
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), ((android.widget.TextView) like).getText().toString());
        like.performClick();
        assertEquals("您已经送过花了", toasts().get(0));
    }

    @Test
    public void job40_postsILikedWithCollectAndReport() {
        as(4, "business/topic/like.json", "topicId", "72");
        login();
        run("clicktext 我的", "clicktext 我的送花");
        assertOn(MyPraiseNewActivity.class);
        assertShown("分享一下周末带孩子去博物馆的照片");
        // a comment written from the row's comment button is counted on the row
        run("click speak_bottom_comment_tv", "type tpc_input 去过了", "click tpc_send", "back");
        idle(1);
        assertTrue(screen(), screen().endsWith("分享一下周末带孩子去博物馆的照片 | 1 | 1"));
        run("click top_menu_iv", "clicktext 收藏");
        idle(1);
        assertEquals("收藏成功", toasts().get(0));
        run("click top_menu_iv", "clicktext 取消收藏");
        idle(1);
        assertEquals("已取消收藏", toasts().get(0));
        assertEquals(0, posts(4, "business/topic/topicICollect.json").size());
        run("click top_menu_iv", "clicktext 举报");
        assertEquals("成功", toasts().get(0));
    }

    @Test
    public void job41_myPostsAndMyReplies() {
        login();
        run("start .business.group.MySpeakListActivity");
        assertOn(MySpeakListActivity.class);
        assertShown("我的发帖");
        assertShown("孩子写作业总是拖拉，大家有什么好办法？");
        run("click tv_title", "clicktext 我的回帖");
        assertShown("谢谢，试试看");
        // turned, the screen keeps its two lists (no new pair over the restored one)
        ActivityController<MySpeakListActivity> turned = Robolectric.buildActivity(MySpeakListActivity.class).setup();
        turned.recreate();
        assertEquals(2, turned.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void textsOver500CharactersAndGonePostsAreRefused() {
        login();
        String long501 = new String(new char[501]).replace('\0', '好');
        run("clicktext 家长说", "click speak_parents_send_iv", "type edit_speak_content " + long501, "click tv_complete");
        assertEquals("发帖不能超过500字", toasts().get(0));
        run("back");
        run("start .business.group.SpeakDetailActivity params2=71L", "type et_input " + long501, "click btn_send");
        assertEquals("发帖不能超过500字", toasts().get(0));
        run("clicktext 可以试试番茄钟，25分钟一段", "type et_input " + long501, "click btn_send");
        assertEquals("发帖不能超过500字", toasts().get(0));
        run("type et_input " + long501.substring(1), "click btn_send");
        assertEquals("回复成功", toasts().get(0));
        run("start .business.group.SpeakDetailActivity params2=999L");
        assertEquals("该帖子已被删除", toasts().get(0));
    }
}
