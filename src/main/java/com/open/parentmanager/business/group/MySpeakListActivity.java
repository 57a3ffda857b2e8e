/*
 * Hosts two views in one container, the user's posts (MySpeakFragment) and the user's replies
 * (MyReplyFragment), and switches between them by showing one and hiding the other. Tapping the
 * title or the arrow opens a full-screen drop-down list of the two titles. Picking an entry
 * updates the title and swaps the visible fragment. On first creation both fragments are added
 * under the tags "speak" and "reply", with the reply view hidden. On recreation they are found
 * again by those tags.
 */
package com.open.parentmanager.business.group;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.business.speak.MyReplyFragment;
import com.open.tplibrary.common.view.adapter.OnionBaseAdapter;
import com.open.tplibrary.factory.RequiresPresenter;

import java.util.ArrayList;

@RequiresPresenter(MySpeakListPresenter.class)
public class MySpeakListActivity extends BaseActivity<MySpeakListPresenter> {


    MySpeakFragment mySpeakFragment;
    MyReplyFragment myReplyFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myspeaklist);
        initView();
        FragmentManager fm = getSupportFragmentManager();
        // Recreated (turned, or restored), the fragments come back shown or hidden as they were.
        if (savedInstanceState != null) {
            mySpeakFragment = (MySpeakFragment) fm.findFragmentByTag("speak");
            myReplyFragment = (MyReplyFragment) fm.findFragmentByTag("reply");
            // Index 0 is the posts title and index 1 is the replies title, so a hidden reply
            // fragment means posts are on screen. initView has already filled the titles list by
            // this point.
            title = titles.get(myReplyFragment.isHidden() ? 0 : 1);
            tv_title.setText(title);
            return;
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        mySpeakFragment = new MySpeakFragment();
        myReplyFragment = new MyReplyFragment();

        // Both fragments share fr_container, and the tags used here are the ones looked up on
        // recreation.
        fragmentTransaction.add(R.id.fr_container, mySpeakFragment, "speak");
        fragmentTransaction.add(R.id.fr_container, myReplyFragment, "reply");
        fragmentTransaction.hide(myReplyFragment);
        fragmentTransaction.commit();

    }

    ImageView iv_arrow;
    TextView tv_title;
    ArrayList<String> titles = new ArrayList<>();
    /**
     * This holds the currently selected title; the popup adapter compares against it to highlight
     * the matching entry.
     */
    String title = "我的发帖";
    PopupWindow popupwindow;
    ListView listview;


    private void initView() {
        iv_arrow = (ImageView) this.findViewById(R.id.iv_arrow);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        this.findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        tv_title.setOnClickListener(onClickListener);
        tv_title.setText(title);
        iv_arrow.setOnClickListener(onClickListener);
        titles.add("我的发帖");
        titles.add("我的回帖");
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    MySpeakListActivity.this.finish();
                    break;

                case R.id.tv_title:
                case R.id.iv_arrow:
                    // The popup is built lazily, and it is set back to null after a pick, so the
                    // next tap rebuilds it with the highlight matching the new title.
                    if (popupwindow == null) {
                        //1.设置内容
                        initmPopupWindowView();
                    }
                    // Every show rotates the arrow, and the overridden dismiss rotates it back.
                    popupwindow.showAsDropDown(tv_title);
                    openList(true);
                    break;

            }

        }
    };

    public void initmPopupWindowView() {

        // # 获取布局文件
        View customView = getLayoutInflater().inflate(R.layout.my_exam_title_text, null, false);
        // The popup is full-screen and focusable, and it overrides dismiss so that every way of
        // closing it also flips the arrow back.
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                super.dismiss();
                openList(false);
            }
        };
        popupwindow.setAnimationStyle(R.style.popupwindow_anim_style_down);
        popupwindow.setOutsideTouchable(false);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        View viewBg = customView.findViewById(R.id.iv_bottom);
        // The bottom view from the shared layout is hidden for this screen.
        viewBg.setVisibility(View.GONE);
        listview = (ListView) customView.findViewById(R.id.listView_select);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing the popup first triggers the arrow flip, and clearing the field
                // forces a rebuild on the next open.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                title = titles.get(position);
                tv_title.setText(title);
                // The picked position decides the swap: position 0 hides replies and shows posts,
                // while position 1 hides posts and shows replies.
                getSupportFragmentManager().beginTransaction()
                        .hide(position == 1 ? mySpeakFragment : myReplyFragment)
                        .show(position == 0 ? mySpeakFragment : myReplyFragment).commit();

            }
        });
        OnionBaseAdapter baseAdapter = new OnionBaseAdapter<String>(this, R.layout.item_select_week, titles) {
            @Override
            protected void onGetView(View view, int position) {
                TextView tv_weekinfo = (TextView) view.findViewById(R.id.tv_weekinfo);
                tv_weekinfo.setText(titles.get(position));
                // An entry is marked selected only when its text equals the current title.
                tv_weekinfo.setSelected(titles.get(position).equals(title));

            }
        };
        listview.setAdapter(baseAdapter);
    }


    //点击后小箭头的方向
    private void openList(boolean b) {
        // The direction comes only from alternation: each call adds 180 degrees about the X axis,
        // so opening and then dismissing returns the arrow to its starting angle.
        ViewCompat.animate(iv_arrow).rotationXBy(180).setDuration(400).start();
    }


}
