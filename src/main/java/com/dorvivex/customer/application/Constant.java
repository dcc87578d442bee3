/*
 * Collects the fixed strings the app uses to reach its back end: a default city name, REST
 * endpoint addresses grouped by feature, a share link prefix, contact numbers, and a helper that
 * turns an image id into a full image address. Every endpoint is built by appending a path to
 * SERVER_URL, which is itself built from the private domain, so moving the API host is a one-place
 * change for them. The share link and the image helper spell out their own host and do not follow
 * domain. Nothing here holds mutable state; callers such as the favorites fragment read a field
 * and add their own query parameters.
 */
package com.dorvivex.customer.application;

/**
 * Only static members live here, so code reads them through the class name without creating an
 * instance. Every String field is a compile-time constant expression, which Java copies into each
 * class that reads it, so after editing a value the classes that use it must be rebuilt as well.
 */
public class Constant {
	/**
	 * Plain city name text rather than an id; being a String, comparisons against it need equals
	 * rather than ==.
	 */
	public static final String DEFAULT_CITY = "贵阳";


	/************************* 接口地址部分 ***************************/
	private static final String domain = "https://api.shop.example";
	/**
	 * Base of every endpoint constant below: each is SERVER_URL plus a path ending in .json.
	 * Changing domain or the /rest prefix here moves all of them together, but not SHARE_URL or
	 * the address built by imgurl, which carry their host separately.
	 */
	public static final String SERVER_URL = domain + "/rest";


	/**
	 * 文件上传
	 */
	public static final String IMAGE_UPLOAD = SERVER_URL + "/basedata/upload/image.json";


	/************************* 活动部分 ***************************/
	/**
	 * 获取精品推荐门店
	 */
	public static final String GET_RECOMMEND_BOUTIQUE = SERVER_URL + "/business/activity/recommendBoutique.json";
	/**
	 * 获取推荐门店
	 */
	public static final String GET_RECOMMEND_SHOP = SERVER_URL + "/business/activity/recommendShop.json";
	/**
	 * 获取推荐特产
	 */
	public static final String GET_RECOMMEND_SPECIAL = SERVER_URL + "/business/activity/recommendSpecial.json";
	/**
	 * 获取推荐特产列表
	 */
	public static final String GET_RECOMMEND_SPECIALLIST = SERVER_URL + "/business/activity/specialList.json";


	/************************* 线下消费部分 ***************************/
	/**
	 * 获取活动分类
	 */
	public static final String GetOffLineActivityCityList = SERVER_URL + "/business/activity/title.json";
	/**
	 * 获取门店分类
	 */
	public static final String GetOffLineCategoryCityList = SERVER_URL + "/business/category/shops.json";
	/**
	 * 线下轮播广告
	 */
	public static final String GetOffLineSlideAdvertCityList = SERVER_URL + "/ad/poster/activity.json";
	/**
	 * 推荐线下商店
	 */
	public static final String GET_RECOMMEND_OFF_LINE_SHOP = SERVER_URL + "/business/activity/recommendOfflineShop.json";
	/**
	 * 推荐线下商品
	 */
	public static final String GET_RECOMMEND_OFF_LINE_GOODS = SERVER_URL + "/business/activity/recommendOfflineGoods.json";
	/**
	 * 获取活动详情中的商家信息列表
	 */
	public static final String GetActivityInfoListByActivityId = SERVER_URL + "/business/activity/shops.json";
	/**
	 * 获取商家的商品列表
	 */
	public static final String GetOffLineGoods = SERVER_URL + "/business/search/offlinegoodslist.json";
	/**
	 * 获取商家信息
	 */
	public static final String GetOffLineShop = SERVER_URL + "/business/search/shopsDetail.json";
	/**
	 * 线下商品留言列表
	 */
	public static final String GetOffLineGoodsCommentList = SERVER_URL + "/business/comment/shopsGoodsList.json";
	/**
	 * 商家留言列表
	 */
	public static final String GetOffLineShopCommentList = SERVER_URL + "/business/comment/shopsList.json";
	/**
	 * 线上商品留言列表
	 */
	public static final String GetLineCommentList = SERVER_URL + "/business/comment/goodsList.json";
	/**
	 * 发布商品评论
	 */
	public static final String ADD_GOODS_COMMENT = SERVER_URL + "/business/comment/addGoods.json";
	/**
	 * 发布线下商家评论
	 */
	public static final String OFFLINE_SHOP_COMMENT = SERVER_URL + "/business/comment/addShops.json";


