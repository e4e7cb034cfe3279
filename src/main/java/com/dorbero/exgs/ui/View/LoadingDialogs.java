/*
 * Builds loading dialogs that show a tip message over the loadingdialog layout, using a default
 * loading text when no message is given. Both factories return a dialog that the back key can
 * cancel but outside taps cannot. The callback variant also reports a released back key to a
 * CompletionCallback. Callers must show the returned dialog themselves.
 */
package com.dorbero.exgs.ui.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.R;
import com.dorbero.exgs.location.callback.CompletionCallback;

public class LoadingDialogs{

	public static Dialog createLoadingDialog(Context context, String msg) {

		// A null or empty message is replaced by the default loading text.
		if(msg==null||msg.length()==0)msg="正在加载...";
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loadingdialog, null);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
		TextView tipTextView = v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);

        Dialog dialog = new Dialog(context, R.style.loading_dialog);

        // The back key cancels the dialog, but touches outside it are ignored.
        dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return dialog;
    }

	public static Dialog createLoadingDialogWithCallback(Context context, String msg, final CompletionCallback callback) {

		if(msg==null||msg.length()==0)msg="正在加载...";
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loadingdialog, null);
		LinearLayout layout = v.findViewById(R.id.dialog_view);
		TextView tipTextView = v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);

		Dialog dialog = new Dialog(context, R.style.loading_dialog);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_UP fires the callback once per back press, not on both
				// press and release.
				if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction() ==KeyEvent.ACTION_UP){
					if(callback != null){
						callback.onComplete();
					}
				}
				// Returning false leaves the key unhandled, so the dialog's own cancel on back
				// still runs after the callback.
				return false;
			}
		});
		return dialog;
	}
}
