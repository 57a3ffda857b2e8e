/*
 * Lets a user write a text post for a group, attach pictures or a video, and submit it through
 * GroupSpeakPresenter. Attachments come from the picture selector (request 188) or the camera
 * (request 909) into selectList, which backData turns into ImageItem entries for the shared
 * adapter. pictureListIsVideo records whether that list holds pictures (1), a video (2) or nothing
 * (-1), and decides both how a tapped item opens and which upload branch the presenter takes.
 * crowId == 2 switches the guide link, the hint and every statistics event key between two
 * variants. A guide overlay appears on entry until the user dismisses it once, counted per user id
 * in preferences.
 */
package com.open.parentmanager.business.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.ImgPickWithTxtActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.main.SimpleWebViewActivity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImagePreviewDelActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import pvlib.PictureSelector;
import pvlib.PictureVideoPlayActivity;
import pvlib.config.PictureMimeType;
import pvlib.entity.EventEntity;
import pvlib.entity.LocalMedia;
import pvlib.rxbus2.RxBus;
import pvlib.rxbus2.Subscribe;
import pvlib.rxbus2.ThreadMode;
import pvlib.tools.Constant;
import pvlib.tools.DateUtils;

import rx.functions.Action1;

/**
 * 群发帖子
 *
 */
@RequiresPresenter(GroupSpeakPresenter.class)
public class GroupSpeakActivity extends ImgPickWithTxtActivity<GroupSpeakPresenter> implements View.OnClickListener {

