/*
 * Shows one homework item. onCreate reads the identification extra, clears the unread-homework
 * flag, shows a loading dialog and asks the presenter for the item. The presenter later calls
 * updateView with the result, which dismisses the dialog and fills the bound views. ButterKnife
 * binding has to come after setContentView and before any bound view is used.
 */
package com.open.parentmanager.business.homework;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.HomeListEntity;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;

/**
 * 作业详情
 */

@RequiresPresenter(OldHomeWorkDetailPresenter.class)
public class OldHomeWorkDetailActivity extends BaseActivity<OldHomeWorkDetailPresenter> {


    @Bind(R.id.btn_right)
    TextView btnRight;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_tag_coures)
    TextView tvTagCoures;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.gv_pic)
    NineGridView gvPic;
    @Bind(R.id.send_fanwei)
    TextView sendFanwei;
    @Bind(R.id.tv_time)
    TextView tvTime;
    /**
     * Key of the homework to load, taken from the intent extra; it is null if the extra is absent,
     * and it is passed on as is.
     */
    String identification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_detail);
        ButterKnife.bind(this);

        tvTitle.setText("作业详情");


        identification = getIntent().getStringExtra("identification");

        // The unread-homework flag is cleared as soon as the screen opens, whether or not the load
        // later succeeds.
        PreferencesHelper.getInstance().saveIsUnreadHomework(false);
        DialogManager.showNetLoadingView(this);

        getPresenter().getHomeWorkDetail(identification);
    }


    public void updateView(HomeListEntity entity) {
        // The dialog is dismissed before the null check, so a null entity still leaves no spinner
        // showing.
        DialogManager.dismissNetLoadingView();
        if (entity == null) {
            return;
        }

        tvContent.setText(entity.getContent());
        tvTagCoures.setText(entity.getCourseName());
        tvTime.setText(StrUtils.getYYMMDD(entity.getCreateDate()));
        sendFanwei.setText("发送范围：" + entity.getClazzes());

        tvContent.setText(entity.getContent());

        gvPic.setAdapter(new NineGridViewClickAdapter(this, entity.getPictures()));
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }
}
