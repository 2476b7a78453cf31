/*
 * Holds the app's network endpoints, plus a few switches and setting keys, as public static fields
 * that other code reads directly. Nearly every endpoint is built while the class initializes by
 * appending a relative path to BASE_URL_3G or BASE_URL_1. Initialization runs in declaration
 * order, so both bases must be declared first, and each derived string is fixed at that moment.
 * Many later fields simply reuse an earlier one, which copies that string reference rather than
 * linking the two names. Values ending in '?', '&' or 'name=' expect the caller to finish the
 * request by appending parameters.
 */
package com.jaltelio.QDReader.util;

/**
 * Has no constructor and no methods, so it serves only as a namespace of static fields; final only
 * stops subclassing.
 */
public final class ApiUrls
{
  /**
   * Ends in '/', so the relative paths appended below carry no leading slash: BASE_URL_3G +
   * "api/R1.ashx" gives a single separator. The field is not final, so concatenations with it are
   * not compile-time constants. They are evaluated once at class initialization, and assigning a
   * new base afterwards leaves every URL already built on the old host.
   */
  public static String BASE_URL_3G = "http://3g.api.reader.example/";
  /**
   * Within this class it is concatenated only into the two interaction endpoints and copied into
   * ifHostAlt; every other relative endpoint hangs off BASE_URL_3G.
   */
  public static String BASE_URL_1 = "http://1.api.reader.example/";

  /**
   * DEBUG_MODE, LOG_ENABLED and CACHE_ENABLED are plain default switches that nothing in this
   * class reads. None is final or a constant, so a check elsewhere sees whatever value was last
   * assigned rather than one inlined at compile time.
   */
  public static boolean DEBUG_MODE = false;

  public static boolean LOG_ENABLED = true;

  public static boolean CACHE_ENABLED = true;

  /**
   * This and every later field that names BASE_URL_3G must stay below its declaration. Using a
   * static field by simple name in an initializer above its declaration is an illegal forward
   * reference, which the compiler rejects.
   */
  public static String CHANNEL_URL = BASE_URL_3G + "BookStoreAPIV2/GetSeparateChannel.ashx";

  public static String BOOK_AD_URL = BASE_URL_3G + "AD/GetBookAD.ashx";

  public static String CATEGORY_BAR_URL = BASE_URL_3G + "api/GetCategroyBar.ashx";

  public static String ME_BOOK_CASE_URL = BASE_URL_3G + "User/MeBookCase.aspx";

  public static String CATEGORY_LIST_URL = BASE_URL_3G + "CategoryList.aspx";

  public static String SEARCH_URL = BASE_URL_3G + "Search/Search.aspx";

  public static String FEEDBACK_URL = BASE_URL_3G + "feedback.aspx";

  public static String BUY_CHAPTER_URL = BASE_URL_3G + "Client/ClientBuyChapter.aspx";

  /**
   * R1_URL through R6_URL share the api/ folder and differ only in the digit. R7_URL, further
   * down, ends in '?' instead, so its caller appends a query string directly.
   */
  public static String R1_URL = BASE_URL_3G + "api/R1.ashx";

  public static String R2_URL = BASE_URL_3G + "api/R2.ashx";

  public static String R3_URL = BASE_URL_3G + "api/R3.ashx";

  public static String R4_URL = BASE_URL_3G + "api/R4.ashx";

  /**
   * Points to the Client folder's handler; bookInfoUrl further down is a different handler in
   * BookStoreAPI, so the two names are not interchangeable.
   */
  public static String BOOK_INFO_URL = BASE_URL_3G + "Client/IGetBookInfo.aspx";

  public static String BUYED_CHAPTER_LIST_URL = BASE_URL_3G + "Client/IGetBuyedChapterList.aspx";

  public static String VIP_CONTENT_URL = BASE_URL_3G + "api/IGetVipContent.ashx";

  public static String BOOKMARK_URL = BASE_URL_3G + "api/GetBookMark.ashx";

  public static String ADD_FAVORITE_BOOKMARK_URL = BASE_URL_3G + "api/AddFavoriteBookMark.ashx";

  public static String CHECK_LOGIN_URL = BASE_URL_3G + "api/CheckLoginWithInfo.ashx";

  public static String WOA_LOGIN_URL = BASE_URL_3G + "api/WOALoginValidate.ashx";

  public static String HEAD_IMAGE_URL = BASE_URL_3G + "api/GetHeadImage.ashx";

  /**
   * Absolute, not built from either base, and ending in '?', so the caller appends its query
   * straight after. Changing BASE_URL_3G or BASE_URL_1 never affects it.
   */
  public static String INTERACTION_URL = "http://m.reader.example/Book/Interaction.aspx?";

  public static String R5_URL = BASE_URL_3G + "api/R5.ashx";

  public static String R6_URL = BASE_URL_3G + "api/R6.ashx";

  public static String BUY_UNIT_URL = BASE_URL_3G + "BookUnit/GetBuyUnit.ashx";

  public static String BUY_VIP_CHAPTER_URL = BASE_URL_3G + "api/BuyVipChapter.ashx";

  /**
   * Copied into unitBuyUrl below at class initialization; both names hold the same string until
   * one of them is reassigned.
   */
  public static String BUY_UNIT_API_URL = BASE_URL_3G + "BookUnit/BuyUnit.ashx";

  public static String BUY_UNIT_BAG_URL = BASE_URL_3G + "BookUnit/BuyUnitBag.ashx";

  public static String BUY_CHAPTER_LIST_URL = BASE_URL_3G + "api/GetBuyChapterList.ashx";

  public static String UNIT_LIST_URL = BASE_URL_3G + "BookUnit/GetUnitList.ashx";

