package com.m2c2017.m2cmerchant.network.service;

import com.m2c2017.m2cmerchant.network.respBean.ResponseCommonBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 网络接口
 */

public interface NetWorkService {

    /**
     * Every path here is relative, so Retrofit resolves it against the base URL the service was
     * built with. That base URL must end with a slash, or its last segment is replaced instead of
     * extended.
     */
    @GET("m2c.support/app/init")
    Observable<ResponseCommonBean> getBaseUrl(@Query("phoneType") String phoneType);

    /**
     *  登录接口
     * @param mobile
     * @param password
     * @param appDeviceSn
     * @param terminalType
     * @return
     */
    @POST("m2c.users/user/login")
    @FormUrlEncoded
    Observable<ResponseCommonBean> login(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("appDeviceSn") String appDeviceSn,
            @Field("terminalType") int terminalType
    );

    /**
     *  修改密码--检查旧手机号是否存在
     * @param token
     * @param userId
     * @param mobile
     * @param verifyCode
     * @param codeType
     * @return
     */
    @GET("m2c.users/user/app/checkOldPhone")
    Observable<ResponseCommonBean> checkOldPhone(
            @Query("token") String token,
            @Query("userId") String userId,
            @Query("mobile") String mobile,
            @Query("verifyCode") String verifyCode,
            @Query("codeType") String codeType
    );

    /**
     * 发送验证码
     * @param token
     * @param mobile
     * @param codeType
     * @param phoneSerNum
     * @return
     */
    @GET("m2c.support/sms/sendsms/prevent/attack")
    Observable<ResponseCommonBean> sendsms(
            @Query("token") String token,
            @Query("codeType") String codeType,
            @Query("mobile") String mobile,
            @Query("phoneSerNum") String phoneSerNum
    );

    /**
     * 验证验证码
     * @param token
     * @param verifyCode
     * @param codeType
     * @param mobile
     * @return
     */
    @GET("m2c.support/sms/verify")
    Observable<ResponseCommonBean> verifyVerifyCode(
            @Query("token") String token,
            @Query("verifyCode") String verifyCode,
            @Query("codeType") String codeType,
            @Query("mobile") String mobile
    );

    /**
     * 设置新密码
     * @param token
     * @param mobile
     * @param newPass
     * @param confirmPass
     * @return
     */
    @POST("m2c.users/user/app/updatePass")
    @FormUrlEncoded
    Observable<ResponseCommonBean> setNewPassword(
            @Field("token") String token,
            @Field("mobile") String mobile,
            @Field("newPass") String newPass,
            @Field("confirmPass") String confirmPass
    );

    /**
     * 获取升级的版本
     * @param token
     * @param phoneType    手机类型
     * @param appType
     * @return
     */
    @GET("m2c.support/app/upg")
    Observable<ResponseCommonBean> getAppUpg(
            @Query("token") String token,
            @Query("phoneType") int phoneType,
            @Query("appType") int appType
    );

    /**
     * 商家列表
     * @return
     */
    @GET("m2c.scm/app/dealer/list")
    Observable<ResponseCommonBean> getOrderList(
          @Query("userId") String userId,
          @Query("dealerId") String dealerId,
          @Query("pageIndex") int pageIndex,
          @Query("pageNumber") int pageNumber
    );

    /**
     * 售后列表
     * @return
     */
    @GET("m2c.scm/app/dealer/saleAfter/list")
    Observable<ResponseCommonBean> getSaleAfterList(
            @Query("userId") String userId,
            @Query("dealerId") String dealerId,
            @Query("pageIndex") int pageIndex,
            @Query("pageNumber") int pageNumber
    );

    //--------------------------------------------------------
    // 媒体人

    /**
     * 媒体人基本信息获取
     * @return
     */
    @GET("m2c.media/app/media/{mediaId}")
    Observable<ResponseCommonBean> getMediaInfo(
            @Path("mediaId") String mediaId,
            @Query("token") String token
    );

