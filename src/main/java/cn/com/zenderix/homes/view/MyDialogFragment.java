/*
 * Shows a dialog where the user picks a boost duration in hours and a temperature on two
 * NumberPickers, and passes the choice to a BoostListener. newInstance stores a minute count, a
 * temperature string and a ThermostatBean in the arguments. onCreateDialog builds an AlertDialog
 * whose view initWheelView fills, reading those arguments to size the hour list and preselect both
 * pickers. The confirm and cancel buttons report getSelectedHour and getSelectedTemp to the
 * listener. Most of the remaining code drives screen-reader speech: delegates on both pickers
 * build spoken hints on focus and click, and delayed runnables move accessibility focus.
 */
package cn.com.zenderix.homes.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.BoostListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The picker fields and both option lists are set only in initWheelView, so the button handlers,
 * getSelectedHour, getSelectedTemp and the delegates depend on onCreateDialog having run first.
 */
public class MyDialogFragment extends DialogFragment {
    /**
     * Hour labels "1" up to maxHour as strings, so the entry at picker index i reads i + 1; the
     * hour delegates map spoken text back to an index through this list.
     */
    ArrayList<String> mOptions1Items;
    /**
     * Temperature labels loaded from a string-array resource; edit_temp's value indexes this list
     * and the temperature delegate looks spoken text up in it.
     */
    List<String> tempList;


    NumberPicker edit_hour;
    NumberPicker edit_temp;

    /**
     * May stay null; then the confirm and cancel buttons only close the dialog, because each click
     * handler checks it first.
     */
    BoostListener boostListener;

    public void setBoostListener ( BoostListener boostListener ) {
        this.boostListener = boostListener;
    }

    /**
     * Packs the values into the arguments bundle under the keys "differ", "temp" and
     * "ThermostatBean", which initWheelView reads back; fragment arguments are kept when the
     * framework recreates the fragment.
     */
    public static MyDialogFragment newInstance ( long differ, String temp, ThermostatBean thermostatBean ) {
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong( "differ", differ );
        bundle.putString( "temp", temp );
        bundle.putParcelable( "ThermostatBean", thermostatBean );
        myDialogFragment.setArguments( bundle );
        return myDialogFragment;
    }

