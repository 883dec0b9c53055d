package com.fenrevik.pmpspread.network;

import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.entity.CoilinListBean;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.IntervalEnergyDetailBean;
import com.fenrevik.pmpspread.entity.IntervalEnergyReportBean;
import com.fenrevik.pmpspread.entity.LoginResult;
import com.fenrevik.pmpspread.entity.MeCheckUpdateBean;
import com.fenrevik.pmpspread.entity.OperatingOuter;
import com.fenrevik.pmpspread.entity.OperatingStatusDetails;
import com.fenrevik.pmpspread.entity.PowerLineBean;
import com.fenrevik.pmpspread.entity.RealTimeBean;
import com.fenrevik.pmpspread.entity.SingleEnergyDetailBean;
import com.fenrevik.pmpspread.entity.SingleEnergyReportBean;
import com.fenrevik.pmpspread.entity.WarningDetails;
import com.fenrevik.pmpspread.entity.WarningOuter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * 注册
     *
     * @return Result
     */
    @POST("user/registerUser")
    @FormUrlEncoded
    Observable<Result> registerUser(@FieldMap Map<String, String> map);

    /**
     * 版本更新
     *
     * @param token Login成功后获取
     * @param version 版本号
     * @return Result<MeCheckUpdateBean>
     */
    @POST("version/appupdate")
    @FormUrlEncoded
    Observable<Result<MeCheckUpdateBean>> checkAppUpdate(@Field("token") String token,
                                                         @Field("version") int version);

    /**
     * 登录
     *
     * @param map map
     * @return Result<LoginResult>
     */
    @POST("token/checkLogin")
    @FormUrlEncoded
    Observable<Result<LoginResult>> checkLogin(@FieldMap Map<String, String> map);

    /**
     * 检查价格密码
     *
     * @param token Login成功后获取
     * @param pwd 密码
     * @return Result
     */
    @POST("user/checkPricePwd")
    @FormUrlEncoded
    Observable<Result> checkPricePassword(@Field("token") String token,
                                          @Field("pwd") String pwd);

    /**
     * 密码修改
     *
     * @param map map
     * @return Result
     */
    @POST("user/updateOpenPwd")
    @FormUrlEncoded
    Observable<Result> updateOpenPassword(@FieldMap Map<String, String> map);

    /**
     * 修改电价
     *
     * @param token Login成功后获取
     * @param elecPrice 价格
     * @return Result
     */
    @POST("user/updateElecPrice")
    @FormUrlEncoded
    Observable<Result> updateElecPrice(@Field("token") String token,
                                       @Field("elec_price") double elecPrice);

    /**
     * 检查控制密码
     *
     * @param token Login成功后获取
     * @param opassword 控制密码
     * @return Result
     */
    @POST("user/checkOper_pwd")
    @FormUrlEncoded
    Observable<Result> checkOperatePassword(@Field("token") String token,
                                            @Field("opassword") String opassword);

    /**
     * 获取厂区列表
     *
     * @param token Login成功后获取
     * @return Result<List<ElectricFactory>>
     */
    @POST("elec/get_project_factorys")
    @FormUrlEncoded
    Observable<Result<List<ElectricFactory>>> getFactoryList(@Field("token") String token);

    /**
     * 获取厂区实时数据
     *
     * @param token Login成功后获取
     * @param factoryId 项目id
     * @param branchId 分支id
     * @param bdate 日期
     * @return Result<RealTimeBean>
     */
    @POST("elecMonitor/elecList")
    @FormUrlEncoded
    Observable<Result<RealTimeBean>> getRealTimeElec(@Field("token") String token,
                                                     @Field("factory_id") String factoryId,
                                                     @Field("branch_id") String branchId,
                                                     @Field("bdate") String bdate);

    /**
     * 获取告警信息列表
     *
     * @param token Login成功后获取
     * @param pageNum 查询页码
     * @param pageSize 分页大小
     * @param logTime 日志查询日期
     * @return Result<WarningOuter>
     */
    @POST("alerm/alermList")
    @FormUrlEncoded
    Observable<Result<WarningOuter>> getAlarmList(@Field("token") String token,
                                           @Field("pageNum") int pageNum,
                                           @Field("pageSize") int pageSize,
                                           @Field("log_time") String logTime);

    /**
     * 告警记录详细
     *
     * @param token Login成功后获取
     * @param id 告警id
     * @param time 告警时间
     * @return Result<WarningDetails>
     */
    @POST("alerm/alermDetail")
    @FormUrlEncoded
    Observable<Result<WarningDetails>> getAlarmDetail(@Field("token") String token,
                                                      @Field("id") String id,
                                                      @Field("time") String time);

    /**
     * 告警处理
     *
     * @param token Login成功后获取
     * @param id 告警id
     * @return Result<WarningDetails>
     */
    @POST("alerm/alermDispose")
    @FormUrlEncoded
    Observable<Result<WarningDetails>> disposeAlarm(@Field("token") String token,
                                                    @Field("id") String id);

    /**
     * 获取设备一览列表
     *
     * @param token Login成功后获取
     * @param factoryId 电力factories id
     * @param pageNum 查询页码
     * @param pageSize 分页尺寸
     * @return Result<OperatingOuter>
     */
    @POST("run/getCoilin_list")
    @FormUrlEncoded
    Observable<Result<OperatingOuter>> getCoilinList(@Field("token") String token,
                                              @Field("factory_id") int factoryId,
                                              @Field("rid") int rid,
                                              @Field("pageNum") int pageNum,
                                              @Field("pageSize") int pageSize);

    /**
     * 获取输入设备一览详细
     *
     * @param token Login成功后获取
     * @param tgId 唯一id
     * @param deviceName 查询设备名称
     * @param panelId 电力panelId
     * @param deviceId 设备id
     * @return PowerLineBean
     */
    @POST("run/getCoilin_detail")
    @FormUrlEncoded
    Observable<Result<PowerLineBean>> getCoilinDetail(@Field("token") String token,
                                              @Field("tg_id") String tgId,
                                              @Field("device_name") String deviceName,
                                              @Field("panel_id") int panelId,
                                              @Field("device_id") int deviceId);

    /**
     * 获取输出设备一览详细(状态详细)
     *
     * @param token Login成功后获取
     * @param deviceName 查询设备名称
     * @param tgId 唯一id
     * @param panelId 电力panelId
     * @param deviceId 设备id
     * @return Result<List<OperatingStatusDetails>>
     */
    @POST("run/getCoilout_detail")
    @FormUrlEncoded
    Observable<Result<List<OperatingStatusDetails>>> getCoilOutDetail(@Field("token") String token,
                                                                      @Field("device_name") String deviceName,
                                                                      @Field("tg_id") String tgId,
                                                                      @Field("panel_id") int panelId,
                                                                      @Field("device_id") int deviceId);

    /**
     * 设备控制
     *
     * @param token Login成功后获取
     * @param deviceName 查询设备名称
     * @param tgId 唯一id
     * @param factoryId 电力factories  id
     * @param opassword 控制密码
     * @param val 控制值
     * @return Result
     */
    @POST("run/set_di")
    @FormUrlEncoded
    Observable<Result> setDi(@Field("token") String token,
                             @Field("device_name") String deviceName,
                             @Field("tg_id") String tgId,
                             @Field("factory_id") int factoryId,
                             @Field("opassword") String opassword,
                             @Field("val") int val);

    /**
     * 设备控制
     *
     * @param token Login成功后获取
     * @param deviceName 查询设备名称
     * @param tgId 唯一id
     * @param factoryId 电力factories  id
     * @param opassword 控制密码
     * @param val 控制值
     * @return Result
     */
    @POST("run/set_di")
    @FormUrlEncoded
    Observable<Result> setDiConfirmed(@Field("token") String token,
                             @Field("device_name") String deviceName,
                             @Field("tg_id") String tgId,
                             @Field("factory_id") int factoryId,
                             @Field("opassword") String opassword,
                             @Field("val") int val);

    /**
     * 获取单日电力使用情况记录表
     *
     * @param token Login成功后获取
     * @param factoryId 电力group id
     * @param categoryId 电力category id
     * @param date 查询日期
     * @param pageNum 查询页码
     * @param pageSize 分页尺寸
     */
    @POST("elec/singleDay_list")
    @FormUrlEncoded
    Observable<Result<SingleEnergyReportBean>> getSingleDayList(@Field("token") String token,
                                                                @Field("factory_id") int factoryId,
                                                                @Field("category_id") int categoryId,
                                                                @Field("date") String date,
                                                                @Field("pageNum") int pageNum,
                                                                @Field("pageSize") int pageSize);

    /**
     * 获取单机电力排序接口
     *
     * @param token Login成功后获取
     * @param factoryId 电力group id
     * @param branchId 分支编号/空开编号
     * @param date 查询日期
     * @param pageNum 查询页码
     * @param pageSize 分页尺寸
     * @return Result<CoilinListBean>
     */
    @POST("elec/singleDay_Coilin_sort")
    @FormUrlEncoded
    Observable<Result<CoilinListBean>> getSingleDayCoilinSort(@Field("token") String token,
                                                              @Field("factory_id") int factoryId,
                                                              @Field("branch_id") int branchId,
                                                              @Field("date") String date,
                                                              @Field("pageNum") int pageNum,
                                                              @Field("pageSize") int pageSize);

    /**
     * 获取指定日期范围内记录集合接口
     *
     * @param token Login成功后获取
     * @param factoryId 电力group id
     * @param categoryId 电力category id
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param pageNum 查询页面
     * @param pageSize 分页尺寸
     */
    @POST("elec/section_list")
    @FormUrlEncoded
    Observable<Result<IntervalEnergyReportBean>> getSectionList(@Field("token") String token,
                                                              @Field("factory_id") int factoryId,
                                                              @Field("category_id") int categoryId,
                                                                @Field("start_date") String startDate,
                                                                @Field("end_date") String endDate,
                                                                @Field("pageNum") int pageNum,
                                                                @Field("pageSize") int pageSize);

    /**
     * 获取单日设备的电能报告详情
     *
     * @param token Login成功后获取
     * @param factoryId 电力group id
     * @param categoryId 电力category id
     * @param date 查询日期
     */
    @POST("elec/singleDay_detail")
    @FormUrlEncoded
    Observable<Result<SingleEnergyDetailBean>> getSingleDayDetail(@Field("token") String token,
                                                              @Field("factory_id") int factoryId,
                                                              @Field("category_id") int categoryId,
                                                              @Field("branch_id") int branchId,
                                                              @Field("date") String date);

    /**
     * 获取区间段设备的电能报告详情
     *
     * @param token Login成功后获取
     * @param factoryId 电力group id
     * @param categoryId 电力category
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return Result<IntervalEnergyDetailBean>
     */
    @POST("elec/section_detail")
    @FormUrlEncoded
    Observable<Result<IntervalEnergyDetailBean>> getSectionDetail(@Field("token") String token,
                                                                  @Field("factory_id") int factoryId,
                                                                  @Field("category_id") int categoryId,
                                                                  @Field("branch_id") int branchId,
                                                                  @Field("start_date") String startDate,
                                                                  @Field("end_date") String endDate);

    /**
     * 区间输入设备电能排序接口
     *
     * @param token Login成功后获取
     * @param factoryId 电力group id
     * @param branchId 分支编号
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param pageNum 查询页码
     * @param pageSize 分页尺寸
     * @return Result<CoilinListBean>
     */
    @POST("elec/section_Coilin_sort")
    @FormUrlEncoded
    Observable<Result<CoilinListBean>> getSectionCoilinSort(@Field("token") String token,
                                                       @Field("factory_id") int factoryId,
                                                       @Field("branch_id") int branchId,
                                                       @Field("start_date") String startDate,
                                                       @Field("end_date") String endDate,
                                                       @Field("pageNum") int pageNum,
                                                       @Field("pageSize") int pageSize);
}
