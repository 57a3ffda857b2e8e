/*
 * Parent-side homework list that swaps in its own row adapter and title on top of the shared list
 * activity. Each row shows the title, author, course, date, sign badge, up to two homework lines,
 * an optional voice clip, pictures, read or sign counts, a share action and the first linked wrong
 * question. Scrolling to the end calls the presenter for the next page. Tapping a published row
 * opens HomeworkDetailActivity for a result. When that screen reports a sign, onActivityResult
 * marks the entity at the returned position as signed and redraws only that row. Voice playback
 * state (mCurrentUrl, mCurrentVoiceImg) is shared across rows, and a row scrolled off screen stops
 * its clip.
 */
package com.open.parentmanager.business.homework.parents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.wrongq.three.PlayWrongActivity;
import com.open.tpcommon.business.homework.HomeworkSucceedActivity;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.VoiceBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.TextViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 家长作业列表
 */
public class HomeworkListActivity extends com.open.tpcommon.business.homework.HomeworkListActivity {
	@Override
	protected boolean showNotifyTopView() {
		return false;
	}

	@Override
	protected void setTitle() {
		// The title is the class name with the homework word appended, or the homework word alone
		// when there is no setting option or the class name is empty.
		BaseApplication.AppSettingOption option = BaseApplication.getInstance().getAppSettingOption();
		String className = null;
		if (option != null) {
			className = option.getClassName();
		}
		if (TextUtils.isEmpty(className)) {
			className = "作业";
		} else {
			className += "作业";
		}
		initTitleText(className);
	}

