/*
 * Holds the fixed list of tones, maps a saved tone id to its display name, and plays a chosen tone
 * through one reused MediaPlayer. The list is built once, when the lazily created singleton is
 * constructed. RingtoneItem carries an id, name and URI, and isCustomSound checks an item against
 * that same singleton list.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.telvito.birthdayplus.MyApplication;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import com.telvito.birthdayplus.image.ImageLoader;

public class RingtoneUtils {
    private volatile static RingtoneUtils instance;
    private ArrayList<RingtoneItem> ringtones;
    private MediaPlayer player = null;

    /**
     * Double-checked creation: the volatile field lets later callers skip the lock once the
     * instance exists.
     */
    public static RingtoneUtils getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new RingtoneUtils();
                }
            }
        }
        return instance;
    }

    public static class RingtoneItem {
        private String name;
        private String id;
        private String uri;

        public RingtoneItem(String i, String n, String u) {
            id = i;
            name = n;
            uri = u;
        }

        /**
         * Only an absolute file: URI can become a File; an empty or android.resource URI throws
         * there and reports false.
         */
        public boolean exists() {
            try {
                File ringFile = new File(new URI(uri));
                return ringFile.exists();
            } catch (Exception e) {
                return false;
            }
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getUri() {
            return uri;
        }

        /** The id saved in the settings ("default", "system", "Celesta1" ...). */
        public String getRingtoneId() {
            return id;
        }

        public String getSoundUri() {
            return uri;
        }

        /** A tone that is not in the list: picked from elsewhere, saved under an id of its own. */
        public boolean isCustomSound() {
            // Goes through getInstance, so the singleton and its list are built here if they do
            // not exist yet.
            for (RingtoneItem item : getInstance().getRingtones()) {
                if (item.getId().equals(id)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean isDefaultRingtone(RingtoneItem ri) {
        return ri.getId().equals("default");
    }

    /**
     * Matches the silent entry's id exactly as it is listed in loadRingtones.
     */
    public static boolean isSilentRingtone(RingtoneItem ri) {
        return ri.getId().equals("slience");
    }

    public static boolean isSystemRingtone(RingtoneItem ri) {
        return ri.getId().equals("system");
    }

    /** A tone kept as a file (the downloaded tones under the files directory). */
    public static boolean isFileRingtone(RingtoneItem ri) {
        return ri.getUri() != null && ri.getUri().startsWith("file://");
    }

    /**
     * Reads the saved id and returns the matching entry's name; an unknown id gets the first
     * entry's name, the same name as the silent tone.
     */
    public String getRingtoneName(Context context) {
        String id = AppUtils2.getSoundSetting(context).getRingtoneId();
        for (RingtoneItem ringtone : ringtones) {
            if (ringtone.getId().equals(id)) {
                return ringtone.getName();
            }
        }
        return "静音";
    }

    /**
     * Any index outside 0..size-1 falls back to entry 2, the "birthtip" tone; for example, with
     * twelve entries, index 12 or -1 returns it.
     */
    public RingtoneItem getRingtone(int index) {
        if (index < 0 || index > ringtones.size() - 1) {
            index = 2;
        }
        return ringtones.get(index);
    }

    public ArrayList<RingtoneItem> getRingtones() {
        return ringtones;
    }

    /**
     * Silent items return at once. The player is created once and reset before each new source,
     * and prepare() runs synchronously on the calling thread. Any failure, such as an empty URI,
     * leaves the tone unplayed without an error.
     */
    public void play(Context context, RingtoneItem item) {
        if (RingtoneUtils.isSilentRingtone(item)) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        try {
            player.setDataSource(context, Uri.parse(item.getUri()));
            player.prepare();
            player.start();
        } catch (Exception e) {
        }
    }

    private RingtoneUtils() {
        ringtones = new ArrayList<RingtoneItem>();
        loadRingtones();
    }

    /**
     * The order here sets the indices that getRingtone uses. Most tones point to files under the
     * app's files directory, "default" uses a raw resource, and the silent and system entries have
     * no URI.
     */
    private void loadRingtones() {
        String prefix = "file://" + MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/ringtones/";
        ringtones.add(new RingtoneItem("slience", "静音", ""));
        ringtones.add(new RingtoneItem("system", "系统铃声", ""));
        ringtones.add(new RingtoneItem("birthtip", "真人语音", prefix + "birthtip.wav"));
        ringtones.add(new RingtoneItem("Celesta1", "洋琴-短", prefix + "Celesta1.mp3"));
        ringtones.add(new RingtoneItem("default", "洋琴-中", "android.resource://com.telvito.birthdayplus/raw/celesta2"));
        ringtones.add(new RingtoneItem("Celesta3", "洋琴-长", prefix + "Celesta3.mp3"));
        ringtones.add(new RingtoneItem("Classic1", "钢琴-短", prefix + "Classic1.mp3"));
        ringtones.add(new RingtoneItem("Classic2", "钢琴-中", prefix + "Classic2.mp3"));
        ringtones.add(new RingtoneItem("Classic3", "钢琴-长", prefix + "Classic3.mp3"));
        ringtones.add(new RingtoneItem("Marimba1", "木琴-短", prefix + "Marimba1.mp3"));
        ringtones.add(new RingtoneItem("Marimba2", "木琴-中", prefix + "Marimba2.mp3"));
        ringtones.add(new RingtoneItem("Marimba3", "木琴-长", prefix + "Marimba3.mp3"));
    }
}
