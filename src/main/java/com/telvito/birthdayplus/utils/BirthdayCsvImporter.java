/*
 * Loads birthdays from a CSV file in the app's files directory and turns each row into a Person
 * holding a name, a parsed birth date and an optional note. loadBirthdays first streams the raw
 * bytes through an nsDetector; when the detector reports a charset through its observer, the file
 * is reread with that charset by loadWithCharset, which hands a CsvRowReader to parseRows and then
 * toPerson. The fields charsetDetected and persons are shared between that observer callback and
 * loadBirthdays. If no charset was reported, or the reported name is unsupported, the file is read
 * again as GBK.
 */
package com.telvito.birthdayplus.utils;

import android.text.TextUtils;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

public class BirthdayCsvImporter {
    /**
     * Set once by the constructor and used both for charset detection and for every reread of the
     * file.
     */
    private String csvPath = "";
    /**
     * Set true by the detector observer and reset to false when the reported charset name is
     * unsupported; loadBirthdays checks it to decide on the GBK fallback.
     */
    private boolean charsetDetected;
    /**
     * Written by every load attempt and returned by loadBirthdays; stays null if no attempt could
     * open the file.
     */
    private ArrayList<Person> persons;

    public BirthdayCsvImporter() {
        // The CSV sits at a fixed relative path under the app's internal files directory.
        csvPath = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/data.csv";
    }

