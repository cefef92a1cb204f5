package com.lorvovo.ruiyan.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.adapter.AdapterSwitchEdit;
import com.lorvovo.ruiyan.entiy.IntentInfo;
import com.lorvovo.ruiyan.uac.entiy.LoginInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Toasts, the loading dialog and the input dialogs of the screens. Every dialog's 确定 passes its
 * result to DlgInterface.sure, 取消 calls cancle(null).
 */
public class Mdialog {
	private Context context;
	/**
	 * The main-looper handler lets showToastHandler and dismissLoading be called from any thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog loading;

	public Mdialog(Context con) {
		context = con;
	}

	public void showToast(String msg) {
		// Call this on the main thread only; from a worker thread use showToastHandler.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** For worker threads: the toast is posted to the main thread. */
	public void showToastHandler(final String msg) {
		handler.post(new Runnable() {
			public void run() {
				showToast(msg);
			}
		});
	}

	public void showLoading(String msg) {
		// Any earlier dialog is dismissed first. Otherwise its reference would be overwritten and
		// it could never be dismissed. Call this on the main thread.
		dismissLoading();
		loading = ProgressDialog.show(context, null, msg);
	}

	/** Safe from any thread; off the main thread it is posted there. */
	public void dismissLoading() {
		// From a worker thread the dismissal happens later, on the main thread. loading is
		// therefore read and cleared only there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				public void run() {
					dismissLoading();
				}
			});
		} else if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}

	/**
	 * Every dialog gets this 取消 button. Back or an outside tap closes a dialog without calling
	 * cancle.
	 */
	private AlertDialog.Builder builder(String title, final DlgInterface com) {
		return new AlertDialog.Builder(context).setTitle(title)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						com.cancle(null);
					}
				});
	}

	public void showSureDialog(final DlgInterface com, String message) {
		builder("提示", com).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						com.sure(null);
					}
				}).show();
	}

	/**
	 * One line of input seeded with info.value, the unit beside it; sure gets the typed String.
	 * inputType 75 is a number, 76 a phone number, anything else text.
	 */
	public void showEditDlg(IntentInfo info, final DlgInterface com) {
		View view = ViewTool.inflateLayoutPixels(context, R.layout.layout_edit_dialog, ActivityBase.width, ActivityBase.height);
		final EditText et = (EditText) view.findViewById(R.id.et_edit);
		if (info.inputType == 75) {
			// Decimal input allows a point but no minus sign.
			et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (info.inputType == 76) {
			et.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		et.setText(info.value);
		// The cursor is put at the end so typing appends to the seeded value.
		et.setSelection(et.length());
		((TextView) view.findViewById(R.id.tv_unit)).setText(info.unit);
		builder(info.title, com).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						com.sure(et.getText().toString());
					}
				}).show();
	}

	public void showMutiListDialog(List<LoginInfo> items, DlgInterface com, String title, boolean b1, boolean muti) {
		// This overload opens with nothing selected.
		showMutiListDialog(items, com, title, b1, muti, new LoginInfo[0]);
	}

	/**
	 * sure gets the chosen LoginInfo[] (empty when none). selected is matched by name. b1 is not
	 * used.
	 */
	public void showMutiListDialog(List<LoginInfo> items, DlgInterface com, String title, boolean b1, boolean muti,
			LoginInfo[] selected) {
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = items.get(i).name;
		String[] sel = new String[selected.length];
		for (int i = 0; i < sel.length; i++)
			sel[i] = selected[i].name;
		// items and names share indexes, which showList relies on. The LoginInfo[] passed here
		// sets the array type sure receives.
		showList(items.toArray(new LoginInfo[names.length]), names, sel, title, muti, com);
	}

	/** sure gets the chosen String[] (empty when none). */
	public void showMutiListDialog(String[] items, DlgInterface com, String title, boolean b1, boolean muti,
			String[] selected) {
		showList(items, items, selected, title, muti, com);
	}

	private void showList(final Object[] items, String[] names, String[] selected, String title, boolean muti,
			final DlgInterface com) {
		// checked is indexed like both names and items.
		final boolean[] checked = new boolean[names.length];
		int first = -1;
		// Matching is by name. With selected {"A"} and names {"A","B","A"}, multi choice ticks 0
		// and 2; single choice ticks only 0.
		for (int i = 0; i < names.length; i++) {
			// single choice keeps only the first match
			checked[i] = Arrays.asList(selected).contains(names[i]) && (muti || first == -1);
			if (checked[i] && first == -1)
				first = i;
		}
		AlertDialog.Builder b = builder(title, com);
		if (muti) {
			b.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					checked[which] = isChecked;
				}
			});
		} else {
			// A first of -1 shows no row chosen.
			b.setSingleChoiceItems(names, first, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Clearing before the mark keeps exactly one row true.
					Arrays.fill(checked, false);
					checked[which] = true;
				}
			});
		}
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				List<Object> chosen = new ArrayList<Object>();
				for (int i = 0; i < items.length; i++) {
					if (checked[i])
						chosen.add(items[i]);
				}
				// copyOf(items, 0) is an empty array of items' runtime type, so sure gets
				// LoginInfo[] or String[] and can cast it.
				com.sure(chosen.toArray(Arrays.copyOf(items, 0)));
			}
		}).show();
	}

	/**
	 * The options in AdapterSwitchEdit rows; sure gets its getCheckStr().
	 */
	public void showSwithc_EditDlg(String[] options, final DlgInterface com, String title, boolean muti) {
		final AdapterSwitchEdit adapter = new AdapterSwitchEdit(context, options, muti);
		AlertDialog dialog = builder(title, com).setAdapter(adapter, null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						com.sure(adapter.getCheckStr());
					}
				}).show();
		// the rows hold an EditText, so the window must take the soft keyboard
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/**
	 * Shown topPx below the top of the screen: the personality tags (a tap searches for the tag)
	 * and a search field; sure gets the word.
	 */
	public void showSearchDlg(List<LoginInfo> items, final DlgInterface com, int topPx) {
		final String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = items.get(i).name;
		final EditText et = new EditText(context);
		et.setHint("请输入搜索内容");
		AlertDialog dialog = builder("搜索", com).setView(et)
				.setItems(names, new DialogInterface.OnClickListener() {
					// A tag tap sends the tag name to sure at once and closes the dialog.
					public void onClick(DialogInterface dialog, int which) {
						com.sure(names[which]);
					}
				}).setPositiveButton("搜索", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						com.sure(et.getText().toString());
					}
				}).create();
		// These are set before show() so the window opens topPx below the top of the screen.
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().getAttributes().y = topPx;
		dialog.show();
	}

	/** current and the result are yyyy-MM-dd; an unreadable current starts on today. mode is not used. */
	public void showDateDialog(String title, String current, int mode, final DlgInterface com) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// current must not be null. An unreadable value leaves c at the present moment.
			c.setTime(format.parse(current));
		} catch (ParseException e) {
		}
		final DatePicker picker = new DatePicker(context);
		// Calendar.MONTH and DatePicker both count months from 0, so no adjustment is needed.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		builder(title, com).setView(picker).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				// The result has the same yyyy-MM-dd form as current.
				com.sure(format.format(c.getTime()));
			}
		}).show();
	}
}
