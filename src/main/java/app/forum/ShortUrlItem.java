package app.forum;

public class ShortUrlItem {

    private String url;

    public String getUrl() {
        return url;
    }

    private String longUrl;
    private String errNo;
    private String errMsg;
    private String code;

    public void setShortUrl(String shortUrl) {
        this.url = shortUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public void setErrNo(String errNo) {
        this.errNo = errNo;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
