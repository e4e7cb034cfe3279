/*
 * Shows a tip text and a progress bar in a dialog. The constructor stores the starting tip and
 * progress, and onCreate binds the views and applies them. Later setProgress calls move the bar
 * and add a percentage to the tip.
 */
package com.dorbero.exgs.ui.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbero.exgs.R;

public class LoadingProgressDialog extends Dialog {

    private TextView tipView;
    private ProgressBar progressBar;

    private String tip;
    private int progress;

    public LoadingProgressDialog(Context context,String tip,int progress) {
        super(context, R.style.MyDialog);
        this.tip = tip;
        this.progress = progress;
    }

    /**
     * The first display shows the tip alone; the percentage suffix appears only after setProgress.
     */
    private void updateViews() {
        if (null != tip)
            tipView.setText(tip);

        progressBar.setProgress(progress);

    }

    private void bindViews() {
        tipView = findViewById(R.id.loading_tipTextView);
        progressBar = findViewById(R.id.loading_Progress);
    }

    /**
     * Writes to the views directly, so it must be called after onCreate has bound them; with tip
     * "Loading " and 40 the text reads "Loading 40%".
     */
    public void setProgress(int progress) {
        this.progress = progress;
        progressBar.setProgress(progress);
        tipView.setText(tip+this.progress+"%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprogressdialog);
        // Outside taps do not dismiss the dialog.
        this.setCanceledOnTouchOutside(false);
        bindViews();
        updateViews();

    }
}
