/*
 * Plain holder for one state, with an int id and a name. A new instance has id 0 and a null name
 * until set.
 */
package com.ixrimex.dmrcmnmoneytransfer.Beans;

// one entry of GetStateList (STID, STNM); the state spinners show toString()
public class StateData {

    private int StateID;
    private String StateName;

    public StateData() {
    }

    public void setStateID(int stateid) {
        this.StateID = stateid;
    }
    public int getStateID() {
        return StateID;
    }

    public void setStateName(String statename) {
        this.StateName = statename;
    }
    public String getStateName() {
        return StateName;
    }

    /**
     * Returns the name as stored, so an entry whose name was never set returns null.
     */
    @Override
    public String toString() {
        return StateName;
    }
}