	/************************* 报表部分 ***************************/
	/**
	 * 账户结余
	 */
	public static final String BALANCE_LIST = SERVER_URL + "/mycenter/balance/list.json";
	/**
	 * 收益统计
	 */
	public static final String GRAND_LIST = SERVER_URL + "/mycenter/grand/list.json";
	/**
	 * 团队人数
	 */
	public static final String RELATION_LIST = SERVER_URL + "/mycenter/invite/relationList.json";
	/**
	 * 我的推荐
	 */
	public static final String INVITE_LIST = SERVER_URL + "/mycenter/invite/list.json";
	/**
	 * 单位送人
	 */
	public static final String GRAND_TRANSFER = SERVER_URL + "/mycenter/grand/transfer.json";


	/************************* 积分消费部分 ***************************/
	/**
	 * 支付记录列表
	 */
	public static final String PAY_LIST = SERVER_URL + "/bus/center/paylist.json";
	/**
	 * 绑定支付宝
	 */
	public static final String BINDPAY = SERVER_URL + "/bus/center/bindpay.json";
	/**
	 * 解绑定支付宝
	 */
	public static final String UNBIND = SERVER_URL + "/bus/center/unbind.json";


	/************************* 消息部分 ***************************/
	/**
	 * 获取消息列表
	 */
	public static final String MSGLIST = SERVER_URL + "/notify/msg/active.json";
	/**
	 * 获取消息详情
	 */
	public static final String MSGDETAIL = SERVER_URL + "/notify/msg/detail.json";
	/**
	 * 获取消息数量
	 */
	public static final String MSGCOUNT = SERVER_URL + "/notify/msg/count.json";


	/************************* 广告部分 ***************************/
	/**
	 * 首页
	 */
	public static final String GetStartAdvert = SERVER_URL + "/ad/poster/home.json";
	/**
	 * 首页商品点击
	 */
	public static final String GetAdvertList = SERVER_URL + "/ad/poster/goods.json";


	/************************* 线下消费部分 ***************************/

	/**
	 * 查询订单详情
	 */
	public static final String ORDER_DETAIL = SERVER_URL + "/business/order/detail.json";
	/**
	 * 线下订单列表
	 */
	public static final String OFF_LINE_ORDER_LIST = SERVER_URL + "/business/order/offlinelist.json";
	/**
	 * 取消订单
	 */
	public static final String ORDER_CACEL = SERVER_URL + "/business/order/cancel.json";
	/**
	 * 获取取货二维码
	 */
	public static final String ORDER_TAKEGOODS = SERVER_URL + "/business/order/takegoods.json";
	/**
	 * 统计线下订单数量
	 */
	public static final String OFF_LINE_ORDER_COUNT = SERVER_URL + "/business/order/offlinecount.json";

	/**
	 * Sits under the paid path rather than the order path used by its neighbours, so it is the one
	 * call in this group without the order prefix.
	 */
	public static final String CHECKSCAN = SERVER_URL + "/business/paid/checkscan.json";


	/************************* 购物部分 ***************************/
	/**
	 * 统计订单数量
	 */
	public static final String ORDER_COUNT = SERVER_URL + "/business/order/count.json";

	/**
	 * Although listed with shopping, this list sits under the same mycenter addr prefix as the
	 * add, delete, update and default calls further down; keep all five consistent if that prefix
	 * changes.
	 */
	public static final String GetUserAddressList = SERVER_URL + "/mycenter/addr/list.json";

	/**
	 * Order creation; ORDER_LIST, ORDER_LOGISTICS and ORDER_REFUND share the business order prefix
	 * with ORDER_COUNT, ORDER_DETAIL and ORDER_CACEL above.
	 */
	public static final String ORDER_GENERATE = SERVER_URL + "/business/order/generate.json";
	public static final String ORDER_LIST = SERVER_URL + "/business/order/list.json";

	public static final String ORDER_LOGISTICS = SERVER_URL + "/business/order/logistics.json";
	/**
	 * RECHARGE, RECHARGE_LIST, WITHDRAWAL and WITHDRAWAL_LIST also live under this order prefix
	 * even though they are grouped in the payment and withdrawal sections.
	 */
	public static final String ORDER_REFUND = SERVER_URL + "/business/order/refund.json";

