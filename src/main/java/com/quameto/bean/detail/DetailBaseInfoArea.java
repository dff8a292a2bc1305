/*
 * Holds the base info block of a detail: an id, a map address button typed with Location, a list
 * of phone numbers, and a route button named rountline. Each field has a getter and a setter with
 * no checks. rountline uses a raw TextButton, so its payload type is unchecked, unlike mapaddr.
 */
package com.quameto.bean.detail;

import com.quameto.bean.Location;
import com.quameto.bean.TextButton;

import java.util.List;

public class DetailBaseInfoArea {

    private long id;
    private TextButton<Location> mapaddr;
    private List<String> tel;
    private TextButton rountline;


    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setMapaddr(TextButton<Location> mapaddr) {
        this.mapaddr = mapaddr;
    }


    public void setTel(List<String> tel) {
        this.tel = tel;
    }

    public void setRountline(TextButton rountline) {
        this.rountline = rountline;
    }

    public TextButton<Location> getMapaddr() {
        return mapaddr;
    }


    public List<String> getTel() {
        return tel;
    }

    public TextButton getRountline() {
        return rountline;
    }


}
