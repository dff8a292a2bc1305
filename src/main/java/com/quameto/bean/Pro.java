package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the bundled city list with its cities.
 */
public class Pro implements Serializable {

    public String id;
    public String name;
    public List<City> citys;
}