  /**
   * unitInfoUrl below copies this value, and its caller adds "?BookId=" and "&UnitId=", so this
   * string must stay free of any query.
   */
  public static String UNIT_CHAPTER_LIST_URL = BASE_URL_3G + "BookUnit/GetUnitChapterList.ashx";

  public static String ADD_FEEDBACK_URL = BASE_URL_3G + "api/AddFeedback.ashx";

  /**
   * Both statistics endpoints are absolute on their own host and do not follow either base.
   */
  public static String STAT_AJAX_URL = "http://stats.reader.example/statajax.aspx";

  public static String STAT_GZIP_URL = "http://stats.reader.example/statgzip.aspx";

  public static String COVER_RECOMMEND_URL = BASE_URL_3G + "BookStoreAPI/CoverRecommend.ashx";

  public static String RECOMMEND_URL = BASE_URL_3G + "BookStoreAPI/GetRecommend.ashx";

  public static String INDEX_URL = BASE_URL_3G + "BookStoreAPI/GetIndex.ashx";

  public static String TOP_BOOKS_URL = BASE_URL_3G + "BookStoreAPI/GetTopBooks.ashx";

  public static String CATEGORY_BOOKS_URL = BASE_URL_3G + "BookStoreAPI/GetCategoryBooks.ashx";

  /**
   * Reused as baseUrl further down for the balance shown on the CPA screen. The copy is taken at
   * initialization, so this field must keep its place above that line.
   */
  public static String USER_INFO_URL = BASE_URL_3G + "BookStoreAPI/GetUserInfo.ashx";

  /**
   * Ends in the parameter name, so only the value is appended: a nickname abc gives
   * api/IsCanModifyNickName.ashx?nc=abc. Nothing here encodes that value. MODIFY_NICKNAME_URL
   * below follows the same pattern.
   */
  public static String CAN_MODIFY_NICKNAME_URL = BASE_URL_3G + "api/IsCanModifyNickName.ashx?nc=";

  public static String MODIFY_NICKNAME_URL = BASE_URL_3G + "api/ModifyNickName.ashx?nc=";

  public static String BOOK_STORE_URL = BASE_URL_3G + "BookStoreAPI/GetBookStore.ashx";

  public static String CDY_BOOK_STORE_URL = BASE_URL_3G + "BookStoreAPI/GetCdyBookStore.ashx";

  public static String BOOK_CASE_API_URL = BASE_URL_3G + "BookStoreAPI/GetBookCase.ashx";

  public static String EXCHANGE_DUSHUQUAN_URL = BASE_URL_3G + "BookStoreAPI/ExchangeDuShuQuan.ashx";

  public static String SEARCH_BOOKS_RMT_URL = BASE_URL_3G + "api/SearchBooksRmt.ashx";

  public static String BOOK_DETAIL_URL = BASE_URL_3G + "BookStoreAPI/GetBookDetail.ashx";

  public static String RELATED_BOOKS_URL = BASE_URL_3G + "BookStoreAPI/GetRelatedBooks.ashx";

  public static String ADD_FAVORITE_BOOK_URL = BASE_URL_3G + "api/AddFavoriteBook.ashx";

  public static String DELETE_FAVORITE_BOOK_URL = BASE_URL_3G + "api/DeleteFavoriteBook.ashx";

  public static String SEARCH_TOPS_URL = BASE_URL_3G + "BookStoreAPI/GetSearchTops.ashx";

  public static String BOOK_CASE_UPDATE_URL = BASE_URL_3G + "BookStoreAPI/GetBookCaseUpdate.ashx";

  public static String SET_AUTO_BUY_URL = BASE_URL_3G + "api/SetAutoBuy.ashx";

  public static String BOOK_UPDATE_URL = BASE_URL_3G + "api/GetBookUpdate.ashx";

  public static String GET_AUTO_BUY_URL = BASE_URL_3G + "api/GetAutoBuy.ashx";

  public static String INTERACTION_GET_URL = BASE_URL_1 + "ClientInterface/IGetInteraction.aspx";

  public static String INTERACTION_SET_URL = BASE_URL_1 + "ClientInterface/ISetInteraction.aspx";

  /**
   * Already carries a fixed query, so any further parameter is joined with '&' rather than '?'.
   * RECOMMEND_FULL_URL, the VIP upgrade handlers and RECHARGE_MODE_LIST_URL work the same way.
   */
  public static String CHARGE_URL = BASE_URL_3G + "Charge/Charge.aspx?from=2";

  public static String AD_URL = BASE_URL_3G + "AD/GetAd.ashx";

  public static String AD_GO_URL = BASE_URL_3G + "AD/Go.ashx";

  public static String PICTURE_URL = "http://pictures.reader.example/Picture/";

  public static String RECOMMEND_LIST_URL = BASE_URL_3G + "BookStoreAPI/GetRecommendList.ashx";

  public static String RECOMMEND_DETAIL_URL = BASE_URL_3G + "BookStoreAPI/GetRecommendDetail.ashx";

  public static String AUTHOR_BOOKS_URL = BASE_URL_3G + "BookStoreAPI/GetAuthorBooks.ashx";
  /**
   * chapterBatchUrl further down is initialized from this field and posts a batch of chapters as a
   * form. The copy happens once, in declaration order, so this line must stay above that one.
   */
  public static String VIP_CONTENT_MUTIL_URL = BASE_URL_3G + "api/IGetVipContentMutil.ashx";

  public static String USER_RECOMMEND_URL = BASE_URL_3G + "BookStoreAPI/GetUserRecommend.ashx";

