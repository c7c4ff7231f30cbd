/*
 * Lets the user pick contacts and assign them the ringtone URI passed in the starting intent.
 * onCreate checks the contacts permission, wires up the list, search field and fast scroller, then
 * starts LoadContactsTask. That task reads phone rows on a background thread into allContacts and,
 * when done, filters them into displayedContacts, the list given to ContactAdapter. Typing in the
 * search field refilters from allContacts, while selection flags stay on the Contact objects
 * themselves. The set-ringtone action gathers the selected contacts and runs SetRingtoneTask,
 * which writes them in one ContentResolver batch and then closes the screen.
 */
package com.welvelix.musicplayer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.ContactAdapter;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.FastScroller;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.ListWithScrollerBinding;
import com.welvelix.musicplayer.models.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChooseContactActivity extends ShareOverlayActivity implements View.OnClickListener {

    private ContactAdapter contactAdapter;
    /**
     * This is the list handed to ContactAdapter. filterContacts and the btnBack case clear and
     * refill it in place, then notify the adapter.
     */
    public List<Contact> displayedContacts = new ArrayList<>();
    /**
     * Holds every loaded contact, one entry per lookup key; only loadContacts adds to it, and no
     * adapter shows it directly.
     */
    private List<Contact> allContacts = new ArrayList<>();
    /**
     * Previous RecyclerView scroll state, so the hide timer is armed only on a change into idle,
     * not on repeated idle callbacks.
     */
    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private ListWithScrollerBinding binding;
    private Handler handler;
    /**
     * The ringtone to assign, read from the "ringtoneUri" parcelable extra in onCreate.
     */
    private Uri ringtoneUri;

    /**
     * Builds one update per contact, setting CUSTOM_RINGTONE to ringtoneUri on the lookup URI made
     * from the contact's stored id and lookup key, and applies them all as a single batch.
     * Contacts whose lookup URI is null are skipped: three selected with one null URI give a batch
     * of two. With no operations no call is made, and batch failures are only printed, so callers
     * see no error.
     */
    private void applyRingtoneToContacts(ArrayList<Contact> contactsToApplyTo) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < contactsToApplyTo.size(); i++) {
            Uri uri = Contacts.getLookupUri(contactsToApplyTo.get(i).getId(), contactsToApplyTo.get(i).getLookupKey());
            if (uri != null) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                ops.add(ContentProviderOperation.newUpdate(uri).withValues(contentValues).build());
            }
        }
        if (!ops.isEmpty()) {
            try {
                getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (OperationApplicationException | RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear scan of allContacts by lookup key. It is called once per loaded row, so loading n
     * rows costs on the order of n² comparisons.
     */
    private boolean containsLookupKey(String lookupKey) {
        boolean found = false;
        for (int i = 0; i < allContacts.size(); i++) {
            if (allContacts.get(i).getLookupKey().equals(lookupKey)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Case-insensitive substring match that rebuilds displayedContacts from allContacts. It does
     * nothing while allContacts is empty; loading ends by calling it. An empty query matches every
     * contact. A contact whose name throws is skipped, and the rest are still checked.
     */
    private void filterContacts(String query) {
        if (contactAdapter == null || allContacts.isEmpty()) {
            return;
        }
        displayedContacts.clear();
        for (int i = 0; i < allContacts.size(); i++) {
            Contact s = allContacts.get(i);
            try {
                if (s.getName().toLowerCase().contains(query.toLowerCase())) {
                    displayedContacts.add(s);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        contactAdapter.notifyDataSetChanged();
    }


    /**
     * Runs on a background thread and fills allContacts, which no adapter shows.
     * LoadContactsTask.onPostExecute then fills displayedContacts from it on the main thread.
     */
    private void loadContacts() {

        //columns read for each phone entry of a contact
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};

        // The client is acquired through the application context. When it is null, loading stops
        // with allContacts empty, so the later filterContacts call does nothing and the list stays
        // empty.
        ContentProviderClient cpc = getApplicationContext().getContentResolver().acquireContentProviderClient(Contacts.CONTENT_URI);
        if (cpc == null) {
            return;
        }
        // The query reads phone data rows, not contacts. It keeps only contacts in a visible group
        // that have a phone number and orders them by display name, so a contact with two numbers
        // yields two rows.
        try {

            //get contacts sorted by name
            Cursor cursor = cpc.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, Contacts.IN_VISIBLE_GROUP + " = '1' AND " + Contacts.HAS_PHONE_NUMBER + " ='1'", null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            // A null or empty cursor leaves allContacts empty; otherwise the walk starts at the
            // first row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    //get name of contact
                    String c_name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    Contact contact = new Contact();
                    contact.setName(c_name == null ? "" : c_name.trim());
                    contact.setId(cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
                    String contact_phone_number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String contact_image_uri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    // In a do-while, continue jumps to the moveToNext condition, so a row with no
                    // number is dropped and the walk still advances.
                    if (contact_phone_number == null) {
                        continue;
                    }

                    contact.setPhoneNumber(contact_phone_number);
                    contact.setThumbImage(contact_image_uri);
                    contact.setLookupKey(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY)));

                    // Only the first row seen for a lookup key is kept, so a contact with several
                    // numbers appears once, with the number from its first row.
                    if (!containsLookupKey(contact.getLookupKey())) {
                        allContacts.add(contact);
                    }
                } while (cursor.moveToNext());
            }

            cpc.release();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            // Any exception from the query or a column read is printed, and loading ends with the
            // contacts already added, which onPostExecute still shows.
            ex.printStackTrace();
        }
    }

    /**
     * onPreExecute shows the progress bar on the main thread, doInBackground fills allContacts,
     * and onPostExecute hides the bar unless the activity is finishing.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadContactsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            loadContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skipped once the activity is finishing, so a late result does not touch the views of
            // a closing screen.
            if (!isFinishing()) {
                // The list is shown only here, with any query typed while loading applied.
                filterContacts(binding.etSearch.getText().toString());
                binding.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Keeps its own list of the selected contacts and writes the ringtone off the main thread. It
     * then shows the success toast and finishes with a fade; the toast and finish follow every
     * run, because applyRingtoneToContacts reports no failure.
     */
    @SuppressLint("StaticFieldLeak")
    class SetRingtoneTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<Contact> contacts;

        SetRingtoneTask(ArrayList<Contact> contacts) {
            this.contacts = contacts;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            applyRingtoneToContacts(contacts);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            binding.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getString(R.string.ringtone_set_success_to_contact), Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the fast scroller only if the user is not dragging it; a drag that ends later reposts
     * this runnable through the touch-up listener.
     */
    private Runnable hideScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!binding.fastScroller.isDragging) {
                binding.fastScroller.setVisibility(View.INVISIBLE);
            }

        }
    };


    /**
     * When the search toolbar is open (rlEmpty gone), back closes it instead of leaving. Clearing
     * the text fires the TextWatcher, which refilters with an empty query and so restores every
     * contact. Only with the toolbar closed does back leave the screen, with a fade.
     */
    @Override
    public void onBackPressed() {
        if (binding.rlEmpty.getVisibility() == View.GONE) {
            binding.etSearch.setText("");
            binding.rlEmpty.setVisibility(View.VISIBLE);
            binding.rlToolbar.setVisibility(View.GONE);

            ((InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);

        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flSetRingtone: {

                // There is nothing to act on until the adapter exists and holds a list.
                if (contactAdapter == null || contactAdapter.contacts == null) {
                    return;
                }

                // Selection state lives on the Contact objects as isSelected, so it is read from
                // the full list, which also holds contacts a search hides.
                ArrayList<Contact> temp = new ArrayList<>();

                for (int i = 0; i < allContacts.size(); i++) {
                    if (allContacts.get(i).isSelected) {
                        temp.add(allContacts.get(i));
                    }
                }

                // With no contact selected, the task is not started and the screen stays open.
                if (temp.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_contact_warning), Toast.LENGTH_SHORT).show();
                    return;
                }

                SetRingtoneTask setRingtoneTask = new SetRingtoneTask(temp);
                setRingtoneTask.execute();

                break;
            }
            case R.id.ivBack:
                onBackPressed();
                break;
            // Opens the search toolbar in place of the empty-state header and forces the keyboard
            // up for the focused field.
            case R.id.ivSearch: {
                binding.rlEmpty.setVisibility(View.GONE);
                binding.rlToolbar.setVisibility(View.VISIBLE);
                binding.etSearch.requestFocus();
                ((InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE))).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                break;
            }
            case R.id.btnBack: {

                ((InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
                binding.etSearch.setText("");
                binding.rlEmpty.setVisibility(View.VISIBLE);
                binding.rlToolbar.setVisibility(View.GONE);
                // Besides the refilter that clearing the text causes, the list is also refilled
                // directly here, so every contact shows again.
                displayedContacts.clear();
                displayedContacts.addAll(allContacts);
                contactAdapter.notifyDataSetChanged();
                break;
            }
            // Clearing only the text keeps the toolbar open; the TextWatcher then refilters to all
            // contacts.
            case R.id.btnSearchClose: {
                binding.etSearch.setText("");
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Without READ_CONTACTS, SplashActivity is started in a new, cleared task, this activity
        // finishes and System.exit(0) ends the process. The return skips the rest of onCreate, so
        // binding is never inflated.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            Intent i = new Intent(this, SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            System.exit(0);
            return;
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0);
        }

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_choose_contact, null, false);

        setContentView(binding.getRoot());

        binding.ivIconLeft.setImageTintList(AppUtils.getIconTint(activity));
        binding.ivClose.setImageTintList(AppUtils.getIconTint(activity));
        binding.ivSearch.setImageTintList(AppUtils.getIconTint(activity));
        binding.tvEmpty.setTextColor(AppUtils.getTitleColor(activity));
        ringtoneUri = getIntent().getParcelableExtra("ringtoneUri");

        binding.rvList.setLayoutManager(new MyLinearLayoutManager(activity));

        // The adapter is built on displayedContacts, which stays empty until LoadContactsTask
        // finishes.
        contactAdapter = new ContactAdapter(activity, displayedContacts);
        binding.rvList.setAdapter(contactAdapter);

        binding.ivSearch.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.ivIconLeft.setOnClickListener(this);
        binding.ivSearch.setOnClickListener(this);
        binding.ivIconRight.setOnClickListener(this);
        binding.flContainer.setOnClickListener(this);
        // The handler is created on the main thread, so hideScrollerRunnable runs there.
        handler = new Handler();
        binding.fastScroller.setRecyclerView(binding.rvList);
        binding.fastScroller.setVisibility(View.GONE);

        // the fast scroller shows while scrolling a long list and hides two seconds after scrolling stops
        binding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {

                super.onScrollStateChanged(recyclerView, scrollState);

                // Arms the two-second hide only when the state changes into idle, the user is not
                // dragging the scroller, and the scroller is showing. Any pending hide is removed
                // first, so only the latest delay counts.
                if (lastScrollState != scrollState && scrollState == RecyclerView.SCROLL_STATE_IDLE && !binding.fastScroller.isDragging && binding.fastScroller.getVisibility() == View.VISIBLE) {

                    handler.removeCallbacks(hideScrollerRunnable);
                    handler.postDelayed(hideScrollerRunnable, 2000);
                }

                lastScrollState = scrollState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any vertical movement shows the scroller, but only when the adapter's list has
                // more than ten contacts.
                if (dy != 0 && contactAdapter != null && contactAdapter.contacts != null && contactAdapter.contacts.size() > 10) {
                    binding.fastScroller.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.fastScroller.setOnTouchUpListener(new FastScroller.OnTouchUpListener() {

            @Override
            public void onTouchUp() {
                // Releasing the scroller restarts the same two-second hide, since the scroll-idle
                // callback may already have fired while it was held.
                if (binding.fastScroller.getVisibility() == View.VISIBLE) {

                    handler.removeCallbacks(hideScrollerRunnable);
                    handler.postDelayed(hideScrollerRunnable, 2000);
                }
            }
        });

        AppUtils.fitStatusBar((Context) activity, (View) binding.getRoot());
        AppUtils.styleIconButton(activity, binding.ivClose);
        AppUtils.styleIconButton(activity, binding.ivIconLeft);

        // Loading starts only after the views and listeners are set up, because the task's
        // callbacks touch the progress bar and the search field.
        LoadContactsTask loadContactsTask = new LoadContactsTask();
        loadContactsTask.execute();

        binding.etSearch.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only dismisses the keyboard; returning true consumes the key, so it goes
                // no further.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text; INVISIBLE keeps its space in
                // the layout.
                if (binding.etSearch.getText().toString().length() > 0) {
                    binding.ivIconRight.setVisibility(View.VISIBLE);
                } else {
                    binding.ivIconRight.setVisibility(View.INVISIBLE);
                }

                // Every edit refilters from allContacts. Before loading ends this call does
                // nothing, and onPostExecute applies the typed query instead.
                filterContacts(binding.etSearch.getText().toString());
            }
        });

    }
}
