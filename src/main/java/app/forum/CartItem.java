/*
 * One cart entry with a name, a code, a price and a checked flag. The price is a double in
 * whatever unit the caller sets, and it is returned unchanged.
 */
package app.forum;

public class CartItem {
    private String name;
    private double price;
    private String code;
    private boolean checked;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void ignoreQuantity(int quantity) {

    }
}
