/*
 * Keeps one shared helper that moves buddy records between the local person store and the birthday
 * server. The token-based methods ask TokenManager for a token, call a BirthdayApi method, and
 * report through one of the nested callback interfaces. Because onPre comes from the token step, a
 * retried call raises it again. Code 432 makes the helper clear the stored token, and fetchPerson,
 * sendPersons and uploadPersonList also retry with per-kind counters held in the instance. Uploads
 * split persons by whether their avatar path starts with "file" and send the others first, and
 * only loadBuddies, fetchBuddies and queryPersonsByType post their results to the main thread
 * through mainHandler.
 */
package app.buddies;

import android.os.Handler;
import android.os.Looper;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BuddiesEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import app.forum.TokenInfo;
import callback.ApiCallback;

public class BuddiesHelper extends BaseHelper {
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread even when the
     * work ran on a background thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile BuddiesHelper instance;
    String tag = "BuddiesHelper";
    /**
     * Page size sent to listBuddies; fetchBuddies also uses it to find the last page, so any page
     * shorter than this ends the sync.
     */
    int pageSize = 2000;
    /**
     * Retry counters for code 432, one per call kind and shared by every call of that kind on this
     * instance; each goes back to 0 on success, on other errors, and when the final retry gives
     * up.
     */
    int personRetries = 0;
    int sendRetries = 0;
    int uploadRetries = 0;

    /**
     * Callbacks for a buddy sync: onBuddiesLoaded once per non-empty page, then onSynced(true)
     * after a fetch, or onSynced(false) when UpdateChecker reports no change.
     */
    public interface BuddiesCallback {
        void onPre();

        void onBuddiesLoaded(ArrayList<Person> persons);

        void onSynced(boolean updated);

        void onError(BirthdayPlusException birthdayPlusException);
    }

    public interface PersonCallback {
        void onPre();

        void onPersonLoaded(Person person);

        void onError(BirthdayPlusException birthdayPlusException);
    }

    /**
     * onComplete receives the sorted list read from the local store; this interface has no error
     * path.
     */
    public interface PersonListCallback {
        void onPre();

        void onComplete(ArrayList<Person> arrayList);
    }

    public interface BatchCallback {
        void onPre();

        void onSuccess();

        void onError(BirthdayPlusException birthdayPlusException);
    }

    public interface SendCallback {
        void onPre();

        void onSuccess();

        void onError(BirthdayPlusException birthdayPlusException);
    }

    public interface StringListCallback {
        void onPre();

        void onSuccess(ArrayList<String> arrayList);

        void onError(BirthdayPlusException birthdayPlusException);
    }

    private BuddiesHelper() {
    }

