/*
 * Collects a new customer's details in a form and sends them to be added. init fills a
 * ConsumerDetailTo with the register time, an empty password and the org and merchant ids, then
 * wires the title bar. Each row's click handler opens an edit, list or date dialog and, on
 * confirm, writes the value both to its text view and to the customer object. The 完成 action checks
 * that all six text views are filled, calls addConsumer through threadUtl, and reports the result
 * with a toast posted through hd.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerDetailTo;
import com.lorvovo.ruiyan.entiy.IntentInfo;
import com.lorvovo.ruiyan.entiy.Response;
import com.lorvovo.ruiyan.uac.entiy.LoginInfo;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.view.TopView;

/**
 * 添加顾客
 */
public class ActivityAddCustomer extends ActivityBase {

    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_birth;
    private TextView tv_tel;
    private TextView tv_email;
    private TextView tv_way;
    IntentInfo info;
    ConsumerDetailTo constomer;
    public TopView topview;
    Response res;
    String toast="";
    /**
     * hd is created along with the activity, so it is bound to the main thread's Looper. Message
     * what 1 shows the text held in toast, which is set just before sending.
     */
    Handler hd = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) mdialog.showToast(toast);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        needShowPop = false;//不需要弹通知框
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_customer);
        init();
    }

    public void init() {
        constomer = new ConsumerDetailTo();
        constomer.setRegisterTime(judge.getDayNot());
        constomer.setPassword("");
        // orgId and merchantId must hold decimal integers here, or Integer.valueOf throws
        // NumberFormatException and the screen fails to start.
        constomer.setOrgId(Integer.valueOf(app.orgId));
        constomer.setMerchantId(Integer.valueOf(app.merchantId));
        tv_name = (TextView) findViewById(R.id.addCustomerNameText);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_way = (TextView) findViewById(R.id.tv_way);
        topview = (TopView) findViewById(R.id.title_bar);

        topview.setTitle("添加顾客");
        topview.setRightText("完成");
        topview.setAddClick(new TopView.onAddClck() {

            @Override
            public void add() {
                // The check reads the text views, not the customer object. Each dialog sets both
                // together, so a filled view means its field is set.
                if (tv_name.getText().toString().isEmpty() || tv_sex.getText().toString().isEmpty()
                        || tv_tel.getText().toString().isEmpty() || tv_email.getText().toString().isEmpty()
                        || tv_way.getText().toString().isEmpty() || tv_birth.getText().toString().isEmpty()) {
                    mdialog.showToast("请输入完整信息");
                }else{
                    mdialog.showLoading("正在添加");
                    threadUtl.doThread(new DlgInterface() {
                        @Override
                        public void sure(Object obj) {
                            // Only the success path finishes the screen. On failure the screen
                            // stays open so the form can be sent again, and the loading dialog is
                            // dismissed in both cases.
                            res = manager_cus.addConsumer(constomer);
                            if(res.isSuccess()){

                                toast = "添加成功";
                                hd.sendEmptyMessage(1);//弹成功提示
                                finish();
                                overridePendingTransition(R.anim.rightin, R.anim.rightout);

                            }else{
                                // The error message is looked up from the response's own error
                                // code.
                                toast = "添加失败: "+res.getErrMsg(res.getErrCode());
                                hd.sendEmptyMessage(1);//弹失败提示
                            }
                            mdialog.dismissLoading();
                        }
                        @Override
                        public void cancle(Object obj) {

                        }
                    });
                }

            }

            @Override
            public void back() {
                // Back leaves without adding anything.
                finish();
                overridePendingTransition(R.anim.rightin, R.anim.rightout);
            }
        });
    }

    /**
     * 姓名点击事件
     * @param view
     */
    public void onNameClick(View view) {
        info = new IntentInfo("姓名", tv_name.getText().toString(), 71);
        mdialog.showEditDlg(info, new DlgInterface() {
            @Override
            public void sure(Object obj) {
                tv_name.setText((String) obj);
                constomer.setName((String) obj);
            }
            @Override
            public void cancle(Object obj) {
            }
        });
    }

    /**
     * 性别点击事件
     * @param view
     */
    public void onSexClick(View view) {
        mdialog.showMutiListDialog(PageIntentParams.Type_Sex, new DlgInterface() {
            @Override
            public void sure(Object obj) {
                // The dialog returns the chosen labels. An empty array clears the field; otherwise
                // the first label is shown and its map_sex value is stored.
                String str[] = (String[]) obj;
                tv_sex.setText(str.length == 0 ? "" : str[0]);
                constomer.setSex(str.length == 0 ? "" : PageIntentParams.map_sex.get(str[0]));
            }
            @Override
            public void cancle(Object obj) {

            }
        }, "性别", false, false, new String[]{tv_sex.getText().toString()});
    }

    /**
     * 出生日期点击事件
     * @param view
     */
    public void onBirthClick(View view) {
        // The current text is passed to the date dialog, and the string it returns is shown and
        // stored unchanged.
        mdialog.showDateDialog("生日", tv_birth.getText().toString(), 0,
                new DlgInterface() {
                    @Override
                    public void sure(Object obj) {
                        tv_birth.setText((String) obj);
                        constomer.setBirthday((String) obj);
                    }
                    @Override
                    public void cancle(Object obj) {
                    }
                });
    }

    /**
     * 电话点击事件
     * @param view
     */
    public void onTelClick(View view) {
        // The dialog is given the stored phone rather than the text view. The view shows
        // judge.setMobilePwd's form of the number, while the customer object keeps the raw input.
        info = new IntentInfo("电话", constomer.getPhone(), 76);
        mdialog.showEditDlg(info, new DlgInterface() {
            @Override
            public void sure(Object obj) {
                tv_tel.setText(judge.setMobilePwd((String) obj));
                constomer.setPhone((String) obj);
            }

            @Override
            public void cancle(Object obj) {
            }
        });
    }

    /**
     * 邮箱点击事件
     * @param view
     */
    public void onEmailClick(View view) {
        info = new IntentInfo("e-mail", tv_email.getText().toString(), 71);
        mdialog.showEditDlg(info, new DlgInterface() {
            @Override
            public void sure(Object obj) {
                tv_email.setText((String) obj);
                constomer.setEmail((String) obj);
            }
            @Override
            public void cancle(Object obj) {
            }
        });
    }

    /**
     * 进店途径点击事件
     * @param view
     */
    public void onWayClick(View view) {
        mdialog.showMutiListDialog(app.user.inStoreWay, new DlgInterface() {
            @Override
            public void sure(Object obj) {
                // The entries come from the logged-in user's inStoreWay list. The first chosen
                // entry's name is shown and its code stored, and an empty choice clears both.
                LoginInfo str[] = (LoginInfo[]) obj;
                tv_way.setText(str.length == 0 ? "" : str[0].name);
                constomer.setInStoreWay(str.length == 0 ? "" : str[0].code);
            }

            @Override
            public void cancle(Object obj) {

            }
        }, "进店途径", false, false);

    }

}
