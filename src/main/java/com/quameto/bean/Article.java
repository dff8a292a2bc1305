package com.quameto.bean;

/**
 * An entry of the built-in guide article lists: its id, the id of its category (pid), whether it
 * opens a sub-list (isclass 1), its title and a one-line summary (sinfo).
 */
public class Article {

    private int id;
    private int pid;
    private int isclass;
    private String title;
    private String sinfo;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getIsclass() {
        return isclass;
    }

    public void setIsclass(int isclass) {
        this.isclass = isclass;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinfo() {
        return sinfo;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    /**
     * The page of the article: the set url, else its bundled page (assets/article/<id>.html).
     */
    public String getUrl() {
        if (url == null) {
            return "file:///android_asset/article/" + id + ".html";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
