package app.forum;

/**
 * One calling-code entry: the index letter it is listed under, the country or region name, its
 * short name and the calling code without "+".
 */
public class CityInfo2 {
    private String index;
    private String cityName;
    private String shortName;
    private String code;

    public CityInfo2() {
    }

    public CityInfo2(String index, String cityName, String shortName, String code) {
        this.index = index;
        this.cityName = cityName;
        this.shortName = shortName;
        this.code = code;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
