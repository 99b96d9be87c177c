/*
 * Dialog offering three download choices, reported to OnSelectListener as 0, 1 or 2. The first
 * needs no ad; the second and third pass only when the shared AdmobVideoManager reports
 * isRewarded, and otherwise play its rewarded ad or, if none is loaded, show a toast. setTitle
 * must be called before the first show, because onCreate applies the title only once, while the
 * listener is read anew on each click.
 */
package com.raltebex.gramophone.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.raltebex.gramophone.R;

public class QualityDialog extends AlertDialog {
    private Context context;
    private Activity activity;

    private TextView tv_title;
    private Button tv_download1;
    private Button tv_download2;
    private Button tv_download3;
    private OnSelectListener listener;

    String str_title;


    public interface OnSelectListener {
        void onSelect(int quality);
    }

    public QualityDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert);

        this.context = context;

    }

    private void initView() {
        tv_title = findViewById(R.id.title);
        tv_download1 = findViewById(R.id.download1);
        tv_download2 = findViewById(R.id.download2);
        tv_download3 = findViewById(R.id.download3);

        // With no listener set, this button neither reports nor dismisses, whereas the other two
        // dismiss either way.
        tv_download1.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(0);
                dismiss();
            }

        });
        tv_download2.setOnClickListener(v -> {
            if (AdmobVideoManager.getInstance().isRewarded()) {
                if (listener != null) {
                    listener.onSelect(1);
                }
                dismiss();
            } else if (!AdmobVideoManager.getInstance().isLoaded()) {
                Toast.makeText(context, "Loading ad......", Toast.LENGTH_SHORT).show();
            } else {
                if (context != null) {
                    // The reward callback only relabels the buttons, so the user taps again, now
                    // with isRewarded true, to make the selection.
                    AdmobVideoManager.getInstance().showAd(this::onUserEarnedReward);

                }
            }
        });
        tv_download3.setOnClickListener(v -> {
            if (AdmobVideoManager.getInstance().isRewarded()) {
                if (listener != null) {
                    listener.onSelect(2);
                }
                dismiss();
            } else if (!AdmobVideoManager.getInstance().isLoaded()) {
                Toast.makeText(context, "Loading ad......", Toast.LENGTH_SHORT).show();
            } else {
                if (context != null) {
                    AdmobVideoManager.getInstance().showAd(this::onUserEarnedReward);

                }
            }

        });
        if (!TextUtils.isEmpty(str_title)) {
            tv_title.setText(str_title);
        }
        // Labels are chosen once from the ad state at creation; a later load does not change them,
        // though onUserEarnedReward does.
        if (!AdmobVideoManager.getInstance().isLoaded()) {
            tv_download2.setText("Download Now");
            tv_download3.setText("Download Now");
        } else if (tv_download1 != null) {
            tv_download2.setText("Watch Ad");
            tv_download3.setText("Watch Ad");
        }
    }

    private void onUserEarnedReward() {
        if (tv_download2 != null) {
            tv_download2.setText("Download Now");
            tv_download3.setText("Download Now");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fab_download_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String str_title) {
        this.str_title = str_title;
    }

    @Override
    public void show() {
        super.show();
    }
}
