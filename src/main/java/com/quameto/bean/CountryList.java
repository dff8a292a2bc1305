package com.quameto.bean;

import java.util.ArrayList;

/**
 * The countries of the car-logo pages, as sent in the list of the carbrand/countrylist reply.
 */
public class CountryList extends ArrayList<Country> {
}