    /**
     * Requests one page, then on a new thread hands any non-empty result to the callback and
     * either finishes or requests the server-reported page + 1. With 4500 buddies and pageSize
     * 2000, pages 0 and 1 are full and page 2 holds 500, so the third response posts
     * onSynced(true) and stores its sync time. With exactly 4000, a fourth request returns an
     * empty page and ends the loop. A 432 clears the token without retrying.
     */
    final synchronized void fetchBuddies(TokenInfo tokenInfo, int page, BuddiesCallback buddiesCallback) {
        BirthdayApi.listBuddies(tokenInfo.getToken(), tokenInfo.getRefreshToken(), page, this.pageSize, new ApiCallback<BuddiesEntity>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(final int statusCode, final BuddiesEntity buddiesEntity) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Missing or empty pages are not forwarded, so onBuddiesLoaded never
                        // receives an empty list.
                        if (buddiesEntity != null && buddiesEntity.getPersons() != null && buddiesEntity.getPersons().size() != 0 && buddiesCallback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    buddiesCallback.onBuddiesLoaded(buddiesEntity.getPersons());
                                }
                            });
                        }
                        // A full page means more buddies may follow
                        if (buddiesEntity == null || buddiesEntity.getPersons() == null || buddiesEntity.getPersons().size() == 0 || buddiesEntity.getPersons().size() < pageSize) {
                            if (buddiesCallback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        buddiesCallback.onSynced(true);
                                    }
                                });
                            }
                            // The sync time is saved only when a response body exists, so a run
                            // that ends on a null entity keeps the previous time.
                            if (buddiesEntity != null) {
                                AppUtils2.setSyncTime(buddiesEntity.getSyncTime());
                            }
                            return;
                        }
                        // The next page reuses the same token and callback; it is requested from
                        // this worker thread and takes the instance lock again.
                        fetchBuddies(tokenInfo, buddiesEntity.getPage() + 1, buddiesCallback);
                    }
                }).start();
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                if (buddiesCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            buddiesCallback.onError(birthdayPlusException);
                        }
                    });
                }
                // The error is posted before the token is cleared here, so off the main thread the
                // callback may run before or after the clear.
                if (birthdayPlusException.getCode() == 432) {
                    AppUtils2.clearToken();
                }
            }
        });
    }

    /**
     * Lazy singleton: the outer check skips locking once the instance exists, and the inner check
     * stops two threads that both saw null from each building one.
     */
    public static BuddiesHelper getInstance() {
        if (instance == null) {
            synchronized (BuddiesHelper.class) {
                if (instance == null) {
                    instance = new BuddiesHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads in two stages. Persons whose avatar path starts with "file" are held back. The rest
     * go to uploadPersonChunks when there are more than batchSize of them, or to uploadPersonBatch
     * otherwise. Only after that succeeds do the held-back persons go to sendFilePersons with the
     * caller's callback. For example, of 3 persons with one file avatar, 2 are sent first and then
     * 1. A null or empty list reports onError at once, without onPre.
     */
    public synchronized void uploadPersons(final ArrayList<Person> list, final StringListCallback stringListCallback) {
        if (list == null || list.size() == 0) {
            if (stringListCallback != null) {
                stringListCallback.onError(new BirthdayPlusException("数据为空"));
            }
            return;
        }
        // Persons with a local file are sent separately after the rest
        final ArrayList filePersons = new ArrayList();
        ArrayList otherPersons = new ArrayList();
        for (Person person : list) {
            // A blank path or any other scheme counts as non-file, so those persons go in the
            // first stage.
            if (StringUtils.isNotBlank(person.getAvatarPath()) && person.getAvatarPath().startsWith("file")) {
                filePersons.add(person);
            } else {
                otherPersons.add(person);
            }
        }
        if (!otherPersons.isEmpty()) {
            if (otherPersons.size() > batchSize) {
                uploadPersonChunks(otherPersons, new StringListCallback() {
                    @Override
                    public void onPre() {
                        if (stringListCallback != null) {
                            stringListCallback.onPre();
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<String> result) {
                        // When file persons follow, this stage's result is not passed on; the
                        // caller's onSuccess then comes from sendFilePersons.
                        if (filePersons.size() != 0) {
                            sendFilePersons(filePersons, stringListCallback);
                        } else if (stringListCallback != null) {
                            stringListCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(BirthdayPlusException birthdayPlusException) {
                        if (stringListCallback != null) {
                            stringListCallback.onError(birthdayPlusException);
                        }
                        // A failed first stage ends the upload, so held-back file persons are not
                        // sent, and this stage does not retry.
                        if (birthdayPlusException.getCode() == 432) {
                            AppUtils2.clearToken();
                        }
                    }
                });
            } else {
                uploadPersonBatch(otherPersons, new StringListCallback() {
                    @Override
                    public void onPre() {
                        if (stringListCallback != null) {
                            stringListCallback.onPre();
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<String> result) {
                        if (filePersons.size() != 0) {
                            sendFilePersons(filePersons, stringListCallback);
                        } else if (stringListCallback != null) {
                            stringListCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(BirthdayPlusException birthdayPlusException) {
                        if (stringListCallback != null) {
                            stringListCallback.onError(birthdayPlusException);
                        }
                        if (birthdayPlusException.getCode() == 432) {
                            AppUtils2.clearToken();
                        }
                    }
                });
            }
        } else {
            // With only file persons there is no first stage to raise onPre, so it is raised here
            // before handing off.
            if (stringListCallback != null) {
                stringListCallback.onPre();
            }
            sendFilePersons(filePersons, stringListCallback);
        }
    }

    /**
     * Wraps one person in a list so it follows the same split and ordering as uploadPersons.
     */
    public void uploadPerson(Person person, StringListCallback stringListCallback) {
        ArrayList persons = new ArrayList();
        persons.add(person);
        uploadPersons(persons, stringListCallback);
    }

    /**
     * Calls BirthdayApi.deleteBuddies with the persons and action after getting a token. On code 432
     * it clears the token and starts over with a new token request, which raises onPre again.
     * Counting from sendRetries 0, the caller sees an error only after the third 432 in a row.
     */
    public void sendPersons(final ArrayList<Person> persons, final String action, final SendCallback sendCallback) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                if (sendCallback != null) {
                    sendCallback.onPre();
                }
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                BirthdayApi.deleteBuddies(persons, action, tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                        new StringBuilder().append(System.currentTimeMillis()).append("");
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp baseResp) {
                        new StringBuilder().append(System.currentTimeMillis()).append("");
                        sendRetries = 0;
                        for (Person person : persons) { // dropped on the server: marked deleted in the book (callers notify)
                            // Picks the record to delete: a person with a positive local id is
                            // used as is, otherwise it is looked up by uuid, and if that finds
                            // nothing the passed object itself is deleted.
                            Person stored = person.getLocalId() > 0 ? person : PersonManager.getInstance().getPersonByUuid(person.getUuid());
                            PersonDao.getInstance().delete(stored != null ? stored : person, false);
                        }
                        if (sendCallback != null) {
                            sendCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException birthdayPlusException) {
                        // Token expired: retry up to twice before reporting the error
                        if (birthdayPlusException.getCode() == 432) {
                            AppUtils2.clearToken();
                            if (sendRetries > 1) {
                                sendRetries = 0;
                                if (sendCallback != null) {
                                    sendCallback.onError(birthdayPlusException);
                                }
                            } else {
                                sendRetries = sendRetries + 1;
                                new StringBuilder().append(System.currentTimeMillis()).append("");
                                sendPersons(persons, action, sendCallback);
                            }
                            return;
                        }
                        sendRetries = 0;
                        if (sendCallback != null) {
                            sendCallback.onError(birthdayPlusException);
                        }
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException birthdayPlusException) {
                if (sendCallback != null) {
                    sendCallback.onError(birthdayPlusException);
                }
            }
        });
    }

    /**
     * A null person gets onError with a fixed message, no onPre and no request.
     */
    public void sendPerson(Person person, String action, SendCallback sendCallback) {
        if (person != null) {
            ArrayList persons = new ArrayList();
            persons.add(person);
            sendPersons(persons, action, sendCallback);
        } else if (sendCallback != null) {
            sendCallback.onError(new BirthdayPlusException("为空"));
        }
    }

    /**
     * Entry point for a full sync: gets a token, asks UpdateChecker whether anything changed, then
     * either posts onSynced(false) or starts fetchBuddies at page 0 with the same callback. onPre
     * comes straight from the token step and is not posted through mainHandler.
     */
    public void loadBuddies(final BuddiesCallback buddiesCallback) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                if (buddiesCallback != null) {
                    buddiesCallback.onPre();
                }
            }

            @Override
            public void onSuccess(final TokenInfo tokenInfo) {
                UpdateChecker.getInstance().checkForUpdate(new UpdateChecker.UpdateCheckListener() {
                    @Override
                    public void onUnchanged() {
                        if (buddiesCallback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    buddiesCallback.onSynced(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onChanged() {
                        fetchBuddies(tokenInfo, 0, buddiesCallback);
                    }
                });
            }

            @Override
            public void onError(final BirthdayPlusException birthdayPlusException) {
                if (buddiesCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            buddiesCallback.onError(birthdayPlusException);
                        }
                    });
                }
                if (birthdayPlusException.getCode() == 432) {
                    AppUtils2.clearToken();
                }
            }
        });
    }

    /**
     * onPre runs on the caller's thread before the worker starts; the read from PersonManager then
     * runs on a new thread and onComplete is posted to the main thread.
     */
    public void queryPersonsByType(final int type, final PersonListCallback callback) {
        if (callback != null) {
            callback.onPre();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Person> allPersons = PersonManager.getInstance().getSortedPersonsBy(2, type);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(allPersons);
                        }
                    });
                }
            }
        }).start();
    }

    public void queryPersons(PersonListCallback callback) {
        queryPersonsByType(1, callback);
    }

    /**
     * Fetches one buddy by id. A 432 clears the token and restarts from requestToken, raising
     * onPre again. The caller gets onError only once personRetries has reached 2, which is on the
     * third 432 in a row.
     */
    public void fetchPerson(final String buddyId, final PersonCallback callback) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                if (callback != null) {
                    callback.onPre();
                }
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                BirthdayApi.getBuddy(tokenInfo.getToken(), tokenInfo.getRefreshToken(), buddyId, new ApiCallback<Person>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int statusCode, Person person) {
                        // Cleared on success so the next fetch starts with its full two retries.
                        personRetries = 0;
                        if (callback != null) {
                            callback.onPersonLoaded(person);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException birthdayPlusException) {
                        if (birthdayPlusException.getCode() == 432) {
                            AppUtils2.clearToken();
                            if (personRetries > 1) {
                                personRetries = 0;
                                if (callback != null) {
                                    callback.onError(birthdayPlusException);
                                }
                            } else {
                                personRetries = personRetries + 1;
                                fetchPerson(buddyId, callback);
                            }
                            return;
                        }
                        personRetries = 0;
                        if (callback != null) {
                            callback.onError(birthdayPlusException);
                        }
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException birthdayPlusException) {
                if (callback != null) {
                    callback.onError(birthdayPlusException);
                }
                // On this token-step error path a 432 clears the token, but unlike the request
                // error path it does not retry.
                if (birthdayPlusException.getCode() == 432) {
                    AppUtils2.clearToken();
                }
            }
        });
    }

    /**
     * Uses the same two-stage split as uploadPersons, but the first stage always goes through
     * uploadPersonList as one request with no batchSize check, and the file persons then go to
     * syncFilePersons. A null or empty list reports onError at once.
     */
    public void syncPersons(final ArrayList<Person> persons, final BatchCallback batchCallback) {
        if (persons == null || persons.size() == 0) {
            if (batchCallback != null) {
                batchCallback.onError(new BirthdayPlusException("数据异常"));
            }
            return;
        }
        final ArrayList filePersons = new ArrayList();
        ArrayList otherPersons = new ArrayList();
        for (Person person : persons) {
            if (StringUtils.isNotBlank(person.getAvatarPath()) && person.getAvatarPath().startsWith("file")) {
                filePersons.add(person);
            } else {
                otherPersons.add(person);
            }
        }
        if (otherPersons.size() != 0) {
            uploadPersonList(otherPersons, new BatchCallback() {
                @Override
                public void onPre() {
                    if (batchCallback != null) {
                        batchCallback.onPre();
                    }
                }

                @Override
                public void onSuccess() {
                    if (filePersons.size() != 0) {
                        syncFilePersons(filePersons, batchCallback);
                    } else if (batchCallback != null) {
                        batchCallback.onSuccess();
                    }
                }

                @Override
                public void onError(BirthdayPlusException birthdayPlusException) {
                    if (batchCallback != null) {
                        batchCallback.onError(birthdayPlusException);
                    }
                    if (birthdayPlusException.getCode() == 432) {
                        AppUtils2.clearToken();
                    }
                }
            });
        } else {
            // When every person has a file avatar, this method raises no onPre before handing off,
            // unlike uploadPersons.
            syncFilePersons(filePersons, batchCallback);
        }
    }

    /**
     * Sends the whole list in one updateBuddies request. Because each 432 retry calls this method
     * again, the caller's onPre fires once per attempt, up to three times.
     */
    public void uploadPersonList(final ArrayList<Person> arrayList, final BatchCallback batchCallback) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                if (batchCallback != null) {
                    batchCallback.onPre();
                }
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                BirthdayApi.updateBuddies(arrayList, tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp baseResp) {
                        if (batchCallback != null) {
                            batchCallback.onSuccess();
                        }
                        uploadRetries = 0;
                    }

                    @Override
                    public void onException(BirthdayPlusException birthdayPlusException) {
                        if (birthdayPlusException.getCode() == 432) {
                            AppUtils2.clearToken();
                            if (uploadRetries > 1) {
                                uploadRetries = 0;
                                if (batchCallback != null) {
                                    batchCallback.onError(birthdayPlusException);
                                }
                            } else {
                                uploadRetries = uploadRetries + 1;
                                uploadPersonList(arrayList, batchCallback);
                            }
                            return;
                        }
                        uploadRetries = 0;
                        if (batchCallback != null) {
                            batchCallback.onError(birthdayPlusException);
                        }
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException birthdayPlusException) {
                if (batchCallback != null) {
                    batchCallback.onError(birthdayPlusException);
                }
            }
        });
    }

    /**
     * Wraps one person in a list for syncPersons, so its own avatar path decides which stage it
     * takes.
     */
    public void syncPerson(Person person, BatchCallback batchCallback) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(person);
        syncPersons(arrayList, batchCallback);
    }
}
