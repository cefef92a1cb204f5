package com.lorvovo.ruiyan.service;

import com.lorvovo.ruiyan.config.Constant;
import com.lorvovo.ruiyan.entiy.Response;
import com.lorvovo.ruiyan.json.entiy.DailyPlanListData;
import com.lorvovo.ruiyan.json.entiy.ExpandInfo;
import com.lorvovo.ruiyan.json.entiy.TargetCustomer;
import com.lorvovo.ruiyan.json.entiy.TargetInfo;

/**
 * 工作管理: 目标 and 支出. Every call blocks; run it on a worker thread. pageIndex is a row offset.
 */
public class WorkManageService extends BaseService {

	/**
	 * 门店目标 list; sort picks the period kind, vipLevel the metric.
	 */
	public TargetInfo shopTarget(String orgId, String merchantId, String sort, String vipLevel, int pageIndex,
			int pageSize) {
		// Here sort and vipLevel carry the period kind and the metric, not a customer sort or a
		// member level.
		return post(Constant.Url_shopTarget, TargetInfo.class, "orgId", orgId, "merchantId", merchantId, "sort", sort,
				"vipLevel", vipLevel, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	/**
	 * The store's current target, its eight figures in objList.get(0).
	 */
	public TargetInfo shopTargetDetail(String orgId) {
		return post(Constant.Url_shopTargetDetail, TargetInfo.class, "orgId", orgId);
	}

	public Response setTarget(String orgId, String merchantId, TargetInfo.Info info) {
		// info must not be null. The quoted keys, spelling included, are what the request sends,
		// so renaming a field must not change its key string.
		return post(Constant.Url_setTarget, Response.class, "orgId", orgId, "merchantId", merchantId, "pointIncome",
				info.pointIncome, "handWork", info.handWork, "product", info.product, "spend", info.spend,
				"guestFlow", info.guestFlow, "newGuestAmount", info.newGuestAmount, "gusetPrice", info.gusetPrice,
				"itemAmount", info.itemAmount, "targetMongth", info.targetMongth);
	}

	/**
	 * 员工目标 list.
	 */
	public DailyPlanListData getTargetList(String orgId, String merchantId, int pageIndex, int pageSize) {
		// This posts the same paging arguments as expenseList but reads the answer as
		// DailyPlanListData.
		return post(Constant.Url_getTargetList, DailyPlanListData.class, "orgId", orgId, "merchantId", merchantId,
				"pageIndex", pageIndex, "pageSize", pageSize);
	}

	/**
	 * One staff member's targets, the eight figures in objList.get(0).
	 */
	public DailyPlanListData getTargetInfo(String orgId, String userId) {
		return post(Constant.Url_getTargetInfo, DailyPlanListData.class, "orgId", orgId, "userId", userId);
	}

	/**
	 * A staff member's customers.
	 */
	public TargetCustomer searchConsumerByUserId(String userId, int pageIndex, int pageSize) {
		return post(Constant.Url_searchConsumerByUserId, TargetCustomer.class, "userId", userId, "pageIndex",
				pageIndex, "pageSize", pageSize);
	}

	/**
	 * 支出 list.
	 */
	public ExpandInfo expenseList(String orgId, String merchantId, int pageIndex, int pageSize) {
		return post(Constant.Url_expenseList, ExpandInfo.class, "orgId", orgId, "merchantId", merchantId,
				"pageIndex", pageIndex, "pageSize", pageSize);
	}

	/**
	 * type is the expense category's code.
	 */
	public Response addExpense(String orgId, String userId, String type, String cost, String content) {
		// cost is posted as the caller's String. No number check is made here.
		return post(Constant.Url_addExpense, Response.class, "orgId", orgId, "userId", userId, "type", type, "cost",
				cost, "content", content);
	}

	/**
	 * This posts the same fields as addExpense, plus the id of the expense to change.
	 */
	public Response updateExpense(String orgId, String userId, String type, String cost, String content, String id) {
		return post(Constant.Url_updateExpense, Response.class, "orgId", orgId, "userId", userId, "type", type,
				"cost", cost, "content", content, "id", id);
	}
}
