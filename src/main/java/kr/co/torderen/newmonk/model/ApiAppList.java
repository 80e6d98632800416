package kr.co.torderen.newmonk.model;

import java.util.ArrayList;

/**
 * App list for the exit dialog; is_list picks list or single mode.
 */
public class ApiAppList {
    private boolean is_list;
    private ArrayList<Apps> apps;

    public boolean getIs_list() {    return is_list;    }
    public ArrayList<Apps> getApps() {    return apps;    }
}
