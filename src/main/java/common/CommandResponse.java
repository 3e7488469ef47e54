package common;

public class CommandResponse {

    private com.telvito.birthdayplus.entity.Person person;
    private int type;

    public com.telvito.birthdayplus.entity.Person getPerson() {
        return person;
    }

    public int getType() {
        return type;
    }

    public void setPerson(com.telvito.birthdayplus.entity.Person person) {
        this.person = person;
    }

    public void setType(int type) {
        this.type = type;
    }
}