	/**
	 * Field names use ADD, EDIT, LIST and DEL, but EDIT points to the update path, so match these
	 * to server routes by path, not by name.
	 */
	public static final String CART_ADD = SERVER_URL + "/business/cart/add.json";
	public static final String CART_EDIT = SERVER_URL + "/business/cart/update.json";
	public static final String CART_LIST = SERVER_URL + "/business/cart/list.json";
	public static final String CART_DEL = SERVER_URL + "/business/cart/del.json";

	public static final String AddUserAddress = SERVER_URL + "/mycenter/addr/add.json";
	public static final String DeleteUserAddress = SERVER_URL + "/mycenter/addr/del.json";
	public static final String UpdateUserAddress = SERVER_URL + "/mycenter/addr/update.json";
	public static final String SetDefaultUserAddress = SERVER_URL + "/mycenter/addr/default.json";


	/************************* 支付部分 ***************************/
	/**
	 * 线下购买生成签名
	 */
	public static final String WXPAY_OFFLINE_GETSIGN = SERVER_URL + "/business/pay/wxpayOffLineGetSign.json";
	/**
	 * 线下消费 -> 支付宝签名
	 */
	public static final String ALIPAY_OFFLINE_GETSIGN = SERVER_URL + "/business/pay/alipayOffLineGetSign.json";


	/**
	 * 线上购买生成签名
	 */
	public static final String WXPAY_LINE_GETSIGN = SERVER_URL + "/business/pay/wxpayLineGetSign.json";

	/**
	 * 线上消费 -> 支付宝签名
	 */
	public static final String ALIPAY_LINE_GETSIGN = SERVER_URL + "/business/pay/alipayLineGetSign.json";

	/**
	 * 线上订单充值
	 */
	public static final String RECHARGE = SERVER_URL + "/business/order/recharge.json";


	/**
	 * 微信充值生成签名
	 */
	public static final String WXPAY_RECHARGE_GETSIGN = SERVER_URL + "/business/pay/wxpayRechargeGetSign.json";
	/**
	 * 支付宝充值生成签名
	 */
	public static final String ALIPAY_RECHARGE_GETSIGN = SERVER_URL + "/business/pay/alipayRechargeGetSign.json";


	/**
	 * 线上充值记录
	 */
	public static final String RECHARGE_LIST = SERVER_URL + "/business/order/rechargeList.json";


	/************************* 提现部分 ***************************/
	/**
	 * 提交提现申请
	 */
	public static final String WITHDRAWAL = SERVER_URL + "/business/order/withdrawal.json";
	/**
	 * 获取提现记录
	 */
	public static final String WITHDRAWAL_LIST = SERVER_URL + "/business/order/withdrawalList.json";


	/************************* 搜索部分 ***************************/
	/**
	 * 线上商家搜索
	 */
	public static final String SEARCH_USER = SERVER_URL + "/business/search/users.json";
	/**
	 * 商家分组
	 */
	public static final String GetGoodsOptions = SERVER_URL + "/business/search/goodsOptions.json";
	/**
	 * 商品详情
	 */
	public static final String GetGoodsDetail = SERVER_URL + "/business/search/goodsDetail.json";
	/**
	 * 推荐/最新
	 */
	public static final String RecommLineGoodList = SERVER_URL + "/business/search/recommendLineGoodsList.json";
	/**
	 * 商品规格
	 */
	public static final String GetGoodsSpecs = SERVER_URL + "/business/search/goodsSpecs.json";
	/**
	 * 商品属性
	 */
	public static final String GetGoodsAttr = SERVER_URL + "/business/search/goodsAttr.json";
	/**
	 * 获取热门搜索
	 */
	public static final String HOTKEYS = SERVER_URL + "/business/search/keys.json";


	/************************* 线上消费部分 ***************************/
	public static final String GetAllLineCategory = SERVER_URL + "/business/category/goods.json";
	/**
	 * Same category prefix as GetAllLineCategory but the homegoods route, so swapping one for the
	 * other changes which server route is called.
	 */
	public static final String GetAllLineCategory2 = SERVER_URL + "/business/category/homegoods.json";

