/*
 * Unzips a recording archive on a background thread, then plays its audio with a MediaPlayer while
 * replaying its recorded strokes onto the Path of a DrawLineView1, with a Chronometer and a
 * play/pause control in a separate controller view. unZipFile runs initFile, which extracts the
 * archive and sorts its files into helper and pathbeans, and then setupData on the main thread;
 * play, startPlay and the tap toggle only do anything after that. Stroke replay is a chain on the
 * handler: each stroke message draws or removes a stroke and schedules the next one, timed against
 * relativeTime. status, currentPathBean, relativeTime and rangeTime are shared by play, pause,
 * rePlay, stop and the handler.
 */
package com.open.parentmanager.helpers.recoder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.view.DrawLineView1;
import com.open.tpcommon.factory.bean.recoder.LinkedPath;
import com.open.tpcommon.factory.bean.recoder.PathBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 该类解压zip文件,读取其中的json脚本和音频进行播放
 */

public class JsonScriptPlayer1 implements View.OnClickListener {
    /**
     * Values of status: READY after unzip, after stop or when playback ends; PLAY while replaying;
     * PAUSE after pause; UNZIP until the first unzip delivers its file name.
     */
    public static final int READY       = 97;
    public static final int PAUSE       = 98;
    public static final int PLAY        = 99;
    public static final int UNZIP       = 93;

    /**
     * Called on the main thread once extraction and setupData have finished.
     */
    public interface UnZipCallback {
        public void callback();
    }

    /**
     * firstClick, lastClick and count implement single and double tap detection in onClick with a
     * 500 ms window.
     */
    private long firstClick;
    private long lastClick;
    private int count;

    /**
     * Set only after setupData has run; startPlay does nothing until then.
     */
    private boolean isInitialized = false;
    ImageView iv_icon;
    FrameLayout fr_play;
    ImageView turn;
    ImageView iv_play;
    ImageView pause;
    Chronometer timer;
    View controllerView;
    DrawLineView1 drawView;
    private Path mPath;
    private String TAG = "JsonScriptPlayer";
    MediaPlayer mediaPlayer;
    /**
     * Script timestamp in ms of the stroke or removal entry handled most recently; the delay for
     * the next stroke is measured from it.
     */
    long relativeTime = 0;//开始时间
    /**
     * Strokes loaded from the archive's json, replayed in list order; linkedPath holds the strokes
     * currently shown so that removal entries can rebuild mPath.
     */
    List<PathBean> pathbeans = new ArrayList<PathBean>();
    LinkedPath linkedPath = new LinkedPath();
    RecoderFileHelper helper = RecoderFileHelper.getInstance();
    public boolean isPlayed = false;

    /**
     * Creates only the MediaPlayer; initView and an unzip are still needed before playback.
     */
    public JsonScriptPlayer1() {
        init();
    }

    public JsonScriptPlayer1(View parentView, View controller,File file) {
        this(parentView,controller,file,null);
    }

    public JsonScriptPlayer1(View parentView, View controller,File file, UnZipCallback callback) {
        this(parentView,controller,file,false, callback);
    }

    public JsonScriptPlayer1(View parentView, View controller,File file, boolean isVisible,UnZipCallback callback) {
        init();
        initView(parentView, controller);
        unZipFile(parentView, file,isVisible,callback);//解压zip文件
    }

    /**
     * Binds the views only; init is not called, so mediaPlayer stays null here.
     */
    public JsonScriptPlayer1(View parentView, View controller) {
        initView(parentView, controller);
    }

