/*
 * Business-analysis calls, each one blocking request that returns the server's answer read into
 * the class it names. Stock and purchasing each call post directly. The four customer reports go
 * through the private analysis helper, which sends the same six pairs and differs only in the URL.
 */
package com.lorvovo.ruiyan.service;

import com.lorvovo.ruiyan.analysis.CustomerAnalysis;
import com.lorvovo.ruiyan.analysis.Inventory;
import com.lorvovo.ruiyan.analysis.Supply;
import com.lorvovo.ruiyan.config.Constant;

/**
 * 经营分析: 库存, 采购, 客户分析. Every call blocks; run it on a worker thread. pageIndex is a
 * row offset.
 */
public class OperationAnalysisService extends BaseService {

	/**
	 * 品牌库存; searchtype (may be null) picks the kind of stock.
	 */
	public Inventory brandInventoryByPage(String orgId, String merchantId, String searchtype, int pageIndex,
			int pageSize) {
		// This takes the same arguments as purchasingStatisticsByPage but uses its own URL and
		// result type.
		return post(Constant.Url_brandInventoryByPage, Inventory.class, "orgId", orgId, "merchantId", merchantId,
				"searchtype", searchtype, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	/**
	 * 品牌采购明细
	 */
	public Supply purchasingStatisticsByPage(String orgId, String merchantId, String searchtype, int pageIndex,
			int pageSize) {
		return post(Constant.Url_purchasingStatisticsByPage, Supply.class, "orgId", orgId, "merchantId", merchantId,
				"searchtype", searchtype, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	/**
	 * 客户来源
	 */
	public CustomerAnalysis getSourceOfCustomers(String orgId, String merchantId, String userId, int pageIndex,
			int pageSize) {
		// Each of the four customer reports passes its own URL to analysis, so all four share one
		// parameter order.
		return analysis(Constant.Url_getSourceOfCustomers, orgId, merchantId, userId, pageIndex, pageSize);
	}

	/**
	 * 客户统计分析
	 */
	public CustomerAnalysis getCustomerStatistics(String orgId, String merchantId, String userId, int pageIndex,
			int pageSize) {
		return analysis(Constant.Url_getCustomerStatistics, orgId, merchantId, userId, pageIndex, pageSize);
	}

	/**
	 * 客户负债统计
	 */
	public CustomerAnalysis getLiabilities(String orgId, String merchantId, String userId, int pageIndex,
			int pageSize) {
		return analysis(Constant.Url_getLiabilities, orgId, merchantId, userId, pageIndex, pageSize);
	}

	/**
	 * 欠款统计
	 */
	public CustomerAnalysis debtStatisticsByPage(String orgId, String merchantId, String userId, int pageIndex,
			int pageSize) {
		return analysis(Constant.Url_debtStatisticsByPage, orgId, merchantId, userId, pageIndex, pageSize);
	}

	/**
	 * Keeping the pairs in one place means a parameter added here reaches all four reports. Each
	 * report's type field comes from CustomerAnalysis.
	 */
	private CustomerAnalysis analysis(String url, String orgId, String merchantId, String userId, int pageIndex,
			int pageSize) {
		return post(url, CustomerAnalysis.class, "orgId", orgId, "merchantId", merchantId, "userId", userId,
				"pageIndex", pageIndex, "pageSize", pageSize);
	}
}
