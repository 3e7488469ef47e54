package network;

public class MasterBundle {

    private String services;
    private com.telvito.birthdayplus.entity.MovementConfigEntity config;

    public void setServices(String services) {
        this.services = services;
    }

    public void setConfig(com.telvito.birthdayplus.entity.MovementConfigEntity config) {
        this.config = config;
    }
}
