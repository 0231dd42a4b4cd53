/*
 * Holds one report index entry: its title, summary, code and level strings, plus a list of
 * ReportTargetItem rows. The getters and setters are plain assignments with no checks. setItems
 * stores the list it is given by reference, so later changes to that list also show through
 * getItems.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import java.util.ArrayList;

public class ReportIndexInfo {
    private String title;
    private String summary;
    private String code;
    private String level;
    private ArrayList<ReportTargetItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<ReportTargetItem> items) {
        this.items = items;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<ReportTargetItem> getItems() {
        return items;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
