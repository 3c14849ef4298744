/*
 * Holds one schedule entry as typed values, parsing the string fields of a NEW_VALUE_1 entry once
 * in the constructor. The flag comes from Boolean.parseBoolean and the six numbers from
 * Integer.parseInt. Getters return the parsed ints, while every setter except setEnabled takes a
 * string and parses it the same way, so callers can keep working with the stored text form.
 */
package cyrevan.powerdoctor.batterysaver.model;

/**
 * One stored schedule entry: whether it is on, its start and end time, the mode it switches to at
 * the start and the mode it returns to at the end. Built from the seven '_' separated fields of a
 * NEW_VALUE_1 entry, e.g. "false_00_00_08_00_2_1".
 */
public class ScheduleItem
{
    private boolean enabled;

    private int startHour;

    private int startMinute;

    private int endHour;

    private int endMinute;

    private int switchMode;

    private int recoveryMode;

    /**
     * Arguments come in stored order, so "false_00_00_08_00_2_1" split on '_' gives disabled, 0:00
     * to 8:00, switch mode 2 and recovery mode 1. Any text other than "true", in any letter case,
     * leaves the entry disabled. A non-numeric or null number field throws NumberFormatException,
     * and hours and minutes are not range-checked.
     */
    public ScheduleItem(String enabled, String startHour, String startMinute, String endHour,
            String endMinute, String switchMode, String recoveryMode)
    {
        this.enabled = Boolean.parseBoolean(enabled);
        this.startHour = Integer.parseInt(startHour);
        this.startMinute = Integer.parseInt(startMinute);
        this.endHour = Integer.parseInt(endHour);
        this.endMinute = Integer.parseInt(endMinute);
        this.switchMode = Integer.parseInt(switchMode);
        this.recoveryMode = Integer.parseInt(recoveryMode);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public int getStartHour()
    {
        return startHour;
    }

    /**
     * Leading zeros are accepted, so "08" stores 8, and a bad string throws before the field
     * changes.
     */
    public void setStartHour(String startHour)
    {
        this.startHour = Integer.parseInt(startHour);
    }

    public int getStartMinute()
    {
        return startMinute;
    }

    public void setStartMinute(String startMinute)
    {
        this.startMinute = Integer.parseInt(startMinute);
    }

    public int getEndHour()
    {
        return endHour;
    }

    public void setEndHour(String endHour)
    {
        this.endHour = Integer.parseInt(endHour);
    }

    public int getEndMinute()
    {
        return endMinute;
    }

    public void setEndMinute(String endMinute)
    {
        this.endMinute = Integer.parseInt(endMinute);
    }

    public int getSwitchMode()
    {
        return switchMode;
    }

    public void setSwitchMode(String switchMode)
    {
        this.switchMode = Integer.parseInt(switchMode);
    }

    public int getRecoveryMode()
    {
        return recoveryMode;
    }

    public void setRecoveryMode(String recoveryMode)
    {
        this.recoveryMode = Integer.parseInt(recoveryMode);
    }
}
