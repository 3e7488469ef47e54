package com.telvito.birthdayplus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A name field that suggests the names of the phone's contacts once they are loaded
 * (loadContacts, when the contacts permission is granted). Picking a suggestion tells the
 * listeners which contact was picked.
 */
public class AutoCompleteNameEdit extends AppCompatAutoCompleteTextView {

    public interface OnPersonPickedListener {
        void onPersonPicked(Person person);
    }

    public interface NameSelectListener {
        void onNameSelected(Birthday data);
    }

    /** Told on every edit: the first character typed, and whether the contacts are loaded. */
    public interface UpdateFirstCharListener {
        void onUpdate(String firstChar, boolean isSourceReady);
    }

    private final List<Person> contacts = new ArrayList<>();
    private boolean sourceReady;
    private OnPersonPickedListener personPickedListener;
    private NameSelectListener nameSelectListener;
    private UpdateFirstCharListener updateListener;

    public AutoCompleteNameEdit(Context context) {
        super(context);
        init();
    }

    public AutoCompleteNameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCompleteNameEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Sets up suggestions after one typed character and the pick and edit callbacks. */
    public void init() {
        setThreshold(1);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                onNamePicked(item == null ? null : item.toString());
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updateListener != null) {
                    String first = s.length() > 0 ? s.subSequence(0, 1).toString() : "";
                    updateListener.onUpdate(first, sourceReady);
                }
            }
        });
    }

    /**
     * Reads the contacts in the background when the permission is granted, then offers their
     * names as suggestions.
     */
    public void loadContacts() {
        final ContactsHelper helper = new ContactsHelper();
        if (!helper.hasContactsAccess(getContext())) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Person> loaded = helper.loadContacts(getContext().getContentResolver());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        contacts.clear();
                        contacts.addAll(loaded);
                        sourceReady = true;
                        initAdapter();
                    }
                });
            }
        }).start();
    }

    /** Puts the loaded contact names into the suggestion list. */
    public void initAdapter() {
        List<String> names = new ArrayList<>();
        for (Person person : contacts) {
            if (person.getName() != null) {
                names.add(person.getName());
            }
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, names));
    }

    public void setupAutoComplete() {
        loadContacts();
    }

    public void setOnPersonPickedListener(OnPersonPickedListener listener) {
        this.personPickedListener = listener;
    }

    public void setOnNameSelectListener(NameSelectListener listener) {
        this.nameSelectListener = listener;
    }

    public void setUpdateListener(UpdateFirstCharListener listener) {
        this.updateListener = listener;
    }

    private void onNamePicked(String name) {
        Person picked = null;
        for (Person person : contacts) {
            if (name != null && name.equals(person.getName())) {
                picked = person;
                break;
            }
        }
        if (picked == null) {
            return;
        }
        if (personPickedListener != null) {
            personPickedListener.onPersonPicked(picked);
        }
        if (nameSelectListener != null) {
            Birthday birthday = new Birthday();
            birthday.setName(picked.getName());
            nameSelectListener.onNameSelected(birthday);
        }
    }
}
