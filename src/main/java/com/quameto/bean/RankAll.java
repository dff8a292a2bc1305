package com.quameto.bean;

/**
 * The score ranking of the requested subject, car type and province.
 */
public class RankAll {
    public RankList rank;
}