  public static String VOUCH_CONTENT_URL = BASE_URL_3G + "BookStoreAPI/GetVouchSpeciaContent.ashx";

  public static String BOOK_UNIT_TOP_URL = BASE_URL_3G + "BookUnit/GetBookUnitTop.ashx";

  public static String USER_CONSUME_LOG_URL = BASE_URL_3G + "BookStoreAPI/GetUserConsumeLog.ashx";

  public static String CHARGE_LOG_URL = BASE_URL_3G + "BookStoreAPI/GetChargeLog.ashx";

  public static String CHAPTER_PRICE_URL = BASE_URL_3G + "api/GetChapterPrice.ashx";

  /**
   * Aliased as pageUrl, whose caller appends "?BookId=&PageIndex=&t=". This base therefore holds
   * no query of its own.
   */
  public static String REVIEW_URL = BASE_URL_3G + "api/GetReview.ashx";

  /**
   * commentUrl below copies this string for the review form post; ADD_REVIEW_LOWER_URL is a
   * separate field that differs only in the case of the path.
   */
  public static String ADD_REVIEW_URL = BASE_URL_3G + "api/AddReview.ashx";

  /**
   * Ends in "bookid=", so the caller appends just the id: 123 gives showbook.aspx?...&bookid=123.
   */
  public static String SHOW_BOOK_URL = "http://m.reader.example/book/showbook.aspx?c=QDReader&bookid=";

  public static String ALIPAY_RECHARGE_URL = "http://m.reader.example/Recharge/AlipayRecharge.aspx?areaId=6";

  /**
   * Absolute on a host unrelated to either base, so moving the bases leaves it untouched.
   */
  public static String REPORT_URL = "http://r.snyu.com/api/dreport";

  public static String CPA_LIST_URL = BASE_URL_3G + "go/CPAList.aspx";

  /**
   * downloadUrl further down reuses this value for a promoted app's download, posted as a form
   * with packageName.
   */
  public static String ADD_PACKAGE_DOWNLOAD_URL = BASE_URL_3G + "api/AddPackageDownLoad.ashx";

  /**
   * Ends in '?', so the appended text must begin with a parameter name, not with '?' or '&'.
   */
  public static String R7_URL = BASE_URL_3G + "api/R7.ashx?";

  public static String UNIT_BOOK_LIST_URL = BASE_URL_3G + "BookUnit/GetUnitBookList.ashx?";

  /**
   * REVIEW_LIST_URL, ADD_POST_URL, REVIEW_AND_POST_LIST_URL and ADD_REVIEW_MOBILE_URL share one
   * handler and select the operation with ajaxmethod. The third ends in "rid=", so its caller
   * appends only the id.
   */
  public static String REVIEW_LIST_URL = "http://bbs.reader.example/ajax/mobileapi.ashx?ajaxmethod=getreviewlist";

  public static String ADD_POST_URL = "http://bbs.reader.example/ajax/mobileapi.ashx?ajaxmethod=addpost";

  public static String REVIEW_AND_POST_LIST_URL = "http://bbs.reader.example/ajax/mobileapi.ashx?ajaxmethod=getreviewandpostlist&rid=";

  public static String VOTE_LOG_URL = BASE_URL_3G + "BookStoreAPI/GetVoteLog.ashx?";

  public static String ADD_BOOK_UPDATE_NOTICE_URL = BASE_URL_3G + "BookUpdateNotice/AddBookUpdateNotice.ashx";

  public static String DELETE_BOOK_UPDATE_NOTICE_URL = BASE_URL_3G + "BookUpdateNotice/DeleteBookUpdateNotice.ashx";

  public static String GET_BOOK_UPDATE_NOTICE_URL = BASE_URL_3G + "BookUpdateNotice/GetBookUpdateNotice.ashx";

  public static String CARTOON_CHAPTER_CONTENT_URL = BASE_URL_3G + "Cartoon/GetCartoonChapterContent.ashx";

  public static String CARTOON_CHAPTER_IMAGES_URL = BASE_URL_3G + "Cartoon/GetCartoonChapterImages.ashx";

  /**
   * GroupId is fixed inside the string, so this always requests the same group. HOT_BOOK_URL is
   * the endpoint that takes GroupId from the caller.
   */
  public static String RECOMMEND_FULL_URL = BASE_URL_3G + "BookStoreAPI/GetRecommendFull.ashx?GroupId=11458";

  public static String ADD_REVIEW_MOBILE_URL = "http://bbs.reader.example/ajax/mobileapi.ashx?ajaxmethod=addreview";

  /**
   * Ends in "OrderId=", so the caller appends just the order id, for example 42 giving
   * Charge.ashx?OrderId=42.
   */
  public static String CHARGE_SELF_URL = BASE_URL_3G + "ChargeSelf/Charge.ashx?OrderId=";

  public static String WEIBO_URL = BASE_URL_3G + "api/Weibo.ashx";

  public static String AD_CONF_URL = BASE_URL_3G + "AD/GetConf.ashx";

  /**
   * The only https address in the class; it is absolute and independent of both bases.
   */
  public static String ALIPAY_MSP_URL = "https://msp.alipay.com/x.htm";

  public static String ALIPAY_TRADE_URL = BASE_URL_3G + "Alipay/Trade.ashx";

  public static String ALIPAY_CALLBACK_URL = BASE_URL_3G + "Alipay/CallBack.ashx";

  public static String REVIEW_REPLY_URL = BASE_URL_3G + "api/GetReviewReply.ashx";

  public static String ADD_REVIEW_REPLY_URL = BASE_URL_3G + "api/AddReviewReply.ashx";

