/*
 * Holds two independent lazy singletons, a CountryLoader and a CarBrandLoader, each created on the
 * first call of its own getter with that call's context.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.CarBrandLoader;
import com.quameto.common.data.CountryLoader;
import com.quameto.common.data.impl.CarBrandRepository;
import com.quameto.common.data.impl.CountryListProvider;

public class CountryAndCarBrandProvider {
    static private CarBrandLoader carBrandLoader;
    static private CountryLoader countryLoader;

    static public CountryLoader getCountryLoader(Context context) {
        if (countryLoader == null) {
            countryLoader = new CountryListProvider(context);
        }
        return countryLoader;
    }

    /**
     * Fills only carBrandLoader, so asking for countries never builds the car brand repository,
     * and asking for brands never builds the country list.
     */
    static public CarBrandLoader getCarBrandLoader(Context context) {
        if (carBrandLoader == null) {
            carBrandLoader = new CarBrandRepository(context);
        }
        return carBrandLoader;
    }

}
