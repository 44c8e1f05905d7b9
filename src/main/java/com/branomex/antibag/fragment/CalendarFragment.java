/*
 * Shows a calendar panel with three pairs of mark buttons, two 10-hour round buttons and a 24/45
 * toggle, all changed by long clicks. Each long click flips in-memory flags through setters that
 * also pass the value to addProperty under a CALENDAR_SYNC key, and initTimerPreferences reads
 * those keys back through PersistantStorage when the view is created. Derived states go out as
 * local broadcasts: TIME13_MODE_ONLY carries whether all three pairs are marked, and TIME_9_MODE
 * carries whether both rounds are marked. On each TICK broadcast the fragment compares the current
 * week of the year with lastWeekNumber and clears both rounds when they differ.
 */
package com.branomex.antibag.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.base.LongClickFragment;
import com.branomex.antibag.util.PersistantStorage;

import java.util.Calendar;

public class CalendarFragment extends LongClickFragment {

    @BindView(R.id.calendar_button_15_1) TextView first15Button;
    @BindView(R.id.calendar_button_9_1) TextView first9Button;
    @BindView(R.id.calendar_button_15_2) TextView second15Button;
    @BindView(R.id.calendar_button_9_2) TextView second9Button;
    @BindView(R.id.calendar_button_15_3) TextView third15Button;
    @BindView(R.id.calendar_button_9_3) TextView third9Button;
    @BindView(R.id.calendar_button_10_1) TextView firstRound10Button;
    @BindView(R.id.calendar_button_10_2) TextView secondRound10Button;
    @BindView(R.id.calendar_toggle_24) TextView toggle24Button;
    @BindView(R.id.calendar_toggle_45) TextView toggle45Button;

    /**
     * Each pair flag drives both buttons of its pair (the 15 and the 9 button), so after updateUI
     * the two always show the same state.
     */
    private boolean isFirstPairSelected;
    private boolean isSecondPairSelected;
    private boolean isThirdPairSelected;
    private boolean isFirstRound10Selected;
    private boolean isSecondRound10Selected;
    private boolean isToggle24Selected;
    private boolean isToggle45Selected;
    /**
     * Week of the year recorded when a round flag was last set. It is 0 when nothing is stored,
     * which no WEEK_OF_YEAR value equals, so the first TICK then clears both rounds.
     */
    private int lastWeekNumber;
    /**
     * Created in onCreateView and reused by getCurrentWeekNumber, so it must exist before any
     * round setter or TICK handling runs.
     */
    private Calendar calendar;

    /**
     * Sent unconditionally, unlike updateTime9Mode, so the current all-three-pairs state goes out
     * even when it is false.
     */
    private void updateTime13ModeOnly() {
        Intent broadcast = new Intent();
        broadcast.setAction("com.intexsoft.TIME13_MODE_ONLY");
        broadcast.putExtra("EXTRA_TIME_13_MODE_ONLY", isFirstPairSelected &&
                                                       isSecondPairSelected &&
                                                       isThirdPairSelected);
        App.getLocalBroadcastManager().sendBroadcast(broadcast);
    }

    /**
     * While isDriveTimeEnabled() is false nothing is sent, so no TIME_9_MODE update goes out in
     * that state.
     */
    private void updateTime9Mode() {
        if (isDriveTimeEnabled()) {
            Intent broadcast = new Intent();
            broadcast.setAction("com.intexsoft.TIME_9_MODE");
            broadcast.putExtra("TIME_9_MODE", isFirstRound10Selected &&
                                              isSecondRound10Selected);
            App.getLocalBroadcastManager().sendBroadcast(broadcast);
        }
    }

    private void setFirstPairSelected(boolean isFirstPairSelected) {
        this.isFirstPairSelected = isFirstPairSelected;
        addProperty(new String[]{"CALENDAR_SYNC", "FIRST_PAIR"}, isFirstPairSelected);
    }

    private void setSecondPairSelected(boolean isSecondPairSelected) {
        this.isSecondPairSelected = isSecondPairSelected;
        addProperty(new String[]{"CALENDAR_SYNC", "SECOND_PAIR"}, isSecondPairSelected);
    }