  // lowercase path
  public static String ADD_REVIEW_LOWER_URL = BASE_URL_3G + "api/addreview.ashx";

  /**
   * Shares its handler with VIP_UPGRADE_GET_URL; the two differ only in the fixed value of a.
   * VIP_UPGRADE_PAGE_URL, between them, is a static page rather than a handler.
   */
  public static String VIP_UPGRADE_URL = BASE_URL_3G + "api/VipUpgrade.ashx?a=u";

  public static String VIP_UPGRADE_PAGE_URL = BASE_URL_3G + "VipUpgrade.htm";

  public static String VIP_UPGRADE_GET_URL = BASE_URL_3G + "api/VipUpgrade.ashx?a=g";

  /**
   * LAST_PAGE_INFO_URL and AUTO_BUY_BOOK_URL end in "bookid=", so a book id 7 is appended as-is,
   * giving ...bookid=7.
   */
  public static String LAST_PAGE_INFO_URL = BASE_URL_3G + "BookStoreAPI/GetLastPageInfo.ashx?bookid=";

  public static String AUTO_BUY_BOOK_URL = BASE_URL_3G + "api/GetAutoBuy.ashx?a=b&bookid=";

  /**
   * BookStoreAPI and BookStoreAPIV2 hold handlers with the same names. This pair and the
   * CHANNEL_LIST pair below differ only in that folder, so the folder decides which version is
   * called.
   */
  public static String BOOK_CHANNEL_URL = BASE_URL_3G + "BookStoreAPI/GetBookChannel.ashx";

  public static String BOOK_CHANNEL_V2_URL = BASE_URL_3G + "BookStoreAPIV2/GetBookChannel.ashx";

  public static String CHANNEL_LIST_URL = BASE_URL_3G + "BookStoreAPI/GetChannelList.ashx";

  public static String CHANNEL_LIST_V2_URL = BASE_URL_3G + "BookStoreAPIV2/GetChannelList.ashx";

  public static String USER_FAVOR_URL = BASE_URL_3G + "BookStoreAPI/GetUserFavor.ashx";

  public static String NEW_UPDATE_BOOKS_URL = BASE_URL_3G + "BookStoreAPI/GetNewUpdateBooks.ashx";

  public static String SEARCH_CORRELATION_URL = BASE_URL_3G + "BookStoreAPI/GetSearchCorrelation.ashx";

  public static String FAVORITE_CATEGORY_URL = BASE_URL_3G + "api/GetFavoriteCategory.ashx";

  /**
   * Ends in '?'. praiseUrl further down copies it and its caller appends "bookId=&chapterId=",
   * giving AddPraiseToBook.ashx?bookId=1&chapterId=2.
   */
  public static String ADD_PRAISE_URL = BASE_URL_3G + "api/AddPraiseToBook.ashx?";

  public static String TOP_BOOKS_QUERY_URL = BASE_URL_3G + "BookStoreAPI/GetTopBooks.ashx?";

  public static String NEW_UPDATE_BOOKS_LIST_URL = BASE_URL_3G + "BookStoreAPI/GetNewUpdateBooks.ashx";

  public static String USER_FAVOR_NEW_URL = BASE_URL_3G + "BookStoreAPI/GetUserFavorNew.ashx";

  public static String FORGET_PASSWORD_URL = BASE_URL_3G + "go/forgetpassword.aspx";

  public static String CHANGE_PASSWORD_URL = BASE_URL_3G + "go/changepassword.aspx";

  /**
   * The "from=2" query is part of the constant, so callers add their own parameters after an '&'.
   */
  public static String RECHARGE_MODE_LIST_URL = BASE_URL_3G + "Recharge/RechargeModeList.ashx?from=2";

  public static String PLOY_URL = BASE_URL_3G + "Ploy/Ploy20130629.ashx";

  public static String DEFAULT_AVATAR_URL = "http://me.reader.example/Images/UserImages/100x100/1.jpg";

  public static String ZAN_NOTICE_URL = BASE_URL_3G + "Ploy/20140602/ZanNotice.html";

  /**
   * Ends in '?' and is copied as coverUrl below, whose caller appends "bookid=" and the id, so the
   * '?' must remain here.
   */
  public static String BOOK_COVER_URL = BASE_URL_3G + "Yuncheng/GetBookCover.ashx?";

  public static String CONTENT_URL = BASE_URL_3G + "Yuncheng/GetContent.ashx?";

  public static String PRAISE_CHAPTER_URL = BASE_URL_3G + "BookStoreAPI/GetPraiseChapterInfo.ashx";

  /**
   * STACK_DATA_URL and FINISH_DATA_URL both live in the V2 folder next to the channel handlers.
   */
  public static String STACK_DATA_URL = BASE_URL_3G + "BookStoreAPIV2/GetStackData.ashx";

  public static String FINISH_DATA_URL = BASE_URL_3G + "BookStoreAPIV2/GetFinishData.ashx";

  public static String UMPAY_TRADE_URL = BASE_URL_3G + "Umpay/Trade.ashx";

  public static String HUAJIAN_TRADE_URL = BASE_URL_3G + "HuaJianPay/Trade.ashx";

  public static String WOW_TRADE_URL = BASE_URL_3G + "WowPay/TradeToWow.ashx";

  public static String WOW_PAY_URL = BASE_URL_3G + "WowPay/TradePayToWow.ashx";

  public static String PAYPAL_TRADE_URL = BASE_URL_3G + "paypal/PaypalTrade.ashx";

  public static String PAYPAL_TRADE_ALT_URL = BASE_URL_3G + "paypal/PaypalTrade.ashx";

  public static String RDO_TRADE_URL = BASE_URL_3G + "RDOPay/TradeRDOPay.ashx";

