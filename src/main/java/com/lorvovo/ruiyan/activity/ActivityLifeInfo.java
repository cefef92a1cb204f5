/*
 * Shows a customer's lifestyle details from the shared record app.contomerDetail and lets the user
 * edit them field by field, then save or leave. init keeps a copy of the record, then fills each
 * view, turning stored codes into labels through the PageIntentParams maps or getTxt. Each OnXxx
 * handler opens a list or text dialog, and its sure callback writes the choice both to the view
 * and to app.contomerDetail. "完成" calls doNet to save the record through manager_cus, and finish
 * writes consumer_temp back into app.contomerDetail, so edits that were not saved are dropped.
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

public class ActivityLifeInfo extends ActivityBase {

	
	
	/**
	 * Title bar, wired in init so that back leaves the screen and its right-hand text saves the
	 * record.
	 */
	public TopView topview;
	/**
	 * Single-value fields. Each shows either free text copied straight from the record or a label
	 * looked up from a stored code.
	 */
	private TextView tv_watereveryday;
	private TextView tv_eatbj;
	private TextView tv_sock;
	private TextView tv_fruit;
	private TextView tv_coffce;
	private TextView tv_lingyu;
	private TextView tv_bath;
	private TextView tv_smoke;
	private TextView tv_drink;
	private TextView tv_sport;
	private TextView tv_defecate_rate;
	private TextView tv_defecate_color;
	private TextView tv_defecate_shape;
	private TextView tv_makeup_habbit;
	/**
	 * Multi-value fields. Each MyViewGroup shows the selected items, and OnEatHabbit, Onday,
	 * OnNight, OnCloth, OnGem and OnCar also pass its getinfos() into their dialogs.
	 */
	private MyViewGroup vg_bodystate;
	private MyViewGroup vg_menstruation;
	private MyViewGroup vg_day;
	private MyViewGroup vg_night;
	private MyViewGroup vg_cloth;
	private MyViewGroup vg_gem;
	private MyViewGroup vg_car;
	private MyViewGroup vg_eathabbit;
	private MyViewGroup vg_sleephabbit;
	
	/**
	 * Reused by every text-edit handler. Each call replaces it with a new IntentInfo holding that
	 * field's prompt and current text.
	 */
	IntentInfo info ;
	
	
	
	/** Leaving puts back the record as it was on entry, or as doNet last saved it. */
	@Override
	public void finish() {
		app.contomerDetail = consumer_temp;
		super.finish();
	}

	/**
	 * Needs setContentView already called, so findViewById can find the views, and needs
	 * app.contomerDetail to be non-null, since both the copy and every getter are called on it.
	 */
	public void init(){
		// Keeps the copy that finish restores if the edits are not saved. This must run
		// before any handler changes app.contomerDetail.
		consumer_temp = app.contomerDetail.copy();
		
		tv_watereveryday = (TextView) findViewById(R.id.tv_watereveryday);
		// The record holds a code for these fields, and the PageIntentParams map turns it into the
		// text shown. OnWatereveryday later stores info[0].code while showing info[0].name.
		tv_watereveryday.setText(PageIntentParams.map_dailyWaterVolume.get(app.contomerDetail.getDailyWaterVolume()));
		tv_eatbj = (TextView) findViewById(R.id.tv_eatbj);
		// Free-text fields are shown exactly as stored, with no lookup.
		tv_eatbj.setText(app.contomerDetail.getHealthFood());
		tv_sock = (TextView) findViewById(R.id.tv_sock);
		tv_sock.setText(app.contomerDetail.getSnacks());
		tv_fruit = (TextView) findViewById(R.id.tv_fruit);
		tv_fruit.setText(app.contomerDetail.getFruits());
		tv_coffce = (TextView) findViewById(R.id.tv_coffce);
		tv_coffce.setText(app.contomerDetail.getDailyCoffeeVolume());
		tv_lingyu = (TextView) findViewById(R.id.tv_lingyu);
		tv_lingyu.setText(app.contomerDetail.getShowerTime());
		tv_bath = (TextView) findViewById(R.id.tv_bath);
		tv_bath.setText(app.contomerDetail.getBathTime());
		tv_smoke = (TextView) findViewById(R.id.tv_smoke);
		tv_smoke.setText(app.contomerDetail.getDailyCigaretteAmount());
		tv_drink = (TextView) findViewById(R.id.tv_drink);
		tv_drink.setText(app.contomerDetail.getDailyWineVolume());
		
		tv_defecate_rate = (TextView) findViewById(R.id.tv_defecate_rate);
		tv_defecate_rate.setText(PageIntentParams.map_stoolFrenquency.get(app.contomerDetail.getStoolFrenquency()));
		tv_defecate_color = (TextView) findViewById(R.id.tv_defecate_color);
		tv_defecate_color.setText(app.contomerDetail.getStoolColor());
		tv_defecate_shape = (TextView) findViewById(R.id.tv_defecate_shape);
		tv_defecate_shape.setText(app.contomerDetail.getStoolShape());
		tv_sport = (TextView) findViewById(R.id.tv_sport);
		tv_sport.setText(PageIntentParams.map_exerciseHabit.get(app.contomerDetail.getExerciseHabit()));
		tv_makeup_habbit = (TextView) findViewById(R.id.tv_makeup_habbit);
		tv_makeup_habbit.setText(PageIntentParams.map_favoriteCosmetic.get(app.contomerDetail.getFavoriteCosmetic()));
		
		vg_eathabbit  = (MyViewGroup) findViewById(R.id.tv_eat_habbit);
		// getTxt takes the stored value and its map and builds the items for setViews. The
		// matching sure handler stores getCode of the chosen items, so getTxt and getCode are used
		// as a pair for each multi-value field.
		vg_eathabbit.setViews(getTxt(app.contomerDetail.getEatingHabit(),PageIntentParams.map_eatingHabit));
		
		vg_sleephabbit = (MyViewGroup) findViewById(R.id.tv_sleep_habbit);
		vg_sleephabbit.setViews(getTxt(app.contomerDetail.getSleepingHabit(),PageIntentParams.map_sleepingHabit));
		
		vg_bodystate = (MyViewGroup) findViewById(R.id.tv_body_state);
		vg_bodystate.setViews(getTxt(app.contomerDetail.getPhysicalStatus(),PageIntentParams.map_physicalStatus));
		
		vg_menstruation = (MyViewGroup) findViewById(R.id.tv_menstruation);
		vg_menstruation.setViews(getTxt(app.contomerDetail.getMenstruation(),PageIntentParams.map_menstruation));
		
		vg_day = (MyViewGroup) findViewById(R.id.tv_day);
		vg_day.setViews(getTxt(app.contomerDetail.getMorningCosmetic(),PageIntentParams.map_morningCosmetic));
		
		vg_night = (MyViewGroup) findViewById(R.id.tv_night);
		vg_night.setViews(getTxt(app.contomerDetail.getNightCosmetic(),PageIntentParams.map_nightCosmetic));
		
		vg_cloth = (MyViewGroup) findViewById(R.id.tv_cloth);
		vg_cloth.setViews(getTxt(app.contomerDetail.getDressBrand(),PageIntentParams.map_dressBrand));
		
		vg_gem =  (MyViewGroup) findViewById(R.id.tv_gem);
		vg_gem.setViews(getTxt(app.contomerDetail.getJewelryBrand(),PageIntentParams.map_jewelryBrand));
		
		
		vg_car = (MyViewGroup) findViewById(R.id.tv_car);
		vg_car.setViews(getTxt(app.contomerDetail.getFavoriteCarBrand(),PageIntentParams.map_favoriteCarBrand));
		
		
		
		topview = (TopView) findViewById(R.id.title_bar);
		// Screen title shown in the bar.
		topview.setTitle("生活信息");
		// Text of the button that triggers add() and so doNet.
		topview.setRightText("完成");

		// "完成" (add) submits the whole record. Back closes the screen without saving, and finish
		// puts back the record as it was before the handlers below changed app.contomerDetail.
		topview.setAddClick(new TopView.onAddClck() {

			public void back() {
				// Calls finish, which restores consumer_temp, before the transition is set, so
				// overridePendingTransition applies to this closing screen.
				finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}

			public void add() {
				// Does not close the screen by itself. doNet calls finishHandler only after a
				// successful save.
				doNet();
			}
		});
		
	}
	
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		 // Set before super.onCreate, so the field already holds false while the base onCreate
		 // runs.
		 needShowPop = false;
		 
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init finds every view by id.
		setContentView(R.layout.layout_lifeinfo);
		
		// Both filling the views and taking the restore copy happen here, once per creation.
		init();
		
		
		
	}
	

	/**
	 * Multi-select over the list held in app.user. The items now shown in vg_eathabbit are passed
	 * in last, so the dialog opens with them already chosen.
	 */
	public void OnEatHabbit(View view){
		mdialog.showMutiListDialog(app.user.eatingHabit,new DlgInterface(){

			public void sure(Object obj) {
				
				// The dialog returns the selection as a LoginInfo array. It is shown as-is and
				// stored as the string that getCode builds from it.
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_eathabbit.setViews(infos);
				app.contomerDetail.setEatingHabit(getCode(infos));
				
			}

			public void cancle(Object obj) {
				
				
			}},"饮食习惯",true,true,vg_eathabbit.getinfos());
		
		
	}
	
	/**
	 * Single-choice pattern, also used by OnDefecate_rate, OnSport and OnMakeup_habbit: the dialog
	 * is called with false,false and only the first selected item is used.
	 */
	public void OnWatereveryday(View view){
		mdialog.showMutiListDialog(app.user.dailyWaterVolume, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] info = (LoginInfo[])obj;
				// With no selection (length 0), both the label and the stored code become "". With
				// one item, its name is shown and its code is stored.
				tv_watereveryday.setText(info.length == 0?"":info[0].name);
				app.contomerDetail.setDailyWaterVolume(info.length == 0?"":info[0].code);
				
			}

			public void cancle(Object obj) {
				 
			}},"每天喝水量",false,false);
	}
	
	public void OnEatbj(View view ){
		
		 // The dialog starts from the text now shown, so confirming without changes writes the
		 // same value back.
		 info = new IntentInfo("请输入保健品名",tv_eatbj.getText().toString(),71);
		  
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				// The returned object is cast to String and used for both the view and the record,
				// so the two stay the same.
				tv_eatbj.setText((String)obj);
				app.contomerDetail.setHealthFood((String)obj);
				
			}

			public void cancle(Object obj) {
				
			}});
		
	}
	
	public void OnSock(View view){
		 info = new IntentInfo("请输入零食",tv_sock.getText().toString(),71);
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_sock.setText((String)obj);
				app.contomerDetail.setSnacks((String)obj);
				
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	public void OnFruit(View view){
		 info = new IntentInfo("请输入水果",tv_fruit.getText().toString(),71);
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_fruit.setText((String)obj);
				app.contomerDetail.setFruits((String)obj);
				
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	public void OnCoffce(View view){
		 info = new IntentInfo("请输入咖啡量",tv_coffce.getText().toString(),71);
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_coffce.setText((String)obj);
				app.contomerDetail.setDailyCoffeeVolume((String)obj);
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	public void OnLingyu(View view){
		 // Shower and bath pass an extra "分钟" argument and 75 instead of 71, which the other text
		 // fields do not.
		 info = new IntentInfo("淋浴",tv_lingyu.getText().toString(),75,"分钟");
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_lingyu.setText((String)obj);
				app.contomerDetail.setShowerTime((String)obj);
				
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	public void OnBath(View view){
		 info =	 new IntentInfo("泡澡",tv_bath.getText().toString(),75,"分钟");
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_bath.setText((String)obj);
				app.contomerDetail.setBathTime((String)obj);
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	public void OnSmoke(View view){
		 info = new IntentInfo("抽烟(根/天)",tv_smoke.getText().toString(),71);
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_smoke.setText((String)obj);
				app.contomerDetail.setDailyCigaretteAmount((String)obj);
				
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	public void OnDrink(View vieww){
		 info = new IntentInfo("酒量(杯/天)",tv_drink.getText().toString(),71);
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_drink.setText((String)obj);
				app.contomerDetail.setDailyWineVolume((String)obj);
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	/**
	 * Multi-select called with false,true and no current-items argument, unlike OnEatHabbit. The
	 * result still replaces vg_sleephabbit and the stored sleeping-habit value in full.
	 */
	public void OnSleep_habbit(View view ){
		mdialog.showMutiListDialog(app.user.sleepingHabit, new DlgInterface() {
			
			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_sleephabbit.setViews(infos);
				app.contomerDetail.setSleepingHabit(getCode(infos));
				
			}
			
			@Override
			public void cancle(Object obj) {
				
			}
		},"睡眠习惯",false,true);
	}
	
	/**
	 * Same flow as OnEatHabbit, but no current items are passed in.
	 */
	public void OnBody_state(View view ){
		mdialog.showMutiListDialog(app.user.physicalStatus, new DlgInterface() {
			
			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_bodystate.setViews(infos);
				app.contomerDetail.setPhysicalStatus(getCode(infos));
				
			}
			
			@Override
			public void cancle(Object obj) {
				
			}
		},"身体状况",true,true);
	}
	
	/**
	 * Same flow as OnEatHabbit, but no current items are passed in.
	 */
	public void OnMenstruation(View view ){
		mdialog.showMutiListDialog(app.user.menstruation, new DlgInterface() {
			
			@Override
			public void sure(Object obj) {
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_menstruation.setViews(infos);
				app.contomerDetail.setMenstruation(getCode(infos));
				
			}
			
			@Override
			public void cancle(Object obj) {
				
			}
		},"月经",true,true);
	}
	
	/**
	 * Stores the first selected code, or "" when none is selected, the same as OnWatereveryday.
	 */
	public void OnDefecate_rate(View view ){
		
		mdialog.showMutiListDialog(app.user.stoolFrenquency, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] info = (LoginInfo[])obj;
				tv_defecate_rate.setText(info.length == 0?"":info[0].name);
				app.contomerDetail.setStoolFrenquency(info.length == 0?"":info[0].code);
				
			}

			public void cancle(Object obj) {
				 
			}},"排便频率",false,false);
	}
	
	public void OnDefecate_color(View view ){
		 info = new IntentInfo("排便颜色",tv_defecate_color.getText().toString(),71);
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_defecate_color.setText((String)obj);
				app.contomerDetail.setStoolColor((String)obj);
				
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	public void OnDefecate_shape(View view ){
		info = new IntentInfo("排便形状",tv_defecate_shape.getText().toString(),71);
		 mdialog.showEditDlg(info, new DlgInterface(){

			public void sure(Object obj) {
				tv_defecate_shape.setText((String)obj);
				app.contomerDetail.setStoolShape((String)obj);
			}

			public void cancle(Object obj) {
				
			}});
	}
	
	/**
	 * Single choice. Shows the first item's name and stores its code, so the stored code maps back
	 * through PageIntentParams.map_exerciseHabit when init runs again.
	 */
	public void OnSport(View view ){
		mdialog.showMutiListDialog(app.user.exerciseHabit, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] info = (LoginInfo[])obj;
				tv_sport.setText(info.length == 0?"":info[0].name);
				app.contomerDetail.setExerciseHabit(info.length == 0?"":info[0].code);
				
			}

			public void cancle(Object obj) {
				 
			}},"运动习惯",false,false);
	}
	
	/**
	 * Morning cosmetics. Passes vg_day's current items so the dialog opens with them already
	 * chosen.
	 */
	public void Onday(View view  ){
		mdialog.showMutiListDialog(app.user.morningCosmetic, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_day.setViews(infos);
				app.contomerDetail.setMorningCosmetic(getCode(infos));
				
			}

			public void cancle(Object obj) {
				 
			}},"化妆品(早间)",true,true,vg_day.getinfos());
	}
	
	/**
	 * Evening cosmetics. Same flow as Onday, but for vg_night and the night-cosmetic field.
	 */
	public void OnNight(View view  ){
		mdialog.showMutiListDialog(app.user.nightCosmetic, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_night.setViews(infos);
				app.contomerDetail.setNightCosmetic(getCode(infos));
				
			}

			public void cancle(Object obj) {
				 
			}},"化妆品(晚间)",true,true,vg_night.getinfos());
	}
	
	/**
	 * Single choice whose code init later looks up in PageIntentParams.map_favoriteCosmetic.
	 */
	public void OnMakeup_habbit(View view  ){
		mdialog.showMutiListDialog(app.user.favoriteCosmetic, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] info = (LoginInfo[])obj;
				tv_makeup_habbit.setText(info.length == 0?"":info[0].name);
				app.contomerDetail.setFavoriteCosmetic(info.length == 0?"":info[0].code);
				
			}

			public void cancle(Object obj) {
				 
			}},"化妆习惯",false,false);
	}
	
	/**
	 * Clothing, jewellery and car handlers share the OnEatHabbit pattern: the current items are
	 * passed in, and the result replaces both the chips and the stored code string.
	 */
	public void OnCloth(View view ){
		mdialog.showMutiListDialog(app.user.dressBrand, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_cloth.setViews(infos);
				app.contomerDetail.setDressBrand(getCode(infos));
			}

			public void cancle(Object obj) {
				 
			}},"服装",true,true,vg_cloth.getinfos());
	}
	
	
	public void OnGem(View view ){
		mdialog.showMutiListDialog(app.user.jewelryBrand, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_gem.setViews(infos);
				app.contomerDetail.setJewelryBrand(getCode(infos));
				
			}

			public void cancle(Object obj) {
				 
			}},"珠宝",true,true,vg_gem.getinfos());
	}
	
	public void OnCar(View view ){
		
		mdialog.showMutiListDialog(app.user.favoriteCarBrand, new DlgInterface(){

			public void sure(Object obj) {
				
				LoginInfo[] infos = (LoginInfo[])obj;
				vg_car.setViews(infos);
				app.contomerDetail.setFavoriteCarBrand(getCode(infos));
			}

			public void cancle(Object obj) {
				 
			}},"汽车",true,true,vg_car.getinfos());
	}

	
