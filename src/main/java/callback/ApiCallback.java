package callback;

import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Receives the outcome of one server call. onPreExecute runs when the request is built, before it
 * is queued; then exactly one of onComplete (with the parsed response) or onException follows, on
 * the main thread.
 */
public interface ApiCallback<T> {

    void onPreExecute();

    void onComplete(int statusCode, T data);

    void onException(BirthdayPlusException e);
}