  /**
   * Every AcsAutoRegister endpoint, from here through CHANGE_INITIAL_PASSWORD_URL, ends in '?', so
   * callers append parameters starting with a name.
   */
  public static String AUTO_REGISTER_SEND_CODE_URL = BASE_URL_3G + "AcsAutoRegister/AutoRegisterSendMobileCode.ashx?";

  public static String AUTO_REGISTER_BIND_MOBILE_URL = BASE_URL_3G + "AcsAutoRegister/AutoRegisterBindMobile.ashx?";

  public static String AUTO_REGISTER_BIND_MAIL_URL = BASE_URL_3G + "AcsAutoRegister/AutoRegisterBindMail.ashx?";

  public static String BIND_CALLBACK_URL = BASE_URL_3G + "AcsAutoRegister/BindCallBackResult.aspx?";

  public static String CHANGE_INITIAL_PASSWORD_URL = BASE_URL_3G + "AcsAutoRegister/ChangeInitialpassword.ashx?";

  /**
   * GameArea handlers. GAME_NEWS_INFO_URL and ACTIVE_CODE_INFO_URL further down end in .aspx and
   * are ASP.NET pages rather than .ashx handlers.
   */
  public static String GAME_FPAGE_LIST_URL = BASE_URL_3G + "GameArea/GetGameFpageList.ashx";

  public static String GAME_LIST_URL = BASE_URL_3G + "GameArea/GetGameList.ashx";

  public static String GAME_INFO_URL = BASE_URL_3G + "GameArea/GetGameInfo.ashx";

  public static String GAME_COMMENT_LIST_URL = BASE_URL_3G + "GameArea/GetGameCommentList.ashx";

  public static String ADD_COMMENTS_URL = BASE_URL_3G + "GameArea/AddComments.ashx";

  public static String ADD_GAME_ENDORSE_URL = BASE_URL_3G + "GameArea/AddGameEndorse.ashx";

  public static String USER_GAME_LIST_URL = BASE_URL_3G + "GameArea/GetUserGameList.ashx";

  public static String GAME_RECHARGE_INFO_URL = BASE_URL_3G + "GameArea/GetGameReChageInfo.ashx";

  public static String ADD_USER_DOWNLOAD_GAME_URL = BASE_URL_3G + "GameArea/AddUserDownLoadGame.ashx";

  public static String GAME_RECHARGE_INFO_ALT_URL = BASE_URL_3G + "GameArea/GetGameReChageInfo.ashx";

  public static String ADD_GAME_RECHARGE_URL = BASE_URL_3G + "api/AddGameRecharg.ashx";

  public static String ADD_GAME_VOTE_URL = BASE_URL_3G + "gamearea/ADDgameVoteLog.ashx";

  /**
   * cpaDataUrl further down is this same value, posted with an app's signature and answered as
   * JSON.
   */
  public static String ADD_PACKAGE_OPEN_URL = BASE_URL_3G + "api/AddPackageOpenV2.ashx";

  public static String ADD_PACKAGE_OPEN_LOG_URL = BASE_URL_3G + "api/AddPackageOpenLogV2.ashx";

  public static String SERVICE_AGREEMENT_URL = BASE_URL_3G + "go/service_agreements.aspx";

  /**
   * syncUrl further down copies this string for the bookshelf sync form post.
   */
  public static String REFRESH_BOOK_CASE_URL = BASE_URL_3G + "api/RefreshBookCase.ashx";

  public static String UPDATE_BOOK_CHAPTER_URL = BASE_URL_3G + "api/UpdateBookChapter.ashx";

  public static String COMPLETED_HELP_URL = BASE_URL_3G + "Ploy/20131024/CompletedHelp.html";

  /**
   * CHECKIN_DETAIL_LIST_URL reads the check-in records and ADD_CHECKIN_URL adds one; both live in
   * the CheckIn folder.
   */
  public static String CHECKIN_DETAIL_LIST_URL = BASE_URL_3G + "CheckIn/GetCheckInDetailList.ashx";

  public static String ADD_CHECKIN_URL = BASE_URL_3G + "CheckIn/AddCheckIn.ashx";

  public static String GAME_FNEW_LIST_URL = BASE_URL_3G + "GameArea/GetGameFnewpageList.ashx";

  public static String GAME_MSG_LIST_URL = BASE_URL_3G + "GameArea/GetMsgList.ashx";

  public static String GAME_NEWS_LIST_URL = BASE_URL_3G + "GameArea/GetNewsList.ashx";

  public static String GAME_GAME_NEWS_LIST_URL = BASE_URL_3G + "GameArea/GetGameNewsList.ashx";

  public static String NEW_GAME_INFO_URL = BASE_URL_3G + "GameArea/GetNewGameInfo.ashx";

  public static String GAME_NEWS_INFO_URL = BASE_URL_3G + "GameArea/GameNewsInfo.aspx";

  public static String ACTIVE_CODE_LIST_URL = BASE_URL_3G + "GameArea/GetGameActiveCodeList.ashx";

  public static String ACTIVE_CODE_INFO_URL = BASE_URL_3G + "GameArea/GameActiveCodeInfo.aspx";

  public static String ADD_ACTIVE_CODE_URL = BASE_URL_3G + "GameArea/AddActiveCode.ashx";

  /**
   * headImageUrl at the end of the class reuses this value. Its caller selects get or upload by
   * appending "?a=g" or "?a=c", so this string carries no query.
   */
  public static String SET_HEAD_IMAGE_URL = BASE_URL_3G + "api/SetHeadImage.ashx";

  public static String ADD_BOOK_CLICK_URL = BASE_URL_3G + "api/AddBookClick.ashx";

