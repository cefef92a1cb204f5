/*
 * Edits the beauty profile of the customer held in app.contomerDetail. init snapshots the record
 * into consumer_temp, fills each remark text view and option group from it, and wires the title
 * bar. Each click handler then opens a multi-select or text-edit dialog, and its confirm updates
 * both the view and the record in memory. Nothing reaches the server until the title bar's right
 * action runs doNet, which sends the whole record with editConsumer. finish swaps consumer_temp
 * back into app.contomerDetail, so edits outlive the screen only after a successful save, which
 * first refreshes that snapshot.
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

/**
 * 美容档案
 * 
 * */
public class ActivityHairDress extends ActivityBase {
	/**
	 * Option groups that show the current choices of each multi-select field; their getinfos
	 * result preselects the dialog, and setViews replaces the shown entries after a confirm.
	 */
	private MyViewGroup vg_oil;
	private MyViewGroup vg_dry;
	private MyViewGroup vg_mix;
	private TextView tv_whyplastic;
	private TextView tv_plastic;
	private MyViewGroup vg_eye;
	private MyViewGroup vg_jing;
	private MyViewGroup vg_sebanshuxing;
	private MyViewGroup vg_seban;
	private MyViewGroup vg_anchuang;
	/**
	 * Remark text views; their current text seeds the edit dialog and is replaced with the
	 * confirmed string.
	 */
	private TextView tv_eye_why;
	private TextView tv_neck_why;
	private TextView tv_sense_why;
	private MyViewGroup vg_sense;
	private MyViewGroup vg_skincolor;
	private TextView tv_skin_why;
	private TextView tv_seban_why;
	private TextView tv_sebanshuxing_why;
	private TextView tv_anchuang_why;
	/**
	 * Holds the arguments for the latest edit dialog; each remark or plastic click overwrites it.
	 */
	IntentInfo info;
	public TopView topview;

