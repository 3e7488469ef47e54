/*
 * Person record keyed by an int id, with a name, gender code, zodiac index, note, avatar, phone
 * and a linked Person. Two methods turn the codes into Chinese display labels. Equality and
 * hashing both use only the id, so the class works as a HashMap or HashSet key by id.
 */
package app.forum;

import com.telvito.birthdayplus.entity.Person;

public class PersonProfile {
    private int id;
    private String name;
    private int gender;
    private int signIndex;
    private Person person;
    private String note;
    private String avatar;
    private String phone;

    public int getId() {
        return this.id;
    }

    /**
     * signIndex 0 to 11 maps to the twelve sign names in order, from Aries at 0 to Pisces at 11;
     * for example, 3 gives Cancer. Any other value, negatives included, gives the unknown-sign
     * label. An unset profile has signIndex 0, so it reports Aries rather than unknown.
     */
    public String getZodiacSign() {
        switch (this.signIndex) {
            case 0:
                return "白羊座";
            case 1:
                return "金牛座";
            case 2:
                return "双子座";
            case 3:
                return "巨蟹座";
            case 4:
                return "狮子座";
            case 5:
                return "处女座";
            case 6:
                return "天秤座";
            case 7:
                return "天蝎座";
            case 8:
                return "射手座";
            case 9:
                return "魔羯座";
            case 10:
                return "水瓶座";
            case 11:
                return "双鱼座";
            default:
                return "星座未知";
        }
    }

    public String getName() {
        return this.name;
    }

    public Person getPerson() {
        return this.person;
    }

    /**
     * Gender 0 gives the female label and 1 gives the male label; any other code gives the unknown
     * label. An unset profile has gender 0, so it reads as female.
     */
    public String getGenderLabel() {
        int i = this.gender;
        if (i == 0) {
            return "女";
        }
        if (i == 1) {
            return "男";
        }
        return "性别未知";
    }

    public String getNote() {
        return this.note;
    }

    /**
     * Compares only the id, so two profiles with different names but the same id are equal.
     * hashCode is overridden to match.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PersonProfile)) {
            return false;
        }
        return this.id == ((PersonProfile) obj).getId();
    }

    /**
     * Profile id 42 hashes to 42, so equal ids always give equal hashes.
     */
    public int hashCode() {
        return this.id;
    }

    public void setSignIndex(int signIndex) {
        this.signIndex = signIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
