package app.forum;

public class PayOption {

    private boolean selected;
    private int operatorCount;
    private boolean recommended;
    private double price;
    private String couponId;
    private String name;
    private int id;
    private int index;
    private boolean defaultValue;
    private boolean recommend;
    private int answerNumber;
    private String explain;

    public boolean isSelected() {
        return selected;
    }

    public int getOperatorCount() {
        return operatorCount;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setAnswerNumber(int answerNumber) {
        this.answerNumber = answerNumber;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }
}
