package com.lorvovo.ruiyan.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables the button for totalSec seconds, showing runningText and the seconds left; when the time
 * is up the button is enabled again and the listener told.
 */
public class CountDownButtonHelper {
	private Button button;
	private OnFinishListener listener;
	private CountDownTimer timer;

	public CountDownButtonHelper(Button btn, final String runningText, int totalSec, int stepSec) {
		button = btn;
		timer = new CountDownTimer(totalSec * 1000L, stepSec * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The seconds left are rounded up. 4,001 ms left shows 5, and 4,000 ms shows 4.
				button.setText(runningText + "(" + (millisUntilFinished + 999) / 1000 + ")");
			}

			@Override
			public void onFinish() {
				// The running text is not restored here, so the listener sets the button's final
				// text.
				button.setEnabled(true);
				if (listener != null)
					listener.finish();
			}
		};
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void start() {
		// The button is disabled first so it cannot be tapped while the count runs.
		button.setEnabled(false);
		timer.start();
	}

	public interface OnFinishListener {
		void finish();
	}
}