  public static String TOP_BOOKS_LIST_URL = BASE_URL_3G + "BookStoreAPIV2/GetTopBooksList.ashx";

  public static String TOP_BOOKS_ALT_URL = BASE_URL_3G + "BookStoreAPI/GetTopBooks.ashx";

  /**
   * The Mcms group lists messages, fetches the push host, and logs replies and receipts, all under
   * BASE_URL_3G.
   */
  public static String MCMS_MSG_LIST_URL = BASE_URL_3G + "Mcms/GetMsgList.ashx";

  public static String PUSH_HOST_URL = BASE_URL_3G + "Mcms/GetPushHost.ashx";

  public static String ADD_REPLY_MSG_URL = BASE_URL_3G + "Mcms/AddReplyMsg.ashx";

  public static String ADD_RECEIVE_LOG_URL = BASE_URL_3G + "Mcms/AddReceiveLog.ashx";

  /**
   * Another V2 channel handler, alongside CHANNEL_LIST_V2_URL and BOOK_CHANNEL_V2_URL.
   */
  public static String CHILD_CHANNEL_URL = BASE_URL_3G + "BookStoreAPIV2/GetChildBookChannel.ashx";

  /**
   * Absolute address of a package file on an outside host; it does not follow either base.
   */
  public static String APK_DOWNLOAD_URL = "http://shouji.360.cn/360safe/104799/360MobileSafe.apk";

  public static String BOOK_SHARE_IMG_URL = BASE_URL_3G + "api/GetBookShareImg.ashx";

  /**
   * activateCodeUrl further down is this string, posted as a form with activecode and actionid.
   */
  public static String ACTIVE_CODE_MGR_URL = BASE_URL_3G + "api/ActiveCodeMgrBase.ashx";

  /**
   * The four third-party login handlers are absolute on their own host. SELF_LOGIN_VALIDATE_URL,
   * just after them, follows BASE_URL_3G instead.
   */
  public static String SINA_LOGIN_URL = "http://acs.reader.example/Login/Sina/login.ashx";

  public static String QQ_LOGIN_URL = "http://acs.reader.example/Login/QQ/login.ashx";

  public static String ALIPAY_LOGIN_URL = "http://acs.reader.example/Login/Alipay/login.ashx";

  public static String BAIDU_LOGIN_URL = "http://acs.reader.example/Login/Baidu/login.ashx";

  public static String SELF_LOGIN_VALIDATE_URL = BASE_URL_3G + "api/SelfLoginValidate.ashx";

  /**
   * Defaults to false and gates nothing in this class: the MFTwitter endpoints below are built
   * whether or not it is set.
   */
  public static boolean TWITTER_ENABLED = false;

  public static String TWITTER_URL = BASE_URL_3G + "MFTwitter/GetTwitter.ashx";

  public static String USER_BASE_INFO_URL = BASE_URL_3G + "MFTwitter/GetUserBaseInfo.ashx";

  public static String FOLLOW_COUNT_URL = BASE_URL_3G + "MFTwitter/GetFollowCount.ashx";

  public static String ADD_FOLLOW_URL = BASE_URL_3G + "MFTwitter/AddFollow.ashx";

  public static String FOLLOW_LIST_URL = BASE_URL_3G + "MFTwitter/GetFollowList.ashx";

  public static String TWITTER_RECOMMEND_URL = BASE_URL_3G + "MFTwitter/TwitterRecommend.ashx";

  public static String ADD_TWITTER_REPLY_URL = BASE_URL_3G + "MFTwitter/AddTwitterReply.ashx";

  public static String ADD_TWITTER_URL = BASE_URL_3G + "/MFTwitter/AddTwitter.ashx";

  public static String USER_EXPERIENCE_URL = BASE_URL_3G + "/MFTwitter/UserExperience.ashx";

  /**
   * Has no trailing separator, so whatever the caller appends is joined directly onto the last
   * path segment.
   */
  public static String BADGE_URL_PREFIX = "http://me.reader.example/images/badge/96";

  public static String QIN_NOTICE_URL = BASE_URL_3G + "/ploy/20140425/QinNotice.html";

  public static String SOFT_LOG_URL = "http://update.m.2345.com/api/?api=soft_log_input";

  public static String APP_ID = "YOUR_APP_ID";

  /**
   * A service name rather than an address, kept alongside the endpoints.
   */
  public static String STATUS_SERVICE_NAME = "StatusSendToWangPaiService";

  /**
   * Ends in '/', so a file name is appended directly: a book id 100 plus ".qdb" gives qdb/100.qdb.
   * bk further down holds the same text.
   */
  public static String DOWNLOAD_URL = "http://download.reader.example/qdb/";

  public static String CARTOON_CONTENT_ALT_URL = BASE_URL_3G + "Cartoon/GetCartoonChapterContent.ashx";

  /**
   * The Cartoon folder handlers here, with comicBuyUrl below, cover comic chapter content, images,
   * recommendations and purchase info.
   */
  public static String CARTOON_RECOMMEND_LIST_URL = BASE_URL_3G + "Cartoon/GetCartoonRecommendList.ashx";

  /**
   * The BookMarkAPI trio adds, lists and deletes bookmarks; BOOKMARK_URL and
   * ADD_FAVORITE_BOOKMARK_URL, in the api folder, are separate endpoints.
   */
  public static String ADD_BOOKMARK_URL = BASE_URL_3G + "BookMarkAPI/AddBookMark.ashx";

  public static String BOOKMARK_LIST_URL = BASE_URL_3G + "BookMarkAPI/GetBookMarkList.ashx";

