/*
 * Sets up the inherited subject-selection screen for managing courses: it sets the title and the
 * create-dialog texts, asks the presenter to load data with or without a network refresh according
 * to the "isUpdateNet" extra, and sets the selection limit from the "intentboolean" extra.
 */
package com.open.parentmanager.business.register;

import android.os.Bundle;

import com.open.tplibrary.factory.RequiresPresenter;

/**
 * 选择科目
 */
@RequiresPresenter(SelectCoursePresenter.class)
public class SelectCourseActivity extends SelectSubjectActivity<SelectCoursePresenter> {

    private boolean isUpdateNet = true; //是否更新网络
    private int maxSelected = 5; //最多可选数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("管理学科");
        initView();
        updateDialogText("创建学科", "输入课程名称（最多8个字）");

        // Defaults to true when the extra is absent; the value is also exposed through
        // isUpdateNet.
        isUpdateNet = getIntent().getBooleanExtra("isUpdateNet", true);
        getPresenter().getData(isUpdateNet);
        setMaxSelected();
    }

    private void setMaxSelected() {
        // The limit is 50 when "intentboolean" is true and 5 otherwise.
        if (getIntent().getBooleanExtra("intentboolean", false)) {
            maxSelected = 50;
        } else {
            maxSelected = 5;
        }

    }


    /**
     * 创建时没有输入名称
     */
    @Override
    protected void noneAddNameDialog() {
        showToast("请输入课程名称");
    }

    /**
     * 超过选择的范围
     *
     * @param picNum 已选数量
     * @return 是否已达上限
     */
    @Override
    protected boolean overMaxSeleteDialog(int picNum) {
        // With a limit of 5, a count of 5 shows the toast and returns true, while 4 returns false.
        if (picNum >= maxSelected) {
            showToast("最多选择" + maxSelected + "门课程");
            return true;
        }
        return false;
    }

    /**
     * 没有选择时
     */
    @Override
    protected void noneSelectSubjectDialog() {
        showToast("请选择学科");
    }

    public boolean isUpdateNet() {
        return isUpdateNet;
    }

    @Override
    public void showStageDialog() {
        super.showStageDialog();
    }
}