    /**
     * Group id from the launching intent, sent as crowdId; the value 2 selects the first branch of
     * every crowId check below.
     */
    long crowId;
    /**
     * Media chosen so far, in the same order as the adapter's items; it is handed back to the
     * selector so earlier picks show as already selected.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * -1 while nothing is attached; otherwise the PictureMimeType.isPictureType value of the last
     * item in selectList, which this class and the presenter compare with 1 for pictures and 2 for
     * video.
     */
    int pictureListIsVideo = -1;
    private String userGuideUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
                initTitle("发帖");
        initView();
        // Replaces the presenter's progress callback with one that ignores every value, so upload
        // progress is received but nothing is shown.
        super.getPresenter().uploadImageProgress  = new Action1<Object[]>(){

               @Override
               public void call(Object[] objects) {
               }};
        isShowTuCe();
    }

    /**
     * Shows the overlay only while the counter stored for this uid is below 1; pop_know_btn in
     * onClick raises that counter, so after one dismissal the overlay stops appearing for that
     * user.
     */
    private void isShowTuCe() {
        //首次进入本界面弹出教你使用
        if (PreferencesHelper.getInstance().getUserPop("" + TApplication.getInstance().getUid()) < 1) {
            // Keeps the keyboard hidden so it does not open over the overlay.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            findViewById(R.id.click_layout).setOnClickListener(this);
            findViewById(R.id.speak_howuse).setOnClickListener(this);
            TextView pop_know_btn = (TextView) findViewById(R.id.pop_know_btn);
            LinearLayout how_use_layout2 = (LinearLayout) findViewById(R.id.how_use_layout2);
                    final int screenWidth = ScreenUtils.getScreenWidth(GroupSpeakActivity.this);// 屏幕宽度（像素）
                    final int statusHeight = ScreenUtils.getStatusHeight(GroupSpeakActivity.this);
            // Runs after 200 ms so the anchor view has been laid out and getLocationOnScreen
            // reports its real position.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.pop_activity_groupspeak).setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                            int halfWidth = screenWidth / 2;//屏幕宽度的二分之一
                    findViewById(R.id.for_activity_pophowtuuser_layout).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(halfWidth, halfWidth);
                    // The tip box is a square half the screen wide, pushed right by that half,
                    // with its top at the anchor's y minus the status bar height; e.g. width 1080,
                    // anchor y 400 and status bar 60 give a 540×540 box at left 540, top 340.
                    layoutParams.setMargins(halfWidth, y - statusHeight, x + layoutParams.width, y + layoutParams.height);//setMargins(left, top, right, bottom)
                    how_use_layout2.setLayoutParams(layoutParams);
                    pop_know_btn.setOnClickListener(GroupSpeakActivity.this);
                }
            }, 200);
        }
    }

    private void initView() {
        // A missing extra yields 2, so a launch without a group id takes the crowId == 2 branch
        // everywhere.
        crowId = this.getIntent().getLongExtra("params1", 2);
        String hint = "";
        // Runs when the send menu item is tapped; an empty field or more than 500 characters
        // raises InputNullException with the message given here, which ends as a toast, and no
        // request is made.
        menuClick = new Action1<MenuItem>() {
            @Override
            public void call(MenuItem menuItem) {
                /**
                 * 验证输入
                 */
                try {
                    String content = StrUtils.checkEditString(edit_speak_content, "请输入发帖内容");
                    StrUtils.checkString(content.length() <= 500, "发帖不能超过500字");
                    // The loading view stays up until the presenter's success callback dismisses
                    // it.
                    DialogManager.showNetLoadingView(GroupSpeakActivity.this);

                    // crowId goes as text; the adapter's items are what gets uploaded, and
                    // pictureListIsVideo picks the image, video or text-only branch.
                    getPresenter().createSpeak(content, crowId + "", pictureListIsVideo, adapter.getImages());
                } catch (InputNullException e) {
                    e.printStackTrace();
                    GroupSpeakActivity.this.showToast(e.getMessage());
                }
            }
        };
        findViewById(R.id.for_speak_howuse).setOnClickListener(this);
        if (crowId == 2) {
            userGuideUrl = this.getString(R.string.jzsGuideUrl);
            hint = "和全国家长一起交流育儿、生活经验吧";
        } else {
            userGuideUrl = this.getString(R.string.speakGuideUrl_parents);
            hint = "在这里可以和孩子的老师以及其他家长进行交流哦";
        }
        edit_speak_content.setHint(hint);
    }


    @Override
    public void onDeleteClick(View v, int position) {
        // Removes the media at the same position so selectList stays aligned with the adapter;
        // when the last item goes, resetStatus lets the next pick be of either type.
        selectList.remove(position);
        resetStatus();
    }

    @Override
    public void onItemClick(View v, int position) {
        ScreenUtils.closeKeybord(this);
        if (position == -1) {//点击添加按钮
            //启动编辑头像的显示Dialog
            DialogManager.showEditPhotoWindow(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // NEGATIVE opens the album for pictures and videos, NEUTRAL records with the
                    // camera and POSITIVE only logs the cancel; each logs the event key that
                    // matches crowId.
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            if (crowId == 2) {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this, getResources().getString(R.string.id_ParentSend_Attachment_Album_Click));
                            } else {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this, getResources().getString(R.string.id_ClassringSend_Attachment_Album_Click));
                            }
                            initPictureSelector(PictureMimeType.ofAll());
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            if (crowId == 2) {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this, getResources().getString(R.string.id_ParentSend_Attachment_Cancel_Click));
                            } else {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this, getResources().getString(R.string.id_ClassringSend_Attachment_Cancel_Click));
                            }
                            break;
                        // Camera recording is capped at 11 s with a 1 s minimum; the result
                        // returns as request 909 and is appended to selectList.
                        case DialogInterface.BUTTON_NEUTRAL:
                            if (crowId == 2) {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this, getResources().getString(R.string.id_ParentSend_Attachment_Camera_Click));
                            } else {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this, getResources().getString(R.string.id_ClassringSend_Attachment_Camera_Click));
                            }
                            //开启相机视频
                            PictureSelector.create(GroupSpeakActivity.this)
                                    .openCamera(PictureMimeType.ofVideo())
                                    .recordVideoSecond(11)
                                    .minRecordVideoSecond(1)
                                    .videoQuality(1)// 视频质量 0 or 1
                                    .forCameraResult(pictureListIsVideo, 909);
                            break;
                    }
                }
            });
        } else {//查看
            // Pictures open the preview screen, whose returned list is handled under request 101
            // in onActivityResult; otherwise a video plays from the first entry of selectList.
            if (pictureListIsVideo == 1){
                Intent intent = new Intent(GroupSpeakActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 101);//如果是多选，点击图片进入预览界面
            }else if (!selectList.isEmpty()){
                Intent intent = new Intent(GroupSpeakActivity.this, PictureVideoPlayActivity.class);
                intent.putExtra("video_path", selectList.get(0).getPath());
                startActivity(intent);
            }

        }
    }

    /**
     * 进入相册 显示的模式
     */
    public void initPictureSelector(int mimeType) {
        // Results arrive as request 188; because selectList is passed in as the preselection, the
        // returned list replaces the old one instead of being added to it, and maxImgCount caps
        // the total.
        PictureSelector.create(this)
                .openGallery(mimeType)
                .theme(R.style.picture_default_style)//主题样式设置 具体参考 values/styles
                .maxSelectNum(maxImgCount)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath(Constant.IMAGE_CACHE)// 自定义拍照保存路径
                .compress(true)// 是否压缩
                .compressMode(1)// 压缩模式
                .sizeMultiplier(0.7f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .compressGrade(4)// luban压缩档次
                .compressMaxKB(1024)//最大压缩值大小
                .minimumCompressSize(500)// 小于500kb的图片不压缩
                .videoSecond(300)//显示多少秒以内的视频or音频也可适用
                .recordVideoSecond(11)//录制视频秒数
                .forResult(188);//结果回调onActivityResult code
    }

    // 处理选择的照片的地址
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both picker paths end in backData, which rebuilds every adapter item from selectList:
        // 188 replaces the list wholesale, while 909 appends the first camera result to what is
        // already there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    //图片、视频选择模式
                    selectList.clear();
                    selectList = PictureSelector.obtainMultipleResult(data);//要用List<LocalMedia>来接收
                    backData();
                    break;
                case 909:
                    //相机回调
                    List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = media.get(0);
                    selectList.add(localMedia);
                    backData();
                    break;
            }
        }
        /**
         * 处理选择的照片的地址
         */
        if (resultCode == ImagePicker.RESULT_CODE_BACK) {//预览界面返回
            if (requestCode == 101) {
                // Keeps, in the preview's returned order, each selected media whose path matches a
                // returned item; e.g. picks A, B, C with the preview returning A, C leave
                // selectList as A, C.
                List<ImageItem> itemsPre = (List<ImageItem>) data.getSerializableExtra("extra_image_items");
                List<LocalMedia> newList = new ArrayList<>();
                for (ImageItem imagePre : itemsPre){
                    for (LocalMedia localMedia : selectList){
                        if (localMedia.getPath().equals(imagePre.path)){
                            newList.add(localMedia);
                        }
                    }
                }
                selectList.clear();
                selectList.addAll(newList);
                // The adapter takes the preview's list directly, so both lists keep the same
                // order.
                adapter.setImages(itemsPre);//把返回的选择集合重新显示
                resetStatus();
            }
        }
    }

    /**
     * Clears the type flag only once nothing is left; a partly emptied list keeps its type.
     */
    private void resetStatus() {
        if (selectList.isEmpty()){
            pictureListIsVideo = -1;
        }

    }

    /**
     * Receives picker and camera events on the main thread and only logs statistics: what 1 photo
     * taken, 2 video shot, 101 camera cancelled, 102 album back, 103 album confirmed, each keyed
     * by crowId; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        int type = event.what;
        switch (type) {
            case 1:
                LogUtil.e("RxBus拍照");
                if (crowId == 2) {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ParentSend_Attachment_Camera_TakePhoto_Click));
                } else {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ClassringSend_Attachment_Camera_TakePhoto_Click));
                }
                break;
            case 2:
                LogUtil.e("RxBus视频");
                if (crowId == 2) {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ParentSend_Attachment_CameraShooting_Click));
                } else {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ClassringSend_Attachment_CameraShooting_Click));
                }
                break;
            case 101:
                LogUtil.e("RxBus取消");
                if (crowId == 2) {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ParentSend_Attachment_Camera_Cancel_Click));
                } else {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ClassringSend_Attachment_Camera_Cancel_Click));
                }
                break;
            case 102:
                LogUtil.e("RxBus返回");
                if (crowId == 2) {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ParentSend_Attachment_Album_Cancel_Click));
                } else {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ClassringSend_Attachment_Album_Cancel_Click));
                }
                break;
            case 103:
                LogUtil.e("RxBus确定");
                if (crowId == 2) {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ParentSend_Attachment_Album_Confirm_Click));
                } else {
                    TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_ClassringSend_Attachment_Album_Confirm_Click));
                }
                break;
        }

    }

    /**
     * Rebuilds the adapter from all of selectList, copying size, path, formatted duration, media
     * type and first-frame path; pictureListIsVideo ends as the last item's type, e.g. a list of
     * picture then video gives 2.
     */
    private void backData() {
        List<ImageItem> items = new ArrayList<>();
        ImageItem imageItem ;
        pictureListIsVideo = -1;
        for (LocalMedia item : selectList) {
            imageItem  = new ImageItem();
            imageItem.height = item.getHeight();
            imageItem.width = item.getWidth();
            imageItem.path = item.getPath();
            imageItem.duration = DateUtils.timeParse(item.getDuration());
            // The same isPictureType result is stored as the item's mediaType and as the list
            // flag, so the adapter and the 1/2 checks use one code.
            imageItem.mediaType = PictureMimeType.isPictureType(item.getPictureType());
            imageItem.keyFramePath = item.getFirstFrame();
            items.add(imageItem);
            pictureListIsVideo = PictureMimeType.isPictureType(item.getPictureType());
        }
        adapter.setImages(items);
        // With a video attached the add button is hidden, so no further media can be added through
        // it.
        if (pictureListIsVideo == 2){
            adapter.showAddBotton(false);
        }
    }

    @Override
    protected int getCotentViewId() {
        return R.layout.activity_groupspeak;
    }

    @Override
    public void onClick(View view) {
        // Both guide entries open the page chosen in initView; pop_know_btn hides the overlay and
        // raises the per-user counter that isShowTuCe checks.
        switch (view.getId()) {
            case R.id.for_speak_howuse:
            case R.id.speak_howuse:
                Intent intent = new Intent(this, SimpleWebViewActivity.class);
                intent.putExtra("params1", userGuideUrl);
                intent.putExtra("params2", "帖子使用说明");
                startActivity(intent);
                break;
            case R.id.pop_know_btn:
                findViewById(R.id.pop_activity_groupspeak).setVisibility(View.GONE);
                int num = PreferencesHelper.getInstance().getUserPop("" + TApplication.getInstance().getUid());
                PreferencesHelper.getInstance().saveUserPop("" + TApplication.getInstance().getUid(), num + 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onCreate so this screen stops receiving bus events
        // once it is destroyed.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }
}
