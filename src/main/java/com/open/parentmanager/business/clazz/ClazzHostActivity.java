/*
 * Shows one class's home screen: its name, teacher and parent counts, class number, notice,
 * homework and wrong-question counts, and a new-topic dot for the class circle, with entries that
 * open related screens or share invitations. onCreate fills what it can from the launching intent,
 * and every onResume asks ClazzHostPresenter to reload the class. The presenter answers through
 * updateView, which stores clazzHostBean and then asks for the circle's new-topic count, answered
 * through updatePoint. Most click handlers read clazzHostBean, so they act on it only after the
 * first load has returned.
 */
package com.open.parentmanager.business.clazz;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.ShareBaseActitvity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.group.SpeakListActivity;
import com.open.parentmanager.business.notify.ClazzNotifyListActivity;
import com.open.parentmanager.business.schedule.ClazzScheduleActivity;
import com.open.parentmanager.business.wrongq.three.ClazzWrongActivity;
import com.open.tpcommon.business.homework.HomeworkListActivity;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tpcommon.factory.bean.ClazzHostBean;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

@RequiresPresenter(ClazzHostPresenter.class)
public class ClazzHostActivity extends ShareBaseActitvity<ClazzHostPresenter> {
    long lastorderList = 0;
    /**
     * Starts with a fixed key; updateView replaces it with a helper keyed to the user and the
     * class circle, and that helper's getMaxOrderList value is sent with the new-topic request.
     */
    OrderListHelper orderListHelper = new OrderListHelper("clazzTopic");
    TextView text_teachernum;
    TextView text_parentnum;
    TextView tv_notify_num;
    /**
     * Class id sent to the presenter on each resume; it stays 0 if neither intent extra supplies
     * one.
     */
    long clazzId = 0;
    /**
     * Set only from the launching intent; when it is null, updateView fills the title and counts
     * from the server result instead.
     */
    ClazzItemBean clazzItemBean;
    ClazzHostBean clazzHostBean;
    ImageView iv_point, iv_icon;
    @Bind(R.id.clazz_id_tv)
    TextView mClazzIdTv;
    @Bind(R.id.tv_homework_num)
    TextView mHomeworkNumTv;
    @Bind(R.id.tv_wrong_num)
    TextView mWrongNumTv;
    /**
     * Set in updateView from the loaded class; onCopyClazzCode does nothing while it is null or
     * empty.
     */
    private String mClazzCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazzhost);
        // Binding must follow setContentView so that the bound views already exist.
        ButterKnife.bind(this);
        // Two ways in: a serialized ClazzItemBean under params1, or only a long id under params2.
        // With the bean the title and counts appear at once, e.g. a teacherCount of 3 shows "3"
        // before any network reply.
        clazzItemBean = (ClazzItemBean) getIntent().getSerializableExtra("params1");
        if (clazzItemBean != null) {
            initTitle(clazzItemBean.getClazzRemarkName());
            // initView must run before the setText calls below, which use the views it looks up.
            initView();
            text_teachernum.setText(clazzItemBean.getTeacherCount() + "");
            text_parentnum.setText(clazzItemBean.getParentCount() + "");
            clazzId = clazzItemBean.getIdentification();
        } else {
            initView();
            // Without params2 the id defaults to 0, and that 0 is still sent to the server on
            // resume.
            clazzId = getIntent().getLongExtra("params2", 0l);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastorderList = orderListHelper.getMaxOrderList();
        // Reloads on every resume, so changes made on a child screen show up when the user
        // returns; the reply arrives in updateView, and a failed load finishes this screen.
        getPresenter().getClazzMain(clazzId);
    }

    private void initView() {
        text_teachernum = (TextView) findViewById(R.id.text_teachernum);
        text_parentnum = (TextView) findViewById(R.id.text_parentnum);
        tv_notify_num = (TextView) findViewById(R.id.tv_notify_num);
        iv_point = (ImageView) findViewById(R.id.iv_point);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // These seven views share onClickListener, while the class number and the two list buttons
        // are wired through ButterKnife annotations instead.
        findViewById(R.id.ll_clazzmate).setOnClickListener(onClickListener);
        findViewById(R.id.ll_clazz_info).setOnClickListener(onClickListener);
        findViewById(R.id.ll_link_schedule).setOnClickListener(onClickListener);

        findViewById(R.id.ll_clazz_crowd).setOnClickListener(onClickListener);
        findViewById(R.id.ll_link_notify).setOnClickListener(onClickListener);
        findViewById(R.id.btn_teacher).setOnClickListener(onClickListener);
        findViewById(R.id.btn_parent).setOnClickListener(onClickListener);
    }

    /**
     * clazzHostBean is set only in updateView. The mates, info, schedule, circle and notice
     * branches check it for null. The invite branches catch NullPointerException and show a toast.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_clazzmate:
                    // Each branch logs its analytics event before the null check, so a tap is
                    // counted even when nothing opens.
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_MembersClass_click));
                    if (clazzHostBean == null) {
                        return;
                    }
                    Intent intent1 = new Intent(ClazzHostActivity.this, MainClazzActivity.class);
                    intent1.putExtra("intentstring", clazzHostBean.getClazz().getClazzRemarkName());
                    // The id goes in as an int here and for the info screen, but as a long for the
                    // schedule, notice and homework screens; each receiver has to read the
                    // matching type.
                    intent1.putExtra("params1", (int) clazzHostBean.getClazz().getClazzId());
                    startActivity(intent1);
                    break;
                case R.id.ll_clazz_info:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_classDetail_click));
                    if (clazzHostBean == null) {
                        return;
                    }
                    Intent intent0 = new Intent(ClazzHostActivity.this, ClazzInfoActivity.class);
                    intent0.putExtra("params1", (int) clazzHostBean.getClazz().getClazzId());
                    // Started for a result so that onActivityResult can react to result 789 from
                    // the info screen.
                    startActivityForResult(intent0, REQUEST_CODE);
                    break;
                case R.id.ll_link_schedule:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_ClassTimetable_click));
                    if (clazzHostBean == null) {
                        return;
                    }
                    Intent intent3 = new Intent(ClazzHostActivity.this, ClazzScheduleActivity.class);
                    intent3.putExtra("params1", clazzHostBean.getClazz().getClazzId());
                    intent3.putExtra("intentstring", clazzHostBean.getClazz().getClazzRemarkName());
                    // True when the current user created this class.
                    intent3.putExtra("params2", clazzHostBean.getClazz().getCreaterId() == TApplication.getInstance().request.getUserId());
                    startActivity(intent3);
                    break;
                case R.id.ll_clazz_crowd:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_Classring_click));
                    if (clazzHostBean == null) {
                        return;
                    }
                    // The dot is hidden as soon as the circle opens; the reload on the next resume
                    // can show it again.
                    iv_point.setVisibility(View.GONE);
                    Intent intent = new Intent(ClazzHostActivity.this, SpeakListActivity.class);
                    intent.putExtra("params1", clazzHostBean.getCrowd().getIdentification());
                    intent.putExtra("intentstring", clazzHostBean.getClazz().getClazzRemarkName());
                    startActivity(intent);
                    break;
                case R.id.ll_link_notify:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_HaveNotic_click));
                    if (!isPass()) {
                        ToastUtils.show(ClazzHostActivity.this, "邀请10名以上家长后，才能使用此功能");
                        return;
                    }
                    // Unlike the other branches, this one also checks getClazz and silently does
                    // nothing when either value is null.
                    if (clazzHostBean != null && clazzHostBean.getClazz() != null) {
                        Intent intent2 = new Intent(ClazzHostActivity.this, ClazzNotifyListActivity.class);
                        intent2.putExtra("params1", clazzHostBean.getClazz().getClazzId());
                        startActivity(intent2);
                    }
                    break;
                case R.id.btn_teacher:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_InvitedTeachers_click));
                    try {
                        ClazzEntity clazzEntity = clazzHostBean.getClazz();
                        String title = getResources().getString(R.string.share_parents_title,
                                TApplication.getInstance().getUserNickname(),
                                clazzEntity.getGradeName(), clazzEntity.getName());
                        String description = "使用“教师秘书”共同管理班级，让工作更高效。班级号：" + clazzHostBean.getClazz().getCode();
                        String code = clazzEntity.getCode();
                        String content = getResources().getString(R.string.share_to_teacher,
                                TApplication.getInstance().getUserNickname(), clazzEntity.getGradeName(),
                                clazzEntity.getName(), clazzEntity.getCode());
                        String url = getResources().getString(R.string.share_teacher);
                        String id = clazzEntity.getClazzId() + "";
                        // The teacher invite uses type 3 in both the query suffix and the type
                        // field; the parent invite below uses 4, with its own texts, link and
                        // logo.
                        showShareWindow(new ShareData("&type=3", title, description, code, content, url, id, clazzEntity.getClazzTempName(),
                                "3", TApplication.getInstance().getUserNickname(), clazzEntity.getCreaterName(), Config.share_qq_t_logo));
                    } catch (NullPointerException e) {
                        showToast("班级信息获取失败");
                    }
                    break;
                case R.id.btn_parent:
                    TongJiUtils.tongJiOnEvent(ClazzHostActivity.this, getResources().getString(R.string.id_InvitedParents_click));
                    try {
                        ClazzEntity clazzEntity = clazzHostBean.getClazz();
                        String title = getResources().getString(R.string.share_parents_title,
                                TApplication.getInstance().getUserNickname(),
                                clazzEntity.getGradeName(), clazzEntity.getName());
                        String description = "使用“家长帮手”一起关注孩子学习点滴，班级号:" + clazzEntity.getCode();
                        String code = clazzEntity.getCode();
                        // Unlike the teacher text, share_to_parents takes the class code before
                        // the class name, so the resource's format arguments must follow that
                        // order.
                        String content = getResources().getString(R.string.share_to_parents,
                                TApplication.getInstance().getUserNickname(),
                                clazzEntity.getGradeName(),
                                clazzEntity.getCode(),
                                clazzEntity.getName());
                        String url = getResources().getString(R.string.share_parent);
                        String id = clazzEntity.getClazzId() + "";
                        showShareWindow(new ShareData("&type=4", title, description, code, content, url, id, clazzEntity.getClazzTempName(),
                                "4", TApplication.getInstance().getUserNickname(), clazzEntity.getCreaterName(), Config.share_qq_p_logo));
                    } catch (NullPointerException e) {
                        showToast("班级信息获取失败");
                    }
                    break;
            }
        }
    };
    /**
     * Request code for the info screen, the only request code checked in onActivityResult.
     */
    final int REQUEST_CODE = 999;

    /**
     * Called by the presenter after a successful class load. The dot, icon and helper steps assume
     * getCrowd and getClazz are non-null, while the later block checks getClazz itself.
     */
    public void updateView(ClazzHostBean clazzHostBean) {
        this.clazzHostBean = clazzHostBean;

        lastorderList = orderListHelper.getMaxOrderList();
        // A hasNewTopic of 1 shows the dot and any other value hides it; updatePoint may overwrite
        // this once the count request returns.
        int hasNewTopic = clazzHostBean.getCrowd().getHasNewTopic();
        if (hasNewTopic == 1) {
            iv_point.setVisibility(View.VISIBLE);
        } else {
            iv_point.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(clazzHostBean.getClazz().getIcon(), iv_icon, Config.clazzIconDefault);
        long identification = clazzHostBean.getCrowd().getIdentification();
        // The key is the MD5 of "clazzTopic" plus the user id plus the circle id, so each user and
        // circle pair keeps its own stored max order value; user 5 and circle 12, for example,
        // hash the string "clazzTopic512".
        orderListHelper = new OrderListHelper(
                StrUtils.string2md5("clazzTopic"
                        + TApplication.getInstance().request.getUserId()
                        + identification));

        // Sends the highest order value stored for this circle; the server's count reply arrives
        // in updatePoint.
        getPresenter().getCrowdPoint(identification, orderListHelper.getMaxOrderList());

        // Runs only when the screen was opened by id alone, since otherwise onCreate already
        // filled the title and counts from the intent.
        if (clazzItemBean == null) {
            initTitle(clazzHostBean.getClazz().getClazzRemarkName());
            text_teachernum.setText(clazzHostBean.getClazz().getTeacherCount() + "");
            text_parentnum.setText(clazzHostBean.getClazz().getParentCount() + "");
        }
        ClazzEntity clazz = clazzHostBean.getClazz();
        if (clazz != null) {
            mClazzCode = clazz.getCode();
            mClazzIdTv.setText("班级号:" + mClazzCode);
            tv_notify_num.setText(clazz.getNoticeCount() + "");
            mHomeworkNumTv.setText(clazz.getHomeWorkCount() + "");
            mWrongNumTv.setText(clazz.getWrongTitleCount() + "");
            // Stores this class as the app-wide class id only if none is set yet, so an existing
            // value is kept.
            if (TextUtils.isEmpty(TApplication.getInstance().getClassId()))
                TApplication.getInstance().setClassId(clazz.getClazzId() + "");
        }
    }

    /**
     * Any count above 0 shows the circle dot. The Integer is unboxed here, so a null count would
     * throw.
     */
    public void updatePoint(Integer newTopicCount) {
        if (newTopicCount > 0) {
            iv_point.setVisibility(View.VISIBLE);
        } else {
            iv_point.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.clazz_id_tv)
    public void onCopyClazzCode() {
        TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_copy_click));
        // Copies only after a load, because mClazzCode and clazzHostBean are both set by
        // updateView. The copied text is the invite string built from the nickname and class
        // number, not the bare number.
        if (!TextUtils.isEmpty(mClazzCode)) {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            if (clazzHostBean != null) {
                ClazzEntity clazzEntity = clazzHostBean.getClazz();
                clipboard.setText(getResources().getString(R.string.invite_share_text, clazzEntity.getUserNickName(), mClazzCode));
                showToast("已经复制");
            }
        }
    }

    @OnClick({R.id.btn_wrong_list, R.id.btn_homework_list})
    public void onClickView(View view) {
        if (!isPass()) {
            ToastUtils.show(this, "邀请10名以上家长后，才能使用此功能");
            return;
        }
        // This local id shadows the field and stays 0 if the class has not loaded yet, so the
        // homework list can open with id 0.
        long clazzId = 0;
        switch (view.getId()) {
            case R.id.btn_wrong_list:
                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_HaveWrongQeustion_click));
                // The wrong-question screen gets no class id.
                startActivity(new Intent(this, ClazzWrongActivity.class));
                break;
            case R.id.btn_homework_list:
                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_Havehomework_click));
                if (clazzHostBean != null && clazzHostBean.getClazz() != null)
                    clazzId = clazzHostBean.getClazz().getClazzId();
                Intent intent = new Intent(this, HomeworkListActivity.class);
                intent.putExtra("params1", clazzId);
                startActivity(intent);
                break;
        }
    }

    private boolean isPass() {
        if (clazzHostBean != null && clazzHostBean.getClazz() != null && clazzHostBean.getClazz().getParentCount() >= TApplication.getInstance().getLimitSize()) {
            return true;
        } else return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes result 789 from the info screen on to this screen's caller and closes, so the
        // caller sees the same outcome.
        if (REQUEST_CODE == requestCode && resultCode == 789) {
            setResult(789);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