    /**
     * Pulls records until readRecord returns null, keeping only rows that toPerson accepts; an
     * IOException ends the loop but keeps the rows read before it.
     */
    private ArrayList<Person> parseRows(CsvRowReader reader) {
        ArrayList<Person> result = new ArrayList<>();
        while (true) {
            try {
                String[] combined = reader.readRecord();
                if (combined != null) {
                    Person person = toPerson(combined);
                    if (person != null) {
                        result.add(person);
                    }
                } else {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        return result;
    }

    /**
     * An unsupported charset name fails in the InputStreamReader constructor before any read and
     * clears charsetDetected, so the caller falls back to GBK; other I/O failures return whatever
     * persons already held.
     */
    private ArrayList<Person> loadWithCharset(String charset) {
        File csvFile = new File(csvPath);
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(csvFile), charset));
            CsvRowReader csvRowReader = new CsvRowReader(bufferedReader);
            persons = parseRows(csvRowReader);
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            charsetDetected = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return persons;
    }

    /**
     * The date pattern is chosen by which separator the text contains, and Chinese numerals are
     * converted first for the 年/月 forms; on a ParseException the BirthData comes back without
     * year, month or day set.
     */
    private BirthData parseBirthDate(String birth) {
        BirthData birthData = new BirthData();
        SimpleDateFormat formatter;
        if (birth.contains("年") && birth.contains("月") && birth.contains("日")) {
            formatter = new SimpleDateFormat("yyyy年MM月dd日");
            birth = convertChineseNumerals(birth);
        } else if (birth.contains("年") && birth.contains("月")) {
            // Covers dates whose final 日 is missing, e.g. "1990年5月3".
            formatter = new SimpleDateFormat("yyyy年MM月dd");
            birth = convertChineseNumerals(birth);
        } else if (birth.indexOf("-") != -1) {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        } else if (birth.indexOf("—") != -1) {
            formatter = new SimpleDateFormat("yyyy—MM—dd");
        } else if (birth.indexOf("/") != -1) {
            formatter = new SimpleDateFormat("yyyy/MM/dd");
        } else {
            // With no separator the fields are taken by fixed width, so "19900503" parses as 1990,
            // 5, 3.
            formatter = new SimpleDateFormat("yyyyMMdd");
        }

        try {
            Date date = formatter.parse(birth);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            birthData.setYear(cal.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so adding 1 stores months as 1 to 12.
            birthData.setMonth(cal.get(Calendar.MONTH) + 1);
            birthData.setDay(cal.get(Calendar.DATE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return birthData;
    }

    /**
     * Column 0 is the name and column 1 the birth date; rows with fewer than two columns or an
     * empty name give null and are skipped by parseRows.
     */
    private Person toPerson(String[] item) {
        if (item.length == 0 || item.length == 1) {
            return null;
        }
        Person person = null;
        if (item.length >= 2) {
            String name = item[0];
            if (TextUtils.isEmpty(name)) {
                return person;
            }
            // 姓名
            person = new Person();
            person.setName(name);
            // 生日
            person.setBirthData(parseBirthDate(item[1]));
        }
        // A note is read only when the row has exactly three columns, so rows with four or more
        // keep the name and date but drop the note.
        if (item.length == 3 && StringUtils.isValid(item[2])) {
            // 备注
            person.setNote(item[2]);
        }
        return person;
    }

    /**
     * Splits the text into year (through 年), month (through 月) and the rest as day, then maps each
     * Chinese digit to an Arabic one; e.g. "一九九〇年十二月二十五日" becomes "1990年12月25日".
     */
    private String convertChineseNumerals(String birth) {
        StringBuilder builder = new StringBuilder();
        String year = birth.substring(0, birth.indexOf("年") + 1).replace("一", "1").replace("二", "2")
                .replace("三", "3").replace("四", "4").replace("五", "5").replace("六", "6")
                .replace("七", "7").replace("八", "8").replace("九", "9").replace("〇", "0");
        // "十月" is replaced before the bare "十", so October becomes "10月" while "十二月" becomes "1二月"
        // and then "12月".
        String month = birth.substring(birth.indexOf("年") + 1, birth.indexOf("月") + 1)
                .replace("十月", "10月").replace("十", "1").replace("一", "1").replace("二", "2")
                .replace("三", "3").replace("四", "4").replace("五", "5").replace("六", "6")
                .replace("七", "7").replace("八", "8").replace("九", "9");
        String day = birth.substring(birth.indexOf("月") + 1, birth.length());
        String newDay = null;
        // A day ending in 十 has no units digit, so 十 must become a full 10, 20 or 30 ("三十日" →
        // "30日"); otherwise 十 is a tens prefix followed by a digit ("二十五日" → "2五日" → "25日").
        if (day.endsWith("十") || day.endsWith("十日")) {
            newDay = day.replace("三十", "30").replace("二十", "20").replace("十", "10");
        } else {
            newDay = day.replace("三十", "3").replace("二十", "2").replace("十", "1").replace("一", "1")
                    .replace("二", "2").replace("三", "3").replace("四", "4").replace("五", "5")
                    .replace("六", "6").replace("七", "7").replace("八", "8").replace("九", "9");
        }
        builder.append(year).append(month).append(newDay);
        return builder.toString();
    }

    /**
     * 加载CSV文件中的生日
     */
    public ArrayList<Person> loadBirthdays() {
        // 检测CSV编码
        nsDetector detector = new nsDetector(3);
        // The observer runs the full reload as soon as a charset is reported, filling persons and
        // setting charsetDetected.
        detector.Init(new nsICharsetDetectionObserver() {

            @Override
            public void Notify(String charset) {
                charsetDetected = true;
                persons = loadWithCharset(charset);
            }
        });
        boolean cont = true;
        boolean done = false;
        try {
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream(csvPath));
            byte[] buffer = new byte[1024];
            int len = 0;
            // The file is fed in chunks of up to 1024 bytes; the chunk that first fails isAscii is
            // also the first one passed to DoIt.
            while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
                // Bytes are fed only while the detector asks for more; after that the DoIt call runs
                // until it reports done.
                if (cont) {
                    // Once isAscii returns false, cont is never set back, so each later chunk goes
                    // to DoIt; if every chunk is ASCII, DoIt is never called.
                    cont = detector.isAscii(buffer, len);
                }
                if (!cont && !done) {
                    done = detector.DoIt(buffer, len, false);
                }
            }
            stream.close();
        } catch (FileNotFoundException e) {
            // A missing file skips detection, but DataEnd still runs and the GBK fallback tries to
            // open the file again.
            e.printStackTrace();
        } catch (IOException e) {
        }

        // Signals the end of input to the detector after all readable bytes have been fed.
        detector.DataEnd();

        // 仍未识别出编码时按GBK解析
        if (!charsetDetected) {
            // This also covers an unsupported charset name from the observer, because
            // loadWithCharset then clears charsetDetected.
            persons = loadWithCharset("GBK");
        }
        return persons;
    }
}
