/*
 * Customer calls of the app, each one blocking request. Every method hands its arguments to the
 * inherited post as alternating name/value pairs and gets back the answer read into the class it
 * names; addConsumer and editConsumer instead hand a whole ConsumerDetailTo to postJson. The class
 * holds no state, so the calls can be made in any order.
 */
package com.lorvovo.ruiyan.service;

import com.lorvovo.ruiyan.config.Constant;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerAppoint;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerAppointmentListVO;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerCard;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerDetailTo;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerListVO;
import com.lorvovo.ruiyan.entiy.Response;

/**
 * 客户管理. Every call blocks; run it on a worker thread. pageIndex is a row offset.
 */
public class CustomerManager extends BaseService {

	/**
	 * 客户列表 of a store ("" = all stores). Success here is errCode 200.
	 */
	public ConsumerListVO searchConsumerByOrg(String userId, String orgId, String merchantId, String searchWord,
			String vipLevel, String sort, int pageIndex, int pageSize) {
		// pageIndex counts rows, not pages: with pageSize 20 the first page is pageIndex 0 and the
		// second is pageIndex 20.
		return post(Constant.Url_Custom, ConsumerListVO.class, "userId", userId, "orgId", orgId, "merchantId",
				merchantId, "searchWord", searchWord, "vipLevel", vipLevel, "sort", sort, "pageIndex", pageIndex,
				"pageSize", pageSize);
	}

	/**
	 * 客户详细: the full record in objList.get(0).
	 */
	public ConsumerListVO getConsumer(String consumerId) {
		return post(Constant.Url_CustomDetail, ConsumerListVO.class, "consumerId", consumerId);
	}

	public Response addConsumer(ConsumerDetailTo consumer) {
		// The record goes as one JSON object through postJson, not as name/value pairs.
		return postJson(Constant.Url_AddCustomer, Response.class, consumer);
	}

	public Response editConsumer(ConsumerDetailTo consumer) {
		// Edit uses the same ConsumerDetailTo shape and call as add; only the URL differs.
		return postJson(Constant.Url_updatePersonalInfoById, Response.class, consumer);
	}

	/**
	 * 上传顾客照片: image is the picture's bytes in Base64; the changed record comes back in objList.get(0).
	 */
	public ConsumerListVO uploadConsumerImage(String consumerId, String image) {
		// Base64 makes the text about a third longer than the picture: a 300 KB photo is sent as
		// roughly 400 KB of text.
		return post(Constant.Url_uploadConsumerImage, ConsumerListVO.class, "consumerId", consumerId, "image", image);
	}

	/**
	 * 消费记录
	 */
	public ConsumerListVO getCostRecordList(String orgId, Integer consumerId, String merchantId, int pageIndex,
			int pageSize) {
		// consumerId is an Integer here, while getConsumer takes a String, so callers convert
		// between the two.
		return post(Constant.Url_getRecordsInfoById, ConsumerListVO.class, "orgId", orgId, "consumerId", consumerId,
				"merchantId", merchantId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	/**
	 * 剩余卡项
	 */
	public ConsumerCard getLastCard(Integer consumerId) {
		// Takes no paging arguments; one call returns the customer's cards.
		return post(Constant.Url_getRemainingCardsById, ConsumerCard.class, "consumerId", consumerId);
	}

	/**
	 * 预约记录
	 */
	public ConsumerAppoint getReservationRecordById(String consumerId, int pageIndex, int pageSize, String orgId) {
		// orgId comes last in this method, unlike most others here. Because the String arguments
		// can swap places without a compile error, match them by position with care.
		return post(Constant.Url_getReservationRecordById, ConsumerAppoint.class, "consumerId", consumerId,
				"pageIndex", pageIndex, "pageSize", pageSize, "orgId", orgId);
	}

	/**
	 * 护理日志
	 */
	public ConsumerListVO getNursingJournal(Integer consumerId, int pageIndex, int pageSize) {
		return post(Constant.Url_getNursingJournal, ConsumerListVO.class, "consumerId", consumerId, "pageIndex",
				pageIndex, "pageSize", pageSize);
	}

	/**
	 * 今日会员生日
	 */
	public ConsumerAppointmentListVO getRecordsInfoBirthday(String orgId, String merchantId, int pageIndex,
			int pageSize) {
		// Birthdays, return visits and today's appointments take the same arguments and return the
		// same type; only the URL differs.
		return post(Constant.Url_getRecordsInfoBirthday, ConsumerAppointmentListVO.class, "orgId", orgId,
				"merchantId", merchantId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	/**
	 * 待回访会员
	 */
	public ConsumerAppointmentListVO getToBeReturnVisitConsumerList(String orgId, String merchantId, int pageIndex,
			int pageSize) {
		return post(Constant.Url_getMembersToVisit, ConsumerAppointmentListVO.class, "orgId", orgId, "merchantId",
				merchantId, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	/**
	 * 今日预约
	 */
	public ConsumerAppointmentListVO getConsumerAppointmentList(String orgId, String merchantId, int pageIndex,
			int pageSize) {
		return post(Constant.Url_getAppointmentToday, ConsumerAppointmentListVO.class, "orgId", orgId, "merchantId",
				merchantId, "pageIndex", pageIndex, "pageSize", pageSize);
	}
}