  public static String DEL_BOOKMARK_URL = BASE_URL_3G + "BookMarkAPI/DelBookMark.ashx";

  // the interface hosts BaseApplication picks at start (bundled books or not)
  public static String ifHost = BASE_URL_3G;
  /**
   * Both host fields are copied from the bases at initialization. No URL in this class is built
   * from ifHost or ifHostAlt, so switching them redirects none of the endpoints declared here.
   */
  public static String ifHostAlt = BASE_URL_1;

  // a book's chapter list (JSON: ret, Chapters, Volumes, Units)
  public static String chapterListUrl = BASE_URL_3G + "api/GetChapterList.ashx";

  // a book's packed free chapters: bk + bookId + ".qdb"
  public static String bk = "http://download.reader.example/qdb/";

  // what buying a comic's chapters costs and the user's balance: comicBuyUrl + "?BookId=" + bookId
  public static String comicBuyUrl = BASE_URL_3G + "Cartoon/GetCartoonBuyInfo.ashx";

  // ---- used by the ui screens
  // the setting that says whether the partner (wangpai2345) install report was sent
  public static String PartnerReportSettingKey = "SettingPartnerReport";

  // HMAC-SHA1 key the partner install report is signed with
  public static String PartnerSignKey = "YOUR_PARTNER_KEY";

  // the partner install report (form post, answers {"code":n})
  public static String PartnerReportUrl = BASE_URL_3G + "Partner/InstallReport.ashx";

  // installed promoted apps, reported at most once a day
  public static String AppStatusUrl = BASE_URL_3G + "api/UploadAppStatus.ashx";

  // the reader's settings, uploaded at most once in 30 days
  public static String UserSettingUploadUrl = BASE_URL_3G + "api/UploadUserSetting.ashx";

  // the setting that mirrors the partner report answer's "code"
  public static String bj = "SettingPartnerAutoSwitch";

  // the find tab shows the weibo page instead of the book store find page
  public static boolean showWeiboFind = false;

  // the feedback posts: + "&mid=" + last id [+ "&pg=" + page + "&pz=" + size]
  public static String feedbackListUrl = BASE_URL_3G + "api/GetFeedbackList.ashx?a=l";

  // a chapter's praise ranking: ?bid=&cid=
  public static String praiseRankUrl = BASE_URL_3G + "Praise/GetPraiseRank.ashx";

  // the page that explains praising
  public static String praiseHelpUrl = "http://m.reader.example/Help/Praise.aspx";

  // the user's praise info
  public static String praiseInfoUrl = BASE_URL_3G + "Praise/GetPraiseInfo.ashx";

  // the top praise list
  public static String topPraiseUrl = BASE_URL_3G + "Praise/GetTopPraise.ashx";

  // the VIP upgrade page
  public static String vipUpgradeUrl = "http://m.reader.example/Vip/Upgrade.aspx";

  // the new-reader missions
  public static String newMissionUrl = BASE_URL_3G + "api/NewMission.ashx";

  // a book's preview: ?BookId=
  public static String bookPreviewUrl = BASE_URL_3G + "api/GetBookPreview.ashx";

  // the PayPal top-up goods
  public static String goodsListUrl = BASE_URL_3G + "PayPal/GetGoodsList.ashx";

  // a PayPal top-up order: ?gid=&a=c
  public static String chargeBaseUrl = BASE_URL_3G + "PayPal/Charge.ashx";

  // buying a chapter bag: ?actionType=&buytype=
  public static String BUY_BAG_URL = BASE_URL_3G + "BookUnit/BuyBag.ashx";

  // turning update notices for books on
  public static String UPDATE_NOTIFY_SET = BASE_URL_3G + "api/SetUpdateNotify.ashx";

  // turning update notices for books off
  public static String UPDATE_NOTIFY_CANCEL = BASE_URL_3G + "api/CancelUpdateNotify.ashx";

  // the books with update notices on
  public static String UPDATE_NOTIFY_URL = BASE_URL_3G + "api/GetUpdateNotify.ashx";

  // a game area's recharge info: ?appId=&areaid=
  public static String ai = BASE_URL_3G + "Game/GetRechargeInfo.ashx";

  // a game recharge order: ?gid=&aid=&price=
  public static String al = BASE_URL_3G + "Game/Recharge.ashx";

  // shake for a book (ShakeActivity): ?pageSize=&pageIndex=
  public static String SHAKE_URL = BASE_URL_3G + "BookStoreAPI/GetShakeBooks.ashx";

  // sign-in screen pages, opened in the app's browser: forgotten password, the user agreement,
  // and signing in with another site's account (sina weibo, qq, alipay, baidu)
  public static String F_FORGET = "http://m.reader.example/User/ForgetPassword.aspx";
  public static String AP_AGREE = "http://m.reader.example/Help/Agreement.aspx";
  /**
   * These four login pages differ only in their last path segment. Being absolute, they ignore
   * both bases.
   */
  public static String AQ_SCDN_SINA = "http://m.reader.example/Login/Sina.aspx";
  public static String AR_SCDN_QQ = "http://m.reader.example/Login/QQ.aspx";
  public static String AS_SCDN_ALIPAY = "http://m.reader.example/Login/Alipay.aspx";
  public static String AT_SCDN_BAIDU = "http://m.reader.example/Login/Baidu.aspx";

  // signs the user in to the app's server with the sign-in service's ticket: ?version=230&sessionid=..&ptid=..
  public static String loginUrl = BASE_URL_3G + "api/Login.ashx";

  // the crash screen's error report (CrashActivity): a form post of base64 fields, answers "0" when kept
  public static String crashReportUrl = BASE_URL_3G + "api/CrashReport.ashx";

