/*
 * Supplies fixed SQL text for filtering question rows: WHERE-clause fragments chosen by array
 * index, and comma-separated ID lists. The fragments test a numeric type column, a LicenseType
 * value, or whether strtype_l belongs to a chapter subquery. The ID strings have no trailing
 * comma, so each can go directly inside an SQL IN (...) list. Nothing here runs a query; every
 * member is a static string built once when the class loads.
 */
package com.quameto.db.helper;

/**
 * 题目查询用的过滤条件和题目ID列表
 */
public class LicenseQueryFilters {

    /**
     * Nine fragments chosen by position. The first three cast strTppe to an integer so text values
     * such as '4' compare as numbers, and they differ only in whether 6 or 5 is added to the base
     * set 1,2,3,4,9. The other six each match one LicenseType value. Leading and trailing spaces
     * let these fragments be joined to other clauses without extra padding.
     */
    public static final String[] examTypeFilters = {" cast(strTppe as int) in(1,2,3,4,9) ",
            " cast(strTppe as int) in(1,2,3,4,6,9) ", " cast(strTppe as int) in(1,2,3,4,5,9) ",
            " LicenseType='DEF' ", " LicenseType='ZABCDJ' ", " LicenseType='ZA' ",
            " LicenseType='ZB' ", " LicenseType='ZC' ", " LicenseType='D' ",};
    /**
     * Four fragments; the first three are identical, so indexes 0 to 2 select the same rows.
     * Unlike the other arrays these carry no padding spaces, so the caller must separate them from
     * adjacent SQL text.
     */
    public static final String[] carTypeFilters = {"cast(strTppe as int) in (1,2,3,4,5,6,7,9)",
            "cast(strTppe as int) in (1,2,3,4,5,6,7,9)",
            "cast(strTppe as int) in (1,2,3,4,5,6,7,9)", "LicenseType='DEF'",};
    /**
     * Thirteen chapter-level counterparts. Indexes 0 to 8 follow examTypeFilters: the same fid
     * sets, and the same LicenseType values at 3 to 8. Indexes 9 to 12 follow carTypeFilters 0 to
     * 3. The subquery fragments end with the parenthesis opened by "in (" still open, so they form
     * valid SQL only once a closing ')' is appended after them.
     */
    public static final String[] chapterFilters = {
            " strtype_l in (select mid  from chapter where  fid in(1,2,3,4,9) ",
            " strtype_l in (select mid  from chapter where  fid in(1,2,3,4,9,6) ",
            " strtype_l in (select mid  from chapter where  fid in(1,2,3,4,9,5) ",
            " LicenseType ='DEF' ",

            " LicenseType='ZABCDJ' ", " LicenseType='ZA' ", " LicenseType='ZB' ",
            " LicenseType='ZC' ", " LicenseType='D' ",

            " strtype_l in (select mid  from chapter where  fid in(1,2,3,4,5,6,7,9) ",
            " strtype_l in (select mid  from chapter where  fid in(1,2,3,4,5,6,7,9) ",
            " strtype_l in (select mid  from chapter where  fid in(1,2,3,4,5,6,7,9) ",

            " LicenseType ='DEF' ",};


    /**
     * Comma-separated question IDs with no trailing comma, running "2600265,2600278,...,2844060",
     * ready to sit inside IN (...). The final append joins its IDs with + instead of separate
     * appends, which yields the same text.
     */
    public static String idListD = new StringBuilder().append("2600265,").append("2600278,")
            .append("2711748,").append("2600209,").append("2600256,").append("2600328,")
            .append("2600249,").append("2600897,").append("2711769,").append("2600101,")
            .append("2711784,").append("2600305,").append("2600833,").append("2600881,")
            .append("2600143,").append("2600023,").append("2600486,").append("2600087,")
            .append("2600817,").append("2600253,").append("2600102,").append("2600254,")
            .append("2600246,").append("2600814,").append("2600214,").append("2600210,")
            .append("2600088,").append("2600084,").append("2711786,").append("2600122,")
            .append("2600605,").append("2600537,").append("2600152,").append("2600602,")
            .append("2600212,").append("2711731,").append("2600069,").append("2711740,")
            .append("2711733,").append("2711770,").append("2600223,").append("2600820,")
            .append("2600573,").append("2600156,").append("2600448,").append("2600186,")
            .append("2600499,").append("2600872,").append("2600532,").append("2711779,")
            .append("2711737,").append("2711764,").append("2600310,").append("2600340,")
            .append("2600418,").append("2600856,").append("2711767,").append("2711777,")
            .append("2600014,").append("2600882,").append("2600810,").append("2600426,")
            .append("2600822,").append("2600089,").append("2600899,").append("2600139,")
            .append("2600424,").append("2600879,").append("2600541,").append("2711780,")
            .append("2600103,").append("2600813,").append("2600153,").append("2600855,")
            .append("2600509,").append("2600251,").append("2600606,").append("2600293,")
            .append("2600890,").append("2600821,").append("2600862,").append("2600547,")
            .append("2600873,").append("2600481,").append("2600348,").append("2600548,")
            .append("2711763,").append("2600721,").append("2711727,").append("2600185,")
            .append("2844034," + "2844031," + "2844020," + "2844041," + "2844059," + "2844099,"
                    + "2844058," + "2844042," + "2844061," + "2844060").toString();

