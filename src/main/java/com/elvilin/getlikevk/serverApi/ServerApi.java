/*
 * Retrofit interface for the server's form-encoded POST calls. Each method returns a Call that the
 * caller executes or enqueues. The @POST path is resolved against the Retrofit base URL, and each
 * @Field name becomes a form key. Seven of the nine calls map the response to OrdersToPerform.
 * getPriceConfig sends only an order id, with no token.
 */
package com.elvilin.getlikevk.serverApi;

import com.elvilin.getlikevk.model.MyInfoModel;
import com.elvilin.getlikevk.model.OrdersToPerform;
import com.elvilin.getlikevk.model.PricesModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServerApi {

    //register on server
    @FormUrlEncoded
    @POST("registerEmployer")
    Call<OrdersToPerform> registerEmployer(@Field("token") String token,
                                           @Field("type_os") String typeOs);

    //get orders to perform
    @FormUrlEncoded
    @POST("getOrdersToPerfom")
    Call<OrdersToPerform> getOrdersToPerfom(@Field("token") String token,
                                            @Field("type_os") String typeOs);

    @FormUrlEncoded
    @POST("startPerfom")
    Call<OrdersToPerform> startPerfom(@Field("order_id") String orderId,
                                      @Field("token") String token);

    @FormUrlEncoded
    @POST("perfomThirdDay")
    Call<OrdersToPerform> perfomThirdDay(@Field("order_id") String orderId,
                                         @Field("token") String token);

    @FormUrlEncoded
    @POST("readyToPerfom")
    Call<OrdersToPerform> readyToPerfom(@Field("order_id") String orderId,
                                        @Field("token") String token);

    /**
     * The Java parameter is named order_id, but the form key "order_id" comes from the annotation,
     * as it does for the other order calls.
     */
    @FormUrlEncoded
    @POST("perfomReview")
    Call<OrdersToPerform> perfomReview(@Field("order_id") String order_id,
                                       @Field("token") String token);

    //get my info from server api
    @FormUrlEncoded
    @POST("getMyInfoEmployer")
    Call<MyInfoModel> getMyInfoEmployer(@Field("token") String token);

    @FormUrlEncoded
    @POST("perfomGoodReviewTop")
    Call<OrdersToPerform> perfomGoodReviewTop(@Field("order_id") String orderId,
                                              @Field("token") String token);

    //get prices config
    @FormUrlEncoded
    @POST("getPriceConfig")
    Call<PricesModel> getPriceConfig(@Field("order_id") String orderId);


}
