package bean;

public class MasterServiceModuleBean {

    private com.telvito.birthdayplus.api.CommonArrayResp<com.telvito.birthdayplus.entity.MasterServicesBean> services;
    private com.telvito.birthdayplus.entity.MovementConfigEntity config;

    public com.telvito.birthdayplus.api.CommonArrayResp<com.telvito.birthdayplus.entity.MasterServicesBean> getServices() {
        return services;
    }

    public com.telvito.birthdayplus.entity.MovementConfigEntity getConfig() {
        return config;
    }

    public void setServices(com.telvito.birthdayplus.api.CommonArrayResp<com.telvito.birthdayplus.entity.MasterServicesBean> services) {
        this.services = services;
    }

    public void setConfig(com.telvito.birthdayplus.entity.MovementConfigEntity config) {
        this.config = config;
    }
}