    /**
     * Drawing and background views come from parentView, play controls and timer from controller;
     * only fr_play gets the click listener, and the icons over it are switched by showPlayBtn.
     */
    public void initView(View parentView, View controller) {
        controllerView = controller;
        drawView = (DrawLineView1) parentView.findViewById(R.id.drawLineView);
        iv_icon = (ImageView) parentView.findViewById(R.id.iv_icon);
        fr_play = (FrameLayout) controller.findViewById(R.id.fr_play);
        iv_play = (ImageView) controller.findViewById(R.id.iv_play);
        pause = (ImageView) controller.findViewById(R.id.pause);
        turn = (ImageView) controller.findViewById(R.id.turn);
        timer = (Chronometer) controller.findViewById(R.id.timer);
        fr_play.setOnClickListener(this);
        // 计时到2分30秒变色,3分钟停止
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The text is read as "mm:ss": "02:35" gives minute 2 and second 35, so the color
                // changes, and "03:00" stops the timer.
                String time = chronometer.getText().toString();
                String[] split = time.split(":");
                int[] minSec = new int[2];
                minSec[0] = Integer.parseInt(split[0]);
                minSec[1] = Integer.parseInt(split[1]);
                switch (minSec[0]) {
                    case 2:
                        if (minSec[1] >= 30) {
                            timer.setTextColor(0xfff8ff2e);
                        }
                        break;
                    case 3:
                        timer.stop();
                        break;
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fr_play) {
            // A click more than 500 ms after the first one of a burst starts a new burst. Example:
            // clicks at 0 and 300 ms give count 1 then 2 (a double tap, only logged); a third
            // click at 400 ms does nothing; a click at 900 ms resets count and toggles again.
            if (firstClick != 0 && System.currentTimeMillis() - firstClick > 500) {
                count = 0;
            }
            count++;
            if (count == 1) {
                firstClick = System.currentTimeMillis();
                LogUtil.i(TAG, "－－－－－－单机－－－－－");
                LogUtil.i(TAG, "fr_play status = " + status);

                // A single tap toggles: READY starts, PAUSE resumes, PLAY pauses; UNZIP matches no
                // case, so taps before extraction finishes do nothing.
                switch (status) {
                    case READY:
                        LogUtil.i(TAG, "fr_play status READY" + READY );
                        play();
                        break;
                    case PAUSE:
                        LogUtil.i(TAG, "fr_play status PAUSE" + PAUSE);
                        rePlay();
                        break;
                    case PLAY:
                        LogUtil.i(TAG, "fr_play status PLAY" + PLAY);
                        pause();
                        break;
                }
            } else if (count == 2) {
                lastClick = System.currentTimeMillis();
                if (lastClick - firstClick < 500) {
                    LogUtil.i(TAG, "＝＝＝＝＝＝双击＝＝＝＝＝");
                }
            }
        }
    }

    /**
     * Milliseconds already played when pause was called, read from the chronometer; zeroed by play
     * and stop.
     */
    long rangeTime;

