package app.forum;

public class RememberMsgEntity {

    private int type;
    private int status;
    private int id;
    private String message;
    private String time;
    private String avatar;
    private long addTime;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
