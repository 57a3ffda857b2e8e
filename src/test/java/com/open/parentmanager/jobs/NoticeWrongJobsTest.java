package com.open.parentmanager.jobs;

import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.PhoneTest;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.notify.ClazzNotifyDetailActivity;
import com.open.parentmanager.business.notify.ClazzNotifyListActivity;
import com.open.parentmanager.business.wrongq.ClazzWrongListActivity;
import com.open.parentmanager.business.wrongq.PlayActivity;
import com.open.parentmanager.business.wrongq.WrongDetailActivity;
import com.open.parentmanager.business.wrongq.three.MyThreeClassFragment;
import com.open.parentmanager.business.wrongq.three.PlayWrongActivity;
import com.open.parentmanager.business.wrongq.three.ThreeClassroomActivity;
import com.open.tplibrary.base.PtrFrame;
import com.open.tplibrary.utils.FileUtils;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 15-21: class notices and signing, wrong-question replays, lists, the book, the zip player, the three-classroom screen. */
public class NoticeWrongJobsTest extends PhoneTest {

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    /** Presses back until the given screen is on top (a first back may only close a dialog). */
    private void backTo(Class<?> screen) {
        for (int i = 0; i < 3 && phone.top().getClass() != screen; i++) run("back");
        assertEquals(screen, phone.top().getClass());
    }

    @Test
    public void job15and16_noticeListOpenAndSign() {
        login();
        run("click teacher_head_notify_tv");
        assertOn(ClazzNotifyListActivity.class);
        assertShown("还没有人签收");
        assertShown("还没有人回复");
        run("clicktext 下周三上午10点召开家长会，请准时参加");
        assertOn(ClazzNotifyDetailActivity.class);
        assertShown("已签收人数：0/1");
        run("click notify_detail_sign_btn");
        assertShown("已签收人数：1/1");
        assertFalse(phone.top().findViewById(R.id.notify_detail_sign_btn).isEnabled());
        backTo(ClazzNotifyListActivity.class);
        assertShown("1人已签收");
        assertShown("已签收");
    }

    @Test
    public void noticeWithoutSigningShowsReadsAndMissingNoticeIsToasted() {
        login();
        run("click teacher_head_notify_tv", "clicktext 本周五春游，请为孩子准备午餐和饮用水");
        assertShown("已查看人数：1/1");
        assertEquals(View.GONE, phone.top().findViewById(R.id.notify_detail_sign_btn).getVisibility());
        run("start .business.notify.ClazzNotifyDetailActivity params1=999");
        assertTrue(toasts().contains("该通知已被删除"));
    }

    @Test
    public void job17_replayLikeCollectComment() {
        login();
        run("click teacher_head_wrong_tv", "clicktext 两位数乘法进位易错题讲解");
        assertOn(PlayWrongActivity.class);
        // the seed's question 103 has 2 initial likes and none yet
        assertEquals("2", text(R.id.wrong_item_praise_tv));
        run("click wrong_item_praise_heart_layout");
        assertEquals("3", text(R.id.wrong_item_praise_tv));
        run("click wrong_item_collect_heart_layout");
        assertEquals("1", text(R.id.wrong_item_collect_tv));
        run("click wrong_item_collect_heart_layout");
        assertEquals("0", text(R.id.wrong_item_collect_tv));
        // the comment drawer's "write" bar opens the input (the drawer slides only as time passes)
        run("click wrong_item_comment_heart_layout");
        phone.top().findViewById(R.id.play_wrong_comment_tv).performClick();
        phone.settle();
        run("click id_push_chat_send");
        assertTrue(toasts().contains("请输入评论内容"));
        run("type id_push_chat_content 第二步进位要加一", "click id_push_chat_send");
        assertTrue(toasts().contains("评论成功 "));
        assertEquals("1", text(R.id.wrong_item_comment_tv));
        // the comment's label names a parent
        assertEquals("家长", text(R.id.wrong_comment_subject_tv));
        // leaving the replay after watching it hands its play record to the server, which counts it in the question's influence
        run("wait 3", "back");
        assertTrue(form("business/wrongtitle/getWrongTitleDetail.json", "wrongTitleId", "103").contains("\"browseCount\":1,"));
        // a second screen sees the like and the comment the server kept
        run("clicktext 两位数乘法进位易错题讲解");
        assertEquals("3", text(R.id.wrong_item_praise_tv));
        assertEquals("1", text(R.id.wrong_item_comment_tv));
    }