	/**
	 * 初始化
	 */
	public void init() {
		// Keeps a copy of the record as it was before editing so finish can put it back when the
		// edits are not saved.
		consumer_temp = app.contomerDetail.copy();
		tv_whyplastic = (TextView) findViewById(R.id.tv_whyplastic);
		tv_plastic = (TextView) findViewById(R.id.tv_plastic);

		// The plastic position and plastic remark are plain strings in the record and are shown as
		// stored.
		tv_plastic.setText(app.contomerDetail.getPlasticPosition());
		tv_whyplastic.setText(app.contomerDetail.getPlasticMark());

		tv_eye_why = (TextView) findViewById(R.id.tv_eye_why);
		tv_eye_why.setText(app.contomerDetail.getEyeStatusMark());

		tv_neck_why = (TextView) findViewById(R.id.tv_neck_why);
		tv_neck_why.setText(app.contomerDetail.getNeckStatusMark());

		tv_sense_why = (TextView) findViewById(R.id.tv_sense_why);
		tv_sense_why.setText(app.contomerDetail.getFeaturesStatusMark());

		tv_skin_why = (TextView) findViewById(R.id.tv_skin_why);
		tv_skin_why.setText(app.contomerDetail.getSkinColorMark());

		tv_seban_why = (TextView) findViewById(R.id.tv_seban_why);
		tv_seban_why.setText(app.contomerDetail.getStainStatusMark());

		tv_sebanshuxing_why = (TextView) findViewById(R.id.tv_sebanshuxing_why);
		tv_sebanshuxing_why.setText(app.contomerDetail.getStainTypeMark());

		tv_anchuang_why = (TextView) findViewById(R.id.tv_anchuang_why);
		tv_anchuang_why.setText(app.contomerDetail.getPimpleStatusMark());

		vg_oil = (MyViewGroup) findViewById(R.id.tv_oily);
		// getTxt receives the stored value of the field with its PageIntentParams map, and its
		// result becomes the group's initial entries; every group set up below follows the same
		// pattern with its own getter and map.
		vg_oil.setViews(getTxt(app.contomerDetail.getSkinOilyStatus(),
				PageIntentParams.map_skinOilyStatus));
		vg_dry = (MyViewGroup) findViewById(R.id.tv_dry);
		vg_dry.setViews(getTxt(app.contomerDetail.getSkinDryStatus(),
				PageIntentParams.map_skinDryStatus));
		vg_mix = (MyViewGroup) findViewById(R.id.tv_mix);
		vg_mix.setViews(getTxt(app.contomerDetail.getSkinMixedStatus(),
				PageIntentParams.map_skinMixedStatus));

		vg_eye = (MyViewGroup) findViewById(R.id.tv_eye_state);
		vg_eye.setViews(getTxt(app.contomerDetail.getEyeStatus(),
				PageIntentParams.map_eyeStatus));

		vg_jing = (MyViewGroup) findViewById(R.id.tv_neck_state);
		vg_jing.setViews(getTxt(app.contomerDetail.getNeckStatus(),
				PageIntentParams.map_neckStatus));

		vg_sense = (MyViewGroup) findViewById(R.id.tv_sense_state);
		vg_sense.setViews(getTxt(app.contomerDetail.getFeaturesStatus(),
				PageIntentParams.map_featuresStatus));

		vg_skincolor = (MyViewGroup) findViewById(R.id.tv_skincolor);
		vg_skincolor.setViews(getTxt(app.contomerDetail.getSkinColor(),
				PageIntentParams.map_skinColor));

		vg_seban = (MyViewGroup) findViewById(R.id.tv_seban_state);
		vg_seban.setViews(getTxt(app.contomerDetail.getStainStatus(),
				PageIntentParams.map_stainStatus));

		vg_sebanshuxing = (MyViewGroup) findViewById(R.id.tv_sebenshuxing_state);
		vg_sebanshuxing.setViews(getTxt(app.contomerDetail.getStainType(),
				PageIntentParams.map_stainType));

		vg_anchuang = (MyViewGroup) findViewById(R.id.tv_anchuang_state);
		vg_anchuang.setViews(getTxt(app.contomerDetail.getPimpleStatus(),
				PageIntentParams.map_pimpleStatus));

		// The right-hand "完成" action saves via doNet, while back closes the screen without saving:
		// finish puts back the record as it was.
		topview = (TopView) findViewById(R.id.title_bar);
		topview.setTitle("美容档案");
		topview.setRightText("完成");

		// add and back are the two callbacks of the title bar; back goes through finish, so it
		// discards unsaved edits.
		topview.setAddClick(new TopView.onAddClck() {
			@Override
			public void add() {
				doNet();
			}

			@Override
			public void back() {
				finish();
				// Set right after finish so the closing transition uses these slide animations.
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}
		});
	}

	/**
	 * Leaving puts back the record as it was on entry, or as doNet last saved it, so edits that
	 * were not saved do not stay in the customer detail.
	 */
	@Override
	public void finish() {
		app.contomerDetail = consumer_temp;
		// The swap comes before super.finish, so the record is already restored when the screen
		// starts closing.
		super.finish();
	}

	/**
	 * on创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place for anything the base class
		// does during creation.
		needShowPop = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hairdressing);
		// init must run after setContentView; before it, every findViewById in init would return
		// null.
		init();
	}

	/**
	 * 油性选择
	 * 
	 * @param view
	 */
	public void onoilyClick(View view) {
		// Options come from app.user, and vg_oil.getinfos() passes the current choices so the
		// dialog opens with them selected. The two flags are false for the oil, dry and mixed
		// dialogs and true for every other multi-select on this screen.
		mdialog.showMutiListDialog(app.user.skinOilyStatus,
				new DlgInterface() {

					@Override
					public void sure(Object obj) {
						// The dialog hands the confirmed choices back as a LoginInfo array; any
						// other object would throw ClassCastException here.
						LoginInfo[] infos = (LoginInfo[]) obj;
						vg_oil.setViews(infos);
						// getCode turns the chosen entries into the value stored in the record;
						// the group and the record change together so what is shown matches what
						// doNet would send.
						app.contomerDetail.setSkinOilyStatus(getCode(infos));
					}

					@Override
					public void cancle(Object obj) {

					}
				}, "油性", false, false, vg_oil.getinfos());
	}

