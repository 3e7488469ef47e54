package app.forum;

public class QuestionExplainItem {

    private String suffix;
    private String name;
    private String desc;
    private java.util.List<String> words;

    public String getSuffix() {
        return suffix;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public java.util.List<String> getWords() {
        return words;
    }
}