    /**
     * Extracts on the io scheduler, then on the main thread sets status READY in onNext, loads
     * audio and strokes in setupData, hooks the completion listener and calls back. When isVisible
     * is set, a loading dialog covers the work. parentView's context must be an Activity because
     * of the cast.
     */
    public void unZipFile(final View parentView, File zipFile,boolean isVisible, final UnZipCallback callback) {
        helper.clear();
        Activity activity = (Activity)parentView.getContext();
        if(isVisible) DialogManager.showNetLoadingView(activity, "正在解压");
        Observable.just(zipFile).flatMap(new Func1<File, Observable<String>>() {
            @Override
            public Observable<String> call(File file) {
                initFile(zipFile);
                return Observable.just(file.getName());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        setupData();
                        // When the audio ends, controls, timer and status return to the ready
                        // state, so the next tap plays from the start.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                showPlayBtn(false);
                                timer.stop();
                                status = READY;
                            }
                        });
                        if(isVisible)  DialogManager.dismissNetLoadingView();
                        isInitialized = true;
                        if (callback != null) callback.callback();
                    }
                }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                status = READY;
            }
        });
    }

    /**
     * Same pipeline, without a dialog and without needing a view context.
     */
    public void unZipFile(File zipFile,final UnZipCallback callback) {
        helper.clear();
        Observable.just(zipFile).flatMap(new Func1<File, Observable<String>>() {
            @Override
            public Observable<String> call(File file) {
                initFile(zipFile);
                return Observable.just(file.getName());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        setupData();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                showPlayBtn(false);
                                timer.stop();
                                status = READY;
                            }
                        });
                        isInitialized = true;
                        if (callback != null){
                            callback.callback();
                            LogUtil.i(TAG, "unZipFile after callback ok");
                        }
                    }
                }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                status = READY;
            }
        });
    }

    /**
     * Also starts the draw thread; play itself only acts when status is READY.
     */
    public void startPlay() {
        LogUtil.i(TAG, "startPlay isInitialized = " + isInitialized);
        if (isInitialized) {
            drawView.startDrawThread();
            play();
            showPlayBtn(true);
        }
    }

    public void stopPlay() {
        if(drawView!=null)drawView.stopDrawThread();
    }

    /**
     * true shows the pause icon and a spinning ring; false shows the play icon and stops the spin.
     */
    public void showPlayBtn(boolean bool) {
        if (bool) {
            iv_play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            turn.setVisibility(View.VISIBLE);
            animation(turn);
        } else {
            turn.clearAnimation();
            iv_play.setVisibility(View.VISIBLE);
            turn.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);
        }
    }

    private void init() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * reset returns the player to idle before a new source is set; without an amr file no source
     * is set and the player is left unprepared. The drawing view then gets the path that the
     * handler draws into, and the loaded strokes.
     */
    private void setupData() {
        try {
            mediaPlayer.reset();
            if(helper.amrFile!=null){
                mediaPlayer.setDataSource(helper.amrFile.getAbsolutePath());
                mediaPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        mPath = drawView.getmPath();
        drawView.setMode(false);
        drawView.setPathbeans(pathbeans);
    }

    /**
     * Spins the view endlessly at constant speed until showPlayBtn(false) clears it.
     */
    private void animation(View view) {
        Animation operatingAnim = AnimationUtils.loadAnimation(drawView.getContext(), R.anim.img_rotate_anim);
        operatingAnim.setInterpolator(new LinearInterpolator());
        operatingAnim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(operatingAnim);
    }

    //解压缩后获取里面文件
    public void initFile(File file) {
        // The folder is the archive name without ".zip", e.g. "a.zip" gives "a" under
        // FileUtils.getDir("dir"); a name without ".zip" makes substring throw.
        String filename = file.getName();
        String dir = filename.substring(0, filename.lastIndexOf(".zip"));
        final File storeDir = new File(FileUtils.getDir("dir"), dir);
        List<String> filenames = null;
        // An earlier extraction is removed first: its direct children, then the folder itself.
        if (storeDir.exists()) {
            filenames = new ArrayList<>();
            File[] oldFiles = storeDir.listFiles();
            if (oldFiles != null) {
                for (int i = 0; i < oldFiles.length; i++) {
                    oldFiles[i].delete();
                }
            }
            storeDir.delete();
        }
        // On an unzip failure the method returns early; helper was cleared by the caller, but
        // pathbeans keeps whatever it held before.
        try {
            filenames = StrUtils.upZipFile(file, storeDir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG,"initFile unZip = "+e.getMessage());
            return;
        }
        if (filenames != null && !filenames.isEmpty()) {
            // Files are sorted by the text after their last dot: an amr becomes the audio, a jpg
            // whose path contains "source" becomes the image, and a json replaces the stroke list;
            // if several files share a kind, the last one listed wins.
            for (String filePath : filenames) {
                String suffix = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                switch (suffix) {
                    case "amr":
                        helper.amrFile = new File(filePath);
                        break;
                    case "jpg":
                        if (filePath.contains("source")) {
                            helper.imgPic = new File(filePath);
                        }
                        break;
                    case "json":
                        pathbeans.clear();
                        List<PathBean> result = helper.getPathBeans(new File(filePath));
                        if (result != null) {
                            pathbeans.addAll(result);
                        }
                        break;
                }
            }
            LogUtil.i(TAG, "unZipFile after initFile ok");
        }
    }

    public void setBitmap(Bitmap b) {
        // Fits the bitmap, centred, into a 540x320 dp box. Images wider than the box's aspect
        // ratio match the box width and the rest match its height. With a 1080x640 px box, a
        // 2160x1200 bitmap gets rate 0.5 and becomes 1080x600.
        final int screenWidth = ScreenUtils.dip2px(540);
        final int screenHeight = ScreenUtils.dip2px(320);
        FrameLayout.LayoutParams lp = null;
        if (b.getWidth() * (long) screenHeight > b.getHeight() * (long) screenWidth) {
            float rate = (screenWidth * 1.0f / b.getWidth());
            lp = new FrameLayout.LayoutParams(screenWidth, (int) (b.getHeight() * rate));
        } else {
            float rate = (screenHeight * 1.0f / b.getHeight());
            lp = new FrameLayout.LayoutParams((int) (b.getWidth() * rate), screenHeight);
        }
        lp.gravity = Gravity.CENTER;
        iv_icon.setLayoutParams(lp);
        iv_icon.setImageBitmap(b);
    }

    /**
     * Loads the image into iv_icon through Universal Image Loader rather than sizing it as
     * setBitmap does.
     */
    public void setBgImage(String path) {
        ImageLoader.getInstance().displayImage(path, iv_icon);
    }

    /**
     * From READY only: clears the drawn path and replay state, then schedules the first stroke at
     * its recorded start. A first point at t=1200 with relativeTime 0 is posted 1200 ms later, and
     * the audio starts at once.
     */
    public void play() {
        isPlayed = true;
        LogUtil.i(TAG, "play status = " + status);
        if (status == READY) {
            status = PLAY;
            showPlayBtn(true);
            rangeTime = 0;
            if (timer != null) {
                timer.setTextColor(Color.WHITE);
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();

            }
            mPath.reset();
            linkedPath.clear();
            relativeTime = 0;
            currentPathBean = 0;

            if (pathbeans.isEmpty() == false) {
                PathBean pathlist = pathbeans.get(0);
                Message  msg = Message.obtain();
                msg.what = 1;
                msg.obj = pathlist;
                handler.sendMessageDelayed(msg, sendPlayTimeWithRevoke(pathlist));
            }
            mediaPlayer.start();
        }
    }

    public void rePlay(){
        // Resumes from currentPathBean. pause removed that stroke's message, so it is posted
        // again, delayed by its start minus the time already played (rangeTime).
        if (status == PAUSE){
            status = PLAY;
            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), TApplication.getInstance().getApplicationContext().getResources().getString(R.string.id_Fullscreenplayrepeat_click));
            showPlayBtn(true);
            // currentPathBean equal to the list size means every stroke was already handled, so
            // nothing is posted.
            if (!pathbeans.isEmpty() && currentPathBean < pathbeans.size()) {
                PathBean pathlist = pathbeans.get(currentPathBean);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = pathlist;
                handler.sendMessageDelayed(msg, sendPlayTimeWithRevoke(pathlist) + relativeTime - rangeTime);
            }
            // Moving the base back by rangeTime makes the chronometer continue from the paused
            // reading, e.g. 4500 ms shows 00:04.
            timer.setBase(SystemClock.elapsedRealtime() - rangeTime);
            timer.start();
            mediaPlayer.start();
        }
    }

    public void pause() {
        LogUtil.i(TAG, "pause status = " + status);
        if (status == PLAY) {
            LogUtil.i(TAG, "pause status = 99");
            // Only stroke messages are removed; point messages already queued for the current
            // stroke still arrive.
            handler.removeMessages(1);
            mediaPlayer.pause();
            timer.stop();
            // Elapsed play time: a base of 10000 and a current time of 14500 give rangeTime 4500.
            rangeTime = SystemClock.elapsedRealtime() - timer.getBase();
            status = PAUSE;
            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), TApplication.getInstance().getApplicationContext().getResources().getString(R.string.id_Fullscreenplaysuspend_click));
            showPlayBtn(false);
        }
    }
    /**
     * Only clears the drawing view's start flag; the handler and the audio keep running.
     */
    public void stopDraw(){
        if(drawView!=null){
            drawView.setStartDraw(false);
        }
    }
    /**
     * Also empties pathbeans, so a later play draws no strokes until a new unzip fills the list.
     */
    public void reset(){
        if(mPath!=null) mPath.reset();
        if(linkedPath!=null) linkedPath.clear();
        if(pathbeans!=null) pathbeans.clear();
        relativeTime = 0;
        currentPathBean = 0;
        if(drawView!=null) drawView.reset();
    }
    public void stop(){
        stop(true);
    }
    /**
     * Drops queued stroke and point messages, clears the path, stops the audio and prepares it
     * again, and rewinds the timer, leaving status READY so the next tap plays from the start.
     * flag decides whether the drawing view is stopped as well. Message 3 is not removed.
     */
    public void stop(boolean flag) {
        handler.removeMessages(1);
        handler.removeMessages(2);
        if(mPath!=null){ mPath.reset();}
        linkedPath.clear();
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            // A stopped player must be prepared before the next start.
            try { mediaPlayer.prepare(); } catch (Exception e) { e.printStackTrace(); }
        }
        if(flag&&drawView!=null) drawView.stop();
        rangeTime = 0;
        if (timer != null) {
            timer.setTextColor(Color.WHITE);
            timer.setBase(SystemClock.elapsedRealtime());
            timer.stop();
        }
        status = READY;
    }
    /**
     * Index into pathbeans of the next stroke to be posted.
     */
    int currentPathBean = 0;
    public int status = UNZIP;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs this player,
     * which must have a Looper. Message 1 carries a stroke, 2 one point of a stroke, 3 the end of
     * the script.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.i(TAG, "handler msg.what = " + msg.what);
            switch (msg.what) {
                case 1://detals
                    // Stroke messages are dropped unless status is PLAY.
                    switch (status){
                        case PAUSE:
                            LogUtil.i(TAG, "handler status PAUSE = " + PAUSE);
                            break;
                        case PLAY:
                            LogUtil.i(TAG, "handler status PLAY = " + PLAY);
                            PathBean pathlist = (PathBean) msg.obj;
                            // r == 1 pops linkedPath and redraws mPath from the strokes left, each
                            // as a moveTo its first point followed by a lineTo each point;
                            // relativeTime becomes the entry's t.
                            if (pathlist.r == 1) {
                                linkedPath.pop();
                                mPath.reset();
                                Iterator<PathBean> iterator = linkedPath.getIterator();
                                while (iterator.hasNext()) {
                                    PathBean p = iterator.next();
                                    mPath.moveTo(p.pointbeans.get(0).getP().x, p.pointbeans.get(0).getP().y);
                                    for (int i = 0; i < p.pointbeans.size(); i++) {
                                        mPath.lineTo(p.pointbeans.get(i).getP().x, p.pointbeans.get(i).getP().y);
                                    }
                                }
                                relativeTime = pathlist.t;
                            } else {
                                // A drawn stroke needs at least one point. Each point is posted
                                // with a delay of its t minus the stroke's start, e.g. points at
                                // 2000, 2040 and 2100 ms are drawn 0, 40 and 100 ms later. The
                                // stroke is then kept in linkedPath for later removals.
                                Point p = pathlist.pointbeans.get(0).p;
                                mPath.moveTo(p.x, p.y);
                                relativeTime =  pathlist.pointbeans.get(0).t;
                                for (int i = 0; i < pathlist.pointbeans.size(); i++) {
                                    Message pointMsg = Message.obtain();
                                    pointMsg.what = 2;
                                    pointMsg.obj = pathlist.pointbeans.get(i).p;
                                    long t =  pathlist.pointbeans.get(i).t;
                                    handler.sendMessageDelayed(pointMsg, t - relativeTime);
                                }
                                linkedPath.pushPathBean(pathlist);
                            }

                            currentPathBean++;
                            LogUtil.i(TAG, "pathbeans size ============ " + pathbeans.size() + " currentPathBean = " + currentPathBean);
                            // The next stroke is posted relative to this one's start, e.g. a next
                            // start of 3000 after relativeTime 2000 gives a delay of 1000 ms.
                            if (pathbeans.size() > currentPathBean) {
                                PathBean pathlist2 = pathbeans.get(currentPathBean);
                                Message msg2 = Message.obtain();
                                msg2.what = 1;
                                msg2.obj = pathlist2;
                                handler.sendMessageDelayed(msg2, sendPlayTimeWithRevoke(pathlist2));
                            }else{
                                // The end message waits until this last stroke's last point is
                                // drawn.
                                long time =  pathlist.r == 1?pathlist.t.longValue():pathlist.pointbeans.get(pathlist.pointbeans.size() - 1).getT();
                                handler.sendEmptyMessageDelayed(3, time - relativeTime);
                            }
                            break;
                    }
                    break;
                case 2://point
                    // Extends the current stroke with a line to this point.
                    Point p =(Point)msg.obj;
                    mPath.lineTo(p.x,p.y);
                    break;
                case 3:
                    // While the audio still plays, its completion sets READY.
                    if (!mediaPlayer.isPlaying()) status = READY;
                    break;
            }
        }
    };

    public String getTimerStr() {
        // Returns "0" when no controller view was bound.
        return timer != null ? timer.getText().toString() : "0";
    }
    /**
     * 发送撤销后的播放时间 - 相对时间
     */
    private long sendPlayTimeWithRevoke(PathBean pathlist) {
        // Delay until pathlist is due: its t for a removal entry, otherwise its first point's t,
        // minus relativeTime.
        return (pathlist.r == 1?pathlist.t.longValue():pathlist.pointbeans.get(0).getT()) - relativeTime;
    }
}
