package app.buddies;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.List;

import app.forum.TokenInfo;
import callback.ApiCallback;
import upload.QiniuUploader;

/**
 * The upload steps the buddy helpers share. Persons go to the server with
 * BirthdayApi.updateBuddies, under the user's buddy token, at most batchSize in one request. A
 * person whose avatar is still a local file has the photo uploaded first (QiniuUploader) and is
 * then sent with the photo's URL. The string lists handed back are the uuids of the persons sent.
 */
public class BaseHelper {

    int batchSize = 200;

    private static ArrayList<String> uuids(List<Person> persons) {
        ArrayList<String> result = new ArrayList<String>();
        for (Person p : persons) {
            result.add(p.getUuid());
        }
        return result;
    }

    /** Each person is updated in the book, or added when it is not there yet. */
    private static void storeLocally(List<Person> persons) {
        long localId = System.currentTimeMillis(); // each new row a local id of its own, as insertAllPersons gives (save's clock repeats within a ms)
        for (Person p : persons) {
            if (p.getLocalId() <= 0) {
                p.setLocalId(++localId);
            }
            com.telvito.birthdayplus.dao.PersonDao.getInstance().save(p, false, false);
        }
        com.telvito.birthdayplus.dao.PersonManager.getInstance().notifyChanged();
    }

    /** Sends the persons in one request. */
    void uploadPersonBatch(final ArrayList persons, final BuddiesHelper.StringListCallback callback) {
        for (Person p : (List<Person>) persons) { // each is sent with an id of its own
            if (android.text.TextUtils.isEmpty(p.getUuid())) {
                p.setUuid(java.util.UUID.randomUUID().toString());
            }
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                if (callback != null) {
                    callback.onPre();
                }
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                BirthdayApi.updateBuddies(persons, tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp data) {
                        // The callers (imports, tags) then only refresh the lists: the persons sent
                        // are written to the local book here.
                        storeLocally((List<Person>) persons);
                        if (callback != null) {
                            callback.onSuccess(uuids((List<Person>) persons));
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        });
    }

    /** Sends the persons batchSize at a time, one request after the other; the first error stops it. */
    void uploadPersonChunks(final ArrayList persons, final BuddiesHelper.StringListCallback callback) {
        final ArrayList<String> sent = new ArrayList<String>();
        uploadChunk(persons, 0, sent, callback);
    }

    private void uploadChunk(final ArrayList persons, final int from, final ArrayList<String> sent,
                             final BuddiesHelper.StringListCallback callback) {
        if (from >= persons.size()) {
            if (callback != null) {
                callback.onSuccess(sent);
            }
            return;
        }
        final int to = Math.min(from + batchSize, persons.size());
        uploadPersonBatch(new ArrayList(persons.subList(from, to)), new BuddiesHelper.StringListCallback() {
            @Override
            public void onPre() {
                if (from == 0 && callback != null) {
                    callback.onPre();
                }
            }

            @Override
            public void onSuccess(ArrayList<String> result) {
                sent.addAll(result);
                uploadChunk(persons, to, sent, callback);
            }

            @Override
            public void onError(BirthdayPlusException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /** Uploads the local photos, then sends the persons with their photo URLs. */
    void sendFilePersons(final ArrayList persons, final BuddiesHelper.StringListCallback callback) {
        uploadAvatars(persons, 0, new Runnable() {
            @Override
            public void run() {
                if (persons.size() > batchSize) {
                    uploadPersonChunks(persons, callback);
                } else {
                    uploadPersonBatch(persons, callback);
                }
            }
        }, new AvatarErrorListener() {
            @Override
            public void onError(BirthdayPlusException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /** As sendFilePersons, reporting through a BatchCallback. */
    void syncFilePersons(final ArrayList persons, final BuddiesHelper.BatchCallback callback) {
        sendFilePersons(persons, new BuddiesHelper.StringListCallback() {
            @Override
            public void onPre() {
                if (callback != null) {
                    callback.onPre();
                }
            }

            @Override
            public void onSuccess(ArrayList<String> result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(BirthdayPlusException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    private interface AvatarErrorListener {
        void onError(BirthdayPlusException e);
    }

    private void uploadAvatars(final ArrayList persons, final int index, final Runnable done, final AvatarErrorListener error) {
        if (index >= persons.size()) {
            done.run();
            return;
        }
        final Person person = (Person) persons.get(index);
        String path = person.getAvatarPath();
        if (path == null || !path.startsWith("file")) {
            uploadAvatars(persons, index + 1, done, error);
            return;
        }
        QiniuUploader.uploadAvatar(MyApplication.getInstance().getApplicationContext(), path.substring(7),
                String.valueOf(person.getLocalId()), new ApiCallback<QiniuUploadResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int statusCode, QiniuUploadResp data) {
                        if (data != null && data.getUrl() != null) {
                            person.setAvatar(data.getUrl());
                        }
                        uploadAvatars(persons, index + 1, done, error);
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        error.onError(e);
                    }
                });
    }
}
