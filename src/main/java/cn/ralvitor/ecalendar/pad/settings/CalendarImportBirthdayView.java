/*
 * Shows the device's phone contacts as a selectable list for importing birthdays. The two-argument
 * constructor inflates view_calendarimportbirthday, wires the click listeners and requests
 * READ_CONTACTS through PermissionUtils. getContacts queries phone rows asynchronously and passes
 * the cursor to CursorRunnableLazy on a new single-thread executor, while loadContacts copies
 * contacts into contactSnapshot and starts ContactSortTask. ContactAdapter renders each
 * ContactInfo with a checkbox and a calendar-type button. Selection lives in
 * ContactInfo.isSelected, which updateSelectAllState and hasNoneSelected read.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.PinyinUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ContactsPermissionChecker;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarImportBirthdayView extends RelativeLayout {

  /** 上下文 */
  Context context;
  LoadingView loadingView;
  private final int REQUEST_CODE = 1002;
  /** 创建农历管理实体 */
  CnNongLiManager lunarManager;
  ImageView selectAllImage;
  LinearLayout noDataLayout;
  LinearLayout bottomLayout;

  TextView selectAllText;
  private Button saveButton;
  private LinearLayout selectedLayout;

  HttpManager commonParams;
  ArrayList<String> nameList = new ArrayList<>();
  ArrayList<String> phoneList = new ArrayList<>();
  ArrayList<ContactInfo> contacts = new ArrayList<>();

  /**
   * Maps a phone number to the address-book entry shown for it; getView looks up rows from the
   * address book here by phoneNumber.
   */
  HashMap<String, cn.ralvitor.ecalendar.pad.bean.ContactBean> phoneToContact = new HashMap<>();
  ListView contactListView;
  ContactAdapter adapter;
  ArrayList<ContactInfo> selectedContacts = new ArrayList<>();
  boolean isSyncing = false;
  boolean isSelectAllChecked = true;
  boolean isSorting = false;
  int selectedCount = 0;
  /** 是否全选，默认全选*/
  public boolean allSelected = true;
  /**
   * When set, loadData skips reloading in birthday-import mode.
   */
  public boolean isLoaded = false;
  int loadedCount = 0;
  boolean isBirthdayImport;
  ConfirmDialog confirmDialog = null;
  long[] dayOffsets = new long[] { 0, 3600 * 24 };
  boolean isBusy = false;

  /**
   * Receives messages from the background work; getContacts sends message 10 before starting its
   * query.
   */
  Handler handler = new MessageHandler(this);

  private View rootView;
  HashMap<String, ContactInfo> contactMap = new HashMap<String, ContactInfo>();

  /**
   * Refilled from contacts on the calling thread just before ContactSortTask starts.
   */
  ArrayList<ContactInfo> contactSnapshot = new ArrayList<>();

  ContactsPermissionChecker permissionChecker;
  private ContactQueryHandler queryHandler;

  /**
   * Only this constructor creates the query handler and permission checker and inflates the views.
   * The AttributeSet constructors below set only the context.
   */
  public CalendarImportBirthdayView(Context context, boolean isBirthdayImport) {
    super(context);
    this.context = context;
    this.isBirthdayImport = isBirthdayImport;
    queryHandler = new ContactQueryHandler(context.getContentResolver());
    permissionChecker = ContactsPermissionChecker.getInstance(context);
    initViews();
  }

  /**
   * 获取联系人
   */
  @TargetApi(Build.VERSION_CODES.ECLAIR)
  final void getContacts() {
    handler.sendEmptyMessage(10);
    // Rebuilds the Phone content URI from its string. data1 is the number column for this data
    // kind, and the query uses token 0, no cookie, no selection and no sort order.
    Uri uri = Uri.parse(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
    // 查询的字段
    final String[] projection = { "display_name", "data1", "photo_id", "contact_id" };
    queryHandler.startQuery(0, null, uri, projection, null, null, null);
  }

  class ContactQueryHandler extends AsyncQueryHandler {
    final CalendarImportBirthdayView view = CalendarImportBirthdayView.this;

    public ContactQueryHandler(ContentResolver cr) {
      super(cr);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
      // The callback arrives on the query handler's thread, and the cursor is then read on a new
      // single-thread executor instead of that thread.
      Executors.newSingleThreadExecutor().execute(new CursorRunnableLazy(this, cursor));
    }
  }

  void getContacts_birthday() {
    Executors.newSingleThreadExecutor().execute(new ContactsLoader(this));
  }

  void getDataWithPermiss() {
    // Permission is requested only when the context is an Activity; with any other context nothing
    // is requested.
    if (context instanceof Activity) {
      PermissionUtils
          .requestPermissions(((Activity) this.context), new ContactPermissionCallback(this),
              new String[] {"android.permission.READ_CONTACTS"});
    }
  }

  private void loadContacts() throws ConcurrentModificationException {
    // The snapshot is replaced, not appended to, on every call.
    contactSnapshot.clear();
    contactSnapshot.addAll(contacts);
    Executors.newSingleThreadExecutor().execute(new ContactSortTask(this));
  }

  void updateSelectAllState() {
    // An empty list counts as all selected and shows the checked image.
    boolean all = true;
    for (ContactInfo contact : contacts) {
      if (!contact.isSelected) {
        all = false;
        break;
      }
    }
    selectAllImage.setImageResource(all ? R.drawable.check_box_sel : R.drawable.check_box_bg);
    allSelected = all;
  }

  private void initViews() {
    lunarManager = new CnNongLiManager();
    rootView = LayoutInflater.from(context).inflate(R.layout.view_calendarimportbirthday, null);
    loadingView = (LoadingView) rootView.findViewById(R.id.progressBar);
    loadingView.setOnClickListener(new LoadingViewClickListener(this));
    noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
    noDataLayout.setOnClickListener(new NoDataClickListener(this));
    noDataLayout.setVisibility(View.GONE);
    bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
    selectAllText = (TextView) rootView.findViewById(R.id.textView_allNormal);
    selectAllText.setOnClickListener(new SelectAllClickListener(this));
    saveButton = (Button) rootView.findViewById(R.id.button_save);
    saveButton.setOnClickListener(new SaveClickListener(this));
    selectedLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_selected);
    selectedLayout.setOnClickListener(new SelectedLayoutClickListener(this));

    contactListView = (ListView) rootView.findViewById(R.id.gridView1);
    selectAllImage = (ImageView) rootView.findViewById(R.id.imageView_isSelected_all);
    contactListView.setOnItemClickListener(new ContactItemClickListener(this));
    addView(rootView, new RelativeLayout.LayoutParams(-1, -1));
    getDataWithPermiss();
  }

  public void loadData() {
    // In birthday-import mode, contacts load once until isLoaded is set, while the other mode
    // reloads on every call. Only the other mode reacts to a failure, showing a toast and
    // finishing the Activity.
    if (isBirthdayImport) {
      if (!isLoaded) {
        try {
          loadContacts();
        } catch (ConcurrentModificationException e) {
          if (!isBirthdayImport) {
            ViewUtils.showToast(context, "导入失败！");
            ((Activity) context).finish();
          }
        }
      }
    } else {
      try {
        loadContacts();
      } catch (ConcurrentModificationException e) {
        if (!isBirthdayImport) {
          ViewUtils.showToast(context, "导入失败！");
          ((Activity) context).finish();
        }
      }
    }
  }

  public class ContactComparator implements Comparator<ContactInfo> {
    @Override
    public int compare(ContactInfo lhs, ContactInfo rhs) {
      // Orders by pinyin initial only. Equal initials return 0, so names sharing a letter keep
      // their order under the stable Collections.sort. "@" sorts first and "#" last; for example
      // "B" against "#" gives -1, and "#" against "A" gives 1.
      String leftInitial = PinyinUtils.getInitial(lhs.displayName);
      String rightInitial = PinyinUtils.getInitial(rhs.displayName);
      if (leftInitial.equals(rightInitial)) {
        return 0;
      }
      if (leftInitial.equals("@") || rightInitial.equals("#")) {
        return -1;
      } else if (leftInitial.equals("#") || rightInitial.equals("@")) {
        return 1;
      }
      return leftInitial.compareTo(rightInitial);
    }
  }

  public boolean hasNoneSelected() {
    // Returns true for a null or empty list or when no contact is selected. The first selected
    // contact found makes it false, so [unselected, selected] returns false.
    boolean need = true;
    if (contacts != null && contacts.size() > 0) {
      for (ContactInfo contact : contacts) {
        if (!contact.isSelected) {
          need = true;
        } else {
          need = false;
          break;
        }
      }
    }
    return need;
  }

  /**
   * 在线程中显示toast
   */
  private void showToast(final String msg) {
    // ToastTask runs on a new single-thread executor rather than on the caller's thread.
    Executors.newSingleThreadExecutor().execute(new ToastTask(this, msg));
  }

  /**
   * One row of the list; every instance starts selected and as coming from contacts.
   */
  class ContactInfo {
    public String displayName = "";
    String phoneNumber;
    public int contactId;
    public int year, month, day, isLunar, calendarType, gender;
    boolean isFromContacts = true;
    String birthday;
    boolean isSelected = true;

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ContactInfo)) {
        return false;
      }

      ContactInfo other = (ContactInfo) o;
      // Identity is the phone number alone, so entries with the same number are equal and hash
      // alike. phoneNumber must be non-null before equals or hashCode is used.
      return other.phoneNumber.equals(phoneNumber);
    }

    @Override
    public int hashCode() {
      return phoneNumber.hashCode();
    }

    @Override
    public String toString() {
      return super.toString();
    }

    public void parseJson(JSONObject contact) throws JSONException {
      // Missing keys fall back to an empty birthday and phone number, calendarType 1 and gender 1.
      // isLunar is not set here.
      birthday = contact.has("birthday") ? contact.getString("birthday") : "";
      phoneNumber = contact.has("phone_number") ? contact.getString("phone_number") : "";
      calendarType = contact.has("is_normal") ? contact.getInt("is_normal") : 1;
      gender = contact.has("sex") ? contact.getInt("sex") : 1;
      // birthday is read as yyyyMMdd, so "19900512" gives year 1990, month 5 and day 12. A shorter
      // or non-numeric value throws, is logged, and leaves the fields already parsed, or 0, in
      // place.
      try {
        year = Integer.parseInt(birthday.substring(0, 4));
        month = Integer.parseInt(birthday.substring(4, 6));
        day = Integer.parseInt(birthday.substring(6, 8));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  class ContactAdapter extends BaseAdapter {
    final CalendarImportBirthdayView view = CalendarImportBirthdayView.this;
    ArrayList<ContactInfo> contacts;
    ViewHolder holder;
    LayoutInflater inflater;

    final void setData(ArrayList<ContactInfo> contacts) {
      // Locks the list passed in, which becomes the stored one, and sorts it in place. The refresh
      // goes through the outer adapter field, so only the adapter stored there is notified.
      synchronized (contacts) {
        this.contacts = contacts;
        sortContacts(this.contacts);
        adapter.notifyDataSetChanged();
      }
    }

    @Override
    public int getCount() {
      return contacts == null ? 0 : contacts.size();
    }

    /**
     * Rows are read by position from contacts in getView, not through getItem or getItemId.
     */
    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    class ViewHolder {
      ImageView avatar;
      TextView nameText;
      public TextView phoneText;
      public ImageView checkBox;
      public ImageView logoImage;
      public TextView birthdayText;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      inflater = LayoutInflater.from(context);
      View view = convertView;
      // Only a freshly inflated row gets a new ViewHolder; recycled rows reuse the one in their
      // tag.
      if (convertView == null) {
        view = inflater.inflate(R.layout.item_calendarimportbirthday, null);
        holder = new ViewHolder();
        holder.avatar = (ImageView) view.findViewById(R.id.imageView_contact_icon);
        holder.logoImage = (ImageView) view.findViewById(R.id.imageView_contact_icon_logo);
        holder.nameText = (TextView) view.findViewById(R.id.textView_contact_name);
        holder.phoneText = (TextView) view.findViewById(R.id.textView_contact_phone);
        holder.checkBox = (ImageView) view.findViewById(R.id.imageView_isSelected);
        holder.birthdayText = (TextView) view.findViewById(R.id.textView3);
        view.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      try {
        // A position beyond the current list returns the row without rebinding it.
        if (position < contacts.size()) {
          ContactInfo contact = contacts.get(position);
          cn.ralvitor.ecalendar.pad.bean.ContactBean contactInfo;
          // Address-book rows take their name from phoneToContact. If the number is absent,
          // contactInfo is null, setting the name throws, and the catch leaves the checkbox and
          // calendar button unbound.
          if (contact.isFromContacts) {
            holder.logoImage.setVisibility(View.VISIBLE);
            contactInfo = phoneToContact.get(contact.phoneNumber);
          } else {
            holder.logoImage.setVisibility(View.INVISIBLE);
            contactInfo = new cn.ralvitor.ecalendar.pad.bean.ContactBean();
            contactInfo.name = contact.displayName;
            contactInfo.id = contact.contactId;
          }
          String content;
          // With isLunar 1 and calendarType 1, the stored date is shown directly, dropping the
          // year when it is 0. With another calendarType, the date goes through nongliToGongli and
          // the result is read as year, month, day. Otherwise ViewUtils.formatDate is used, after
          // calGongliToNongli unless calendarType is 0.
          if (contact.isLunar == 1) {
            if (contact.calendarType == 1) {
              content = (contact.year != 0 ? (contact.year + "年") : "") + contact.month + "月" + contact.day + "日";
            } else {
              long[] result = lunarManager.nongliToGongli(contact.year, contact.month, contact.day, false);
              content = (result[0] != 0 ? (result[0] + "年") : "") + result[1] + "月" + result[2] + "日";
            }
          } else {
            if (contact.calendarType == 0) {
              content = ViewUtils.formatDate(contact.year, contact.month, contact.day, context);
            } else {
              long[] result = lunarManager.calGongliToNongli(contact.year, contact.month, contact.day);
              content = ViewUtils.formatDate((int)result[0], (int)result[1], (int)result[2], context);
            }
          }
          holder.phoneText.setText(content);
          holder.nameText.setText(contactInfo.name);
          holder.checkBox.setImageResource(contact.isSelected ? R.drawable.check_box_sel : R.drawable.check_box_bg);
          // 设置点击事件
          holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, contact));
          holder.avatar.setImageResource(R.drawable.person_default);
          // The calendar button's background follows isLunar.
          if (contact.isLunar == 1) {
            holder.birthdayText.setBackgroundResource(R.drawable.btn_gl_on);
          } else {
            holder.birthdayText.setBackgroundResource(R.drawable.btn_nl_off);
          }
          holder.birthdayText.setOnClickListener(new CalendarTypeClickListener(this, contact));
         }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return view;
    }
  }

  public CalendarImportBirthdayView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  public CalendarImportBirthdayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public void sortContacts(ArrayList<ContactInfo> contacts) {
    // Null or empty lists are left alone; otherwise the list is sorted in place with
    // ContactComparator.
    if (contacts != null && contacts.size() > 0) {
      Collections.sort(contacts, new ContactComparator());
    }
  }
}
