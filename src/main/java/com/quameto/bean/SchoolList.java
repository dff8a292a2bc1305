package com.quameto.bean;

import java.util.List;

/**
 * Reply of jxlist?proid&cityid: the driving schools of a city. It has no envelope.
 */
public class SchoolList {

    public List<School> school;
}
