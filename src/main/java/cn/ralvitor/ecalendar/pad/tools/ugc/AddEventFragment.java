/*
 * Hosts one of three child editors (birthday, memorial or countdown) chosen by an integer type of
 * 1, 2 or 3, which comes from the launching intent's sub-category id. The first onCreateView reads
 * the intent extras into a shared Bundle. setupFragment then adds a guide flag or a record id and
 * shows the matching child through switchFragment, which creates each child once and reuses it
 * afterwards. The children call back through onCountdownClick and onMemorialClick to change the
 * type. submit validates and saves through the current child, and checkAndSave asks that child for
 * an unsaved-changes warning before the screen exits.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notice.AddMemorialFragment;
import cn.ralvitor.ecalendar.pad.tools.notice.BirthdayEditFragment;
import cn.ralvitor.ecalendar.pad.tools.notice.CountdownFragment;
import cn.ralvitor.padcalendar.R;

public class AddEventFragment extends Fragment implements View.OnClickListener, CountdownFragment.CountdownListener, AddMemorialFragment.MemorialClickListener {
    /**
     * Each child editor stays null until the first switch to its type, then is kept and reused on
     * later switches.
     */
    BirthdayEditFragment birthdayFragment;
    CountdownFragment countdownFragment;
    AddMemorialFragment memorialFragment;
    /**
     * Filled by readIntentExtras and setupFragment before any child exists; every child is given
     * this same Bundle instance as its arguments.
     */
    private Bundle arguments = new Bundle();
    /**
     * Null until the first onCreateView captures getActivity(); the dialogs, extras reading and
     * exit calls all depend on it.
     */
    Activity activity = null;
    /**
     * One ConfirmDialog is shared by the input prompt and the save prompt, and each show call sets
     * its title and both buttons again.
     */
    private ConfirmDialog dialog = null;
    private View rootView = null;
    /**
     * When true and SharedState.guideData is present, the child gets isGuideAdd instead of a
     * data_id; the birthday and memorial saves also receive this flag.
     */
    public boolean preloadData = false;
    public int subCatId = 1003;
    /**
     * 1 is birthday, 2 memorial and 3 countdown, the same values that pick the child editor, the
     * dialog text and the save path.
     */
    int type = 1;

    public static AddEventFragment newInstance() {
        return new AddEventFragment();
    }

    /**
     * Must run after readIntentExtras, because it reads preloadData and type. The guide flag and
     * data_id are exclusive, and data_id is stored only when the extra differs from its -1
     * default.
     */
    private void setupFragment() {
        updateType(this.type);
        if (this.preloadData && SharedState.guideData != null) {
            this.arguments.putBoolean("isGuideAdd", true);
        } else {
            int intExtra = this.activity.getIntent().getIntExtra("data_id", -1);
            if (intExtra != -1) {
                this.arguments.putInt("data_id", intExtra);
            }
        }
        switchFragment(this.type);
    }

    /**
     * Copies launch extras into fields and the shared Bundle. A missing sub-category defaults to
     * 1003, which maps to type 1, and missing year, month or date are stored as 0.
     */
    private void readIntentExtras() {
        this.subCatId = this.activity.getIntent().getIntExtra("data_sub_catid", 1003);
        this.type = getTypeFromSubCatId(this.subCatId);
        this.preloadData = this.activity.getIntent().getBooleanExtra("preloadData", false);
        this.arguments.putInt("year", this.activity.getIntent().getIntExtra("year", 0));
        this.arguments.putInt("month", this.activity.getIntent().getIntExtra("month", 0));
        this.arguments.putInt("date", this.activity.getIntent().getIntExtra("date", 0));
        this.arguments.putBoolean("isEdit", this.activity.getIntent().getBooleanExtra("isEdit", false));
    }

    /**
     * Used by submit when the current child's required name or title is empty. The positive button
     * goes to ModeClickListener and the negative one to BackClickListener; for a type outside 1 to
     * 3 the dialog keeps its previous message.
     */
    private void showBirthdayInputDialog() {
        if (this.dialog == null) {
            this.dialog = new ConfirmDialog(this.activity);
        }
        this.dialog.setTitle(R.string.birth_dialog_title);
        this.dialog.setPositiveButton(getString(R.string.birth_input), new ModeClickListener(this));
        this.dialog.setNegativeButton(this.activity.getString(R.string.birth_cancle), new BackClickListener(this));
        int i = this.type;
        if (i == 1) {
            this.dialog.setMessageText(getString(R.string.birth_tip));
        } else if (i == 2) {
            this.dialog.setMessageText(getString(R.string.birth_mem));
        } else if (i == 3) {
            this.dialog.setMessageText(getString(R.string.birth_cnt));
        }
        this.dialog.show();
    }

    /**
     * Offers to save through ActionClickListener or to discard and leave through
     * ActivityExitClickListener, with the child's warning text as the message.
     */
    private void showSaveDialog(String str) {
        if (this.dialog == null) {
            this.dialog = new ConfirmDialog(this.activity);
        }
        this.dialog.setTitle(R.string.wenxintishi);
        this.dialog.setMessageText(str);
        this.dialog.setPositiveButton(getString(R.string.note_save), new ActionClickListener(this));
        this.dialog.setNegativeButton(this.activity.getString(R.string.giveUp), new ActivityExitClickListener(this));
        this.dialog.show();
    }

    /**
     * Puts the child for the given type into R.id.ll_contains. A new child gets the shared
     * arguments, and the memorial and countdown children also get this fragment as their listener;
     * an existing child only regains focus or the keyboard.
     */
    private void switchFragment(int i) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment;
        String str;
        if (i == 1) {
            BirthdayEditFragment birthdayEditFragment = this.birthdayFragment;
            if (birthdayEditFragment == null) {
                this.birthdayFragment = new BirthdayEditFragment();
                this.birthdayFragment.setArguments(this.arguments);
            } else {
                birthdayEditFragment.focusNameEdit();
            }
            fragment = this.birthdayFragment;
            str = "addBirthdayFragment";
        } else if (i == 2) {
            AddMemorialFragment addMemorialFragment = this.memorialFragment;
            if (addMemorialFragment == null) {
                this.memorialFragment = new AddMemorialFragment();
                this.memorialFragment.setArguments(this.arguments);
                this.memorialFragment.setMemorialClickListener(this);
            } else {
                addMemorialFragment.focusTitle();
            }
            fragment = this.memorialFragment;
            str = "addMemorialFragment";
        } else if (i == 3) {
            CountdownFragment countdownFragment = this.countdownFragment;
            if (countdownFragment == null) {
                this.countdownFragment = new CountdownFragment();
                this.countdownFragment.setArguments(this.arguments);
                this.countdownFragment.setListener(this);
            } else {
                countdownFragment.showKeyboard();
            }
            fragment = this.countdownFragment;
            str = "addCountdownFragment";
        } else {
            str = "";
            fragment = null;
        }
        // Every switch replaces the container content under a tag per type, so the child can be
        // found by that tag.
        beginTransaction.replace(R.id.ll_contains, fragment, str);
        // Each call pushes another back stack entry, including calls from refreshFragment that
        // show the same child again.
        beginTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the switch run even after the host state has been saved, at
        // the cost of losing it if that state is later restored.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Asks the current child for a warning. A non-empty warning opens the save dialog and stops
     * here; an empty warning, a child never created, or any other type exits at once. For example,
     * type 2 with a memorial whose getModifiedWarning returns an empty string falls through to
     * exitActivity.
     */
    public void checkAndSave() {
        String str;
        int i = this.type;
        if (i == 1) {
            BirthdayEditFragment birthdayEditFragment = this.birthdayFragment;
            if (birthdayEditFragment != null) {
                str = birthdayEditFragment.getDiscardWarning();
                if (!TextUtils.isEmpty(str)) {
                    showSaveDialog(str);
                    return;
                }
            }
        } else if (i == 2) {
            AddMemorialFragment addMemorialFragment = this.memorialFragment;
            if (addMemorialFragment != null) {
                str = addMemorialFragment.getModifiedWarning();
                if (!TextUtils.isEmpty(str)) {
                    showSaveDialog(str);
                    return;
                }
            }
        } else if (i == 3) {
            CountdownFragment countdownFragment = this.countdownFragment;
            if (countdownFragment != null) {
                str = countdownFragment.getExitWarning();
                if (!TextUtils.isEmpty(str)) {
                    showSaveDialog(str);
                    return;
                }
            }
        }
        ((EFragmentActivity) this.activity).exitActivity();
    }

    /**
     * Always reports the back press as handled, but exits only while the fragment is attached and
     * the activity has been captured.
     */
    public boolean onBackPressed() {
        if (isAdded() && this.activity != null) {
            ((EFragmentActivity) this.activity).exitActivity();
        }
        return true;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }

    /**
     * Callback from the countdown child; it moves to type 2, and nothing happens if the type is
     * already 2.
     */
    @Override
    public void onCountdownClick() {
        setType(2);
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The root view is built only once and cached. On later calls it is first detached from its
     * old parent, because a view with a parent cannot be added to another container.
     */
    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.rootView == null) {
            this.activity = getActivity();
            this.rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_festival, null);
            // The order matters: the extras must be read before setupFragment uses type and
            // preloadData.
            readIntentExtras();
            initViews();
            setupFragment();
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    /**
     * Callback from the memorial child; it moves to type 3 through setType.
     */
    @Override
    public void onMemorialClick() {
        setType(3);
    }

    /**
     * Shows the current type's child again; the existing child is reused and only gets focus or
     * the keyboard.
     */
    public void refreshFragment() {
        switchFragment(this.type);
    }

    /**
     * Hides the keyboard for every child created so far, whichever one is showing; submit calls
     * this first.
     */
    public void resetFragments() {
        BirthdayEditFragment birthdayEditFragment = this.birthdayFragment;
        if (birthdayEditFragment != null) {
            birthdayEditFragment.hideKeyboard();
        }
        AddMemorialFragment addMemorialFragment = this.memorialFragment;
        if (addMemorialFragment != null) {
            addMemorialFragment.hideKeyboard();
        }
        CountdownFragment countdownFragment = this.countdownFragment;
        if (countdownFragment != null) {
            countdownFragment.hideKeyboard();
        }
    }

    /**
     * Repeating the current type is ignored, so the child is not replaced and no back stack entry
     * is added.
     */
    public void setType(int i) {
        if (this.type == i) {
            return;
        }
        this.type = i;
        updateType(this.type);
        switchFragment(this.type);
    }

    /**
     * Validates and saves through the current child, and does nothing if that child was never
     * created. An empty name or title opens the input dialog, and a birthday with an invalid phone
     * number shows a toast. Otherwise the child saves, and only the birthday and memorial saves
     * receive preloadData.
     */
    public void submit() {
        resetFragments();
        int i = this.type;
        if (i == 1) {
            BirthdayEditFragment birthdayEditFragment = this.birthdayFragment;
            if (birthdayEditFragment == null) {
                return;
            }
            if (birthdayEditFragment.isNameEmpty()) {
                showBirthdayInputDialog();
            } else if (!this.birthdayFragment.isPhoneValid()) {
                ViewUtils.showToast((Context) this.activity, R.string.phone_invalid);
            } else {
                this.birthdayFragment.saveBirthday(this.preloadData);
            }
        } else if (i == 2) {
            AddMemorialFragment addMemorialFragment = this.memorialFragment;
            if (addMemorialFragment == null) {
                return;
            }
            if (addMemorialFragment.isTitleEmpty()) {
                showBirthdayInputDialog();
            } else {
                this.memorialFragment.saveData(this.preloadData);
            }
        } else if (i == 3) {
            CountdownFragment countdownFragment = this.countdownFragment;
            if (countdownFragment == null) {
                return;
            }
            if (countdownFragment.isTitleEmpty()) {
                showBirthdayInputDialog();
            } else {
                this.countdownFragment.save();
            }
        }
    }

    // 1003 birthday, 1004 memorial, 1005 countdown
    private int getTypeFromSubCatId(int i) {
        // Any id other than 1004 or 1005 falls back to 1, so both 1003 and an unknown id such as 0
        // give the birthday type.
        if (1003 == i) {
            return 1;
        }
        if (1005 == i) {
            return 3;
        }
        return 1004 == i ? 2 : 1;
    }

    private void initViews() {
    }

    private void updateType(int i) {
    }
}