    /**
     * Built the same way as idListD, ending with "2844158".
     */
    public static String idListE = new StringBuilder().append("2601468,").append("2601472,")
            .append("2601778,").append("2601757,").append("2601624,").append("2601745,")
            .append("2602134,").append("2601491,").append("2601506,").append("2601814,")
            .append("2601742,").append("2602008,").append("2601790,").append("2711884,")
            .append("2602064,").append("2601765,").append("2601797,").append("2602034,")
            .append("2601695,").append("2601771,").append("2601686,").append("2601616,")
            .append("2602097,").append("2601982,").append("2601849,").append("2601569,")
            .append("2601785,").append("2601709,").append("2601802,").append("2601825,")
            .append("2601571,").append("2602120,").append("2601704,").append("2601669,")
            .append("2601843,").append("2601761,").append("2601826,").append("2602032,")
            .append("2601528,").append("2601466,").append("2601885,").append("2601467,")
            .append("2602023,").append("2602072,").append("2601665,").append("2601789,")
            .append("2601823,").append("2601672,").append("2601599,").append("2601470,")
            .append("2601827,").append("2601502,").append("2602113,").append("2711864,")
            .append("2601735,").append("2602063,").append("2601769,").append("2601697,")
            .append("2601768,").append("2601884,").append("2601602,").append("2711804,")
            .append("2602125,").append("2601923,").append("2602152,").append("2601509,")
            .append("2601465,").append("2711802,").append("2602143,").append("2602151,")
            .append("2602104,").append("2601469,").append("2601660,").append("2601794,")
            .append("2601568,").append("2601515,").append("2601740,").append("2601968,")
            .append("2601841,").append("2601787,").append("2601760,").append("2601682,")
            .append("2601684,").append("2601850,").append("2601839,").append("2601776,")
            .append("2601858,").append("2602038,").append("2601485,").append("2601505,")
            .append("2844108," + "2844104," + "2844113," + "2844118," + "2844175," + "2844110,"
                    + "2844120," + "2844121," + "2844193," + "2844158").toString();

    /**
     * Same format as the lists above: a single chain of appends ending with "2601464".
     */
    public static String idListF = new StringBuilder().append("2601203,").append("2601221,")
            .append("2601222,").append("2601189,").append("2601236,").append("2601218,")
            .append("2601220,").append("2601225,").append("2601065,").append("2601190,")
            .append("2601194,").append("2601418,").append("2601070,").append("2601116,")
            .append("2601406,").append("2601067,").append("2601191,").append("2601259,")
            .append("2601223,").append("2601214,").append("2601152,").append("2601256,")
            .append("2601118,").append("2601144,").append("2601445,").append("2601443,")
            .append("2601421,").append("2601100,").append("2601325,").append("2601119,")
            .append("2601069,").append("2601147,").append("2601071,").append("2601456,")
            .append("2601265,").append("2601407,").append("2601101,").append("2601084,")
            .append("2601149,").append("2601464").toString();

    /**
     * Same format; every ID in it begins with 2602.
     */
    public static String idListG = new StringBuilder().append("2602322,").append("2602310,")
            .append("2602349,").append("2602169,").append("2602229,").append("2602311,")
            .append("2602195,").append("2602211,").append("2602277,").append("2602325,")
            .append("2602182,").append("2602194,").append("2602178,").append("2602364,")
            .append("2602347,").append("2602266,").append("2602274,").append("2602278,")
            .append("2602304,").append("2602313").toString();

    /**
     * Each of its ten IDs appears twice, first in one order and then sorted. Inside an IN list a
     * repeated value matches the same rows as a single one.
     */
    public static String idListH = new StringBuilder().append("129,").append("278,").append("279,")
            .append("304,").append("209,").append("297,").append("510,").append("555,")
            .append("540,").append("284,").append("129,").append("209,").append("278,")
            .append("279,").append("284,").append("297,").append("304,").append("510,")
            .append("540,").append("555").toString();

    /**
     * Thirteen IDs in ascending order, same format.
     */
    public static String idListI =
            new StringBuilder().append("1560,").append("1593,").append("1718,").append("1733,")
                    .append("1786,").append("1789,").append("1879,").append("1914,").append("2067,")
                    .append("2068,").append("2180,").append("2206,").append("2265").toString();

    /**
     * Six IDs in the same comma-separated format.
     */
    public static String idListJ =
            new StringBuilder().append("1172,").append("1291,").append("1190,").append("1294,")
                    .append("1301,").append("1306").toString();

    /**
     * A single ID with no comma, so it can be compared with = or used as a one-item IN list.
     */
    public static String idK = new StringBuilder().append("2422").toString();


}
