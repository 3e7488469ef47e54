package app.forum;

/**
 * Name paired with a double weight.
 */
public class WeightedName {
    private String name;
    private double weight;

    public String getName() {
        return this.name;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setWeight(double d) {
        this.weight = d;
    }
}
