package com.telvito.birthdayplus.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.telvito.birthdayplus.entity.Person;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the phone's address book: the READ_CONTACTS check, the contacts with their phone numbers
 * as Person objects, and contact photos.
 */
public class ContactsHelper {

    /** Result of downloadContactAvatar: onPre first, then a file:// uri of the saved photo, or a failure. */
    public interface AvatarCallback {
        void onSuccess(String data);

        void onFailure();

        void onPre();
    }

    public boolean hasContactsAccess(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasContactsPermission(Context context) {
        return hasContactsAccess(context);
    }

    public boolean isGranted(Context context) {
        return hasContactsAccess(context);
    }

    /**
     * True when contacts can be read and the contact sync setting is on.
     */
    public boolean isContactsSynced(Context context) {
        return hasContactsAccess(context) && SettingsUtils.isContactSyncEnabled(context);
    }

    /**
     * One Person per contact, named after the contact, with its contact and raw contact ids and the
     * first phone number found (also as its birth part, the number the import screens read).
     * Returns an empty list when the provider gives no cursor.
     */
    public ArrayList<Person> loadContacts(ContentResolver resolver) {
        Map<Long, Person> byContact = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long contactId = cursor.getLong(0);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    if (name == null || byContact.containsKey(contactId)) {
                        continue;
                    }
                    Person person = new Person();
                    person.setName(name);
                    person.setContactId(contactId);
                    person.setRawId(cursor.getLong(3));
                    if (number != null) {
                        person.setPhone(number.replace(" ", "").replace("-", ""));
                        person.setBirthPartsFromString(person.getPhone());
                    }
                    byContact.put(contactId, person);
                }
            }
        } catch (SecurityException e) {
            // READ_CONTACTS not granted: nothing to read.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(byContact.values());
    }

    /**
     * The contact's photo, or null when it has none or cannot be read.
     */
    public Bitmap openContactPhoto(ContentResolver resolver, long contactId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream in = null;
        try {
            in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
            if (in == null) {
                return null;
            }
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Saves the contact's photo as a PNG in the cache folder and passes its file:// uri to the
     * callback; a contact without a photo gives onFailure.
     */
    public void downloadContactAvatar(long contactId, Context context, AvatarCallback callback) {
        callback.onPre();
        Bitmap bitmap = openContactPhoto(context.getContentResolver(), contactId);
        if (bitmap == null) {
            callback.onFailure();
            return;
        }
        File file = new File(context.getCacheDir(), "contact_avatar_" + contactId + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            callback.onSuccess("file://" + file.getAbsolutePath());
        } catch (Exception e) {
            callback.onFailure();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