  // a book's information, JSON: ?BookId=
  public static String bookInfoUrl = BASE_URL_3G + "BookStoreAPI/GetBookInfo.ashx";

  // a channel's sub page (BookListView): ?cId=&tId=
  public static String channelPageUrl = BASE_URL_3G + "BookStoreAPIV2/GetChannelPage.ashx";

  // a recommended group's hot books (HotBookActivity): ?GroupId=
  public static String HOT_BOOK_URL = BASE_URL_3G + "BookStoreAPI/GetHotBooks.ashx";

  // a user's weibo list (WeiboFindView): ?userid=&PageIndex=&type=&PageSize=
  public static String weiboListUrl = BASE_URL_3G + "Twitter/GetTwitterList.ashx";

  // follows or unfollows a weibo user: ?fType=1&subUserId=
  public static String followUrl = BASE_URL_3G + "Twitter/Follow.ashx";

  // the daily reading list (DailyReadingActivity): {"Result":0,"Data":[{BookId, BookName, AuthorName, SubCategoryName, BookStatus, BookIntro, Description, ShowTime, LastChapterUpdateTime, LastVipChapterUpdateTime}]}
  public static String dailyReadingUrl = BASE_URL_3G + "BookStoreAPI/GetDailyReading.ashx";

  // ---- used by the book api (analytics/BookApi, ComicBookClient)
  // a book's chapters of one kind: + "?BookId=" + id + "&Type=" + type
  public static String bookChapterUrl = BASE_URL_3G + "api/GetBookChapter.ashx";
  // VIP chapter contents of a batch of chapters (form post)
  public static String chapterBatchUrl = VIP_CONTENT_MUTIL_URL;
  // buying units of a book (form post)
  public static String unitBuyUrl = BUY_UNIT_API_URL;
  // what a user may do with a book's units (form post)
  public static String unitActionUrl = BASE_URL_3G + "BookUnit/GetUnitAction.ashx";
  // a list of chapters posted to the server (form post)
  public static String chapterListPostUrl = BASE_URL_3G + "api/PostChapterList.ashx";
  // the chapters of one unit: + "?BookId=" + id + "&UnitId=" + unit
  public static String unitInfoUrl = UNIT_CHAPTER_LIST_URL;
  // an image by id: + "?imageid=" + id
  public static String imageUrl = BASE_URL_3G + "api/GetImage.ashx";
  // the signed-in user's id
  public static String userIdUrl = BASE_URL_3G + "api/GetUserId.ashx";
  // whether a chapter changed since a time: + "?BookId=&ChapterId=&ChapterTime="
  public static String chapterTimeUrl = BASE_URL_3G + "api/GetChapterTime.ashx";
  // the ids of the units the user bought: + "?BookId=" + id
  public static String bookUnitIdsUrl = BASE_URL_3G + "BookUnit/GetBuyedUnitIds.ashx";
  /**
   * A second name for bookUnitIdsUrl, holding the string that field had when this line ran.
   * Reassigning bookUnitIdsUrl later leaves this value unchanged, and bookUnitIdsUrl must stay
   * declared above it.
   */
  public static String unitIdsUrl = bookUnitIdsUrl;
  // a book's cover: + "bookid=" + id
  public static String coverUrl = BOOK_COVER_URL;
  // how many units a book has: + "?BookId=" + id
  public static String bookUnitCountUrl = BASE_URL_3G + "BookUnit/GetUnitCount.ashx";
  // whether a chapter is VIP: + "?BookId=&ChapterId=&isvipbook="
  public static String vipChapterUrl = BASE_URL_3G + "api/GetVipChapterFlag.ashx";
  // the bookshelf sync (form post)
  public static String syncUrl = REFRESH_BOOK_CASE_URL;
  // ---- used by the game centre and the promoted apps (Game, cpa)
  // a game page view: + "?gid=&pname=&gv=&curl=&cname=&nurl=&np1=&nv1="
  public static String gameStatUrl = BASE_URL_3G + "GameArea/AddGameStat.ashx";
  // a promoted app's download (form post of packageName)
  public static String downloadUrl = ADD_PACKAGE_DOWNLOAD_URL;
  // a promoted app opened, by its signature (form post), answers JSON
  public static String cpaDataUrl = ADD_PACKAGE_OPEN_URL;
  // ---- used by analytics/ApiClient, AddPraiseTask and HeadImageUploader
  // the user's info with the balance the CPA screen shows: {"Result":0,"Data":{"Balance":..}}
  public static String baseUrl = USER_INFO_URL;
  // a book's forum page: + "?BookId=&PageIndex=&t="
  public static String pageUrl = REVIEW_URL;
  // deletes a review: + "?a=d&ReviewId=&type=&BookId="
  public static String deleteReviewUrl = BASE_URL_3G + "api/DeleteReview.ashx";
  // posts a review (form post of BookId, description, star, label ...)
  public static String commentUrl = ADD_REVIEW_URL;
  // posts an author's notice of a book (form post)
  public static String bookNoticeUrl = BASE_URL_3G + "api/AddBookNotice.ashx";
  // shares the bookshelf: + "?bookIds="
  public static String shareBookshelfUrl = BASE_URL_3G + "api/ShareBookShelf.ashx";
  // redeems an activation code (form post of activecode, actionid)
  public static String activateCodeUrl = ACTIVE_CODE_MGR_URL;
  // praises a chapter: + "bookId=&chapterId="
  public static String praiseUrl = ADD_PRAISE_URL;
  // the user's head image: + "?a=g" (get) or "?a=c" (upload)
  public static String headImageUrl = SET_HEAD_IMAGE_URL;
}
