/*
 * Keeps analytics records as one JSON object per line in a single file in the app's private files
 * directory, so events survive until they are uploaded. saveRecord appends a record, and
 * loadCachedRecords reads every line back and fills in upload fields by record type. The two
 * delete methods discard the whole file, either unconditionally or when it has grown past a size
 * limit. All methods use the same file name, which ties reads, writes and deletes to one shared
 * store.
 */
package statistics;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.BaseEvent;
import app.analytics.ClientTimeEvent;
import app.device.Logger;

final class StatCacheFile {
    public static void deleteCacheIfOversized(Context context, int maxSizeBytes) {
        File file = new File(context.getFilesDir(), "telvito_stat_cache.db");
        Logger.logWarning("delete _-------------------filesize:" + file.length());
        // File.length() is 0 for a missing file, so the exists check only guards the delete. With
        // the 262144-byte limit used at launch, a 300000-byte file is removed together with all of
        // its unsent records.
        if (file.exists() && file.length() > ((long) maxSizeBytes)) {
            Logger.logWarning("delete _-----------------------> file");
            file.delete();
        }
    }

    public static boolean deleteCacheFile(Context context) {
        // Context.deleteFile returns false when there was no file to delete.
        return context.deleteFile("telvito_stat_cache.db");
    }

    public static boolean cacheFileExists(Context context) {
        return new File(context.getFilesDir(), "telvito_stat_cache.db").exists();
    }

    public static JSONArray loadCachedRecords(Context context) {
        JSONArray arr = new JSONArray();
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput("telvito_stat_cache.db");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (!TextUtils.isEmpty(line)) {
                    try {
                        JSONObject record = new JSONObject(line);
                        JSONObject data = record.getJSONObject("data");
                        // Type 1 records get device details through ClientTimeEvent, and types 2,
                        // 3, 4 and 6 go through BaseEvent.completeForUpload. Type 5 and any other
                        // type are kept unchanged, and every parsed record is added to the result
                        // either way.
                        switch (record.getInt("type")) {
                            case 1:
                                ClientTimeEvent.completeDeviceInfo(data,context);
                                break;
                            case 2:
                                BaseEvent.completeForUpload(data);
                                break;
                            case 3:
                                BaseEvent.completeForUpload(data);
                                break;
                            case 4:
                                BaseEvent.completeForUpload(data);
                                break;
                            case 5:
                            default:
                                break;
                            case 6:
                                BaseEvent.completeForUpload(data);
                                break;
                        }
                        arr.put(record);
                    } catch (JSONException e) {
                        Logger.logWarning("parse line failed:" + line + e.getMessage());
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return arr;
    }

    public static boolean writeTextToFile(Context context, String fileName, String text) {
        OutputStream outputStream = null;
        try {
            // Each call adds one line to the end of the file instead of replacing it.
            outputStream = context.openFileOutput(fileName, Context.MODE_APPEND);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(text);
            writer.newLine();
            writer.flush();
            writer.close();
            Logger.logWarning("--->write line");
        } catch (IOException e) {
            Logger.logWarning("--->write line failed, e:" + e.getMessage());
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failure on the final close is only printed, so the method still returns true after a
        // completed write.
        return true;
    }

    public static boolean saveRecord(Context context, JSONObject taskJson) {
        // JSONObject.toString() writes compact JSON with newlines inside strings escaped, so each
        // record stays on the single line that loadCachedRecords expects.
        return writeTextToFile(context, "telvito_stat_cache.db", taskJson.toString());
    }
}