    @Override
    public void onStart () {
        super.onStart();
        Dialog dialog = getDialog();
        // safety check
        if(dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().
                    getMetrics(dm);
            Window window = dialog.getWindow();
            window.setLayout((int) (dm.widthPixels *
                            0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog getDialog () {
        return super.getDialog();
    }

    @Override
    public Dialog onCreateDialog ( Bundle savedInstanceState ) {
        // The inflated layout gets no parent because the AlertDialog supplies the container
        // through setView.
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder( getActivity(), R.style.sysDialogStyle );
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate( R.layout.dialog_pickerview_options, null );
        // Both pickers must be filled before the buttons can be pressed, because the click
        // handlers read the pickers' current values.
        initWheelView( view );
        mAlertDialog.setView( view )
                .setPositiveButton( R.string.boost_comfirm, new DialogInterface.OnClickListener() {
                    public void onClick ( DialogInterface dialog, int which ) {
                        // The temperature reaches the listener in tenths of a degree, as
                        // getSelectedTemp computes it.
                        if ( boostListener != null ) boostListener.onPositiveButton( getSelectedHour(), getSelectedTemp() );
                    }
                } )
                .setNeutralButton( R.string.boost_cancel, new DialogInterface.OnClickListener() {
                    public void onClick ( DialogInterface dialog, int which ) {
                        // The cancel button also sends the current hour and temperature, so the
                        // listener gets the same arguments from either button.
                        if ( boostListener != null ) boostListener.onNeutralButton( getSelectedHour(), getSelectedTemp() );
                    }
                } )
                .setNegativeButton( R.string.boost_exit, null );
        
        
        final AlertDialog alertDialog = mAlertDialog.create();
        // AlertDialog returns its buttons from getButton only once the dialog has been shown, so
        // their spoken descriptions are set in the show listener rather than at build time.
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow ( DialogInterface dialog ) {
                // Each button gets the double_tap_to pattern filled with its own action text,
                // which a screen reader speaks instead of the button label.
                String result = String.format( getString( R.string.double_tap_to ), getString( R.string.confirm_boost_settings ) );
                AlertDialog myAlertDialog = ( AlertDialog ) dialog;
                Button positive = myAlertDialog.getButton( DialogInterface.BUTTON_POSITIVE );
                positive.setContentDescription( result );
                
                String result1 = String.format( getString( R.string.double_tap_to ), getString( R.string.cancel_boost_settings ) );
                Button neutral = myAlertDialog.getButton( DialogInterface.BUTTON_NEUTRAL );
                neutral.setContentDescription( result1 );
                
                String result2 = String.format( getString( R.string.double_tap_to ), getString( R.string.exit_boost_settings ) );
                Button negative = myAlertDialog.getButton( DialogInterface.BUTTON_NEGATIVE );
                negative.setContentDescription( result2 );
            }
        } );
        return alertDialog;
    }


    /**
     * Reads the label at the picker's current index and parses it; index 2 shows "3", so it
     * returns 3. The value falls back to 1 when the picker is not yet set up or the label does not
     * parse.
     */
    public int getSelectedHour () {
        int hour = 1;
        try {
            hour = Integer.parseInt( edit_hour.getDisplayedValues()[edit_hour.getValue()] );
        } catch ( Exception exception ) {
            exception.printStackTrace();
        }
        return hour;
    }

    /**
     * Parses the shown label as a decimal and scales it by ten, and the cast truncates; "21.5"
     * becomes 215. The fallback is 1 on any failure, as in getSelectedHour.
     */
    public int getSelectedTemp () {
        int temp = 1;
        try {
            temp = ( int ) ( Double.parseDouble( edit_temp.getDisplayedValues()[edit_temp.getValue()] ) * 10 );
        } catch ( Exception exception ) {
            exception.printStackTrace();
        }
        return temp;
    }

    /**
     * Fills both pickers, sets their starting values from the arguments, and attaches
     * announcements and accessibility delegates; it needs getArguments and getContext, so it runs
     * only while the fragment is attached.
     */
    public void initWheelView ( View view ) {
        edit_hour = ( NumberPicker ) view.findViewById( R.id.edit_time_hour );
        
        try {
            // Uses reflection to set NumberPicker's private mSelectionDivider to null, so no
            // divider lines are drawn; if the field is absent the exception is printed and the
            // default dividers remain.
            Field f = edit_hour.getClass().getDeclaredField( "mSelectionDivider" );
            f.setAccessible( true );
            f.set( edit_hour, null );
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        
        mOptions1Items = new ArrayList<>();
        // The hot-model check lowers the limit to 3 hours, but the isDevice31 check runs after it
        // and restores 6 when it matches, so that check wins when both are true.
        int maxHour = 6;
        ThermostatBean thermostatBean = getArguments().getParcelable( "ThermostatBean" );
        if ( DeviceType.isHotDeviceModelType( thermostatBean ) ) {
            maxHour = 3;
        }
        if ( DeviceType.isDevice31( thermostatBean ) ) maxHour = 6;
        
        for ( int i = 1; i <= maxHour; i++ ) {
            mOptions1Items.add( i + "" );
        }
        // Minus one marks an hour default that is not usable; it keeps that value if reading
        // "differ" fails.
        int defaultH = -1;
        int defaultT;
        try {
            long defaultTime = getArguments().getLong( "differ" );

            // Converts the minutes to hours, rounds them and subtracts 1 to get a picker index.
            // For example, differ 150 gives 2.5 hours, which rounds to 2 and becomes index 1,
            // shown as "2". Math.rint rounds halves to even: 2.5 becomes 2, 3.5 becomes 4. A
            // negative differ gives a negative index, which the range check below rejects.
            defaultH = ( ( int ) Math.rint( defaultTime / 60.0 ) - 1 );
            
            // Counts half-degree steps above a base of 25 for hot-water devices or 5 otherwise,
            // which gives an index into tempList; "21.5" on a standard device gives (21.5 - 5) /
            // 0.5 = 33.
            if ( DeviceType.isHotDeviceTemp( thermostatBean ) ) {
                defaultT = ( int ) ( ( Double.parseDouble( getArguments().getString( "temp" ) ) - 25 ) / 0.5f );
            } else {
                defaultT = ( int ) ( ( Double.parseDouble( getArguments().getString( "temp" ) ) - 5 ) / 0.5f );
            }
        } catch ( Exception e ) {
            // A null or non-numeric temp string lands here; defaultH was already assigned before
            // the parse, so the hour default survives a bad temperature.
            defaultT = 30;
        }
        
        // The range is set before setDisplayedValues, and the array has exactly one entry per
        // index from 0 to size - 1, so the two agree.
        edit_hour.setMinValue( 0 );
        edit_hour.setMaxValue( mOptions1Items.size() - 1 );
        String[] mOptions1Items22 = new String[mOptions1Items.size()];
        mOptions1Items.toArray( mOptions1Items22 );
        edit_hour.setDisplayedValues( mOptions1Items22 );
        // With wrapping off the first and last entries are hard ends, which the click delegates
        // report as minimum and maximum.
        edit_hour.setWrapSelectorWheel( false );
        // Only indexes 0 to 5 are applied; otherwise index 1, showing "2", is chosen. With
        // wrapping off, NumberPicker clamps a value above its maximum to the maximum, so index 4
        // on a 3-hour list shows "3".
        if ( defaultH > -1 && defaultH < 6 ) {
            edit_hour.setValue( defaultH );
        } else {
            edit_hour.setValue( 1 );
        }
        
        // The same hot-water test picks the label set here and the base temperature in the default
        // calculation above.
        if ( DeviceType.isHotDeviceTemp( thermostatBean ) ) {
            tempList = Arrays.asList( getContext().getResources().getStringArray( R.array.hot_water_temperature ) );
        } else {
            tempList = Arrays.asList( getContext().getResources().getStringArray( R.array.temperature ) );
        }
        
        edit_temp = ( NumberPicker ) view.findViewById( R.id.edit_temp );
        try {
            Field f = edit_temp.getClass().getDeclaredField( "mSelectionDivider" );
            f.setAccessible( true );
            f.set( edit_temp, null );
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        edit_temp.setMinValue( 0 );
        edit_temp.setMaxValue( tempList.size() - 1 );
        // Index 30 is the starting value; NumberPicker clamps it if the list is shorter, and the
        // computed default replaces it further down.
        edit_temp.setValue( 30 );
        String[] mOptions2Items22 = new String[tempList.size()];
        tempList.toArray( mOptions2Items22 );
        edit_temp.setDisplayedValues( mOptions2Items22 );
        edit_temp.setWrapSelectorWheel( false );
        // The computed index is applied only when it lies between 0 and size - 2; in every other
        // case the picker stays on index 30.
        if ( defaultT > -1 && defaultT < tempList.size() - 1 ) {
            edit_temp.setValue( defaultT );
        }
        
        /**********让小时选择器参与无障碍服务***********/
        
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            // setImportantForAccessibility exists on View from API 16 (JELLY_BEAN), which is why
            // it is guarded.
            edit_hour.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_YES );
        }
        
        // Speaks the new hour label whenever the value changes; newVal indexes mOptions1Items
        // directly because the displayed values come from the same list.
        edit_hour.setOnValueChangedListener( new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange ( NumberPicker picker, int oldVal, int newVal ) {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    edit_hour.announceForAccessibility( mOptions1Items.get( newVal ) );
                }
            }
        } );
        
        // Same for temperature, taking the spoken label from tempList.
        edit_temp.setOnValueChangedListener( new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange ( NumberPicker picker, int oldVal, int newVal ) {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    edit_temp.announceForAccessibility( tempList.get( newVal ) );
                }
            }
        } );
        
        // The separator between the pickers carries the swipe instructions and is the target of
        // the delayed focus after an end-of-range announcement.
        numPickerSeparator = ( TextView ) view.findViewById( R.id.number_picker_separator );
        numPickerSeparator.setContentDescription( getString( R.string.swipe_left_to_boost_time_right_to_boost_temp ) );
        
        // Intercepts accessibility events that the hour picker's children ask to send, adds spoken
        // hints, and then still passes each event to the default handling.
        edit_hour.setAccessibilityDelegate( new View.AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent ( ViewGroup host, View child, AccessibilityEvent event ) {
                int eventType = event.getEventType();
                //如果是播报类型
                if ( eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT ) {
                    // announceMessage stores its flag as the content description of the view that
                    // announces, so this test detects a minimum or maximum announcement and moves
                    // focus to the separator 4 seconds later.
                    CharSequence description = child.getContentDescription();
                    if ( ! TextUtils.isEmpty( description ) ) {
                        if ( "FROM_MINIMUM".equalsIgnoreCase( description.toString() ) || "FROM_MAXIMUM".equalsIgnoreCase( description.toString() ) ) {
                            if ( numPickerSeparator != null ) {
                                focusToViewAfter( numPickerSeparator, 4, TimeUnit.SECONDS );
                            }
                        }
                    }
                } else if ( eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED ) {
                    //如果是获得无障碍焦点类型
                    if ( child instanceof NumberPicker ) {
                        // On focus, the loop finds the picker's EditText child and speaks the
                        // current hour and what a swipe would change it to.
                        NumberPicker numberPicker = ( NumberPicker ) child;
                        
                        for ( int i = 0; i < numberPicker.getChildCount(); i++ ) {
                            View currentView = numberPicker.getChildAt( i );
                            String currentText = "";
                            if ( currentView instanceof EditText ) {
                                int afterSelection;
                                if ( event.getText() != null && event.getText().size() > 0 ) {
                                    currentText = event.getText().get( 0 ).toString();
                                    // The text carried by the event is mapped back to a picker
                                    // index by looking it up among the hour labels; without event
                                    // text the current value is used.
                                    afterSelection = mOptions1Items.indexOf( currentText );
                                } else {
                                    afterSelection = numberPicker.getValue();
                                }
                                String hour;//选中的小时
                                // Singular or plural units: a label that parses to exactly 1 uses
                                // the hour string; hour fits the current value and hour2 the
                                // target.
                                if ( Double.parseDouble( mOptions1Items.get( numberPicker.getValue() ) ) != 1 ) {
                                    hour = getString( R.string.hours );
                                } else {
                                    hour = getString( R.string.hour );
                                }
    
                                String hour2;//滑动到的小时
                                if ( Double.parseDouble( mOptions1Items.get( afterSelection ) ) != 1 ) {
                                    hour2 = getString( R.string.hours );
                                } else {
                                    hour2 = getString( R.string.hour );
                                }
    
                                String contentDescription;
                                // Three cases: target below the current value speaks a decrease to
                                // the target, equal speaks the generic "increase or decrease"
                                // hint, and above speaks an increase and points to the temperature
                                // field.
                                if ( afterSelection < numberPicker.getValue() ) {
                                    String decreaseTo = String.format( getString( R.string.the_boost_to ), getString( R.string.duration ), mOptions1Items.get( afterSelection ), hour2 );
    
                                    contentDescription = String.format( "%1$s %2$s. ", getString( R.string.decrease ), decreaseTo );
                                    
                                    String currentSelectedIs = String.format( getString( R.string.current_boost_selected_is ), getString( R.string.duration ), mOptions1Items.get( numberPicker.getValue() ), hour );
                                    String dg = String.format( getString( R.string.double_tap_to ), contentDescription );
                                    
                                    currentText = currentSelectedIs + dg + getString( R.string.or ) + String.format( getString( R.string.swipe_and_double_tab_to ), getString( R.string.horizontally ), getString( R.string.increase ), getString( R.string.duration ) );
                                    
                                } else if ( afterSelection == numberPicker.getValue() ) {
                                    String result;
                                    String increase = getString( R.string.increase );
                                    String decrease = getString( R.string.decrease );
                                    contentDescription = String.format( "%1$s %2$s %3$s", increase, getString( R.string.or ), decrease );
                                    
                                    String currentSelectedIs = String.format( getString( R.string.current_boost_selected_is ), getString( R.string.duration ), mOptions1Items.get( afterSelection ), hour2 );
                                    result = currentSelectedIs + String.format( getString( R.string.swipe_and_double_tab_to ), getString( R.string.horizontally ), contentDescription, getString( R.string.duration ) );
                                    currentText = result;
                                } else {
                                    String increaseTo = String.format( getString( R.string.the_boost_to ), getString( R.string.duration ), mOptions1Items.get( afterSelection ), hour2 );
                                    
                                    contentDescription = String.format( "%1$s %2$s. ", getString( R.string.increase ), increaseTo );
                                    
                                    String currentSelectedIs = String.format( getString( R.string.current_boost_selected_is ), getString( R.string.duration ), mOptions1Items.get( numberPicker.getValue() ), hour );
                                    String dg = String.format( getString( R.string.double_tap_to ), contentDescription );
                                    
                                    currentText = currentSelectedIs + dg + getString( R.string.or ) + String.format( getString( R.string.swipe_to_the_boost_field ), getString( R.string.horizontally ), getString( R.string.temperature ) );
                                }
                                
                                // An empty flag replaces any earlier flag in the content
                                // description, so this announcement does not trigger the jump to
                                // the separator.
                                announceMessage( currentView, currentText, "" );
                            }
                        }
                    }
                } else if ( eventType == AccessibilityEvent.TYPE_VIEW_CLICKED ) {
                    //如果是点击类型
                    if ( child instanceof NumberPicker ) {
                        // On click, the first and last indexes announce the minimum or maximum and
                        // set a flag; middle indexes describe the next step one entry down or up.
                        NumberPicker numberPicker = ( NumberPicker ) child;
                        for ( int i = 0; i < numberPicker.getChildCount(); i++ ) {
                            View currentView = numberPicker.getChildAt( i );
                            String currentText = "";
                            if ( currentView instanceof EditText ) {
                                int afterSelection;
                                if ( event.getText() != null && event.getText().size() > 0 ) {
                                    currentText = event.getText().get( 0 ).toString();
                                    afterSelection = mOptions1Items.indexOf( currentText );
                                } else {
                                    afterSelection = numberPicker.getValue();
                                }
    
                                String hour;//选中的小时
                                if ( Double.parseDouble( mOptions1Items.get( afterSelection ) ) != 1 ) {
                                    hour = getString( R.string.hours );
                                } else {
                                    hour = getString( R.string.hour );
                                }
    
                                String flag = "";
                                if ( afterSelection == 0 ) {
                                    String boortValue = String.format( getString( R.string.boost_sets_to_value ), getString( R.string.duration ), getString( R.string.minimum ), mOptions1Items.get( afterSelection ), hour );
    
                                    currentText = boortValue;
    
                                    // The flag travels through the EditText's content description
                                    // to the announcement branch above, which then moves focus to
                                    // the separator.
                                    flag = "FROM_MINIMUM";//标识是否在最大或最小处点击播报
                                } else if ( afterSelection == mOptions1Items.size() - 1 ) {
                                    String boortValue = String.format( getString( R.string.boost_sets_to_value ), getString( R.string.duration ), getString( R.string.maximum ), mOptions1Items.get( afterSelection ), hour );
                                    currentText = boortValue;
                                    flag = "FROM_MAXIMUM";//标识是否在最大或最小处点击播报
                                } else {
                                    String hour2;//滑动到的小时
                                    if ( Double.parseDouble( mOptions1Items.get( afterSelection ) ) != 1 ) {
                                        hour2 = getString( R.string.hours );
                                    } else {
                                        hour2 = getString( R.string.hour );
                                    }
    
                                    String hourSelected = String.format( getString( R.string.current_boost_sets_to ), getString( R.string.duration ), mOptions1Items.get( afterSelection ), hour2 );
    
                                    String contentDescription;
                                    if ( afterSelection < numberPicker.getValue() ) {
                                        // afterSelection is above 0 in this branch, so
                                        // afterSelection - 1 is in range; with labels 1 to 6 and
                                        // target index 2, the decrease hint names "2".
                                        String decreaseTo = String.format( getString( R.string.the_boost_to ), getString( R.string.duration ), mOptions1Items.get( afterSelection - 1 ), Double.parseDouble( mOptions1Items.get( afterSelection - 1 ) ) != 1 ? getString( R.string.hours ) : getString( R.string.hour ) );
        
                                        contentDescription = String.format( "%1$s %2$s. ", getString( R.string.decrease ), decreaseTo );
        
                                        String dg = String.format( getString( R.string.double_tap_to ), contentDescription );
        
                                        currentText = hourSelected + dg + getString( R.string.or ) + String.format( getString( R.string.swipe_to_the_boost_field ), getString( R.string.horizontally ), getString( R.string.temperature ) );
        
                                    } else {
                                        // afterSelection is below the last index in this branch,
                                        // so afterSelection + 1 is in range.
                                        String increaseTo = String.format( getString( R.string.the_boost_to ), getString( R.string.duration ), mOptions1Items.get( afterSelection + 1 ), hour2 );
        
                                        contentDescription = String.format( "%1$s %2$s. ", getString( R.string.increase ), increaseTo );
        
                                        String dg = String.format( getString( R.string.double_tap_to ), contentDescription );
        
                                        currentText = hourSelected + dg + getString( R.string.or ) + String.format( getString( R.string.swipe_to_the_boost_field ), getString( R.string.horizontally ), getString( R.string.temperature ) );
                                    }
                                }
                                announceMessage( currentView, currentText, flag );
                            }
                        }
                    }
                }
                // Returning the default result lets the original event go on to the parent as
                // usual.
                return super.onRequestSendAccessibilityEvent( host, child, event );
            }
        } );
        // Mirrors the hour delegate with tempList, the degrees unit and a 5-second delay; its
        // closing hints point to confirming or cancelling instead of the temperature field.
        edit_temp.setAccessibilityDelegate( new View.AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent ( ViewGroup host, View child, AccessibilityEvent event ) {
                int eventType = event.getEventType();
                //如果是播报类型
                if ( eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT ) {
                    CharSequence description = child.getContentDescription();
                    if ( ! TextUtils.isEmpty( description ) ) {
                        if ( "FROM_MINIMUM".equalsIgnoreCase( description.toString() ) || "FROM_MAXIMUM".equalsIgnoreCase( description.toString() ) ) {
                            if ( numPickerSeparator != null ) {
                                focusToViewAfter( numPickerSeparator, 5, TimeUnit.SECONDS );
                            }
                        }
                    }
                } else if ( eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED ) {
                    //如果是获得无障碍焦点类型
                    if ( child instanceof NumberPicker ) {
                        NumberPicker numberPicker = ( NumberPicker ) child;
                        
                        for ( int i = 0; i < numberPicker.getChildCount(); i++ ) {
                            View currentView = numberPicker.getChildAt( i );
                            String currentText = "";
                            if ( currentView instanceof EditText ) {
                                int afterSelection;
                                if ( event.getText() != null && event.getText().size() > 0 ) {
                                    currentText = event.getText().get( 0 ).toString();
                                    // Maps the spoken temperature text back to its index in
                                    // tempList.
                                    afterSelection = tempList.indexOf( currentText );
                                } else {
                                    afterSelection = numberPicker.getValue();
                                }
                                
                                String result = null;
                                String contentDescription;
                                // Below the current value speaks a decrease to the target, equal
                                // speaks the generic hint, and above speaks an increase and then
                                // the confirm-or-cancel hint.
                                if ( afterSelection < numberPicker.getValue() ) {
                                    String decreaseTo = String.format( getString( R.string.the_boost_to ), getString( R.string.temperature ), tempList.get( afterSelection ), getString( R.string.degrees_celsius ) );
                                    
                                    contentDescription = String.format( "%1$s %2$s. ", getString( R.string.decrease ), decreaseTo );
                                    
                                    String currentSelectedIs = String.format( getString( R.string.current_boost_selected_is ), getString( R.string.temperature ), tempList.get( numberPicker.getValue() ), getString( R.string.degrees_celsius ) );
                                    String dg = String.format( getString( R.string.double_tap_to ), contentDescription );
                                    
                                    currentText = currentSelectedIs + dg + getString( R.string.or ) + String.format( getString( R.string.swipe_and_double_tab_to ), getString( R.string.horizontally ), getString( R.string.increase ), getString( R.string.temperature ) );
                                    
                                } else if ( afterSelection == numberPicker.getValue() ) {
                                    String increase = getString( R.string.increase );
                                    String decrease = getString( R.string.decrease );
                                    contentDescription = String.format( "%1$s %2$s %3$s", increase, getString( R.string.or ), decrease );
                                    
                                    String currentSelectedIs = String.format( getString( R.string.current_boost_selected_is ), getString( R.string.temperature ), tempList.get( afterSelection ), getString( R.string.degrees_celsius ) );
                                    
                                    result = currentSelectedIs + String.format( getString( R.string.swipe_and_double_tab_to ), getString( R.string.horizontally ), contentDescription, getString( R.string.temperature ) );
                                    currentText = result;
                                    
                                } else {
                                    String increaseTo = String.format( getString( R.string.the_boost_to ), getString( R.string.temperature ), tempList.get( afterSelection ), getString( R.string.degrees_celsius ) );
                                    
                                    contentDescription = String.format( "%1$s %2$s. ", getString( R.string.increase ), increaseTo );
                                    
                                    String currentSelectedIs = String.format( getString( R.string.current_boost_selected_is ), getString( R.string.temperature ), tempList.get( numberPicker.getValue() ), getString( R.string.degrees_celsius ) );
                                    String dg = String.format( getString( R.string.double_tap_to ), contentDescription );
                                    
                                    currentText = currentSelectedIs + dg + getString( R.string.or ) + getString( R.string.swipe_horizontally_to_confirm_or_cancel_the_current_boost_settings );
                                }
                                
                                announceMessage( currentView, currentText, "" );
                            }
                        }
                    }
                } else if ( eventType == AccessibilityEvent.TYPE_VIEW_CLICKED ) {
                    //如果是点击类型
                    if ( child instanceof NumberPicker ) {
                        NumberPicker numberPicker = ( NumberPicker ) child;
                        for ( int i = 0; i < numberPicker.getChildCount(); i++ ) {
                            View currentView = numberPicker.getChildAt( i );
                            String currentText = "";
                            
                            if ( currentView instanceof EditText ) {
                                int afterSelection;
                                if ( event.getText() != null && event.getText().size() > 0 ) {
                                    currentText = event.getText().get( 0 ).toString();
                                    afterSelection = tempList.indexOf( currentText );
                                } else {
                                    afterSelection = numberPicker.getValue();
                                }
                                
                                String contentDescription;
                                String flag = "";
                                // Index 0 and the last index announce the minimum or maximum and
                                // set the flag that later moves focus to the separator.
                                if ( afterSelection == 0 ) {
                                    String boortValue = String.format( getString( R.string.boost_sets_to_value ), getString( R.string.temperature ), getString( R.string.minimum ), tempList.get( afterSelection ), getString( R.string.degrees_celsius ) );
                                    
                                    currentText = boortValue;
                                    
                                    flag = "FROM_MINIMUM";//标识是否在最大或最小处点击播报
                                } else if ( afterSelection == tempList.size() - 1 ) {
                                    String boortValue = String.format( getString( R.string.boost_sets_to_value ), getString( R.string.temperature ), getString( R.string.maximum ), tempList.get( afterSelection ), getString( R.string.degrees_celsius ) );
                                    currentText = boortValue;
                                    flag = "FROM_MAXIMUM";//标识是否在最大或最小处点击播报
                                } else {
                                    String boortTempIs = String.format( getString( R.string.current_boost_sets_to ), getString( R.string.temperature ), tempList.get( afterSelection ), getString( R.string.degrees_celsius ) );
                                    
                                    String result;
                                    
                                    if ( afterSelection < numberPicker.getValue() ) {
                                        
                                        // afterSelection is above 0 here, so the entry below it
                                        // exists.
                                        String decrease = String.format( getString( R.string.the_boost_to ), getString( R.string.temperature ), tempList.get( afterSelection - 1 ), getString( R.string.degrees_celsius ) );
                                        contentDescription = String.format( "%1$s %2$s. ", getString( R.string.decrease ), decrease );
                                        
                                        String dg = String.format( getString( R.string.double_tap_to ), contentDescription );
                                        
                                        result = boortTempIs + dg + getString( R.string.or ) + getString( R.string.swipe_horizontally_to_confirm_or_cancel_the_current_boost_settings );
                                        currentText = result;
                                    } else {
                                        // afterSelection is below the last index here, so the
                                        // entry above it exists.
                                        String increase = String.format( getString( R.string.the_boost_to ), getString( R.string.temperature ), tempList.get( afterSelection + 1 ), getString( R.string.degrees_celsius ) );
                                        contentDescription = String.format( "%1$s %2$s. ", getString( R.string.increase ), increase );
                                        
                                        String dg = String.format( getString( R.string.double_tap_to ), contentDescription );
                                        
                                        result = boortTempIs + dg + getString( R.string.or ) + getString( R.string.swipe_horizontally_to_confirm_or_cancel_the_current_boost_settings );
                                        currentText = result;
                                    }
                                }
                                announceMessage( currentView, currentText, flag );
                            }
                        }
                    }
                }
                return super.onRequestSendAccessibilityEvent( host, child, event );
            }
        } );
    }


    /**
     * Stays null until initWheelView looks it up; the delegates check it before scheduling the
     * focus jump.
     */
    private TextView numPickerSeparator = null;
    
    /**
     * The delegates compare against string literals with the same text as these constants.
     */
    final String FROM_MINIMUM = "FROM_MINIMUM";//标识是否从最小处滑动到目标刻度播报
    final String FROM_MAXIMUM = "FROM_MAXIMUM";//标识是否从最大处滑动到目标刻度播报
    
    @Override
    public void onResume () {
        super.onResume();
        // Guarded because the pickers exist only after initWheelView; focus is sent 500 ms after
        // resume so a screen reader starts on the hour picker.
        if ( edit_hour != null ) {
            focusToViewAfter( edit_hour, 500, TimeUnit.MILLISECONDS );
        }
    }
    
    // 设置视图的内容描述并延迟播报消息
    private static void announceMessage ( final View view, final String message, final String contentDescription ) {
        // The description is set at once and the announcement is posted 100 ms later, so the
        // delegate already sees the flag when the announcement event reaches it.
        view.setContentDescription( contentDescription );
        
        // announceForAccessibility exists from API 16; below that only the content description
        // changes.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            Runnable sendMessageRunnable = new Runnable() {
                @Override
                public void run () {
                    view.announceForAccessibility( message );
                }
            };
            view.postDelayed( sendMessageRunnable, 100 );
        }
    }
    
    // 指定执行焦点到某视图
    private static void focusToViewAfter ( final View toView, int delay, TimeUnit unit ) {
        // Sends a focus event to toView after the given delay on the UI thread. It is
        // used both for the end-of-range jump and for the initial focus in onResume.
        Runnable sendFocusToAnotherViewRunnable = new Runnable() {
            @Override
            public void run () {
                // Sends only a focus accessibility event to the view; it does not call
                // requestFocus.
                toView.sendAccessibilityEvent( AccessibilityEvent.TYPE_VIEW_FOCUSED );
            }
        };
        // TimeUnit converts the delay to milliseconds: 4 seconds becomes 4000, and 500
        // milliseconds stays 500. Posting through the view runs the runnable on its UI thread.
        toView.postDelayed( sendFocusToAnotherViewRunnable, unit.toMillis( delay ) );
    }
}
