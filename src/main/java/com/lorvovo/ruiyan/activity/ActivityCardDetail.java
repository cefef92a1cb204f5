/*
 * Shows a customer's remaining cards in three sections: 会员卡, 疗程卡 and 面额卡. onCreate builds the
 * layout and title bar, then getCard fetches the cards for app.contomerDetail's consumer through
 * threadUtl. On success it posts message 1 to handler, which builds one CardLayout per card group
 * and appends them to main_ll. Each CardLayout adds a titled block with one row from getCardLayout
 * per entry, and the section title decides which field that row describes. The fetched result
 * lives in the shared field list, set in getCard's callback before the message is sent and read by
 * the handler afterwards.
 */
package com.lorvovo.ruiyan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerCard;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;

import java.util.List;

public class ActivityCardDetail extends ActivityBase {

	/**
	 * Result of the last getCard fetch; the handler only reads its vip, medication and bankcard
	 * groups after message 1, which is sent only when the fetch succeeded.
	 */
	ConsumerCard list;
	LinearLayout main_ll;
	TopViewPx topview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so anything ActivityBase reads during its own onCreate
		// already sees false.
		needShowPop = false;
		super.onCreate(savedInstanceState);
		ViewGroup layout = (ViewGroup) ViewTool.inflateLayoutPixels(this,R.layout.layout_card_left, width, height);
		setContentView(layout);
		init();
		getCard();
	}
	
	private void init(){
		main_ll = (LinearLayout)findViewById(R.id.main_ll);
		topview = (TopViewPx)findViewById(R.id.title_bar);
		topview.setTitle("剩余卡项");
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck(){  
            @Override  
            public void back() {  
                ActivityCardDetail.this.finish();
                overridePendingTransition(R.anim.rightin, R.anim.rightout);
            }  
            @Override  
            public void add() {  
            }  }); 
	}
	  
	/** Adds one section per card type once the cards have been loaded. */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			 if(msg.what==1){
				 CardLayout vip_layout = new CardLayout(ActivityCardDetail.this,"会员卡",list.vip);
				 CardLayout medi_layout = new CardLayout(ActivityCardDetail.this,"疗程卡",list.medication);
				 CardLayout bank_layout = new CardLayout(ActivityCardDetail.this,"面额卡",list.bankcard);
				 main_ll.addView(vip_layout);
				 main_ll.addView(medi_layout);
				 main_ll.addView(bank_layout);
			 }
		};
	};
	
	class CardLayout extends LinearLayout{
		Context con;
		TextView tv_title;
		String title;
		List<ConsumerCard.Detail> list;
		public CardLayout(Context context,String title,List<ConsumerCard.Detail> list) {
			super(context);
			setOrientation(VERTICAL);
			con = context;
			
			// An empty group adds no child, so its section stays an empty vertical layout with no
			// title shown.
			if(list.size()!=0){
				LinearLayout main_ll = (LinearLayout) ViewTool.inflateLayoutPixels(con,R.layout.layout_card,ActivityBase.width,ActivityBase.height);
				 tv_title = (TextView)main_ll.findViewById(R.id.tv_title);
				 this.title = title;
				 this.list = list;
				 tv_title.setText(title);
				 for (int i = 0; i < list.size(); i++) {
					 
						// The section title is passed as the tag, so getCardLayout's string
						// comparisons must match the three titles used in the handler exactly.
						main_ll.addView(getCardLayout(list.get(i),title));
				 }
				 addView(main_ll);
			}
		}
	}
		
	public View getCardLayout(ConsumerCard.Detail vo,String tag){
		View view = ViewTool.inflateLayoutPixels(this, R.layout.list_item_carddetail, width, height);
		TextView tv_name = (TextView)view.findViewById(R.id.name);
		tv_name.setText(vo.categoryName);
		TextView tv_name_ex = (TextView)view.findViewById(R.id.name_ex);
		TextView tv_name_descrbie = (TextView)view.findViewById(R.id.describe);
		// 会员卡 and 面额卡 rows show vo.balance. 疗程卡 rows show productCategoryId in name_ex, then
		// amount for 细分类 and 任选类, or todays for 期限类. Any other category or tag leaves the
		// description empty.
		if("会员卡".equals(tag)){
			tv_name_descrbie.setText("卡内余额:"+vo.balance);
		}else if("疗程卡".equals(tag)){
			tv_name_ex.setText(vo.productCategoryId);
			if("细分类".equals(vo.productCategoryId)){
				tv_name_descrbie.setText("剩余总次数:"+vo.amount);
			}else if("期限类".equals(vo.productCategoryId)){
				tv_name_descrbie.setText("到期日期:"+vo.todays);
			}else if("任选类".equals(vo.productCategoryId)){
				tv_name_descrbie.setText("剩余次数:"+vo.amount);
			}
		}else if("面额卡".equals(tag)){
			tv_name_descrbie.setText("卡内余额:"+vo.balance);
		}
			return view;
	}

	public void getCard() {
		mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface() {

			@Override
			public void sure(Object obj) {
				list = manager_cus.getLastCard(app.contomerDetail.getConsumerId());
				// Failure is reported with showToastHandler, since this branch runs in the thread
				// callback rather than in the handler; loading is dismissed on both paths.
				if(list.isSuccess()){
					handler.sendEmptyMessage(1);
				}else{
					mdialog.showToastHandler("获取信息失败");
				}
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				// cancle receives its message as the object and casts it to String.
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
	}

}