    private PtrFrame ptr() throws Exception {
        Field f = BaseActivity.class.getDeclaredField("mPtrFrame");
        f.setAccessible(true);
        return (PtrFrame) f.get(phone.top());
    }

    @Test
    public void job17and19_pullRefreshEnds() throws Exception {
        login();
        // the replay's comments, pulled before any question is shown
        run("start .business.wrongq.three.PlayWrongActivity detail_type=3");
        ptr().autoRefresh();
        phone.settle();
        assertFalse(ptr().isRefreshing());
        // the wrong-question book, pulled while the server is away
        run("start .business.wrongq.WrongQuestionListActivity clazzGroupId=11");
        server.stop();
        ptr().autoRefresh();
        phone.settle();
        assertFalse(ptr().isRefreshing());
    }

    @Test
    public void job18_classWrongList() {
        login();
        run("click teacher_head_wrong_tv");
        assertOn(ClazzWrongListActivity.class);
        assertShown("三年级二班错题");
        assertShown("形近字辨析");
        assertShown("两位数乘法进位易错题讲解");
        // the row counts the likes the replay shows, its starting likes too
        assertShown("赞 2 评论 0");
        run("clicktext 形近字辨析");
        assertOn(PlayWrongActivity.class);
        assertEquals("0", text(R.id.wrong_item_praise_tv));
        // the replay's like comes back to the row
        run("click wrong_item_praise_heart_layout", "click iv_back");
        assertShown("赞 1 评论 0");
    }

    @Test
    public void job19_wrongBookDetailLikeAndComment() {
        login();
        run("start .business.wrongq.WrongQuestionListActivity clazzGroupId=11");
        assertShown("错题本");
        assertShown("形近字辨析");
        run("clicktext 两位数乘法进位易错题讲解");
        assertOn(WrongDetailActivity.class);
        assertShown("错因：进位遗漏");
        assertEquals("0", text(R.id.imgSupport));
        run("click imgSupport");
        assertEquals("1", text(R.id.imgSupport));
        run("click imgSupport");
        assertTrue(toasts().contains("您已经送过花了"));
        run("click btn_send");
        assertTrue(toasts().contains("请输入评论内容"));
        run("type et_input 这题要注意进位", "click btn_send");
        assertTrue(toasts().contains("回复成功 "));
        assertEquals("1", text(R.id.imgComment));
        run("scroll rv_reply");
        assertShown("这题要注意进位");
        // reopened, the server's counts come back the same
        run("back", "clicktext 两位数乘法进位易错题讲解");
        assertEquals("1", text(R.id.imgSupport));
        assertEquals("1", text(R.id.imgComment));
    }

    @Test
    public void job20_playRecordedZip() {
        login();
        String url = server.url() + "files/wq1.zip";
        run("start .business.wrongq.PlayActivity params1=" + url);
        assertOn(PlayActivity.class);
        assertTrue(new File(FileUtils.getDir("zip"), "wq1.zip").length() > 0);
        assertEquals(View.GONE, phone.top().findViewById(R.id.pause).getVisibility());
        run("click fr_play");
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.pause).getVisibility());
        assertEquals(View.GONE, phone.top().findViewById(R.id.iv_play).getVisibility());
        // past the last stroke the voice still plays, so a tap pauses
        run("wait 1", "click fr_play");
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.iv_play).getVisibility());
        run("back", "start .business.wrongq.PlayActivity params1=");
        assertTrue(toasts().contains("视频数据异常"));
    }

    @Test
    public void job21_threeClassroomListPlayAndBack() {
        login();
        run("start .business.wrongq.three.ThreeClassroomActivity");
        assertShown("本班错题");
        run("clicktext 两位数乘法进位易错题讲解");
        assertOn(PlayWrongActivity.class);
        run("back");
        assertOn(ThreeClassroomActivity.class);
        // the return shows the user's own wrong questions
        assertTrue(((ThreeClassroomActivity) phone.top()).getSupportFragmentManager().getFragments().get(1)
                instanceof MyThreeClassFragment);
        assertShown("两位数乘法进位易错题讲解");
    }
}
