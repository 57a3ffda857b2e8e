/*
 * Fetches and draws one week of lessons, for a fragment that may be given its week before or after
 * its view exists. getSchedueList always records the range. Without a holder it stops there, and
 * onViewCreated replays it later; with a holder it cancels any earlier request and picks the
 * manager or teaching endpoint by isManager. A successful reply redraws the holder and copies the
 * lessons into scheduleTeaches. onDestroyView cancels the request and drops the holder, so late
 * replies are ignored.
 */
package com.open.parentmanager.business.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.WeekInfo;
import com.open.parentmanager.factory.bean.schedule.ScheduleTeach;
import com.open.parentmanager.factory.bean.schedule.ScheduleTeachRequest;
import com.open.parentmanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One week of the user's timetable: the teacher's own (teaching) or, with setIsManager(true),
 * the one of the class they lead.
 */
public class ScheduleFragment extends Fragment {
    private boolean isManager;
    private ScheduleHolder holder;
    private final ArrayList<ScheduleTeach> scheduleTeaches = new ArrayList<>();
    /**
     * -1 means no week has been requested yet, so onViewCreated loads nothing.
     */
    private long startDate = -1;
    private long endDate;
    private Subscription subscription;

    /**
     * Read only when a request is built, so it must be set before the week is loaded.
     */
    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holder = new ScheduleHolder(view.findViewById(R.id.scrollView));
        // The grid starts blank, built around the current time, until the first reply arrives.
        holder.initBlank(System.currentTimeMillis());
        // A week asked for before the view existed is loaded now.
        if (startDate != -1) getSchedueList(startDate, endDate);
    }

    /** Loads and shows the lessons of the week from startDate to endDate. */
    public void getSchedueList(final long startDate, long endDate) {
        // The startDate parameter shadows the field. The callback captures the parameter, so it
        // draws the head of the week it asked for.
        this.startDate = startDate;
        this.endDate = endDate;
        if (holder == null) return;
        ScheduleTeachRequest request = new ScheduleTeachRequest();
        request.setUserId(TApplication.getInstance().getUid());
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        BaseRequest<ScheduleTeachRequest> body = new BaseRequest<>();
        body.setParams(request);
        // Cancelling the previous subscription means only the last requested week's reply is drawn
        // when weeks change quickly.
        if (subscription != null) subscription.unsubscribe();
        subscription = (isManager ? TApplication.getServerAPI().getScheduleManagerList(body)
                : TApplication.getServerAPI().getScheduleTeachList(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse<ScheuleTeachResponse>>() {
                    @Override
                    public void call(OpenResponse<ScheuleTeachResponse> response) {
                        // holder is null after onDestroyView, and this check keeps a late reply
                        // from touching a destroyed view.
                        if (holder == null) return;
                        // A non-200 code or missing data toasts the server message and leaves the
                        // previous week both on screen and in scheduleTeaches.
                        if (response.getCode() != 200 || response.getData() == null) {
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        holder.clearAndNotifyContent();
                        holder.initHead(new Date(startDate));
                        ScheuleTeachResponse data = response.getData();
                        // Null lists are replaced by empty ones before the whole response data is
                        // handed to updateView.
                        if (data.getSyllabus() == null) data.setSyllabus(new ArrayList<ScheduleTeach>());
                        if (data.getNotepads() == null) data.setNotepads(new ArrayList<com.open.parentmanager.factory.bean.schedule.ScheuleMarker>());
                        holder.updateView(data);
                        // The list is refilled in place, so a caller holding the list from
                        // getScheduleTeaches sees the new week.
                        scheduleTeaches.clear();
                        scheduleTeaches.addAll(data.getSyllabus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // getActivity() is checked because the error may arrive after the fragment
                        // is detached.
                        if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void updateWeekInfo(WeekInfo weekInfo) {
        getSchedueList(weekInfo.getStartDate(), weekInfo.getEndDate());
    }

    /** The lessons of the week shown. */
    public ArrayList<ScheduleTeach> getScheduleTeaches() {
        return scheduleTeaches;
    }

    /** A highlight over one lesson cell, for the guide. */
    public View getExampleSpace() {
        // Needs the view, since holder is null before onViewCreated and after onDestroyView.
        return holder.getExampleSpace();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) subscription.unsubscribe();
        holder = null;
        super.onDestroyView();
    }
}