    private void setThirdPairSelected(boolean isThirdPairSelected) {
        this.isThirdPairSelected = isThirdPairSelected;
        addProperty(new String[]{"CALENDAR_SYNC", "THIRD_PAIR"}, isThirdPairSelected);
    }

    /**
     * Setting a round, to true or false, stamps the current week so that the TICK check clears
     * rounds only once per week.
     */
    private void setFirstRound10Selected(boolean isFirstRound10Selected) {
        this.isFirstRound10Selected = isFirstRound10Selected;
        addProperty(new String[]{"CALENDAR_SYNC", "FIRST_ROUND_10"}, isFirstRound10Selected);
        setLastWeekNumber(getCurrentWeekNumber());
    }

    private void setSecondRound10Selected(boolean isSecondRound10Selected) {
        this.isSecondRound10Selected = isSecondRound10Selected;
        addProperty(new String[]{"CALENDAR_SYNC", "SECOND_ROUND_10"}, isSecondRound10Selected);
        setLastWeekNumber(getCurrentWeekNumber());
    }

    /**
     * Moves the shared calendar to the current time before reading, so the result is the current
     * week in the default locale and time zone.
     */
    private int getCurrentWeekNumber() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    private void setToggle24Selected(boolean isToggle24Selected) {
        this.isToggle24Selected = isToggle24Selected;
        addProperty(new String[]{"CALENDAR_SYNC", "TOGGLE_24"}, isToggle24Selected);
    }

    private void setToggle45Selected(boolean isToggle45Selected) {
        this.isToggle45Selected = isToggle45Selected;
        addProperty(new String[]{"CALENDAR_SYNC", "TOGGLE_45"}, isToggle45Selected);
    }

    private void setLastWeekNumber(int lastWeekNumber) {
        this.lastWeekNumber = lastWeekNumber;
        addProperty(new String[]{"CALENDAR_SYNC", "LAST_WEEK_NUMBER"}, lastWeekNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, view);

        initBroadcast();
        setTimerId("CALENDAR");
        calendar = Calendar.getInstance();
        // Preferences are loaded before the two broadcasts and updateUI, so both reflect the
        // stored flags rather than the all-false defaults.
        initTimerPreferences();
        updateTime13ModeOnly();
        updateTime9Mode();
        updateUI();
        return view;
    }

