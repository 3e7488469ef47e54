/*
 * Parses an HTML string into a jsoup Document with an empty base URI.
 */
package app.html;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

/**
 * Html文件的解析器
 */

public class HtmlParser {

    public static Document parse(String html) {
        return Parser.parse(html, "");
    }
}
