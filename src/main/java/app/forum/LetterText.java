package app.forum;

public class LetterText {

    private int id;
    private String content;
    private String text;
    private int tagId;

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public int getTagId() {
        return tagId;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
