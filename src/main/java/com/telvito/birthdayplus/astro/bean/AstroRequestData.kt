package com.telvito.birthdayplus.astro.bean

//请求参数
class AstroRequestData {
    /**
     * 单人的
     */
    var href: String = ""//星盘
    /**
     * All single-chart fields default to "", so unset values go out as empty strings rather than
     * being left out.
     */
    var sex: String = ""//性别
    var birthday: String = ""//何时
    var date_param: String = ""//何时为实时行星
    var time: String = ""//何时的时区时
    var radius: String = ""//预计算的界限
    var name: String = ""//名称
    var lat: String = ""//纬度
    var lng: String = ""//经度
    /**
     * Kept as a string here, while AstroSettingEntity holds astro_type as an Int.
     */
    var astro_type: String = ""//0为黄道，1为恒星
    var setting: String = ""
    var time_zone: String = ""//时区
    /**
     * 多人的
     */
    var main_sex: String = ""//性别
    var main_date: String = ""//何时
    var main_name: String = ""//名称
    var main_lng: String = ""//经度
    var main_lat: String = ""//纬度
    var sec_sex: String = ""//性别
    var sec_date: String = ""//何时
    var sec_name: String = ""//名称
    var sec_lng: String = ""//经度
    var sec_lat: String = ""//纬度
    //星盘类型
    var synastry_type: Int = 1
    var main_time_zone: String = ""
    var sec_time_zone: String = ""


}
