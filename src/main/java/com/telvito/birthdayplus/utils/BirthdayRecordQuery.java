/*
 * Uploads a Person list through BirthdayApi.uploadBirthdays in pages of 300, one request at a
 * time. startQuery stores the listener, fires onPre and sends the first page. Each successful
 * response fires onResult, then either onComplete or the request for the next page. An exception
 * fires onError and ends the chain.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.entity.Person;

import callback.ApiCallback;

import java.util.ArrayList;

public class BirthdayRecordQuery {
    /**
     * Start and exclusive end of the current page; both move forward by 300 after each successful
     * page.
     */
    private int pageStart = 0;
    private int pageEnd = 300;
    ArrayList<Person> persons;

    public BirthdayRecordQuery(ArrayList<Person> persons) {
        super();
        this.persons = persons;
    }

    private void queryPage() {
        ArrayList<Person> pl = new ArrayList<Person>();
        // Clamps the end to the list size: 650 persons give pages 0–300, 300–600 and 600–650. An
        // empty list still sends one empty upload and then completes.
        int e = pageEnd > persons.size() ? persons.size() : pageEnd;
        for (int i = pageStart; i < e; i++) {
            pl.add(persons.get(i));
        }
        BirthdayApi.uploadBirthdays(pl, "",
                new ApiCallback<BrdbQueryResp>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int id, BrdbQueryResp result) {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                        if (isLastPage()) {
                            if (listener != null) {
                                listener.onComplete();
                            }
                        } else {
                            pageStart = pageEnd;
                            pageEnd = pageStart + 300;
                            // The next page is requested only from this callback, so pages go out
                            // strictly one after another.
                            queryPage();
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        if (listener != null) {
                            listener.onError(exception);
                        }
                    }
                });

    }

    /**
     * True once the page end reaches the list size; with exactly 300 persons the first page is
     * also the last.
     */
    private boolean isLastPage() {
        return pageEnd >= persons.size();
    }

    public interface BirthdayRecordListener {
        void onPre();

        void onResult(BrdbQueryResp resp);

        void onComplete();

        void onError(BirthdayPlusException e);
    }

    BirthdayRecordListener listener;

    public void startQuery(BirthdayRecordListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onPre();
        }
        queryPage();
    }

}
