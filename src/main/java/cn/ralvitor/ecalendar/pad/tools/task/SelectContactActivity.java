/*
 * Lets the user pick contacts from the phone's contacts provider, or type a name, and returns the
 * picks as a JSON array in the "contacts" result extra. onCreate reads earlier picks from the
 * incoming "contacts" extra, records their names and phones in existingKeys, and then either loads
 * phone contacts or requests READ_CONTACTS; onResume retries the load once the permission is
 * present. Loading queries the provider asynchronously and passes the cursor to
 * ContactsLoadThread. The handler, search watcher, filter, adapters and click listeners share the
 * allContacts, displayedContacts and selectedContacts lists held here. When categoryId is "1003",
 * a typed contact replaces the selection and is returned at once.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.ContactInfo;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ContactsPermissionChecker;
import cn.ralvitor.ecalendar.pad.manager.ContactDataManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectContactActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * This activity itself, used wherever a Context or Activity is passed, such as the permission
     * checker and starting the settings screen.
     */
    Activity activity;
    CustomLinearLayout contactsLayout = null;
    private LinearLayout addContactLayout;
    /**
     * Full list from the contacts provider; ContactFilter searches this list and writes its
     * matches into displayedContacts.
     */
    ArrayList<ContactInfo> allContacts = new ArrayList<>();
    /**
     * Null until the contacts load or the filter publishes results; the list adapter treats null as empty.
     */
    ArrayList<ContactInfo> displayedContacts;
    /**
     * What returnSelectedContacts sends back; seeded by parseSelectedContacts with incoming
     * entries that have a name but no phone, and extended by the add button.
     */
    ArrayList<ContactInfo> selectedContacts = new ArrayList<>();
    private ETIconButtonTextView backButton;
    Button addButton;
    LoadingView loadingView;
    TextView countText;
    private EditText searchEdit;
    ListView contactListView;
    /**
     * Names and phones of the incoming contacts, stored as keys with empty values.
     */
    Hashtable<String, String> existingKeys = new Hashtable<>();
    LinearLayout noPermissionLayout;
    private LinearLayout setPermissionLayout;
    ContactListAdapter listAdapter;
    private final int maxCount = 10;
    /**
     * Read from the "catid" extra; "1003" hides the add-contact row and makes the add button
     * return a single contact immediately.
     */
    String categoryId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contact_activity);
        activity = this;
        Intent intent = getIntent();
        String cnt = intent.getStringExtra("contacts");
        categoryId = intent.getStringExtra("catid");
        // categoryId must already be set here, because initViews checks it to show or hide the
        // add-contact row.
        initViews();
        parseSelectedContacts(cnt);
        // Without permission the no-permission layout stays visible and a request is made;
        // onResume reloads later if the permission was granted meanwhile, for example from system
        // settings.
        if (ContactsPermissionChecker.getInstance(activity).hasPermission()) {
            permissionGranted = true;
            noPermissionLayout.setVisibility(View.GONE);
            loadPhoneContacts();
        } else {
            permissionGranted = false;
            noPermissionLayout.setVisibility(View.VISIBLE);
            PermissionUtils.requestPermissions(this, new ContactPermissionListener(this), new String[]{Manifest.permission.READ_CONTACTS});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stops contacts from being reloaded on every resume once a load has started.
        if (!permissionGranted) {
            if (ContactsPermissionChecker.getInstance(activity).hasPermission()) {
                permissionGranted = true;
                noPermissionLayout.setVisibility(View.GONE);
                loadPhoneContacts();
            }
        }
    }

    /**
     * returns selected contacts in JSON format
     */
    final void returnSelectedContacts() {
        // Each selected contact becomes an object with "name", "phone" and "icon", where icon is
        // written as an empty string when iconPath is null or empty.
        JSONArray cntArray = new JSONArray();
        try {
            int len = selectedContacts.size();
            for (int i = 0; i < len; i++) {
                JSONObject contactObj = new JSONObject();
                ContactInfo selectedContact = selectedContacts.get(i);
                contactObj.put("name", selectedContact.name);
                contactObj.put("phone", selectedContact.phone);
                if (TextUtils.isEmpty(selectedContact.iconPath)) {
                    contactObj.put("icon", "");
                } else {
                    contactObj.put("icon", selectedContact.iconPath);
                }
                cntArray.put(contactObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent ins = new Intent();
        // The array goes out as its JSON text, for example [{"name":"A","phone":"123","icon":""}].
        ins.putExtra("contacts", cntArray + "");
        this.setResult(RESULT_OK, ins);
        exitActivity();
    }

    @TargetApi(5)
    final void loadPhoneContacts() {
        // Signals the handler with message 0 before the asynchronous query starts.
        handler.sendEmptyMessage(0);
        Uri uri = Uri.parse(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
        // Queries phone-number rows, so a contact with several numbers gives one row per number;
        // no selection or sort order is passed.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        ContentResolver cr = getContentResolver();
        AsyncQueryHandler contactQuery = new ContactQueryHandler(cr);
        // startQuery runs the query off the UI thread and delivers the cursor to onQueryComplete
        // on the handler's thread.
        contactQuery.startQuery(0, null, uri, projection, null, null, null);
    }

    class ContactQueryHandler extends AsyncQueryHandler {

        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            ContactsLoadThread cont = new ContactsLoadThread(SelectContactActivity.this, c);
            cont.start();
        }
    }

    private void initViews() {
        RelativeLayout rootLayout = this.findViewById(R.id.rl_root);
        applyWindowStyle(rootLayout);
        contactsLayout = this.findViewById(R.id.customLinearLayout_contacts);
        addContactLayout = this.findViewById(R.id.ll_add_contact);
        addContactLayout.setOnClickListener(this);
        backButton = this.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        countText = this.findViewById(R.id.text_num);
        addButton = this.findViewById(R.id.button_contact_add);
        searchEdit = this.findViewById(R.id.editText_search);
        contactListView = this.findViewById(R.id.listView_contacts);
        loadingView = this.findViewById(R.id.loadingView1);
        loadingView.setText(R.string.readingContact);
        searchEdit.addTextChangedListener(searchWatcher);
        // For category "1003" the add-contact row, which returns the selection, is hidden, and the
        // add button returns instead.
        if("1003".equals(categoryId)){
            addContactLayout.setVisibility(View.GONE);
        }else{
            addContactLayout.setVisibility(View.VISIBLE);
        }
        addButton.setOnClickListener(this);
        contactListView.setTextFilterEnabled(true);
        contactListView.setOnItemClickListener(new ContactItemClickListener(this));
        noPermissionLayout = rootLayout.findViewById(R.id.ll_no_permission);
        setPermissionLayout = rootLayout.findViewById(R.id.ll_set_permission);
        setPermissionLayout.setOnClickListener(this);
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.textView_title), this);
        ViewUtils.applyTheme(countText, this);

        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_confirm), this);
    }

    /**
     * Only entries with a name or a phone count; those without a phone become preselected
     * contacts, and every counted entry adds its name and phone to existingKeys. For example
     * {"name":"A","phone":"123"} adds keys "A" and "123" but no selected contact.
     */
    private void parseSelectedContacts(String cnt) {
        if (TextUtils.isEmpty(cnt)) {
            return;
        }
        try {
            JSONArray cntArray = new JSONArray(cnt);
            int len = cntArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject contactObj = cntArray.optJSONObject(i);
                if (contactObj != null) {
                    String phone = contactObj.optString("phone");
                    String name = contactObj.optString("name");
                    if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(name)) {
                        if (TextUtils.isEmpty(phone)) {
                            ContactInfo selCnt = new ContactInfo();
                            selCnt.name = name;
                            selCnt.selected = true;
                            selectedContacts.add(selCnt);
                        }
                        existingKeys.put(name, "");
                        existingKeys.put(phone, "");
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON stops parsing; entries read before the error stay in selectedContacts
            // and existingKeys.
            e.printStackTrace();
        }
    }

    @Override
    public void exitActivity() {
        super.exitActivity();
    }

    @Override
    protected void onExit() {
        super.onExit();
        // searchEdit is only assigned in initViews, hence the null check before hiding the
        // keyboard.
        if (searchEdit != null) {
            ViewUtils.hideSoftInput(searchEdit);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by comparing the view to the stored fields, so each must have been
        // assigned in initViews.
        if (view == backButton) {
            exitActivity();
        } else if (view == addContactLayout) {
            returnSelectedContacts();
        } else if (view == addButton) {
            // The add button turns the trimmed search text into a selected contact with no phone,
            // then clears the search box.
            ContactInfo contact = new ContactInfo();
            contact.name = searchEdit.getText().toString().trim();
            contact.selected = true;
            // For category "1003" the new contact replaces any earlier selection and is returned
            // at once; otherwise message 7 goes to the handler.
            if("1003".equals(categoryId)){
                selectedContacts.clear();
            }
            selectedContacts.add(contact);
            searchEdit.setText("");
            if("1003".equals(categoryId)){
                returnSelectedContacts();
            }else {
                handler.sendEmptyMessage(7);
            }
        } else if (view == setPermissionLayout) {
            ViewUtils.hideSoftInput(searchEdit);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens this app's details screen in system settings so the contacts permission can be
            // granted; API 9 and later use the APPLICATION_DETAILS_SETTINGS action with a package
            // URI, older versions the InstalledAppDetails activity with a package extra.
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            } else if (SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same exitActivity path as the back button, without calling
        // returnSelectedContacts, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter over selectedContacts; each row's name area gets a ContactRemoveListener for that
     * row's contact.
     */
    class SelectedContactAdapter extends BaseAdapter {
        LayoutInflater inflater;
        SelectedContactHolder holder;

        @Override
        public int getCount() {
            return selectedContacts.size();
        }

        @Override
        public Object getItem(int id) {
            return selectedContacts.get(id);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int id, View convertView, ViewGroup parent) {
            View v = convertView;
            // Rows are recycled through the view tag, so holder is reassigned on every call and
            // only describes the row being bound.
            if (v == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(SelectContactActivity.this);
                }
                v = inflater.inflate(R.layout.contact_added_item, null);
                holder = new SelectedContactHolder();
                holder.nameLayout = v.findViewById(R.id.linearLayout_contact_added_name);
                holder.nameText = v.findViewById(R.id.textView_contact_added_name);
                v.setTag(holder);
            } else {
                holder = (SelectedContactHolder) v.getTag();
            }
            final ContactInfo contact = selectedContacts.get(id);
            holder.nameText.setText(contact.name);
            // A new listener is set on each bind because a recycled row may now show a different
            // contact.
            holder.nameLayout.setOnClickListener(createRemoveListener(holder.nameLayout, contact, id));
            return v;
        }

        // create a listener for removing selected item
        private View.OnClickListener createRemoveListener(
                View anchor, final ContactInfo contact, final int position) {
            return new ContactRemoveListener(SelectContactActivity.this, contact);
        }
    }

    /**
     * Adapter over displayedContacts, which the filter replaces; outer gives ContactFilter access
     * to the activity's lists.
     */
    class ContactListAdapter extends BaseAdapter implements Filterable {
        final SelectContactActivity outer = SelectContactActivity.this;
        LayoutInflater inflater;
        ContactItemHolder holder;

        @Override
        public int getCount() {
            return displayedContacts == null ? 0 : displayedContacts.size();
        }

        @Override
        public Object getItem(int id) {
            return displayedContacts.get(id);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @TargetApi(5)
        @Override
        public View getView(int id, View convertView, ViewGroup parent) {
            // The inflater is fetched again on every call before it is used.
            inflater = LayoutInflater.from(SelectContactActivity.this);
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.select_contact_list_item, null);
                holder = new ContactItemHolder();
                holder.selectedImage = v.findViewById(R.id.imageView_isSelected);
                holder.sourceText = v.findViewById(R.id.textView_contact_from_where);
                holder.nameText = v.findViewById(R.id.textView_contact_name);
                holder.phoneText = v.findViewById(R.id.textView_contact_phone);
                holder.iconImage = v.findViewById(R.id.imageView_contact_icon);
                v.setTag(holder);
            } else {
                holder = (ContactItemHolder) v.getTag();
            }
            ContactInfo contact = displayedContacts.get(id);
            // Only row 0 shows the phone-contacts heading, so the list reads as a single section.
            if (id == 0) {
                holder.sourceText.setVisibility(View.VISIBLE);
                holder.sourceText.setText(R.string.phoneContact);
            } else {
                holder.sourceText.setVisibility(View.GONE);
            }
            holder.nameText.setText(contact.name);
            holder.phoneText.setText(contact.phone);
            Bitmap icon = contact.iconBitmap;
            // Both icon branches set an image, so a recycled row never keeps another contact's
            // bitmap.
            if (icon == null) { // did not load icon
                holder.iconImage.setImageResource(R.drawable.person_default);
            } else {
                holder.iconImage.setImageBitmap(icon);
            }
            // The checkbox image is set in both cases, so recycled rows never keep a stale check
            // state.
            if (contact.selected) {
                holder.selectedImage.setImageResource(R.drawable.check_box_sel);
            } else {
                holder.selectedImage.setImageResource(R.drawable.check_box_bg);
            }
            return v;
        }

        @Override
        public Filter getFilter() {
            // Each call builds a new ContactFilter bound to this adapter.
            return new ContactFilter(this);
        }
    }

    class ContactItemHolder {
        ImageView selectedImage;
        TextView sourceText;
        TextView nameText;
        TextView phoneText;
        ImageView iconImage;
    }

    class SelectedContactHolder {
        LinearLayout nameLayout;
        TextView nameText;
    }

    ContactDataManager dataManager = new ContactDataManager();
    /**
     * Starts true, but onCreate sets it from the permission check on both branches before onResume
     * reads it.
     */
    boolean permissionGranted = true;

    /**
     * Created with the fields, before onCreate, and attached to the search box in initViews.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    /**
     * Receives message 0 from loadPhoneContacts and message 7 from the add button.
     */
    Handler handler = new ContactHandler(this);
}
