/*
 * Shows the subject grid and the add-subject dialog, with a presenter of type P handling selection
 * and network work. The toolbar's complete item starts submission, the dialog's submit button
 * passes a non-empty name to the presenter, and updateSuccess returns the chosen ids and display
 * text to the calling screen. noneAddNameDialog, noneSelectSubjectDialog and overMaxSeleteDialog
 * are hooks for subclasses. In this class overMaxSeleteDialog returns true, which makes the
 * presenter skip every selection, so a subclass has to override it for items to be selectable.
 */
package com.open.parentmanager.business.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.adapter.SubjectRVAdapter;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;

import java.util.ArrayList;

@RequiresPresenter(SelectSubjectPresenter.class)
public class SelectSubjectActivity<P extends SelectSubjectPresenter> extends BaseActivity<P> {
    private RecyclerView rv_subject_list;
    private String mStrSubject = "";
    private Dialog addSubjectDialog;
    private EditText et_subject_name;
    private TextView tv_title;
    /**
     * Handles only the cancel button; the dialog's submit button gets its own listener in
     * initDidalog.
     */
    private View.OnClickListener mOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_dialog_cancle:
                    dismissAddDialog();
                    break;
                default:
                       break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject);
        initTitle("选择学科");
        initView();
        // The dialog and its views must exist before the presenter calls showStageDialog, or
        // before a subclass calls updateDialogText.
        initDidalog();

    }

    /**
     * Called from the presenter's onTakeView with the adapter built in the presenter's onCreate.
     */
    public void updateView(SubjectRVAdapter mAdapter) {
        rv_subject_list.setAdapter(mAdapter);
    }

    protected void initView(){
        rv_subject_list = (RecyclerView) findViewById(R.id.rv_subject_list);
        // Three columns, so items fill the grid row by row, three to a row.
        rv_subject_list.setLayoutManager(new GridLayoutManager(this, 3));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.tv_complete:
                        // The complete item comes from the menu inflated in onCreateOptionsMenu.
                        getPresenter().submitSelectedCoures();
                        break;
                }
                // Returns true for every item, so every menu click is reported as handled.
                return true;
            }
        });

    }
    private void initDidalog() {
        addSubjectDialog = new Dialog(this, R.style.MyDialog2);
        addSubjectDialog.setContentView(R.layout.dialog_add_subject_layout);
        addSubjectDialog.findViewById(R.id.btn_dialog_cancle).setOnClickListener(mOnClickListener);
        et_subject_name = (EditText) addSubjectDialog.findViewById(R.id.et_subject_name);
        tv_title= (TextView) addSubjectDialog.findViewById(R.id.tv_title);
        addSubjectDialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; a name made only of spaces is passed on.
                mStrSubject = et_subject_name.getText().toString();
                if (mStrSubject.length() == 0) {
                    noneAddNameDialog();
                    return;
                }
                // The dialog stays open here; the presenter closes it through dismissAddDialog
                // once the server confirms the new subject.
                getPresenter().addSubject(mStrSubject);
            }
        });
    }

    /**
     * Empty hook, called when submit is pressed with no text.
     */
    protected void noneAddNameDialog() {
    }
    protected void updateDialogText(String title,String hint) {
        et_subject_name.setHint(hint);
        tv_title.setText(title);

    }

    public void showStageDialog() {
        // Clears the previous input so each opening starts with an empty field.
        et_subject_name.getText().clear();
        addSubjectDialog.show();

    }

    public void dismissAddDialog() {
        addSubjectDialog.dismiss();

    }


    protected void noneSelectSubjectDialog() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Receives the number of items already selected; returning true stops the presenter from
     * selecting another.
     */
    protected boolean overMaxSeleteDialog(int size) {
        return  true;
    }

    /**
     * Closes the loading view the presenter opened before the request, then finishes with result
     * code 1001 and extras "selectId" and "selectData".
     */
    public void updateSuccess(ArrayList<Integer> selectId, String mStrCourse) {
        DialogManager.dismissNetLoadingView();
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("selectId", selectId);
        intent.putExtra("selectData", mStrCourse);
        setResult(1001, intent);
        finish();
    }


}
