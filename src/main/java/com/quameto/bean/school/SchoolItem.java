/*
 * Extends BaseSchoolItem with distance text, a course count, a course list and a flag read through
 * ifyouhui(); its toString prints only distance, leaving out every inherited field.
 */
package com.quameto.bean.school;

import java.util.List;

public class SchoolItem extends BaseSchoolItem{

    //距离
    private String distance;

    /**
     * coursecount is stored apart from courselist, so it need not match the list's size.
     */
    private int coursecount;

    private List<CourseItem> courselist;

    private boolean ifyouhui;

    public boolean ifyouhui() {
        return ifyouhui;
    }

    public void setIfyouhui(boolean ifyouhui) {
        this.ifyouhui = ifyouhui;
    }

    public int getCoursecount() {
        return coursecount;
    }

    public void setCoursecount(int coursecount) {
        this.coursecount = coursecount;
    }

    public List<CourseItem> getCourselist() {
        return courselist;
    }

    public void setCourselist(List<CourseItem> courselist) {
        this.courselist = courselist;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "SchoolItem{" +
                "distance='" + distance + '\'' +
                '}';
    }
}
