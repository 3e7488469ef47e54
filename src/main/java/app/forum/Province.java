package app.forum;

import com.telvito.birthdayplus.entity.City;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A province of the address dictionary with its cities by name.
 */
public class Province implements Serializable {

    private int id;
    private String name;
    private String[] cityNames;
    private HashMap<String, City> cityMap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getCityNames() {
        return cityNames;
    }

    public void setCityNames(String[] cityNames) {
        this.cityNames = cityNames;
    }

    public void setCityMap(HashMap<String, City> cityMap) {
        this.cityMap = cityMap;
    }
}