    /**
     * 媒体人获取公司列表
     * @param salesmanId
     * @param rankType
     * @param rows
     * @param pageNumber
     * @return
     */
    @GET("m2c.media/salesman/rank/app")
    Observable<ResponseCommonBean> getListCompanyPromoterData(
            @Query("salesmanId") String salesmanId,
            @Query("rankType") int rankType,
            @Query("rows") int rows,
            @Query("pageNumber") int pageNumber
    );

    /**
     * 媒体人获取媒体人列表
     * @param mediaId
     * @param rows
     * @param pageNumber
     * @return
     */
    @GET("m2c.media/media/rank/app")
    Observable<ResponseCommonBean> getListMediaData(
            @Query("mediaId") String mediaId,
            @Query("rows") int rows,
            @Query("pageNumber") int pageNumber
    );

    /**
     * 提现申请 (媒体人)
     * @param token
     * @param createdUserId  userId
     * @param createdUserName  userName
     * @param strAmount
     * @param correlationId  账号id
     * @param correlationType
     * @return
     */
    @POST("m2c.trading/app/withdrawal/apply")
    @FormUrlEncoded
    Observable<ResponseCommonBean> postWithdraw(
            @Field("token") String token,
            @Field("createdUserId") String createdUserId,
            @Field("createdUserName") String createdUserName,
            @Field("strAmount") String strAmount,
            @Field("correlationId") String correlationId,
            @Field("correlationType") String correlationType
    );

    /**
     * 检查是否设置了提现密码
     * @param token
     * @param dealerId
     * @return
     */
    @GET("m2c.trading/app/account/dealer/payPwdSetFlag")
    Observable<ResponseCommonBean> isUserSetWithdrawPwd(
            @Query("token") String token,
            @Query("dealerId") String dealerId
    );

    /**
     * 修改提现密码
     * @param token
     * @param verifyCode
     * @param mobile
     * @param newPass
     * @param dealerId
     * @return
     */
    @POST("m2c.trading/app/account/dealer/payPassword")
    @FormUrlEncoded
    Observable<ResponseCommonBean> updateWithdrawPassword(
            @Field("token") String token,
            @Field("verifyCode") String verifyCode,
            @Field("mobile") String mobile,
            @Field("newPass") String newPass,
            @Field("dealerId") String dealerId
    );

    /**
     * 获取商家流水记录
     * @param token
     * @param dealerId 用户商家id
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("m2c.trading/app/accounting/dealer/inout/detail/page")
    Observable<ResponseCommonBean> getBusinessFundingData2(
            @Query("token") String token,
            @Query("dealerId") String dealerId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 商家提现申请
     * @param token
     * @param createdUserId
     * @param createdUserName
     * @param amount
     * @param correlationId
     * @param correlationType
     * @param payPassword
     * @return
     */
    @POST("m2c.trading/app/withdrawal/dealer/apply")
    @FormUrlEncoded
    Observable<ResponseCommonBean> postWithdrawByMerchant(
            @Field("token") String token,
            @Field("createdUserId") String createdUserId,
            @Field("createdUserName") String createdUserName,
            @Field("amount") String amount,
            @Field("correlationId") String correlationId,
            @Field("correlationType") String correlationType,
            @Field("payPassword") String payPassword
    );

    /**
     * 获取商家流水详细
     * @param token
     * @param correlationId  dealerId
     * @param correlationType  作为 userType 参数传递
     * @return
     */
    @GET("m2c.trading/app/accounting/myprofit/detail.inner")
    Observable<ResponseCommonBean> getFundingData(
            @Query("token") String token,
            @Query("correlationId") String correlationId,
            @Query("userType") String correlationType
    );

    /**
     * 获取媒体人流水详细
     * @param token
     * @param correlationId  accountId
     * @param correlationType
     * @return
     */
    @GET("m2c.trading/app/withdrawal/list")
    Observable<ResponseCommonBean> getBusinessFundingData(
            @Query("token") String token,
            @Query("correlationId") String correlationId,
            @Query("correlationType") String correlationType
    );

    /**
     * 获取我的收益详细
     * @param token
     * @param correlationId  accountId(用户)、companyId(商家)
     * @param correlationType
     * @return
     */
    @GET("m2c.trading/app/withdrawal/amountInfo")
    Observable<ResponseCommonBean> getMyIncomeDate(
            @Query("token") String token,
            @Query("correlationId") String correlationId,
            @Query("correlationType") String correlationType
    );

