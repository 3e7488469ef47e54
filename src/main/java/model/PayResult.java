package model;

public class PayResult {

    private String resultStatus;

    /** Reads the "resultStatus" entry of the payment SDK's result map. */
    public PayResult(java.util.Map<String, String> result) {
        if (result != null) {
            this.resultStatus = result.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
