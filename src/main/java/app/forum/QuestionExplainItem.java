package app.forum;

public class QuestionExplainItem {

    private String suffix;
    private String name;
    private String desc;
    private java.util.List<String> words;

    public QuestionExplainItem(String name, String desc, java.util.List<String> words, String suffix) {
        this.name = name;
        this.desc = desc;
        this.words = words;
        this.suffix = suffix;
    }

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
