/*
 * Shows a customer's slimming record from app.contomerDetail and lets the user edit it field by
 * field. init fills each text view and MyViewGroup from the record, turning stored codes into
 * labels through the PageIntentParams maps. Each click handler opens an mdialog dialog, and its
 * sure callback writes the chosen value into both the view and the matching field of
 * app.contomerDetail. Nothing reaches the server until the title bar's right action runs doNet,
 * which sends the whole record from a background thread. finish then puts back consumer_temp,
 * which is the entry copy unless a save succeeded.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.entiy.IntentInfo;
import com.lorvovo.ruiyan.entiy.Response;
import com.lorvovo.ruiyan.uac.entiy.LoginInfo;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.view.MyViewGroup;
import com.lorvovo.ruiyan.view.TopView;

public class ActivitySlim extends ActivityBase {
	/**
	 * Single-valued fields; each view's text is also the initial value its edit dialog opens with.
	 */
	private TextView tv_weight, tv_slimto, tv_otherway, tv_fat_rate,
			tv_fat_count, tv_daixie, tv_blood_presue, tv_blood_suger,
			tv_blood_fat, tv_breakfast, tv_lunch, tv_dinner, tv_special,
			tv_fat_state, tv_weight_thin, tv_weight_fat, tv_timetofat;
	/**
	 * Multi-choice fields shown as LoginInfo items; getinfos hands the current items back to the
	 * list dialog as its preselection.
	 */
	private MyViewGroup vg_slimway, vg_fatstate, vg_fatwhy;
	/**
	 * Replaced on every edit click; only the dialog opened by that click uses it.
	 */
	IntentInfo info;
	TopView topview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		needShowPop = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_slimming);
		// Must follow setContentView, because init looks up every view with findViewById.
		init();
	}

	/**
	 * Leaving puts back the customer detail as it was on entry, or as doNet last saved it, so
	 * edits that were not saved do not stay in it.
	 */
	@Override
	public void finish() {
		app.contomerDetail = consumer_temp;
		super.finish();
	}

	private void init() {
		// Keeps a copy of the customer detail as it was on entry; finish puts it back into
		// app.contomerDetail when the edits are not saved.
		consumer_temp = app.contomerDetail.copy();
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_weight.setText(app.contomerDetail.getLoseWeightFrom());

		tv_slimto = (TextView) findViewById(R.id.tv_slimto);
		tv_slimto.setText(app.contomerDetail.getLoseWeightTo());

		tv_otherway = (TextView) findViewById(R.id.tv_otherway);
		tv_otherway.setText(app.contomerDetail.getLoseWeightMethodElse());

		tv_fat_rate = (TextView) findViewById(R.id.tv_fatrate);
		tv_fat_rate.setText(app.contomerDetail.getFatPercentage());

		tv_fat_count = (TextView) findViewById(R.id.tv_fatcount);
		tv_fat_count.setText(app.contomerDetail.getFatMass());

		tv_daixie = (TextView) findViewById(R.id.tv_metabolism);
		tv_daixie.setText(app.contomerDetail.getBasalMetabolism());

		tv_blood_presue = (TextView) findViewById(R.id.tv_bloodpressure);
		tv_blood_presue.setText(app.contomerDetail.getBloodPressure());

		tv_blood_suger = (TextView) findViewById(R.id.tv_bloodglucose);
		tv_blood_suger.setText(app.contomerDetail.getBloodGlucose());

		tv_blood_fat = (TextView) findViewById(R.id.tv_bloodfat);
		tv_blood_fat.setText(app.contomerDetail.getBloodLipid());

		tv_breakfast = (TextView) findViewById(R.id.tv_breakfast);
		tv_breakfast.setText(app.contomerDetail.getDietBreakfast());

		tv_lunch = (TextView) findViewById(R.id.tv_lunch);
		tv_lunch.setText(app.contomerDetail.getDietLunch());

		tv_dinner = (TextView) findViewById(R.id.tv_dinner);
		tv_dinner.setText(app.contomerDetail.getDietDinner());

		tv_special = (TextView) findViewById(R.id.tv_sepical_point);
		tv_special.setText(app.contomerDetail.getSpecialCare());

		tv_fat_state = (TextView) findViewById(R.id.tv_weight_way);
		// The record holds a code here, and the view shows the label that map_obesityLevel gives
		// for that code.
		tv_fat_state.setText(PageIntentParams.map_obesityLevel.get(app.contomerDetail.getObesityLevel()));

		tv_weight_thin = (TextView) findViewById(R.id.tv_weight_thin);
		tv_weight_thin.setText(app.contomerDetail.getMinWeight());

		tv_weight_fat = (TextView) findViewById(R.id.tv_weight_fat);
		tv_weight_fat.setText(app.contomerDetail.getMaxWeight());

		tv_timetofat = (TextView) findViewById(R.id.tv_timetofat);
		tv_timetofat.setText(PageIntentParams.map_gainWeightStartTime.get(app.contomerDetail.getGainWeightStartTime()));
		vg_slimway = (MyViewGroup) findViewById(R.id.tv_silmway);
		// getTxt turns the stored codes into items by looking them up in the given map, and
		// setViews draws those items.
		vg_slimway.setViews(this.getTxt(app.contomerDetail
				.getLoseWeightMethod(), PageIntentParams.map_loseWeightMethod));

		vg_fatstate = (MyViewGroup) findViewById(R.id.tv_fatway);
		vg_fatstate.setViews(this.getTxt(app.contomerDetail.getFatType(),
				PageIntentParams.map_fatType));
		vg_fatwhy = (MyViewGroup) findViewById(R.id.tv_fat_resource);
		vg_fatwhy.setViews(this.getTxt(app.contomerDetail.getObesityReason(),
				PageIntentParams.obesityReason));

		topview = (TopView) findViewById(R.id.title_bar);
		topview.setTitle("瘦身档案");
		topview.setRightText("完成");
		// back leaves without saving, so finish restores the entry copy; add saves through doNet.
		topview.setAddClick(new TopView.onAddClck() {

			@Override
			public void back() {
				finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}

			@Override
			public void add() {
				doNet();
			}
		});
	}

	public void onwieghtClick(View v) {
		// Weight edits pass 75 and a "kg" unit to IntentInfo, while the other text edits pass 71
		// with no unit.
		info = new IntentInfo("当前体重", tv_weight.getText().toString(), 75, "kg");

		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				// The edit dialog returns a String, and the view and the record get the same value
				// so they stay in step.
				tv_weight.setText((String) obj);
				app.contomerDetail.setLoseWeightFrom((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onslimtoClick(View v) {
		info = new IntentInfo("减到", tv_slimto.getText().toString(), 75, "kg");

		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_slimto.setText((String) obj);
				app.contomerDetail.setLoseWeightTo((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onotherwayClick(View v) {
		info = new IntentInfo("请输入减肥方式", tv_otherway.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_otherway.setText((String) obj);
				app.contomerDetail.setLoseWeightMethodElse((String)obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onsilmwayClick(View v) {
		// Options come from app.user.loseWeightMethod, and the items already in vg_slimway are
		// preselected.
		mdialog.showMutiListDialog(app.user.loseWeightMethod,
				new DlgInterface() {
					@Override
					public void sure(Object obj) {
						// The chosen LoginInfo array both redraws the group and, through getCode,
						// becomes the code value stored in the record.
						LoginInfo[] infos = (LoginInfo[]) obj;
						vg_slimway.setViews(infos);
						app.contomerDetail.setLoseWeightMethod(getCode(infos));
					}

					@Override
					public void cancle(Object obj) {
					}
				}, "减肥方式", false, true, vg_slimway.getinfos());
	}

	public void onfatwayClick(View v) {
		// Same multi-choice flow as the slimming method, using the fat type options and
		// vg_fatstate.
		mdialog.showMutiListDialog(app.user.fatType, new DlgInterface() {
			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_fatstate.setViews(infos);
				app.contomerDetail.setFatType(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {
			}
		}, "脂肪形态", false, true, vg_fatstate.getinfos());
	}

	public void onfatrateClick(View v) {
		// Same edit flow as the other plain text fields: a confirmed value goes to the view and to
		// FatPercentage.
		info = new IntentInfo("脂肪率", tv_fat_rate.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_fat_rate.setText((String) obj);
				app.contomerDetail.setFatPercentage((String)obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onfatcountClick(View v) {
		info = new IntentInfo("脂肪量", tv_fat_count.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_fat_count.setText((String) obj);
				app.contomerDetail.setFatMass((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onmetabolismClick(View v) {
		info = new IntentInfo("基础代谢", tv_daixie.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_daixie.setText((String) obj);
				app.contomerDetail.setBasalMetabolism((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onbloodpressureClick(View v) {
		info = new IntentInfo("血压", tv_blood_presue.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_blood_presue.setText((String) obj);
				app.contomerDetail.setBloodPressure((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onbloodglucoseClick(View v) {
		info = new IntentInfo("血糖", tv_blood_suger.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_blood_suger.setText((String) obj);
				app.contomerDetail.setBloodGlucose((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onbloodfatClick(View v) {
		info = new IntentInfo("血脂", tv_blood_fat.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_blood_fat.setText((String) obj);
				app.contomerDetail.setBloodLipid((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	/**
	 * The three meal fields each keep their own text; confirming one leaves the other two
	 * unchanged.
	 */
	public void onbreakfastClick(View v) {
		info = new IntentInfo("早餐", tv_breakfast.getText().toString(),
				71);

		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_breakfast.setText((String) obj);
				app.contomerDetail.setDietBreakfast((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onlunchClick(View v) {
		info = new IntentInfo("中餐", tv_lunch.getText().toString(),
				71);
		mdialog.showEditDlg(info,
				new DlgInterface() {

					@Override
					public void sure(Object obj) {
						tv_lunch.setText((String) obj);
						app.contomerDetail.setDietLunch((String) obj);
					}

					@Override
					public void cancle(Object obj) {
					}
				});
	}

	public void ondinnerClick(View v) {
		info = new IntentInfo("晚餐", tv_dinner.getText().toString(),
				71);

		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_dinner.setText((String) obj);
				app.contomerDetail.setDietDinner((String)obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onsepical_pointClick(View v) {
		// This dialog takes a fixed pair of options instead of an IntentInfo, and its result is
		// stored as plain text.
		mdialog.showSwithc_EditDlg(new String[] { "体重", "局部" }, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_special.setText((String)obj);
				app.contomerDetail.setSpecialCare((String)obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		}, "特别在意哪一点", false);
	}

	public void onweightwayClick(View v) {
		// This list call passes different flags from the multi-choice fields and no preselection.
		mdialog.showMutiListDialog(app.user.obesityLevel, new DlgInterface() {
			@Override
			public void sure(Object obj) {
				LoginInfo[] loginInfos = (LoginInfo[]) obj;
				// Only the first chosen item is used, and an empty choice clears the field. For
				// example, picking items A and B shows A's name and stores A's code; picking
				// nothing shows "" and stores "".
				tv_fat_state
						.setText(loginInfos.length == 0 ? ""
								: loginInfos[0].name);
				app.contomerDetail.setObesityLevel(loginInfos.length == 0 ? ""
						: loginInfos[0].code);
			}

			@Override
			public void cancle(Object obj) {
			}
		}, "肥胖程度", true, false);
	}

	public void onweightthinClick(View v) {
		// Minimum and maximum weight are stored separately; nothing here checks one against the
		// other.
		info = new IntentInfo("最瘦时体重", tv_weight_thin.getText().toString(),
				75, "kg");

		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_weight_thin.setText((String) obj);
				app.contomerDetail.setMinWeight((String)obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void onweightfatClick(View v) {
		info = new IntentInfo("最胖时体重", tv_weight_fat.getText().toString(),
				75, "kg");

		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_weight_fat.setText((String) obj);
				app.contomerDetail.setMaxWeight((String) obj);
			}

			@Override
			public void cancle(Object obj) {
			}
		});
	}

	public void ontimetofatClick(View v) {
		// Same first-item-or-empty rule as the obesity level: the name goes to the view and the
		// code to the record.
		mdialog.showMutiListDialog(app.user.gainWeightStartTime,
				new DlgInterface() {

					@Override
					public void sure(Object obj) {
						LoginInfo[] loginInfos = (LoginInfo[]) obj;
						tv_timetofat
								.setText(loginInfos.length == 0 ? ""
										: loginInfos[0].name);
						app.contomerDetail
								.setGainWeightStartTime(loginInfos.length == 0 ? ""
										: loginInfos[0].code);
					}

					@Override
					public void cancle(Object obj) {
					}
				}, "何时开始肥胖", false, false);
	}

	public void onfatresourceClick(View v) {
		// Same multi-choice flow as the slimming method, using the obesity reason options with
		// vg_fatwhy as the preselection.
		mdialog.showMutiListDialog(app.user.obesityReason, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_fatwhy.setViews(infos);
				app.contomerDetail.setObesityReason(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {
			}
		}, "肥胖原因", false, true, vg_fatwhy.getinfos());

	}

	private void doNet() {
		// The loading dialog is dismissed in both callbacks below, whether the request succeeds or
		// fails.
		mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface() {

			@Override
			public void sure(Object obj) {
				// Runs on the worker thread, so the success and failure paths use the
				// handler-based toast and finish calls.
				Response res = manager_cus.editConsumer(app.contomerDetail);
				if (res.isSuccess()) {
					mdialog.showToastHandler("修改成功 ");
					// The saved object stays the app-wide customer detail when finish runs.
					consumer_temp = app.contomerDetail;
					finishHandler();

				} else {

					mdialog.showToastHandler("修改失败 ");
					// The edits stay for a retry; leaving puts consumer_temp back.
				}
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				// The failure message arrives as obj and is shown as a String.
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();

			}
		});
	}
}