/**
 * Saves the edited customer record through manager_cus inside threadUtl.doThread while a loading
 * dialog is shown. The loading dialog is dismissed on every path: after success, after a failed
 * response, and in cancle. On success the saved record becomes consumer_temp, which finish puts
 * back. The screen stays open on failure so the user can retry with "完成", the edits kept.
 */
private void doNet(){
		
		mdialog.showLoading("拼命加载中..");
		
		threadUtl.doThread(new DlgInterface(){

			public void sure(Object obj) {
				
				// Sends the whole record, not just the fields changed here, so every value set by
				// the handlers above goes out together.
				Response res = manager_cus.editConsumer(app.contomerDetail);
				
				if(res.isSuccess()){
					mdialog.showToastHandler("修改成功 ");
					// consumer_temp now points to the same object as app.contomerDetail, so the
					// finish reached through finishHandler keeps the saved values.
					consumer_temp = app.contomerDetail;
					finishHandler();
				}else{
					// On failure consumer_temp is left alone, so leaving with back would still
					// restore the values from entry.
					mdialog.showToastHandler("修改失败 ");
				}
 
				// Runs after both the success and the failure branch.
				mdialog.dismissLoading();
				
			}

			public void cancle(Object obj) {
				// The object passed to cancle is cast to String and shown as a toast before the
				// loading dialog is dismissed.
				mdialog.showToast((String)obj);
				mdialog.dismissLoading();
				
			}});
		
	}
	
}
