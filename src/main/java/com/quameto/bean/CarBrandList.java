package com.quameto.bean;

import java.util.ArrayList;

/**
 * One page of car brands of a country, as sent in the list of the carbrand/brandlist reply.
 */
public class CarBrandList extends ArrayList<CarBrand> {
}
