/*
 * Stores one string code per banner slot, eight in all, as private fields that each have a getter
 * and a setter. Each field name matches a BannerDataList field of the same name in
 * AllBannerResult. That class's home, jkqad, practopbanad, tiebareplybotbanad and simulationad
 * slots have no code here.
 */
package com.quameto.bean.banner;

/*
 *  description : 接口返回的banner和信息流广告code标识
 */
public class BannerCode {

    /**
     * Every field starts null, and its getter returns null until the matching setter runs; no
     * setter checks its argument, so null or empty codes are stored as given.
     */
    private String discoverybanad;
    private String hometopbanad;
    private String hometoprightbanad;
    private String jxtopbanad;
    private String newcartopbanad;
    private String signuptopbanad;
    private String toolstopbanad;
    private String welfaremiddlebanad;          //福利体验中部banner

    public String getWelfaremiddlebanad() {
        return welfaremiddlebanad;
    }

    public void setWelfaremiddlebanad(String welfaremiddlebanad) {
        this.welfaremiddlebanad = welfaremiddlebanad;
    }

    public String getHometoprightbanad() {
        return hometoprightbanad;
    }

    public void setHometoprightbanad(String hometoprightbanad) {
        this.hometoprightbanad = hometoprightbanad;
    }

    public void setHometopbanad(String hometopbanad) {
        this.hometopbanad = hometopbanad;
    }

    public void setToolstopbanad(String toolstopbanad) {
        this.toolstopbanad = toolstopbanad;
    }

    public void setJxtopbanad(String jxtopbanad) {
        this.jxtopbanad = jxtopbanad;
    }


    public String getHometopbanad() {
        return hometopbanad;
    }

    public String getToolstopbanad() {
        return toolstopbanad;
    }

    public String getJxtopbanad() {
        return jxtopbanad;
    }

    public String getNewcartopbanad() {
        return newcartopbanad;
    }

    public void setNewcartopbanad(String newcartopbanad) {
        this.newcartopbanad = newcartopbanad;
    }

    public String getSignuptopbanad() {
        return signuptopbanad;
    }

    public void setSignuptopbanad(String signuptopbanad) {
        this.signuptopbanad = signuptopbanad;
    }

    public String getDiscoverybanad() {
        return discoverybanad;
    }

    public void setDiscoverybanad(String discoverybanad) {
        this.discoverybanad = discoverybanad;
    }

}
