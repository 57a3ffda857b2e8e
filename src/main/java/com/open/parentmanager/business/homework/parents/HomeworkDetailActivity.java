/*
 * Parent-side homework detail screen that reuses the shared detail activity but shows a single
 * scrolling page with a footer holding a read or sign hint and a sign button. setViewData fills
 * the footer from the entity and keeps the signed and total counts. onParentSignSuccess, which
 * runs after the inherited parentSginHomework call succeeds, raises the count and sets
 * isDoSignSucceed. onBack, reached from the title arrow or the back key, then returns mPosition to
 * HomeworkListActivity with RESULTCODE_HOMEWORK_DETAIL so the list can mark that row as signed
 * without reloading.
 */
package com.open.parentmanager.business.homework.parents;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.wrongq.three.PlayWrongActivity;
import com.open.tpcommon.business.homework.HomeworkSucceedActivity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.utils.StrUtils;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * @Description: 家长版作业详情
 */
@Route("HomeworkDetailActivity")
public class HomeworkDetailActivity extends com.open.tpcommon.business.homework.HomeworkDetailActivity {

	private RelativeLayout mFooterLayout;

	private TextView mSignTv;

	private TextView mSignBtn;
	
	/**
	 * Signed count and signed-plus-unsigned total from the last setViewData call, kept so
	 * onParentSignSuccess can redraw the hint without reloading the entity.
	 */
	private int mTotalSign;
	
	private int mSingCount;

	/**
	 * Set only by onParentSignSuccess; onBack sends a result to the list only when this is true,
	 * so leaving without signing returns nothing.
	 */
	private boolean isDoSignSucceed;

	@Override
	protected void initView() {
		super.initView();

		// The title arrow and the back key both go through onBack, so a sign done on this screen
		// is reported to the list either way.
		setTitleLeftIcon(R.mipmap.back_arrow, new Action1<View>() {
			@Override
			public void call(View view) {
				onBack();
			}
		});

		mLookLabel.setVisibility(View.GONE);

		mTabParentLayout.setVisibility(View.GONE);

		mNestedScrollView.setVisibility(View.VISIBLE);
		mNestedScrollView.setBackground(null);

		mViewPager.setVisibility(View.INVISIBLE);
		mLookLayout.setVisibility(View.GONE);

		mFooterLayout = (RelativeLayout) findViewById(R.id.homework_detail_footer_layout);
		mSignTv = (TextView) findViewById(R.id.homework_detail_sign_tv);
		mSignBtn = (TextView) findViewById(R.id.homework_detail_sign_btn);

		mFooterLayout.setVisibility(View.VISIBLE);
		// Kept hidden until setViewData decides whether the current user has to sign.
		mSignBtn.setVisibility(View.GONE);
	}

	@Override
	protected void toShare(final HomeListEntity item) {
		// Puts a share icon in the title bar for this item; the tap records the share event and
		// opens HomeworkSucceedActivity with the item and two extras set to 1.
		setTitleRigthIcon(R.mipmap.icon_worklist_share, new Action1<View>() {
			@Override
			public void call(View view) {
				TongJiUtils.tongJiOnEvent(HomeworkDetailActivity.this, getResources().getString(R.string.id_JobdetailsShare_button_click));

				Intent intent = new Intent(HomeworkDetailActivity.this, HomeworkSucceedActivity.class);
				intent.putExtra("params1", item);
				intent.putExtra("params2", 1);
				intent.putExtra("params3", 1);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setViewData(HomeListEntity entity) {
		super.setViewData(entity);

		int unlookcount = entity.getUnLookCount();
		int lookcount = entity.getLookCount();
		// Totals are the sum of both counts, e.g. 3 signed and 2 unsigned give a hint of 3 of 5.
		int looktotal = unlookcount + lookcount;

		int unsignCount = entity.getUnSignCount();
		int signCount = entity.getSignCount();
		int signtotal = unsignCount + signCount;
		mSingCount = signCount;
		mTotalSign = signtotal;

		String signText;
		int signble = entity.getSignable();
		int isCurrentUserSign = entity.getIsCurrentUserNeedSign();
		int currentUserSign = entity.getCurrentUserSign();
		// Signable homework always shows the signed hint, and shows the button only to a user who
		// must sign: a fixed disabled label if already signed, otherwise an enabled button.
		// Non-signable homework shows the read count instead.
		if (signble == 1) {
			if (isCurrentUserSign == 1) {
				mSignBtn.setVisibility(View.VISIBLE);
				signText = getResources().getString(R.string.home_sign_hint, signCount, signtotal);

				if (currentUserSign == 1) {
					mSignBtn.setVisibility(View.VISIBLE);
					mSignBtn.setBackgroundColor(getResources().getColor(R.color.text_c));
					mSignBtn.setText("已签收");
					mSignBtn.setEnabled(false);
				} else {
					mSignBtn.setBackgroundResource(R.drawable.send_homework_selector);
					mSignBtn.setEnabled(true);
					mSignBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),view.getResources().getString(R.string.id_Homeworkdetailssignin_click));
							parentSginHomework();
						}
					});
				}
			} else {
				mSignBtn.setVisibility(View.GONE);
				signText = getResources().getString(R.string.home_sign_hint, signCount, signtotal);
			}
		} else {
			mSignBtn.setVisibility(View.GONE);
			signText = getResources().getString(R.string.home_look_hint, lookcount, looktotal);
		}
		setSignText(signText);
	}

	/**
	 * Empty text is skipped, so the hint already shown stays in place.
	 */
	private void setSignText(String signText) {
		if (!TextUtils.isEmpty(signText)) {
			mSignTv.setText(StrUtils.setAreadyTextColor(signText, 6, R.color.already_text_color));
		}
	}

	@Override
	protected void toDetail(int position, int identification, int isComment, String clazzGroupId) {
		TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_homeWrongQuestiondetail_click));

		// Opens the wrong-question player on page 1 with detail type 5 and an empty list in
		// params5, leaving that screen to load the question from its identification.
		ArrayList datas = new ArrayList<>();

		Intent intent = new Intent(this, PlayWrongActivity.class);

		intent.putExtra("identification", identification);// id
		intent.putExtra("currentPagerNum", 1);// 页数
		intent.putExtra("currentPosition", position);
		intent.putExtra("isComment", isComment);
		intent.putExtra("detail_type", 5);
		intent.putExtra("params6", clazzGroupId);
		intent.putExtra("params5", (Serializable) datas);
		startActivity(intent);
	}

	@Override
	protected void onParentSignSuccess() {
		super.onParentSignSuccess();
		mSignBtn.setBackgroundColor(getResources().getColor(R.color.black_gray_white));
		mSignBtn.setEnabled(false);
		// Pre-increment, so 3 of 5 becomes 4 of 5; the total stays the same because one user moves
		// from unsigned to signed.
		setSignText(getResources().getString(R.string.home_sign_hint, ++mSingCount, mTotalSign));
		isDoSignSucceed = true;
	}

	private void onBack() {

		if (isDoSignSucceed) {
			Intent intent = new Intent();
			// The list reads this position to find the row it must update.
			intent.putExtra("params1", mPosition);
			setResult(HomeworkListActivity.RESULTCODE_HOMEWORK_DETAIL, intent);
		}
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-up of a back press is taken, and returning true keeps the default
		// handling from also running for that event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& event.getRepeatCount() == 0) {
			onBack();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
