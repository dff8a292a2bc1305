/*
 * Network loader for BaoGuoRenList, requested with SurePassRequest. Its only specialisation of
 * SimpleNetworkModel is returning ApiBaoGuo as the model class.
 */
package com.quameto.common.data;

import android.content.Context;

import com.quameto.bean.BaoGuoRenList;
import com.quameto.bean.api.ApiBaoGuo;
import com.quameto.common.request.SurePassRequest;

public class BaoGuoRenLoader extends SimpleNetworkModel<BaoGuoRenList, SurePassRequest> {
    public BaoGuoRenLoader(Context context) {
        super(context);
    }

    @Override
    protected Class<ApiBaoGuo> getModelClass() {
        return ApiBaoGuo.class;
    }
}
