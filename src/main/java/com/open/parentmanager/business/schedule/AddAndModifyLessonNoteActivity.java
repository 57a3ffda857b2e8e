/*
 * Builds a multipart form for a note and sends it with one of four server calls, chosen by
 * notebook type and by whether a note is being edited. onCreate reads the intent, fills in the
 * text of an existing note and points the menu action at save(). onItemClick and onActivityResult
 * run the picker and append the chosen images to the adapter. save() validates the input, packs
 * the user, token, text, timetable kind, note or lesson fields and every image file, then shows a
 * loading dialog until the reply.
 */
package com.open.parentmanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.ImgPickWithTxtActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.DialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Writes a note with pictures, or changes the one in "noteDetail". "lessonNotesType" is the
 * notebook: 1 the note of a lesson ("intentDate", "intentLessonIndex"), 2 the notepad, 3 the
 * wrong-question notebook. "intentboolean" marks a lesson of the head-teacher timetable
 * (syllabusType 2, else 1), as the list asks for it. A saved note answers 123, so the list reloads.
 */
public class AddAndModifyLessonNoteActivity extends ImgPickWithTxtActivity {
    /**
     * Request code that ties the image-grid result back to onActivityResult.
     */
    private static final int REQUEST_PICK = 99;

    private int noteType;
    private LessonNotesBean detail;

    @Override
    protected int getCotentViewId() {
        return R.layout.activity_add_note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "lessonNotesType" counts as 1, the lesson note, the only type that sends
        // syllabusDate and section.
        noteType = getIntent().getIntExtra("lessonNotesType", 1);
        detail = (LessonNotesBean) getIntent().getSerializableExtra("noteDetail");
        initTitle(detail == null ? "添加记录" : "修改记录");
        edit_speak_content.setHint(noteType == 3 ? "记录错题" : "记录内容");
        if (detail != null) edit_speak_content.setText(detail.getContent());
        // The item is not checked, so every menu click saves.
        menuClick = new Action1<MenuItem>() {
            @Override
            public void call(MenuItem item) {
                save();
            }
        };
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position -1 is handled as the add tile. The picker's limit is maxImgCount minus the
        // images already held; for example, with 9 allowed and 3 chosen, 6 more can be picked.
        if (position == -1) {
            TApplication.getInstance().changePickerMode(true, maxImgCount - adapter.getImages().size());
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK);
        }
    }

    @Override
    public void onDeleteClick(View v, int position) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            // A copy of the current list is extended and set back, so new picks come after the
            // earlier ones instead of replacing them.
            List<ImageItem> images = new ArrayList<>(adapter.getImages());
            images.addAll((ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS));
            adapter.setImages(images);
        }
    }

    private void save() {
        String content = edit_speak_content.getText().toString().trim();
        List<ImageItem> images = adapter.getImages();
        // Text alone or pictures alone are enough; nothing is sent only when both are empty.
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            showToast("请输入内容");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", String.valueOf(TApplication.getInstance().getUid()))
                .addFormDataPart("token", String.valueOf(TApplication.getInstance().token))
                .addFormDataPart("content", content)
                .addFormDataPart("syllabusType", getIntent().getBooleanExtra("intentboolean", false) ? "2" : "1");
        if (detail != null) {
            // An edit identifies the note by its identification and sends keepPictures "1". Date
            // and section are sent only for a new lesson note.
            builder.addFormDataPart("identification", String.valueOf(detail.getIdentification()));
            builder.addFormDataPart("keepPictures", "1");
        } else if (noteType == 1) {
            Date date = (Date) getIntent().getSerializableExtra("intentDate");
            // The date goes as epoch milliseconds and is left out when "intentDate" is missing;
            // section defaults to 0.
            if (date != null) builder.addFormDataPart("syllabusDate", String.valueOf(date.getTime()));
            builder.addFormDataPart("section", String.valueOf(getIntent().getIntExtra("intentLessonIndex", 0)));
        }
        for (ImageItem image : images) {
            File file = new File(image.path);
            // Every picked file is attached under the same part name "pictures" with type
            // image/png, whatever its real format.
            builder.addFormDataPart("pictures", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        MultipartBody body = builder.build();
        Observable<OpenResponse> call;
        // Type 3 uses the wrong-question endpoints, and types 1 and 2 share the notepad ones;
        // detail decides between save and update.
        if (noteType == 3) {
            call = detail == null ? TApplication.getServerAPI().saveWrongNotepad(body) : TApplication.getServerAPI().updateWrongNotepad(body);
        } else {
            call = detail == null ? TApplication.getServerAPI().saveNotepad(body) : TApplication.getServerAPI().updateNotepad(body);
        }
        DialogManager.showNetLoadingView(this);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse>() {
                    @Override
                    public void call(OpenResponse response) {
                        DialogManager.dismissNetLoadingView();
                        // Only code 200 counts as saved. Other codes keep the screen open with the
                        // server's message, and a failure only toasts, so the user can save again.
                        if (response.getCode() == 200) {
                            showToast("保存成功");
                            setResult(123);
                            finish();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DialogManager.dismissNetLoadingView();
                        showToast("网络错误");
                    }
                });
    }
}
