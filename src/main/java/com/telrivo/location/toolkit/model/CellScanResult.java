package com.telrivo.location.toolkit.model;

/**
 * One cell tower as a cell scan sees it.
 */
public class CellScanResult {
    public String type = "";
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;
    public int signal;
}
