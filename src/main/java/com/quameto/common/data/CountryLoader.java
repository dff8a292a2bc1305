package com.quameto.common.data;

import com.quameto.bean.CountryList;
import com.quameto.common.request.StringTriple;

/**
 * Loads a list of countrys
 *
 */
public interface CountryLoader extends DataLoader<CountryList, StringTriple> {

}
