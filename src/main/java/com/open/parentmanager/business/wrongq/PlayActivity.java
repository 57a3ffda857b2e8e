/*
 * Plays a recorded zip full screen, taking its location from the "params1" extra. A local path is
 * played at once. An http address is mapped to a file named after its last path segment in the
 * "zip" folder: that file is played if it already exists, and otherwise PlayPresenter downloads it
 * and later calls updateView with the saved path. player stays null until a file is available, so
 * onBack and onPause check it before stopping or pausing.
 */
package com.open.parentmanager.business.wrongq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.helpers.recoder.JsonScriptPlayer1;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.FileUtils;

import java.io.File;

@RequiresPresenter(PlayPresenter.class)
public class PlayActivity extends BaseActivity<PlayPresenter> {
    View mview;
    JsonScriptPlayer1 player;
    String zipPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lineplayer);
        mview = findViewById(R.id.playerview);
        zipPath = getIntent().getStringExtra("params1");
        // A null or empty extra leaves nothing to play, so the screen closes, and the return skips
        // the rest of the setup.
        if (TextUtils.isEmpty(zipPath)){
            this.showToast("视频数据异常");
            this.finish();
            return;
        }
        if (zipPath.startsWith("http")){
            //是网络地址
            String name = zipPath.substring(zipPath.lastIndexOf("/")+1);
            File localFile = new File(FileUtils.getDir("zip"),name);
            if (localFile.exists()){
                zipPath = localFile.getAbsolutePath();
                player = new JsonScriptPlayer1(mview, findViewById(R.id.controllerView), localFile);
            }else {
                // No player exists yet; it is built in updateView once the download is written.
                getPresenter().downloadZip(zipPath,this);
            }
        }else {
            // Anything not starting with "http" is treated as a local file path.
            player = new JsonScriptPlayer1(mview, findViewById(R.id.controllerView),new File(zipPath));
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                finish();
            }
        });
    }
    ImageView iv_back;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops playback, but the event still goes to super, so the default back
        // handling still closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();

        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * This is called from PlayPresenter's download thread, so the player, which is built on views,
     * is created on the UI thread.
     */
    public void updateView(String path){
        zipPath = path;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player = new JsonScriptPlayer1(mview, findViewById(R.id.controllerView),new File(zipPath));
            }
        });


    }
    private void onBack(){
        if(player!=null){
            player.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(player!=null){
            player.pause();
        }
    }
}
