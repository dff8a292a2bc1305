/*
 * Loader that takes a StringTriple request and yields a CarBrandList.
 */
package com.quameto.common.data;

import com.quameto.bean.CarBrandList;
import com.quameto.common.request.StringTriple;

public interface CarBrandLoader extends DataLoader<CarBrandList, StringTriple> {
}