	@Override
	protected void initView() {
		super.initView();

		// The uid is cast to int so it can be compared with item.getUserId() below, which hides
		// the author name on the user's own posts.
		final int userId = (int) BaseApplication.getInstance().getAppSettingOption().getUid();

		mAdapter = new BaseQuickAdapter<HomeListEntity>(R.layout.homework_list_item, mList) {
			@Override
			protected void convert(BaseViewHolder holder, final HomeListEntity item) {

				// Captured at bind time and passed to the detail screen, which returns it so
				// onActivityResult can update this row.
				final int itemPosition = holder.getLayoutPosition();

				final View convertView = holder.getConvertView();
				// A recycled row drops the clip tag of the item it showed before; a voice tap below
				// sets it again.
				convertView.setTag(null);

				LinearLayout mTopLayout = holder.getView(R.id.home_item_common_top_layout);
				final TextView mTypeTV = holder.getView(R.id.home_clazz_type_tv);
				TextView mUserName = holder.getView(R.id.homework_username_tv);
				TextView mCourseName = holder.getView(R.id.home_clazz_course_tv);
				TextView mDate = holder.getView(R.id.home_clazz_date_tv);
				TextView mSignFlag = holder.getView(R.id.home_clazz_sign_flag_tv);

				TextView mMoreTV = holder.getView(R.id.homework_list_more_tv);
				RecyclerView mRecyclerView = holder.getView(R.id.homework_list_recycler);
				LinearLayout mVoiceLayout = holder.getView(R.id.homework_list_voice_layout);
				final ImageView mVoiceImg = holder.getView(R.id.homework_list_voice_iv);
				final TextView mVoiceText = holder.getView(R.id.homework_list_voice_tv);

				NineGridView mNineGridView = holder.getView(R.id.homework_list_gv);

				//关联错题
				final LinearLayout mRelevanceLayout = holder.getView(R.id.homework_relevance_layout);
				TextView mRelevance = holder.getView(R.id.homework_relevance_tv);

				ImageView mDeleteImg = holder.getView(R.id.homework_delete_iv);
				TextView mLookCount = holder.getView(R.id.home_clazz_like_tv);
				TextView mComment = holder.getView(R.id.home_clazz_comment_tv);
				View bottomLine = holder.getView(R.id.home_item_common_bottem_line);

				String title = item.getTitle();
				if (TextUtils.isEmpty(title)) {
					mTypeTV.setVisibility(View.GONE);
				} else {
					mTypeTV.setText(title);
					// Resource 0 removes any background left from an earlier binding.
					mTypeTV.setBackgroundResource(0);
					mTypeTV.setTextColor(getResources().getColor(R.color.text_3));
					mTypeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mTypeTV.setTextSize(ScreenUtils.px2dip(getResources().getDimension(R.dimen.textsize_normal_title)));
					mTypeTV.setVisibility(View.VISIBLE);
				}
				if (userId == item.getUserId()) {
					mUserName.setVisibility(View.GONE);
				} else {
					mUserName.setText(item.getUserName());
					mUserName.setVisibility(View.VISIBLE);
				}
				mCourseName.setText(item.getCourseName());
				mCourseName.setVisibility(View.VISIBLE);

				mDate.setText(DateUtils.getSendHomeworkDate(item.getCreateDate()));

				int signble = item.getSignable();
				int isCurrentUserSign = item.getIsCurrentUserNeedSign();
				int currentUserSign = item.getCurrentUserSign();
				// The badge only appears for users who must sign; it then shows signed or not
				// signed, and the top layout gets new margins to make room for it.
				if (isCurrentUserSign == 1) {
					mTopLayout.setLayoutParams(ScreenUtils.getLinerParamsForMargins(16, 4, 0, 0));
					mSignFlag.setTextColor(getResources().getColor(R.color.white));
					mSignFlag.setVisibility(View.VISIBLE);

					if (currentUserSign == 1) {
						mSignFlag.setText(getResources().getString(R.string.already_signed));
						mSignFlag.setBackgroundResource(R.drawable.shap_signed_bg);
					} else {
						mSignFlag.setText(getResources().getString(R.string.not_do_sign));
						mSignFlag.setBackgroundResource(R.drawable.shap_unsign_bg);
					}
				} else {
					mSignFlag.setVisibility(View.GONE);
				}

				//作业列表
				List<String> homeworks = item.getItems();
				if (homeworks != null && homeworks.size() > 0) {
					mRecyclerView.setVisibility(View.VISIBLE);
					mRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getConvertView().getContext()));
					// Only the first two lines are shown, copied into a new list, and the more
					// label marks that others exist; five lines show as 1. and 2. plus the label.
					if (homeworks.size() > 2) {
						homeworks = new ArrayList<>(homeworks.subList(0, 2));
						mMoreTV.setVisibility(View.VISIBLE);
					} else {
						mMoreTV.setVisibility(View.GONE);
					}
					BaseQuickAdapter<String> adapter = new BaseQuickAdapter<String>(R.layout.homework_item_layout, homeworks) {
						@Override
						protected void convert(BaseViewHolder holder, String s) {
							int position = holder.getLayoutPosition();
							TextView order = holder.getView(R.id.homework_item_order_tv);
							TextView content = holder.getView(R.id.homework_item_content_tv);
							order.setText(position + 1 + ".");
							content.setText(s);
							// Status 0 homework is drawn in the lighter colour, has a delete icon
							// below and ignores taps; any other status is drawn darker and can be
							// opened.
							if (item.getStatus() == 0) {
								content.setTextColor(getResources().getColor(R.color.text_c));
								order.setTextColor(getResources().getColor(R.color.text_c));
							} else {
								content.setTextColor(getResources().getColor(R.color.text_6));
								order.setTextColor(getResources().getColor(R.color.text_6));
							}
						}
					};
					mRecyclerView.setAdapter(adapter);
					// The inner line list gets the same open-detail action as the row itself,
					// using the bind-time position.
					adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							if (item.getStatus() != 0) {
								long identification = item.getIdentification();

								Intent intent = new Intent(HomeworkListActivity.this, com.open.parentmanager.business.homework.parents.HomeworkDetailActivity.class);

								intent.putExtra("params1", mClazzId);
								intent.putExtra("params2", identification);
								intent.putExtra("params3", itemPosition);

								startActivityForResult(intent, REQUESTCODE_HOMEWORK_DETAIL);
							}
						}
					});
				} else {
					mRecyclerView.setVisibility(View.GONE);
				}

				int status = item.getStatus();
				if (status == 0) {
					mDeleteImg.setVisibility(View.VISIBLE);
				} else {
					mDeleteImg.setVisibility(View.GONE);
				}

				//作业语音
				final VoiceBean voiceBean = item.getVoice();

				if (voiceBean != null) {
					// The clip length string is converted to an int and formatted as minutes.
					mVoiceText.setText(DateUtils.getTimeVoiceMinute(StrUtils.strToInt(voiceBean.getVoiceTime())));
					mVoiceLayout.setVisibility(View.VISIBLE);
					// Only status 1 rows get a playable clip; any other status clears the listener
					// left by a recycled row.
					if (status == 1) {
						mVoiceLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),v.getResources().getString(R.string.id_Joblistvoiceplayback_click));
								String url = voiceBean.getUrl();
								if (!TextUtils.isEmpty(url)) {
									// The key is the part of the URL after the last slash, e.g.
									// a/b/c.mp3 gives c.mp3; it is stored as the row's tag and
									// compared with mCurrentUrl.
									String urlName = url.substring(url.lastIndexOf("/") + 1);
									convertView.setTag(urlName);
									// Tapping the clip that is loaded toggles it between stopped
									// and playing; tapping another clip first stops the one
									// playing, using its own image, then starts the new one.
									if (urlName.equals(mCurrentUrl)) {
										if (isPlaying()) {
											onStopVoice(mVoiceImg);
										} else {
											prePlayVoice(url, mVoiceImg);
										}
									} else {
										if (isPlaying()) {
											onStopVoice(mCurrentVoiceImg);
											prePlayVoice(url, mVoiceImg);
										} else {
											prePlayVoice(url, mVoiceImg);
										}
									}
								}
							}
						});
					} else {
						mVoiceLayout.setOnClickListener(null);
					}
				} else {
					mVoiceLayout.setVisibility(View.GONE);
				}

				//作业图片
				mNineGridView.setAdapter(new NineGridViewClickAdapter(mContext, item.getPictures()) {
					@Override
					protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfoList) {
						// The superclass call keeps the normal picture preview; this override only
						// adds the event record.
						super.onImageItemClick(context, nineGridView, index, imageInfoList);
						TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),getResources().getString(R.string.id_Joblistviewabigpicture_click));
					}
				});

				// Drawable 0 clears any left icon from an earlier binding.
				TextViewUtils.setDrawablesLeft(mLookCount, 0,
						(int) getResources().getDimension(R.dimen.margin_drawable_padding_min));

				int signCount = 0;
				int lookCount = 0;
				// Signable homework shows signed out of signed plus unsigned, otherwise read out
				// of read plus unread; e.g. 4 read and 6 unread give 4 of 10.
				if (signble == 1) {
					signCount = item.getSignCount();
					int totalSign = signCount + item.getUnSignCount();
					String signText = getResources().getString(R.string.already_signed_count, signCount, totalSign);
					mLookCount.setText(StrUtils.setAreadyTextColor(signText, 3, R.color.already_text_color));
				} else {
					lookCount = item.getLookCount();
					int totalLook = lookCount + item.getUnLookCount();
					String lookText = getResources().getString(R.string.already_look_count, lookCount, totalLook);
					mLookCount.setText(StrUtils.setAreadyTextColor(lookText, 3, R.color.already_text_color));
				}

				if (status == 1) {
					mComment.setVisibility(View.VISIBLE);
					mComment.setText("分享");
					TextViewUtils.setDrawablesLeft(mComment, R.mipmap.wrong_share_img,
							(int) getResources().getDimension(R.dimen.margin_drawable_padding_min));
					mComment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TongJiUtils.tongJiOnEvent(HomeworkListActivity.this, getResources().getString(R.string.id_JoblistSharebutton_click));

							Intent intent = new Intent(HomeworkListActivity.this, HomeworkSucceedActivity.class);
							intent.putExtra("params1", item);
							intent.putExtra("params2", 1);
							startActivity(intent);
						}
					});
					bottomLine.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the space of the share action and line, so
					// rows line up whatever the status.
					mComment.setVisibility(View.INVISIBLE);
					bottomLine.setVisibility(View.INVISIBLE);
				}

				//关联错题
				List<WrongDetailEntity> wrongs = item.getWrongTitles();
				if (wrongs != null && wrongs.size() > 0) {
					// Only the first linked wrong question is shown; clicking it opens the player
					// at position 0 with isComment 0.
					final WrongDetailEntity wrongDetailEntity = wrongs.get(0);
					mRelevanceLayout.setVisibility(View.VISIBLE);
					mRelevance.setText(wrongDetailEntity.getContent());
					mRelevance.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TongJiUtils.tongJiOnEvent(HomeworkListActivity.this, getResources().getString(R.string.id_TaskList_WrongPromblem_View));
							toDetail(0, wrongDetailEntity.getIdentification(), 0, wrongDetailEntity.getClazzGroupId() + "");
						}
					});
				} else {
					mRelevanceLayout.setVisibility(View.GONE);
				}
			}
		};

		OpenLoadMoreDefault olmd = new OpenLoadMoreDefault(this, mList);
		// Each time the list reaches its end, the presenter is asked for more homework of the
		// current class.
		olmd.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getPresenter().getClazzHomewrokList(mClazzId);
			}
		});

		mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position indexes the adapter's data, and that same position comes back from
				// the detail screen as params1.
				HomeListEntity item = mAdapter.getData().get(position);
				if (item.getStatus() != 0) {
					long identification = item.getIdentification();

					Intent intent = new Intent(HomeworkListActivity.this, com.open.parentmanager.business.homework.parents.HomeworkDetailActivity.class);

					intent.putExtra("params1", mClazzId);
					intent.putExtra("params2", identification);
					intent.putExtra("params3", position);
					startActivityForResult(intent, REQUESTCODE_HOMEWORK_DETAIL);
				}
			}
		});

		mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {

			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				// A row carries a tag only after its clip was tapped; if that clip is the one
				// playing when the row leaves the screen, playback stops.
				if (view != null && view.getTag() != null) {
					String url = (String) view.getTag();

					if (isPlaying() && !TextUtils.isEmpty(url)
							&& url.equals(mCurrentUrl)) {
						onStopVoice(mCurrentVoiceImg);
					}
				}
			}
		});

		// The presenter and the adapter are given the same load-more container, so the two share
		// one paging state.
		getPresenter().setLoadMoreContainer(olmd);

		mAdapter.setLoadMoreContainer(olmd);

		mAdapter.openLoadAnimation();

		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void toDetail(int position, int identification, int isComment, String clazzGroupId) {

		// Same wrong-question player launch as the detail screen, but it records a different event
		// id.
		TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_wQInfoComment_click));

		ArrayList datas = new ArrayList<>();

		Intent intent = new Intent(this, PlayWrongActivity.class);

		intent.putExtra("identification", identification);//id
		intent.putExtra("currentPagerNum", 1);//页数
		intent.putExtra("currentPosition", position);
		intent.putExtra("isComment", isComment);
		intent.putExtra("detail_type", 5);
		intent.putExtra("params6", clazzGroupId);
		intent.putExtra("params5", (Serializable) datas);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("HomeworkListActivity", "onActivityResult requestCode = " + requestCode
				+ " resultCoude = " + resultCode);
		// Acts only when the detail screen reports a sign. The position defaults to 0 if the extra
		// is missing.
		if (requestCode == REQUESTCODE_HOMEWORK_DETAIL
				&& resultCode == RESULTCODE_HOMEWORK_DETAIL &&
				data != null) {
			int position = data.getIntExtra("params1", 0);

			HomeListEntity entity = mList.get(position);

			// The counts are adjusted on the spot, e.g. 3 signed and 2 unsigned become 4 and 1,
			// and notifyItemChanged rebinds that row with the signed badge and new count.
			entity.setCurrentUserSign(1);

			int singCount = entity.getSignCount();
			entity.setSignCount(++singCount);
			int unSignCount = entity.getUnSignCount();
			entity.setUnSignCount(--unSignCount);

			mAdapter.notifyItemChanged(position);
		}
	}
}
