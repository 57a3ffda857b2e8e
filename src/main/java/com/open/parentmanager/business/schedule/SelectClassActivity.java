/*
 * Reuses the subject picker screen for classes: the presenter fills the list from the server, this
 * class supplies the class-specific limit and prompts, and the presenter's save ends in
 * updateSuccess, which hands the ids back to the caller.
 */
package com.open.parentmanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;

import com.open.parentmanager.business.clazz.SearchClazzActivity;
import com.open.parentmanager.business.register.SelectSubjectActivity;
import com.open.tplibrary.factory.RequiresPresenter;

import java.util.ArrayList;

/**
 * Picks the classes shown in the timetable settings; answers 1002 with their ids in "selectId".
 * The add tile opens the class search, to join another class.
 */
@RequiresPresenter(SelectClassPresenter.class)
public class SelectClassActivity extends SelectSubjectActivity<SelectClassPresenter> {
    private static final int MAX_SELECTED = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("管理班级");
        // The "intentboolean" extra, false when absent, becomes the presenter's isMaster choice;
        // the list appears only once the presenter's request answers.
        getPresenter().getData(getIntent().getBooleanExtra("intentboolean", false));
    }

    @Override
    protected boolean overMaxSeleteDialog(int size) {
        // The limit is inclusive: a size of 50 shows the toast and returns true, while 49 returns
        // false.
        if (size >= MAX_SELECTED) {
            showToast("最多选择" + MAX_SELECTED + "个班级");
            return true;
        }
        return false;
    }

    @Override
    protected void noneSelectSubjectDialog() {
        showToast("请选择班级");
    }

    @Override
    public void showStageDialog() {
        startActivity(new Intent(this, SearchClazzActivity.class));
    }

    @Override
    public void updateSuccess(ArrayList<Integer> selectId, String mStrCourse) {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("selectId", selectId);
        // The caller must match result code 1002; mStrCourse is not put into the result.
        setResult(1002, intent);
        finish();
    }
}