    //----------------------------------------------------------------  商家app接口

    /**
     *  场景列表
     * @param dealerId
     * @param sceneName
     * @param startTime
     * @param endTime
     * @param sceneStatus
     * @param mediaKey
     * @param pageNumber
     * @param rows
     * @return
     */
    @GET("m2c.market/app/scene/list")
    Observable<ResponseCommonBean> getSceneList(
            @Query("dealerId") String dealerId,
            @Query("sceneName") String sceneName,
            @Query("startTime") String startTime,
            @Query("endTime")String endTime,
            @Query("sceneStatus") int sceneStatus,
            @Query("mediaKey")  String mediaKey,
            @Query("pageNumber") int pageNumber,
            @Query("rows") int rows
    );

    /**
     *  场景详情
     * @param sceneId
     * @param dealerId
     * @return
     */
    @GET("m2c.market/app/scene/{sceneId}")
    Observable<ResponseCommonBean> getSceneDetails(
            @Path("sceneId") String sceneId,
            @Query("dealerId") String dealerId
    );

    /**
     *  场景下的商品列表
     * @param sceneId
     * @param dealerId
     * @return
     */
    @GET("m2c.market/app/scene/goods/list")
    Observable<ResponseCommonBean> getSceneGoodsList(
            @Query("sceneId") String sceneId,
            @Query("dealerId") String dealerId
    );

    /**
     * 场景下的媒体人列表
     * @param sceneRole
     * @param mediaNos
     * @param pageNumber
     * @param rows
     * @return
     */
    @POST("m2c.media/app/media/findMediaList")
    @FormUrlEncoded
    Observable<ResponseCommonBean> getSceneMediaList(
            @Field("sceneRole") int sceneRole,
            @Field("mediaNos") String mediaNos,
            @Field("pageNumber") int pageNumber,
            @Field("rows") int rows
    );

    //-----------------------------------------------------
    /**
     * 通过商家id 获取商家信息
     * @param dealerId
     * @return
     */
    @GET("m2c.scm/dealer/app/dealer/info")
    Observable<ResponseCommonBean> getDealerInfo(
            @Query("dealerId") String dealerId
    );

    /**
     * 商品列表
     * @param dealerId
     * @param goodsStatus
     * @param pageNum
     * @param rows
     * @return
     */
    @GET("m2c.scm/dealer/app/goods/list")
    Observable<ResponseCommonBean> getGoodsList(
            @Query("dealerId") String dealerId,
            @Query("goodsStatus") int goodsStatus,
            @Query("pageNum") int pageNum,
            @Query("rows") int rows
    );

    /**
     * 场景推广信息
     * @param sceneActId     sceneId字段
     * @param startTime    开始时间 yyyy-mm-dd
     * @param endTime      结束时间 yyyy-mm-dd
     * @param dealerId
     * @return
     */
    @GET("m2c.scm/app/dealer/sceneAct/statics")
    Observable<ResponseCommonBean> getSceneActStatics(
            @Query("sceneActId") String sceneActId,
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("dealerId") String dealerId
    );

    /**
     * 场景销售额top10
     * @param sceneActId     sceneId字段
     * @param startTime    开始时间 yyyy-mm-dd
     * @param endTime      结束时间 yyyy-mm-dd
     * @param dealerId
     * @return
     */
    @GET("m2c.scm/app/dealer/sceneAct/top/amounts")
    Observable<ResponseCommonBean> getSaleTop10(
            @Query("sceneActId") String sceneActId,
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("dealerId") String dealerId
    );

    /**
     * 销售商品top10
     * @param sceneActId     sceneId字段
     * @param startTime    开始时间 yyyy-mm-dd
     * @param endTime      结束时间 yyyy-mm-dd
     * @param dealerId
     * @return
     */
    @GET("m2c.scm/dealer/app/goods/act/sales/top10")
    Observable<ResponseCommonBean> getSaleGoodsTop10(
            @Query("sceneActId") String sceneActId,
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("dealerId") String dealerId
    );

}