	/**
	 * 干性选择
	 * 
	 * @param view
	 */
	public void ondryClick(View view) {
		mdialog.showMutiListDialog(app.user.skinDryStatus,
				new DlgInterface() {

					@Override
					public void sure(Object obj) {

						LoginInfo[] infos = (LoginInfo[]) obj;
						vg_dry.setViews(infos);
						// Same flow as the oil dialog, writing to the dry-skin field.
						app.contomerDetail.setSkinDryStatus(getCode(infos));
					}

					@Override
					public void cancle(Object obj) {

					}
				}, "干性", false, false, vg_dry.getinfos());
	}

	/**
	 * 混性选择
	 * 
	 * @param view
	 */
	public void onmixClick(View view) {
		mdialog.showMutiListDialog(app.user.skinMixedStatus,
				new DlgInterface() {

					@Override
					public void sure(Object obj) {

						LoginInfo[] infos = (LoginInfo[]) obj;
						vg_mix.setViews(infos);
						// Writes the mixed-skin field.
						app.contomerDetail.setSkinMixedStatus(getCode(infos));
					}

					@Override
					public void cancle(Object obj) {

					}
				}, "混合型", false, false, vg_mix.getinfos());
	}

	/**
	 * 整形部位点击
	 * 
	 * @param view
	 */
	public void onplasticClick(View view) {
		// The dialog gets the title and the text now shown, so editing starts from the current
		// value.
		info = new IntentInfo("整形部位", tv_plastic.getText().toString(),
				71);

		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_plastic.setText((String) obj);
				// The confirmed string is cast from obj and written to both the view and the
				// record, keeping them in step.
				app.contomerDetail.setPlasticPosition((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 整形备注
	 * 
	 * @param view
	 */
	public void onwhyplasticClick(View view) {
		info = new IntentInfo("备注原因", tv_whyplastic.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_whyplastic.setText((String) obj);
				// Writes the plastic remark; like every record change here it stays in memory
				// until doNet saves it.
				app.contomerDetail.setPlasticMark((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 眼部状态
	 * 
	 * @param view
	 */
	public void oneyestateClick(View view) {
		mdialog.showMutiListDialog(app.user.eyeStatus, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_eye.setViews(infos);
				// Eye status takes the same flow as the skin dialogs, but with both flags true.
				app.contomerDetail.setEyeStatus(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {

			}
		}, "眼部状态", true, true, vg_eye.getinfos());
	}

	/**
	 * 眼部备注
	 * 
	 * @param view
	 */
	public void oneyewhyClick(View view) {
		info = new IntentInfo("备注原因", tv_eye_why.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_eye_why.setText((String) obj);
				// Each remark handler pairs one text view with one Mark setter of the record, here
				// the eye remark.
				app.contomerDetail.setEyeStatusMark((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 颈部状态
	 * 
	 * @param view
	 */
	public void onneckstateClick(View view) {
		mdialog.showMutiListDialog(app.user.neckStatus, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_jing.setViews(infos);
				// Writes the neck status.
				app.contomerDetail.setNeckStatus(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {

			}
		}, "颈部部状态", true, true, vg_jing.getinfos());
	}

	/**
	 * 颈部状态备注
	 * 
	 * @param view
	 */
	public void onneckwhyClick(View view) {
		info = new IntentInfo("备注原因", tv_neck_why.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_neck_why.setText((String) obj);
				app.contomerDetail.setNeckStatusMark((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 五官状态
	 * 
	 * @param view
	 */
	public void onsensestateClick(View view) {
		mdialog.showMutiListDialog(app.user.featuresStatus, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_sense.setViews(infos);
				// Writes the features status.
				app.contomerDetail.setFeaturesStatus(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {

			}
		}, "五官状态", true, true, vg_sense.getinfos());
	}

	/**
	 * 五官状态备注
	 * 
	 * @param view
	 */
	public void onsensewhyClick(View view) {
		info = new IntentInfo("备注原因", tv_sense_why.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_sense_why.setText((String) obj);
				app.contomerDetail.setFeaturesStatusMark((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 肤色选择
	 * 
	 * @param view
	 */
	public void onskincolorClick(View view) {
		mdialog.showMutiListDialog(app.user.skinColor, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_skincolor.setViews(infos);
				// Writes the skin colour.
				app.contomerDetail.setSkinColor(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {

			}
		}, "皮肤颜色", true, true, vg_skincolor.getinfos());
	}

	/**
	 * 肤色备注
	 * 
	 * @param view
	 */
	public void onskinwhyClick(View view) {
		info = new IntentInfo("备注原因", tv_skin_why.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_skin_why.setText((String) obj);
				app.contomerDetail.setSkinColorMark((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 色斑选择
	 * 
	 * @param view
	 */
	public void onsebanstateClick(View view) {
		mdialog.showMutiListDialog(app.user.stainStatus, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_seban.setViews(infos);
				// Writes the stain status.
				app.contomerDetail.setStainStatus(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {

			}
		}, "色斑", true, true, vg_seban.getinfos());
	}

	/**
	 * 色斑备注
	 * 
	 * @param view
	 */
	public void onsebanwhyClick(View view) {
		info = new IntentInfo("备注原因", tv_seban_why.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_seban_why.setText((String) obj);
				app.contomerDetail.setStainStatusMark((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 色斑属性选择
	 * 
	 * @param view
	 */
	public void onsebenshuxingstateClick(View view) {
		mdialog.showMutiListDialog(app.user.stainType, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_sebanshuxing.setViews(infos);
				// Writes the stain type.
				app.contomerDetail.setStainType(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {

			}
		}, "色斑属性", true, true, vg_sebanshuxing.getinfos());
	}

	/**
	 * 色斑属性备注
	 * 
	 * @param view
	 */
	public void onsebanshuxingwhyClick(View view) {
		info = new IntentInfo("备注原因", tv_sebanshuxing_why.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_sebanshuxing_why.setText((String) obj);
				app.contomerDetail.setStainTypeMark((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 暗疮选择
	 * 
	 * @param view
	 */
	public void onanchuangstateClick(View view) {
		mdialog.showMutiListDialog(app.user.pimpleStatus, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[]) obj;
				vg_anchuang.setViews(infos);
				// Writes the pimple status; this group was filled from getPimpleStatus in init.
				app.contomerDetail.setPimpleStatus(getCode(infos));
			}

			@Override
			public void cancle(Object obj) {

			}
		}, "暗疮状态", true, true, vg_anchuang.getinfos());
	}

	/**
	 * 暗疮备注
	 * 
	 * @param view
	 */
	public void onanchuangwhyClick(View view) {
		info = new IntentInfo("备注原因", tv_anchuang_why.getText().toString(),
				71);
		mdialog.showEditDlg(info, new DlgInterface() {

			@Override
			public void sure(Object obj) {
				tv_anchuang_why.setText((String) obj);
				// Writes the pimple remark, the last of the remark fields filled by init.
				app.contomerDetail.setPimpleStatusMark((String) obj);
			}

			@Override
			public void cancle(Object obj) {

			}
		});
	}

	/**
	 * 网络请求
	 */
	private void doNet() {
		// The loading indicator stays until one of the two callbacks below dismisses it.
		mdialog.showLoading("拼命加载中..");
		// threadUtl.doThread calls sure to perform the save, and calls cancle with a String
		// message; sure reports through showToastHandler while cancle calls showToast directly.
		threadUtl.doThread(new DlgInterface() {

			@Override
			public void sure(Object obj) {

				Response res = manager_cus
						.editConsumer(app.contomerDetail);
				// isSuccess alone decides between closing the screen and staying on it.
				if (res.isSuccess()) {
					mdialog.showToastHandler("修改成功 ");
					// The screen only closes on success, the saved record kept by finish. On
					// failure it stays open with the edits so the user can retry.
					consumer_temp = app.contomerDetail;
					finishHandler();
				} else {
					mdialog.showToastHandler("修改失败 ");
				}
				// Runs after either branch, so the indicator closes whether or not the save
				// worked.
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				// The message passed to cancle is cast to String and shown.
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
	}

}
