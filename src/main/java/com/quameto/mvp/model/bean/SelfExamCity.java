package com.quameto.mvp.model.bean;

import java.util.List;

/**
 * The cities where the self-study direct exam (自学直考) can be booked (raw self_exam_city). title
 * is the region heading shown above the first city of a region, empty for the others.
 */
public class SelfExamCity {

    public List<City> citys;

    public static class City {
        public String id;
        public String name;
        public String title;
    }
}
