/*
 * Name with a double weight, used as the value type of IndexHolder's map.
 */
package app.forum;

public class WeightedName {
    private String name;
    private double weight;

    public String getName() {
        return this.name;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
