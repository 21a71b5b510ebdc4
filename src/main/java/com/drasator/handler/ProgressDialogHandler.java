/*
 * Shows and hides a single spinning progress HUD in response to SHOW_PROGRESS_DIALOG and
 * DISMISS_PROGRESS_DIALOG messages. The context, cancel listener and cancel flag are fixed at
 * construction and used each time a HUD is built. The HUD itself is the only state that changes
 * between messages.
 */
package com.drasator.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * @description Progress消息处理
 */
public class ProgressDialogHandler extends Handler {

	private Context context;
	private ProgressCancelListener mProgressCancelListener;
	private boolean cancelable;
	public static final int SHOW_PROGRESS_DIALOG = 1;
	public static final int DISMISS_PROGRESS_DIALOG = 2;
	protected KProgressHUD progressHUD;


	public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
		this.context = context;
		this.mProgressCancelListener = mProgressCancelListener;
		this.cancelable = cancelable;
	}

	/**
	 * Builds a spinning, indeterminate HUD in place of any shown one and shows it at once. When
	 * cancelable, back cancels it and tells the listener.
	 */
	private void initProgressDialog(){
		// Clearing first means a second SHOW message replaces the HUD rather than stacking another
		// one whose reference would be lost.
		dismissProgressDialog();
		progressHUD = KProgressHUD.create(context)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setCancellable(!cancelable ? null : new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mProgressCancelListener.onCancelProgress();
					}
				});

		progressHUD.show();

	}

	private void dismissProgressDialog(){
		if (progressHUD != null) {
			progressHUD.dismiss();
			// Nulling the field makes a repeated DISMISS a no-op.
			progressHUD = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				initProgressDialog();
				break;
			case DISMISS_PROGRESS_DIALOG:
				dismissProgressDialog();
				break;
			default:
				break;
		}
	}


	public interface ProgressCancelListener {
		void onCancelProgress();
	}
}
