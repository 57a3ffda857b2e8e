package com.open.parentmanager.business.baseandcommon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.open.parentmanager.R;

/**
 * The share popup at the bottom of the screen: SMS, WeChat and QQ, each handed to the listener,
 * and a cancel button.
 */
public class ShareWindow {

    public interface ShareButtonListener {
        void sharePhone();

        void shareWX();

        void shareQQ();
    }

    private final PopupWindow popupWindow;

    public ShareWindow(Context context, final ShareButtonListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share_window, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.share_phone) {
                    listener.sharePhone();
                } else if (id == R.id.share_wx) {
                    listener.shareWX();
                } else if (id == R.id.share_qq) {
                    listener.shareQQ();
                } else {
                    dismissPopWin();
                }
            }
        };
        view.findViewById(R.id.share_phone).setOnClickListener(onClick);
        view.findViewById(R.id.share_wx).setOnClickListener(onClick);
        view.findViewById(R.id.share_qq).setOnClickListener(onClick);
        view.findViewById(R.id.share_cancel).setOnClickListener(onClick);
    }

    public void showPopWin(Activity activity) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopWin() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}
