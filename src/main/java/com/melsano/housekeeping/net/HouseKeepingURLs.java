/*
 * Holds the server endpoint strings as constants, each built from one base host plus a handler
 * path and an act query value that picks the operation, grouped by the service handler named in
 * each path. The base comes from the system property housekeeping.url and falls back to a fixed
 * address when it is unset. Every constant is concatenated once when the class initializes, so the
 * property has to be set before any constant is first read; setting it later changes nothing.
 * Which HTTP method is used is decided by the caller that receives the string, not here.
 */
package com.melsano.housekeeping.net;

/**
 * Because the base is read at run time, these fields are not compile-time constants and are not
 * inlined into callers. The default base ends with a slash, so paths written as API/... join
 * cleanly while those written as /API/... keep two slashes after the host and port. Some fields
 * hold identical strings: Get_RANK_GET equals Get_RANKLIST_GET, and SaveProNeed equals
 * Send_GZ_PERSONAL_ORDER_POST, so editing one leaves its twin unchanged.
 */
public class HouseKeepingURLs {
	/** host */
	public static final String HouseKeepingUrl = System.getProperty("housekeeping.url", "http://203.0.113.10:1688/");

	// ----------------------------------------------------------------登陆注册-----------------------------------------------------------------------
	/** 登陆 */
	public static final String LOGIN_USER_POST = HouseKeepingUrl+"API/UserService.ashx?act=Login";
	/** 注册 */
	public static final String Register_USER_POST = HouseKeepingUrl+"API/UserService.ashx?act=Regist";
	/** 获取地址列表 */
	public static final String Get_ADDRESS_LIST_POST = HouseKeepingUrl+"/API/UserService.ashx?act=GetAddressList";
	/** 保存地址信息 */
	public static final String Sava_ADDRESS_INFO_POST = HouseKeepingUrl+"/API/UserService.ashx?act=SaveAddress";
	/** 删除地址信息 */
	public static final String Delete_ADDRESS_INFO_POST = HouseKeepingUrl+"/API/UserService.ashx?act=DeleteAddress";
	/** 上传头像 */
	public static final String UploadAvatar = HouseKeepingUrl+"API/UserService.ashx?act=UploadAvatar";
	/** 基本信息 */
	public static final String Get_BASE_INFO_POST = HouseKeepingUrl+"/API/UserService.ashx?act=GetUserInfo";
	/** 服务等级 */
	public static final String Get_DUTY_GET = HouseKeepingUrl+"/API/ServerService.ashx?act=GetDuty";
	/** 评估等级 */
	public static final String Get_RANK_GET = HouseKeepingUrl+"/API/UserService.ashx?act=GetRankList";
	/** 评估等级列表 */
	public static final String Get_RANKLIST_GET = HouseKeepingUrl+"/API/UserService.ashx?act=GetRankList";

	// ----------------------------------------------------------------雇主-----------------------------------------------------------------------
	/** 雇主中心：我的需求列表 */
	public static final String GzAPPGetOrderListByPage = HouseKeepingUrl+"/API/EmployerService.ashx?act=APPGetOrderListByPage";
	/** 保存基本资料 */
	public static final String Save_GZ_POST = HouseKeepingUrl+"/API/EmployerService.ashx?act=APPSaveBasic";
	/** 发布一般需求 */
	public static final String Send_GZ_PERSONAL_ORDER_POST = HouseKeepingUrl+"/API/EmployerService.ashx?act=SaveProNeed";
	/** 雇主首页一般需求列表（简单需求） */
	public static final String APPGetNeedListByPage = HouseKeepingUrl+"/API/EmployerService.ashx?act=APPGetNeedListByPage";
	/** 一般需求详情 */
	public static final String APPGetNeedDetail = HouseKeepingUrl+"/API/EmployerService.ashx?act=APPGetNeedDetail";
	/** 发布简单需求列表 */
	public static final String APPGetMyNeedListByPage = HouseKeepingUrl+"/API/EmployerService.ashx?act=APPGetMyNeedListByPage";
	/** 发布简单需求 */
	public static final String Send_GZ_RELEASE_POST = HouseKeepingUrl+"/API/EmployerService.ashx?act=SaveNeed";

