/*
 * Holds a postal address (country, province, city, street, detail, zip) and a separate set of
 * image display fields: image URL, URI, three margins and two ratios, all kept as strings. Each
 * accessor reads or writes its own field with no checks, so any field is null until its setter
 * runs. No field is derived from another. onAddressPick is an empty hook.
 */
package app.forum;

/**
 * 地址2
 */
public class AddressInfo2 {
    private String country; // 国家
    private String street; // 街道
    private String province; // 省
    private String detail; // 详细地址
    private String city; // 城市
    private String zip; // 邮政编码

    public String getCountry() {
        return this.country;
    }

    public String getStreet() {
        return this.street;
    }

    public String getProvince() {
        return this.province;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getCity() {
        return this.city;
    }

    public String getZip() {
        return this.zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Empty: it neither reads nor stores its argument, so calling it changes no field.
     */
    public void onAddressPick(String str) {
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * The image fields from here on do not depend on the address fields, and nothing here links
     * the two groups.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Margins are stored as raw strings, not numbers, so any unit or parsing belongs to the
     * caller.
     */
    private String marginTop;

    public String getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    private String marginRight;

    public String getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(String marginRight) {
        this.marginRight = marginRight;
    }

    private String marginBottom;

    public String getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * Both ratios are strings as well, with no validation or arithmetic in this class.
     */
    private String imgRatio;

    public String getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(String imgRatio) {
        this.imgRatio = imgRatio;
    }

    private String widthRatio;

    public String getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(String widthRatio) {
        this.widthRatio = widthRatio;
    }
}