    @Override
    protected void initTimerPreferences() {
        super.initTimerPreferences();
        // Boolean.parseBoolean gives false for a missing (null) or non-"true" value, so unset
        // flags start unselected.
        isFirstPairSelected = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", "FIRST_PAIR")));
        isSecondPairSelected = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", "SECOND_PAIR")));
        isThirdPairSelected = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", "THIRD_PAIR")));
        isFirstRound10Selected = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", "FIRST_ROUND_10")));
        isSecondRound10Selected = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", "SECOND_ROUND_10")));
        isToggle24Selected = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", "TOGGLE_24")));
        isToggle45Selected = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", "TOGGLE_45")));
        String value = PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", "LAST_WEEK_NUMBER"));
        lastWeekNumber = value != null ? Integer.parseInt(value) : 0;

        //set 45 selected by default
        if (!isToggle24Selected) {
            // On first run both toggles read false, so this selects 45 and stores it through the
            // setter.
            setToggle45Selected(true);
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // Skips all work when the fragment is not attached, before super.onReceive runs and before
        // updateUI touches the bound buttons.
        if (!isAdded()) {
            return;
        }
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equals("com.intexsoft.TICK")) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            // a new week (including the wrap at the start of a year) resets the 10-hour rounds
            if (getCurrentWeekNumber() != lastWeekNumber) {
                // Example: lastWeekNumber 12 and current week 13 clear both rounds; each setter
                // then stores 13, so later ticks in week 13 do nothing.
                setFirstRound10Selected(false);
                setSecondRound10Selected(false);
                updateTime9Mode();
                updateUI();
            }
        }
    }

    @Override
    protected void updateUI() {
        first15Button.setSelected(isFirstPairSelected);
        first9Button.setSelected(isFirstPairSelected);
        second15Button.setSelected(isSecondPairSelected);
        second9Button.setSelected(isSecondPairSelected);
        third15Button.setSelected(isThirdPairSelected);
        third9Button.setSelected(isThirdPairSelected);
        firstRound10Button.setSelected(isFirstRound10Selected);
        secondRound10Button.setSelected(isSecondRound10Selected);
        toggle24Button.setSelected(isToggle24Selected);
        toggle45Button.setSelected(isToggle45Selected);
    }

    @OnLongClick ({R.id.calendar_button_15_1, R.id.calendar_button_9_1,
                   R.id.calendar_button_15_2, R.id.calendar_button_9_2,
                   R.id.calendar_button_15_3, R.id.calendar_button_9_3})
    boolean onMarkCalendarClick(View markCalendarButton) {
        resetLockTimer();
        soundManager.playButtonClickSound();
        // wasSelected comes from the clicked view, which updateUI keeps equal to its pair flag, so
        // a long click on either button of a pair flips that pair. Example: pairs one and two are
        // marked and the 9 button of pair three is long-clicked; isAllSelected goes from false to
        // true and TIME13_MODE_ONLY is sent with true. A click that leaves the all-three state
        // unchanged sends nothing.
        boolean isAllSelected = isFirstPairSelected && isSecondPairSelected && isThirdPairSelected;
        boolean wasSelected = markCalendarButton.isSelected();

        resetLockTimer();
        switch (markCalendarButton.getId()) {
            case R.id.calendar_button_15_1:
            case R.id.calendar_button_9_1:
                setFirstPairSelected(!wasSelected);
                break;
            case R.id.calendar_button_15_2:
            case R.id.calendar_button_9_2:
                setSecondPairSelected(!wasSelected);
                break;
            case R.id.calendar_button_15_3:
            case R.id.calendar_button_9_3:
                setThirdPairSelected(!wasSelected);
                break;
        }
        boolean isAllSelectedNew = isFirstPairSelected && isSecondPairSelected && isThirdPairSelected;
        if (isAllSelected != isAllSelectedNew) {
            updateTime13ModeOnly();
        }
        updateUI();
        return false;
    }

    @OnLongClick ({R.id.calendar_button_10_1, R.id.calendar_button_10_2})
    boolean onMark10CalendarClick(View mark10CalendarButton) {
        resetLockTimer();
        soundManager.playButtonClickSound();
        // The view's state is flipped directly and then the matching flag is set; updateUI
        // afterwards reapplies the same values.
        boolean isSelected = !mark10CalendarButton.isSelected();
        mark10CalendarButton.setSelected(isSelected);
        if (mark10CalendarButton.getId() == R.id.calendar_button_10_1) {
            setFirstRound10Selected(isSelected);
        } else if (mark10CalendarButton.getId() == R.id.calendar_button_10_2) {
            setSecondRound10Selected(isSelected);
        }
        // Both round states are sent again after either changes, subject to isDriveTimeEnabled.
        updateTime9Mode();
        updateUI();
        return false;
    }

    @OnLongClick ({R.id.calendar_toggle_45, R.id.calendar_toggle_24})
    boolean onToggleCalendarClick(View toggleButton) {
        resetLockTimer();
        soundManager.playButtonClickSound();
        // Switching toggles clears all three pairs first, so TIME13_MODE_ONLY is always sent here
        // with false.
        setFirstPairSelected(false);
        setSecondPairSelected(false);
        setThirdPairSelected(false);
        updateTime13ModeOnly();
        updateTime9Mode();
        // The two toggles are set opposite each other from the clicked button's state. Example:
        // with 45 selected, long-clicking 45 gives isSelected true, so 24 becomes true and 45
        // false. Long-clicking 24 from that state selects 45 again, so while exactly one toggle is
        // selected, a long click on either one swaps them.
        boolean isSelected = toggleButton.isSelected();

        if (toggleButton.getId() == R.id.calendar_toggle_45) {
            setToggle24Selected(isSelected);
            setToggle45Selected(!isSelected);
        } else if (toggleButton.getId() == R.id.calendar_toggle_24) {
            setToggle45Selected(isSelected);
            setToggle24Selected(!isSelected);
        }
        updateUI();
        return false;
    }
}