	/**
	 * Shop search; GetOffLineShop and GetOffLineGoods above use the same search prefix with other
	 * routes.
	 */
	public static final String GetBusinessSearchShops = SERVER_URL + "/business/search/shops.json";
	/**
	 * Despite the name, this points at the search goods route, not a category route.
	 */
	public static final String GetStoreClassify = SERVER_URL + "/business/search/goods.json";
	/**
	 * Resolves to exactly the same address as GetOffLineActivityCityList, since both append the
	 * activity title path; editing one without the other makes the two lookups call different
	 * routes.
	 */
	public static final String GetLineShopRecommendActivityList = SERVER_URL + "/business/activity/title.json";
	/**
	 * Counterpart of GetActivityInfoListByActivityId, which uses the activity shops path instead
	 * of goods.
	 */
	public static final String GetActivityGoodListByActivityId = SERVER_URL + "/business/activity/goods.json";

	public static final String LineShopsGoods = SERVER_URL + "/business/search/lineShopsGoods.json";

	/**
	 * 获取支持的城市
	 */
	public static final String GetShowCityList = SERVER_URL + "/basedata/city/jlist.json";


	/************************* 个人中心部分 ***************************/
	/**
	 * 注册接口
	 */
	public static final String RegisterUser = SERVER_URL + "/mycenter/sign/register.json";
	/**
	 * 登录接口
	 */
	public static final String Login = SERVER_URL + "/mycenter/sign/login.json";

	/**
	 * Quick login beside Login; both sit under the sign prefix along with register, forgot and
	 * SENDCODE.
	 */
	public static final String Loginquick = SERVER_URL + "/mycenter/sign/loginquick.json";
	/**
	 * 忘记密码
	 */
	public static final String Forgot = SERVER_URL + "/mycenter/sign/forgot.json";
	/**
	 * 绑定上级
	 */
	public static final String BANDING_SUPERIOR = SERVER_URL + "/mycenter/user/superior.json";
	/**
	 * 获取用户基本信息接口
	 */
	public static final String USER_INFO = SERVER_URL + "/mycenter/user/info.json";

	/**
	 * Despite the name, this is the user update route; USER_INFO above is the read counterpart.
	 */
	public static final String UserInfoService = SERVER_URL + "/mycenter/user/update.json";
	/**
	 * 发送验证码
	 */
	public static final String SENDCODE = SERVER_URL + "/mycenter/sign/captcha.json";
	/**
	 * 反馈
	 */
	public static final String FeedBack = SERVER_URL + "/mycenter/user/feedback.json";


	/************************* 收藏、购物车部分 ***************************/
	/**
	 * 收藏列表
	 */
	public static final String FAVORITE_LIST = SERVER_URL + "/mycenter/favorite/list.json";
	/**
	 * 收藏添加
	 */
	public static final String FAVORITE_ADD = SERVER_URL + "/mycenter/favorite/add.json";
	/**
	 * 收藏删除
	 */
	public static final String FAVORITE_DEL = SERVER_URL + "/mycenter/favorite/delAll.json";

	/**
	 * 收藏取消
	 */
	public static final String FAVORITE_CANCEL = SERVER_URL + "/mycenter/favorite/cancel.json";
	/**
	 * Detail route under the favorite prefix; note FAVORITE_DEL points to delAll while
	 * FAVORITE_CANCEL uses cancel.
	 */
	public static final String FAVORITE_DETAIL = SERVER_URL + "/mycenter/favorite/detail.json";


	/************************* 版本检测 ***************************/
	/**
	 * 检测版本
	 */
	public static final String GetVersion = SERVER_URL + "/notify/msg/nversion.json";


	/**
	 * Ends in userId=, so callers append the user's id directly. Unlike the endpoints it uses
	 * plain http, is not built from domain and names a page rather than a .json route, so it must
	 * be edited on its own if the host moves.
	 */
	public static final String SHARE_URL = "http://api.shop.example/rest/share/index.html?userId=";

	/**
	 * Contact numbers are kept as display text, so dashes and leading digits stay exactly as
	 * written.
	 */
	public static final String SERVICES_PHONE = "100-0000-0001";
	public static final String LINE_SERVICES_PHONE = "100-0000-0002";

	public static final String LINE_SERVICES_QQ = "100000000";


	/**
	 * 获取图片完整Url地址
	 */
	public static String imgurl(String imgid) {
		// Joins a fixed image host with port, a fixed image path, the id and a .jpg suffix; for id
		// abc the result ends in /imageWeb/img/abc.jpg. The host is independent of domain, and a
		// null id yields the text null inside the address.
		return "http://api.shop.example:7300/imageWeb/img/" + imgid + ".jpg";
	}
}
