/*
 * A delivery address (consignee) for orders: recipient name and phones, province, city, district
 * or county, street address, label and default flag, plus ids, coordinates, fees and flags for
 * checkout. The getters for province, city, district, address, name, phone and postcode return ""
 * for a blank value, and equals and hashCode are built on those getters, so a null and an empty
 * value count as the same. Several accessors are second names: getAreaId for districtId,
 * getDetailAddress for getAddress, getNameInfo and getAddressInfo for the joined texts,
 * getLocation for coord.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.Serializable;

public class ConsigneeEntity implements AdapterItem, Serializable {

    /**
     * Fixed, so an instance serialised earlier still reads back after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;
    private int id;// 地址id
    private int type;
    private int gender;
    private String name;// 姓名
    private String phone;// 手机号
    private String tel;// 电话
    private String province;// 省
    private String city; // 市
    private int labelId;// 标签Id
    private String district;// 区县
    private String postCode;// 邮编
    private String address;// 地址
    /**
     * A new address counts as the default until setDefault(false) is called.
     */
    private boolean defaultFlag = true;
    private String houseNumber;

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns "" rather than null or blank, so equals and hashCode can call String methods on it.
     */
    public String getProvince() {
        if (StringUtils.isBlank(province)) {
            return "";
        }
        return province;
    }

    public String getTel() {
        return tel;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * @return the postCode
     */
    public String getPostCode() {
        if (StringUtils.isBlank(postCode)) {
            return "";
        }
        return postCode;
    }

    /**
     * @param postCode the postCode to set
     */
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public int getType() {
        return type;
    }

    public int getGender() {
        return gender;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isDefault() {
        return defaultFlag;
    }

    public void setDefault(boolean flag) {
        this.defaultFlag = flag;
    }

    /**
     * Reads the fields directly, not the blank-safe getters; e.g. province "A", city "B", district
     * "C" and address "D" give "A B C", a line break, then "D".
     */
    public String getFullAddress() {
        return province + " " + city + " " + district + "\n" + address;
    }

    /**
     * Joins the raw name and phone with one space.
     */
    public String getNameAndPhone() {
        return name + " " + phone;
    }

    public String getAddress() {
        if (StringUtils.isBlank(address)) {
            return "";
        }
        return address;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    /**
     * @return the name
     */
    public String getName() {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        return name;
    }

    /**
     * @return the district
     */
    public String getDistrict() {
        if (StringUtils.isBlank(district)) {
            return "";
        }
        return district;
    }

    /**
     * @return the city
     */
    public String getCity() {
        if (StringUtils.isBlank(city)) {
            return "";
        }
        return city;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @param district the district to set
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        if (StringUtils.isBlank(phone)) {
            return "";
        }
        return phone;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Three lines: name and phone, then the region, then the address with a trailing space; fields
     * are read raw, as in getFullAddress.
     */
    @Override
    public String toString() {
        return name + " " + phone + "\n" + province + " " + city + " " + district + "\n" + address + " ";
    }

    /**
     * Equal when the other object is a ConsigneeEntity with the same id and gender and the same
     * province, city, district, address, name, phone and postcode as the getters return them; tel,
     * house number, label, type and every field declared below do not count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof ConsigneeEntity)) {
            return false;
        }
        ConsigneeEntity consignee = (ConsigneeEntity) o;
        return !(this.getId() != consignee.getId()
                || !this.getProvince().equals(consignee.getProvince())
                || !this.getCity().equals(consignee.getCity())
                || this.getGender() != consignee.getGender()
                || !this.getDistrict().equals(consignee.getDistrict())
                || !this.getAddress().equals(consignee.getAddress())
                || !this.getName().equals(consignee.getName())
                || !this.getPhone().equals(consignee.getPhone())
                || !this.getPostCode().equals(consignee.getPostCode()) || this
                .getGender() != gender);
    }

    /**
     * Folds the fields that equals compares with the factor 31, in the order id, gender, province,
     * city, district, address, name, phone, postcode, so equal addresses give equal hashes; the
     * blank-safe getters keep every string here non-null.
     */
    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + getGender();
        result = 31 * result + getProvince().hashCode();
        result = 31 * result + getCity().hashCode();
        result = 31 * result + getDistrict().hashCode();
        result = 31 * result + getAddress().hashCode();
        result = 31 * result + getName().hashCode();
        result = 31 * result + getPhone().hashCode();
        result = 31 * result + getPostCode().hashCode();
        return result;
    }

    public void setLatitude(double lat) {
    }

    public void setLongitude(double lng) {

    }

    public void setLevel(int level) {
    }

    public void setSelected(boolean isSelected) {
    }

    public void setStatus(int status) {
    }

    /*
     * Ids, shipping data and flags the address, checkout and pick screens read and set.
     */
    private int cityId;
    /**
     * districtId also backs getAreaId.
     */
    private int districtId;
    private String backupPhone;
    private String street;
    private String coord;// 经纬度
    private long shippingFare;
    private long shansongFee;
    private String tip;
    private boolean supportShanSong;
    private int storeId;
    private int orderType;
    private int defaultState;
    /**
     * true until setAvailable(false).
     */
    private boolean available = true;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    /** The area (district) id. */
    public int getAreaId() {
        return districtId;
    }

    /**
     * Prefers the county field and falls back to getDistrict() when it is blank; e.g. county null
     * and district "C" gives "C", and both blank gives "".
     */
    public String getCounty() {
        if (!StringUtils.isBlank(county)) {
            return county;
        }
        return getDistrict();
    }

    public String getDetailAddress() {
        return getAddress();
    }

    /**
     * Second name for getNameAndPhone; getAddressInfo likewise returns getFullAddress.
     */
    public String getNameInfo() {
        return getNameAndPhone();
    }

    public String getAddressInfo() {
        return getFullAddress();
    }

    public String getBackupPhone() {
        return backupPhone;
    }

    public void setBackupPhone(String backupPhone) {
        this.backupPhone = backupPhone;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /** The coordinates of the address, as the server gives them. */
    public String getLocation() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public void setShippingFare(long shippingFare) {
        this.shippingFare = shippingFare;
    }

    public void setShansongFee(long shansongFee) {
        this.shansongFee = shansongFee;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setSupportShanSong(boolean supportShanSong) {
        this.supportShanSong = supportShanSong;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /** 0 not marked, 1 the default address, other values the address picked for this order. */
    public int getDefaultState() {
        return defaultState;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    private int addressType;
    private String county;
    private int countyId;
    private String fullAddress;
    private String secondPhone;

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setSecondPhone(String secondPhone) {
        this.secondPhone = secondPhone;
    }
}
