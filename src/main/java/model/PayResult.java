package model;

public class PayResult {

    private String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }
}
