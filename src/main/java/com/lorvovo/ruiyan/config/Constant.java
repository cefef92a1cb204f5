/*
 * Collects the app's fixed strings in one class: every server endpoint is BaseUrl plus a path,
 * alongside an image host, a loading message, a preferences key, request body content types and
 * intent extra keys. All fields are static finals, so each URL is built once, when the class is
 * first loaded.
 */
package com.lorvovo.ruiyan.config;

public class Constant {
    /**
     * Loading text the fragments pass to mdialog.showLoading before their first request.
     */
    public static final String Common_Remind = "拼命加载中..";
    /**
     * Read from the ruiyan.server system property, with a fallback host. The Url_ fields below are
     * computed at class load, so setting the property after Constant is first touched changes none
     * of them. BaseUrl has no trailing slash, so each path appended below starts with one.
     */
    public static final String  BaseUrl = System.getProperty("ruiyan.server", "https://s.salon-service.example");
    /**
     * Image host, which the ruiyan.images system property can override; unlike BaseUrl, it keeps
     * its trailing slash.
     */
    public static final String ImageUrl=System.getProperty("ruiyan.images", "https://oss.salon-service.example/");
    /************账号登录修改密码**********/
    public static final String  Url_Login = BaseUrl +"/loginmobile";//用户登陆URL
    public static final String  Url_ChangePwd = BaseUrl +"/rss/service/getPassword";//修改密码
    public static final String  Url_MSN = BaseUrl +"/rss/service/sendSmsVerifyCode";//发送验证码

    public static final String  Url_Custom = BaseUrl +"/queryConsumerListByPage";//用户列表
    public static final String  Url_CustomDetail = BaseUrl +"/getPersonalInfoById";//用户详细
    public static final String  Url_addExpense = BaseUrl +"/addExpense";
    public static final String  Url_updateExpense = BaseUrl +"/updateExpense";
    public static final String  Url_shopTarget = BaseUrl +"/shopTarget";//获取门店目标
    public static final String  Url_doCheckVersion= BaseUrl + "/doCheckVersion";//App版本升级
    public static final String  Url_getCustomerStatistics = BaseUrl +"/getCustomerStatistics";//客户统计分析
    public static final String  Url_getLiabilities = BaseUrl +"/getLiabilities";//客户负债统计
    public static final String  Url_getRecordsInfoBirthday = BaseUrl +"/getRecordsInfoBirthday";//获取会员生日
    public static final String  Url_getAppointmentToday = BaseUrl +"/getAppointmentToday";//获取今日预约
    public static final String Url_debtStatisticsByPage = BaseUrl + "/debtStatisticsByPage";//获取负债统计列表
    public static final String Url_getRecordsInfoById = BaseUrl + "/getRecordsInfoById";//获取消费记录
    public static final String  Url_shopTargetDetail = BaseUrl + "/shopTargetDetail";//明星员工列表
    public static final String  Url_setTarget = BaseUrl + "/setTarget";//设置目标
    public static final String  Url_updatePersonalInfoById = BaseUrl + "/updatePersonalInfoById";//修改用户信息
    public static final String  Url_searchConsumerByUserId = BaseUrl + "/searchConsumerByUserId";//按用户搜索客户
    public static final String  Url_getTargetInfo= BaseUrl + "/getTargetInfo";//门店目标情况
    public static final String  Url_getTargetList = BaseUrl + "/getTargetList";//门店目标情况(员工目标本月目标数)
    /**
     * Posts to /getNursing; the constant's name and the path differ.
     */
    public static final String  Url_getNursingJournal = BaseUrl + "/getNursing";//获取护理日志
    public static final String  Url_brandInventoryByPage= BaseUrl + "/brandInventoryByPage";//获取品牌库存
    public static final String  Url_getReservationRecordById = BaseUrl + "/getReservationRecordById";//获取预约记录
    public static final String  Url_purchasingStatisticsByPage = BaseUrl + "/purchasingStatisticsByPage";//获取品牌采购明细表
    public static final String  Url_uploadConsumerImage = BaseUrl + "/uploadConsumerImage";//上传卡照
    public static final String  Url_getRemainingCardsById = BaseUrl +"/getRemainingCardsById";//获取剩余卡面值列表
    public static final String  Url_getSourceOfCustomers = BaseUrl +"/getSourceOfCustomers";//获取客户来源列表
    public static final String  Url_AddCustomer  = BaseUrl +"/newCustomerInfo";//新建客户列表
    public static final String  Url_getMembersToVisit = BaseUrl +"/getMembersToVisit";//获取待回访会员
    public static final String  Url_expenseList = BaseUrl +"/expenseList";//终端费用下拉列表


    /************SharedPreferences文件**********/
    public static final String Prefreence_IsFirst = "isfirst";
    /************Intenet中的报文体类型**********/
    public static final String ContenType_JSON = "application/json";
    /**
     * Body type for URL-encoded form posts, the alternative to ContenType_JSON above.
     */
    public static final String ContenType_FORM = "application/x-www-form-urlencoded";
    /************页面通信**********/
    public static final String Intent_Name ="object";
    public static final String Intent_ValueBack ="value";
}
