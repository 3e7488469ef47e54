/*
 * Builds festival descriptions on a background AsyncTask: starting today, it walks forward one day
 * at a time, asks Festivals for each day's events, and keeps those whose festival name is a key in
 * the JSON given to the constructor. load stores the listener and starts a new task; when the task
 * ends, the list goes to that listener and then to MyApplication.
 */
package app.api.parsers;

import android.os.AsyncTask;
import android.util.Log;

import app.calendar.CalendarEvent;
import app.calendar.Festivals;
import app.calendar.LunarCalendar;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.date.FestivalEvent;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.FestivalInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class FestivalLoader {
    private String json;
    private LoadListener listener;

    public FestivalLoader(String json) {
        this.json = json;
    }

    public void load(LoadListener listener) {
        this.listener = listener;
        new LoadFestivalsTask().execute();
    }

    class LoadFestivalsTask extends AsyncTask<Void, Void, Void> {
        ArrayList<FestivalInfo> festivals = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonData = new JSONObject(json);
                SolarDate date = SolarDate.today();
                // One pass per day starting at today; the bound comes from
                // LunarCalendar.daysInYear for date's year and is re-read on each pass.
                for (int i = 0; i < LunarCalendar.daysInYear(date.getYear()); i++) {
                    ArrayList<CalendarEvent> fts = new ArrayList<CalendarEvent>();
                    Festivals.collectFestivalsOnDay(date.getYear(), date.getMonth(), date.getDay(), fts, true);
                    for (CalendarEvent event : fts) {
                        FestivalEvent festivalEvent = (FestivalEvent) event;
                        // optJSONObject yields null when the name is absent or not an object, so
                        // such festivals are skipped; optString below gives an empty string for
                        // missing keys.
                        JSONObject festivalJson = jsonData.optJSONObject(festivalEvent.getFestival().getName());
                        if (festivalJson != null) {
                            FestivalInfo info = new FestivalInfo();
                            info.setFestival(festivalEvent.getFestival());
                            info.setName(festivalEvent.getFestival().getName());
                            info.setSubtitle(festivalJson.optString("origin"));
                            info.setDate(festivalJson.optString("custom"));
                            info.setAvatar(festivalJson.optString("good"));
                            info.setType(festivalJson.optString("bad"));
                            info.setSummary(festivalJson.optString("img"));
                            info.setDetail(festivalJson.optString("avatar"));
                            // A separate SolarDate is built because date keeps being advanced by
                            // addDays at the end of the pass.
                            info.setSolarDate(new SolarDate(date.getYear(), date.getMonth(), date.getDay()));
                            info.setPriority(festivalEvent.getFestival().getType());
                            festivals.add(info);
                        }
                    }
                    date.addDays(1);
                }
            } catch (Exception e) {
                // Any failure ends the scan, including a bad JSON string or an event that is not a
                // FestivalEvent; festivals already gathered are still delivered.
                Log.e("FestivalLoader", "Failed to load festivals", e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the main thread after doInBackground; the listener sees the list before it
            // is stored application-wide.
            listener.onCompleted(festivals);
            MyApplication.getInstance().setFestivalList(festivals);
        }

    }

    public interface LoadListener {
        void onCompleted(ArrayList<FestivalInfo> list);
    }
}
