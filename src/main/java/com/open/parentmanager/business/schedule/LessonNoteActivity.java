/*
 * Lists notes in one of three modes, chosen by the lessonNotesType extra. Mode 1 loads the notes
 * of one lesson on one date. Mode 2 loads all notes and mode 3 loads wrong-answer notes, both
 * paged through an OpenLoadMoreDefault that the presenter and the adapter share. The presenter
 * returns results through updateData, which replaces the adapter data, or updateList, which
 * redraws the current data. Both toggle the empty view and may set the activity result. The
 * toolbar add item and the empty-view button open the add/edit screen, and tapping a note opens
 * its detail; each passes on every extra of this screen. A child returning 123 reloads the current
 * mode.
 */
package com.open.parentmanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.LessonNotesBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresPresenter(LessonNotePresenter.class)
public class LessonNoteActivity extends BaseActivity<LessonNotePresenter> {

    RecyclerView rv_lesson_notes;
    private Date dayTime;
    private int lessonIndex;
    private TextView tv_empty_message;
    private TextView btn_create_notes;
    private LinearLayout ll_empty_view;
    LessonNoteAdapter lessonNoteAdapter;
    private final int refreshCode = 201;
    /**
     * The same list object is passed to the adapter and to both load-more helpers, so they start
     * from one shared backing list.
     */
    List<LessonNotesBean> lessonNotesBeanList = new ArrayList<>();
    /**
     * Defaults to 1 (lesson mode) when the extra is missing. A value outside 1 to 3 sets no title,
     * starts no load and makes refreshData do nothing.
     */
    private int noteType;
    private boolean isManager = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_note);
        initBundleData();
        initTitleText();
        initView();

    }

    private void initTitleText() {
        // Only mode 1 builds its title from the date and lesson index; modes 2 and 3 use fixed
        // titles.
        switch (noteType) {
            case 1:
                initTitle(getPresenter().getTitle(dayTime, lessonIndex));
                break;
            case 2:
                initTitle("记事本");
                break;
            case 3:
                initTitle("错题本");
                break;
        }

       toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
           @Override
           public boolean onMenuItemClick(MenuItem item) {
               // Passing on all extras lets the add screen see the same mode, date and lesson
               // index as this list.
               if (item.getItemId() == R.id.action_collect) {
                   Intent intent = new Intent(LessonNoteActivity.this, AddAndModifyLessonNoteActivity.class);
                   intent.putExtras(getIntent().getExtras());
                   startActivityForResult(intent, refreshCode);
                   switch (noteType) {

                   }
               }
               // True is returned for every item, so the click is treated as handled even when it
               // is not action_collect.
               return true;
           }
       });
    }

    private void initBundleData() {
        dayTime = (Date) getIntent().getSerializableExtra("intentDate");
        lessonIndex = getIntent().getIntExtra("intentLessonIndex", -1);
        noteType = getIntent().getIntExtra("lessonNotesType", 1);
        isManager = getIntent().getBooleanExtra("intentboolean", false);
    }

    private void initView() {
        tv_empty_message = (TextView) findViewById(R.id.tv_empty_message);
        btn_create_notes = (TextView) findViewById(R.id.btn_create_notes);
        ll_empty_view = (LinearLayout) findViewById(R.id.ll_empty_view);

        rv_lesson_notes = (RecyclerView) findViewById(R.id.rv_lesson_notes);
        rv_lesson_notes.setLayoutManager(new LinearLayoutManager(this));
        // The type is read again with the same key and default, so it always equals noteType.
        lessonNoteAdapter = new LessonNoteAdapter(lessonNotesBeanList, getIntent().getIntExtra("lessonNotesType", 1));
        rv_lesson_notes.setAdapter(lessonNoteAdapter);
        lessonNoteAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(LessonNoteActivity.this, LessonNoteDetailsActivity.class);
                intent.putExtras(getIntent().getExtras());
                // The detail screen gets this screen's extras plus the identification of the
                // tapped note.
                intent.putExtra("noteId", lessonNoteAdapter.getItem(position).getIdentification());
                startActivityForResult(intent, refreshCode);
            }
        });

        // Mode 2 sets no empty-view texts, so the layout's own texts show when it has no notes.
        switch (noteType) {
            case 1:
                tv_empty_message.setText("还没有创建本课节的相关记录哦");
                btn_create_notes.setText("添加课节记录");
                DialogManager.showNetLoadingView(this);
                getPresenter().getLessonNoteData(lessonIndex, dayTime, isManager);
                break;
            case 2:

                DialogManager.showNetLoadingView(this);
                // Each load-more trigger shows the loading view and asks the presenter for more
                // notes. The container is registered with both the presenter and the adapter, so
                // both work with the same paging helper.
                OpenLoadMoreDefault noteLoadMore = new OpenLoadMoreDefault<String, LessonNotesBean>(this, lessonNotesBeanList);
                noteLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        DialogManager.showNetLoadingView(LessonNoteActivity.this);
                        getPresenter().getAllNoteData();
                    }
                });
                getPresenter().setLoadMoreContainer(noteLoadMore);
                lessonNoteAdapter.setLoadMoreContainer(noteLoadMore);
                getPresenter().getAllNoteData();
                break;

            case 3:
                tv_empty_message.setText("还没有创建任何错题哦");
                btn_create_notes.setText("添加错题");
                DialogManager.showNetLoadingView(this);
                OpenLoadMoreDefault wrongLoadMore = new OpenLoadMoreDefault<String, LessonNotesBean>(this, lessonNotesBeanList);
                wrongLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        DialogManager.showNetLoadingView(LessonNoteActivity.this);
                        getPresenter().getWrongNoteData();
                    }
                });
                getPresenter().setLoadMoreContainer(wrongLoadMore);
                lessonNoteAdapter.setLoadMoreContainer(wrongLoadMore);
                getPresenter().getWrongNoteData();
                break;
        }
        btn_create_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LessonNoteActivity.this, AddAndModifyLessonNoteActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivityForResult(intent, refreshCode);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_lesson_note_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

 // =====================================Refresh==================================================
    public void updateData(List<LessonNotesBean> resultData) {
        // setNewData swaps in the presenter's list, and the empty view and the result are then
        // worked out from the new data.
        lessonNoteAdapter.setNewData(resultData);
        setEmptyView();
        setResultCode();
    }

    public void updateList() {
        lessonNoteAdapter.notifyDataSetChanged();
        setEmptyView();
        setResultCode();
    }

    private void setEmptyView() {
        // With zero items the list is hidden and the empty view with its create button is shown;
        // otherwise the reverse.
        if (lessonNoteAdapter.getData().size() <= 0) {

            rv_lesson_notes.setVisibility(View.GONE);
            ll_empty_view.setVisibility(View.VISIBLE);

        } else {
            rv_lesson_notes.setVisibility(View.VISIBLE);
            ll_empty_view.setVisibility(View.GONE);
        }
    }

    private void setResultCode() {
        // RESULT_OK, with this screen's extras, is set only when at least one note is shown. An
        // empty list leaves any result set earlier in place.
        if (lessonNoteAdapter.getData().size() > 0) {
            Intent intent = new Intent();
            intent.putExtras(getIntent().getExtras());
            setResult(RESULT_OK, intent);
        }
    }


    private void refreshData() {
        switch (noteType) {
            case 1:
                DialogManager.showNetLoadingView(this);
                getPresenter().getLessonNoteData(lessonIndex, dayTime, isManager);
                break;
            case 2:
                // Modes 2 and 3 reset the page counter before fetching, so a reload starts from
                // the first page. Mode 1 has no paging to reset.
                getPresenter().initPageNumber();
                DialogManager.showNetLoadingView(this);
                getPresenter().getAllNoteData();
                break;

            case 3:
                getPresenter().initPageNumber();
                DialogManager.showNetLoadingView(this);
                getPresenter().getWrongNoteData();
                break;
        }
    }

    // 刷新界面数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 123 reloads, whatever the request code; other results leave the list as
        // it is.
        if (resultCode == 123) {
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
