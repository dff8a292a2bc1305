/*
 * Gives callers one object from which to reach the app's data loaders. The locator is created once
 * from an Application. Each getter forwards that stored context to a provider or factory and
 * returns what comes back. Most getters go through the lazy providers in this package, so callers
 * share their cached instances; the four VIP getters go to the provider2 service providers
 * instead.
 */
package com.quameto.common.provider;

import android.app.Application;
import android.content.Context;

import com.quameto.bean.detail.Detail;
import com.quameto.bean.detail.DetailCommentList;
import com.quameto.bean.examgroup.AdorersBean;
import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.bean.examgroup.GetFlowersBean;
import com.quameto.bean.examgroup.RecordInfoList;
import com.quameto.bean.examgroup.SendFlowersBean;
import com.quameto.common.data.CarBrandLoader;
import com.quameto.common.data.CountryLoader;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.DetailCommentLoader;
import com.quameto.common.data.GenericLoaderFactory;
import com.quameto.common.data.TextLoader;
import com.quameto.common.data.VipPayChannelLoader;
import com.quameto.common.data.VipPriceLoader;
import com.quameto.common.data.VipStatusLoader;
import com.quameto.common.provider2.AccountServiceProvider;
import com.quameto.common.provider2.CarServiceProvider;
import com.quameto.common.provider2.ExamServiceProvider;
import com.quameto.common.provider2.SettingsServiceProvider;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.CommentListRequest;
import com.quameto.common.request.DetailRequest;

/**
 * 提供各种数据请求
 */
public class ServiceLocator {

    static private ServiceLocator instance;

    /**
     * Only the first call's Application is kept; any Application passed later is ignored.
     */
    static public ServiceLocator getInstance(Application app) {
        if (instance == null) {
            instance = new ServiceLocator(app);
        }
        return instance;
    }

    /**
     * Always the Application given at creation, so providers first reached through this locator
     * are built with an app-wide context. A provider first reached elsewhere keeps whatever
     * context that caller gave it.
     */
    private final Context context;

    private ServiceLocator(Application app) {
        this.context = app;
    }

    public DataLoader<Detail, DetailRequest> getDetailRequest() {
        return DetailModelProvider.get(context);
    }

    public CountryLoader getCountryLoader() {
        return CountryAndCarBrandProvider.getCountryLoader(context);
    }

    public CarBrandLoader getCarBrandLoader() {
        return CountryAndCarBrandProvider.getCarBrandLoader(context);
    }

    /**
     * Returns a raw DataLoader, so callers pick the result and request types themselves and get no
     * compile-time check on them.
     */
    public DataLoader getGenericLoader() {
        return GenericLoaderFactory.get(context);
    }

    public DataLoader<DetailCommentList, CommentListRequest> getDetailCommentList() {
        return DetailCommentLoader.getInstance(context);
    }

    /**
     * The seven getters from here to getRecordInfo return SimpleNetworkModel instances cached in
     * SimpleNetworkModelProvider, typed here as DataLoaders for specific beans.
     */
    public DataLoader<GetFlowersBean, BaseRequest> getGetFlowers() {
        return SimpleNetworkModelProvider.getGetFlowersModel(context);
    }

    public DataLoader<SendFlowersBean, BaseRequest> getSendFlowers() {
        return SimpleNetworkModelProvider.getSendFlowersModel(context);
    }

    public DataLoader<AdorersBean, BaseRequest> getAdorers() {
        return SimpleNetworkModelProvider.getAdorersModel(context);
    }

    public DataLoader<Object, BaseRequest> getObjectRequest() {
        return SimpleNetworkModelProvider.getObjectModel(context);
    }

    public DataLoader<CircleCommentInfo, BaseRequest> getCircleComment() {
        return SimpleNetworkModelProvider.getCircleCommentModel(context);
    }

    public DataLoader<CircleCommentInfo.CommentareaEntity, BaseRequest> getCommentArea() {
        return SimpleNetworkModelProvider.getCommentAreaModel(context);
    }

    public DataLoader<RecordInfoList, BaseRequest> getRecordInfo() {
        return SimpleNetworkModelProvider.getRecordInfoModel(context);
    }

    /**
     * 获取检查Vip状态接口的实现
     */
    public VipStatusLoader getCheckStatusService() {
        // Each VIP getter relies on a provider2 service also implementing the interface it is
        // returned as; here the settings service must be a VipStatusLoader.
        return SettingsServiceProvider.getSettingsService(context);
    }

    /**
     * 获取Vip可用的支付渠道接口的实现
     */
    public VipPayChannelLoader getPayChannelService() {
        return ExamServiceProvider.getExamService(context);
    }


    /**
     * 获取Vip价格的接口实现
     */
    public VipPriceLoader getPriceService() {
        return CarServiceProvider.getCarService(context);
    }

    /**
     * 获取取消支付vip订单的接口实现
     */
    public TextLoader getCancelPayService() {
        return AccountServiceProvider.getAccountService(context);
    }
}