	// ----------------------------------------------------------------阿姨-----------------------------------------------------------------------
	/** 保存基本资料 */
	public static final String Save_AY_POST = HouseKeepingUrl+"/API/ServerService.ashx?act=APPSaveBasic";
	/** 抢单 --> 一般需求列表 */
	public static final String APPGetProvideListByPage = HouseKeepingUrl+"/API/ServerService.ashx?act=APPGetProvideListByPage";
	/** 抢单 --> 我的需求列表（简单需求） */
	public static final String APPGetSerListByPage = HouseKeepingUrl+"/API/ServerService.ashx?act=APPGetSerListByPage";
	/** 抢单 --> 确认前 保存订单以及修改订单状态 */
	public static final String APPSaveSerOrder = HouseKeepingUrl+"/API/ServerService.ashx?act=APPSaveSerOrder";
	/** 我的订单 */
	public static final String AyiAPPGetOrderListByPage = HouseKeepingUrl+"/API/ServerService.ashx?act=APPGetOrderListByPage";
	/** 设置工作状态 */
	public static final String APPSetWorkState = HouseKeepingUrl+"/API/ServerService.ashx?act=APPSetWorkState";
	/** 阿姨首页获得投递轮询列表*/
	public static final String APPGetSumbitListByPage = HouseKeepingUrl+"/API/ServerService.ashx?act=APPGetSumbitListByPage";
	/** 发送阿姨抢单 */
	public static final String Send_AY_RELEASE_POST = HouseKeepingUrl+"/API/ServerService.ashx?act=SaveProvide";
	/** 获取最新的新闻 */
	public static final String APPGetListByPage = HouseKeepingUrl+"/API/NewsService.ashx?act=APPGetListByPage";
	/** 根据ID获取新闻详情 */
	public static final String APPGetInfoById = HouseKeepingUrl+"/API/NewsService.ashx?act=APPGetInfoById";
	/** 获取免年检保障金 */
	public static final String GetAPPCouponList = HouseKeepingUrl+"/API/FinancialService.ashx?act=GetAPPCouponList";
	/** 创建保证金订单 */
	public static final String SaveEmpOrder = HouseKeepingUrl+"/API/FinancialService.ashx?act=SaveEmpOrder";
	/** 根据ID查询订单信息 */
	public static final String GetAPPEmpOrderById = HouseKeepingUrl+"/API/FinancialService.ashx?act=GetAPPEmpOrderById";

	// ----------------------------------------------------------------公用-----------------------------------------------------------------------
	/** 根据经纬度获取省码区码 */
	public static final String GetLocation = HouseKeepingUrl+"/API/UserService.ashx?act=GetLocation";
	/** 评价  */
	public static final String APPComment = HouseKeepingUrl+"/API/EmployerService.ashx?act=APPComment";

	/** 评价列表 */
	public static final String APPGetEvaluateListByPage = HouseKeepingUrl+"/API/EmployerService.ashx?act=APPGetEvaluateListByPage";
	/** 增加一般需求(服务) */
	public static final String SaveProNeed = HouseKeepingUrl+"/API/EmployerService.ashx?act=SaveProNeed";
	/** 获取用户详情 */
	public static final String GetUserDetailInfo = HouseKeepingUrl+"/API/UserService.ashx?act=GetUserDetailInfo";
	/** 获取服务人员详情   */
	public static final String GetServerDetailInfo = HouseKeepingUrl+"/API/ServerService.ashx?act=GetServerDetailInfo";
	
	//面试通知
	public static final String APPInterviewed = HouseKeepingUrl + "/API/FinancialService.ashx?act=APPInterviewed";
	
	
	/**修改密码*/
	public static final String ChangePwd = HouseKeepingUrl+"/API/UserService.ashx?act=ChangePwd";
}
