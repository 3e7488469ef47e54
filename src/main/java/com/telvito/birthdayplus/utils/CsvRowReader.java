/*
 * Splits CSV text from a Reader into string fields, one record per readRecord call. readNextLine
 * skips the configured leading lines once and clears hasMore at end of input. parseLine splits
 * fields outside quotes and reads further lines while a quoted field is still open.
 */
package com.telvito.birthdayplus.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CsvRowReader {

    private char separator;

    private char quote;

    private int linesToSkip;

    private BufferedReader reader;

    /**
     * Cleared when readLine returns null; after that readRecord returns null.
     */
    private boolean hasMore = true;

    private boolean headerSkipped;

    public CsvRowReader(Reader reader) {
        this(reader, ',', '"', 0);
    }

    public CsvRowReader(Reader reader, char separator, char quote, int linesToSkip) {
        this.reader = new BufferedReader(reader);
        this.separator = separator;
        this.quote = quote;
        this.linesToSkip = linesToSkip;
    }

    private String readNextLine() throws IOException {
        if (!headerSkipped) {
            for (int i = 0; i < linesToSkip; i++) {
                reader.readLine();
            }
            headerSkipped = true;
        }
        String str = reader.readLine();
        if (str == null) {
            hasMore = false;
        }
        return hasMore ? str : null;
    }

    private String[] parseLine(String line) throws IOException {
        if (line == null) {
            return null;
        }
        boolean inQuotes = false;
        List<String> tokensOnThisLine = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        // 引号未闭合时继续读取下一行
        do {
            if (inQuotes) {
                // Puts back the line break consumed by readLine, so a quoted value spanning two
                // lines keeps its newline. If input ends inside quotes, the loop stops and the
                // partial field is returned.
                sb.append("\n");
                line = readNextLine();
                if (line == null) {
                    break;
                }
            }
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (c == quote) {
                    // Inside quotes a doubled quote becomes one literal quote: a""b yields a"b.
                    if (inQuotes && line.length() > (i + 1) && line.charAt(i + 1) == quote) {
                        sb.append(line.charAt(i + 1));
                        i++;
                    } else {
                        inQuotes = !inQuotes;
                        // A quote past index 2 with non-separator characters on both sides is also
                        // kept as text, though it still toggles the quoted state.
                        if (i > 2
                                && line.charAt(i - 1) != separator
                                && line.length() > i + 1
                                && line.charAt(i + 1) != separator) {
                            sb.append(c);
                        }
                    }
                } else if ((c == separator || c == '\uFF0C' || c == ';') && !inQuotes) {
                    tokensOnThisLine.add(sb.toString());
                    sb = new StringBuffer();
                } else {
                    sb.append(c);
                }
            }
        } while (inQuotes);
        // The last field is always added: an empty line gives one empty string, and a,b, gives a,
        // b and an empty string.
        tokensOnThisLine.add(sb.toString());
        return (String[]) tokensOnThisLine.toArray(new String[0]);
    }

    public String[] readRecord() throws IOException {
        String nl = readNextLine();
        return hasMore ? parseLine(nl) : null;
    }
}
